package app.synevia.topmeet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//El perfil propi tal com el veuen els altres: nom, edat, sexe i ciutat, sense el boto de denunciar
public class perfilPersonalsegon extends AppCompatActivity {

    Button Home;
    TextView Nomtxt, Edattxtt, Sexotxt, ciudadtxtt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usuari_perfil);

        Home = findViewById(R.id.Home);
        Nomtxt = findViewById(R.id.Nomtxt);
        Edattxtt = findViewById(R.id.Edattxtt);
        Sexotxt = findViewById(R.id.Sexotxt);
        ciudadtxtt = findViewById(R.id.ciudadtxtt);
        findViewById(R.id.Denunciar).setVisibility(View.GONE);

        String correu = getIntent().getStringExtra("EnviarCorreu");
        String idUsuari = getIntent().getStringExtra("EnviarIdUsuari");

        Home.setOnClickListener(view -> {
            Intent home = new Intent(getApplicationContext(), app.synevia.topmeet.Home.class);
            home.putExtra("EnviarCorreu", correu);
            home.putExtra("id_usuari", idUsuari);
            startActivity(home);
            finish();
        });

        String url = "http://profiles.example/final/perfilPersonal/mostrarPerfilPersonalDatosPrincipalHome.php?ultimId=" + idUsuari;
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    try {
                        JSONArray jsonArray = response.getJSONArray("Usuaris");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject usuaris = jsonArray.getJSONObject(i);
                            Nomtxt.append(usuaris.getString("Nom"));
                            Edattxtt.append(String.valueOf(usuaris.getInt("Edat")));
                            Sexotxt.append(usuaris.getString("Sexe"));
                            ciudadtxtt.append(usuaris.getString("Ciutat"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> error.printStackTrace());
        Volley.newRequestQueue(this).add(request);
    }
}
