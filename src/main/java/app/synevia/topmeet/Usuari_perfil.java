/*
 * Shows another user's name, age, sex and city, fetched by the id passed in the intent, with
 * buttons to report that user or go Home. onCreate binds the views, reads the extras through
 * recibirCorreo and then calls jsonParse. The GET URL is built from the id that recibirCorreo just
 * stored, so those two calls must stay in that order.
 */
package app.synevia.topmeet;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Usuari_perfil extends AppCompatActivity {

    TextView Nomtxt,Edattxtt,Sexotxt,ciudadtxtt, idUsuari, CorreuUsuLoguejat;
    Button PerfilPersonal, Home, Denunciar;


    private RequestQueue mQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usuari_perfil);
        mQueue= Volley.newRequestQueue(this);
        //Call volley request queue

        Denunciar = findViewById(R.id.Denunciar);
        Home = findViewById(R.id.Home);

        Nomtxt= findViewById(R.id.Nomtxt);
        Edattxtt=findViewById(R.id.Edattxtt);
        ciudadtxtt=findViewById(R.id.ciudadtxtt);
        Sexotxt=findViewById(R.id.Sexotxt);
        CorreuUsuLoguejat = findViewById(R.id.CorreuUsuLoguejat);
        idUsuari= findViewById(R.id.idUsuari);



        // Both buttons forward the id as EnviaridUsuari and the email as EnviarCorreu, then finish
        // this screen.
        Denunciar.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), Denunciar.class);
            intent.putExtra("EnviaridUsuari", idUsuari.getText().toString());
            intent.putExtra("EnviarCorreu", CorreuUsuLoguejat.getText().toString());
            startActivity(intent);
            finish();
        });

        Home.setOnClickListener(v -> {
            Intent intent = new Intent(getApplicationContext(), Home.class);
            intent.putExtra("EnviaridUsuari", idUsuari.getText().toString());
            intent.putExtra("EnviarCorreu", CorreuUsuLoguejat.getText().toString());
            startActivity(intent);
            finish();
        });






        recibirCorreo();
        jsonParse();
    }


    private void recibirCorreo() {

        // Requires the launching intent to carry extras: getExtras returns null otherwise and the
        // getString calls below throw. The email arrives under EnviarCorreuadapter, not the
        // EnviarCorreu key used elsewhere.
        Bundle  extras    = getIntent().getExtras();

        String CorreuRebut = extras.getString("EnviarCorreuadapter");
        CorreuUsuLoguejat.setText(CorreuRebut);

        String ExtradeId = extras.getString("id_usuari");
        idUsuari.setText(ExtradeId);
    }

    public void jsonParse(){

        // The id text is concatenated directly as the ultimId query value.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                "http://api.example/final/perfilPersonal/mostrarPerfilPersonalDatosPrincipalselsAgrado.php?ultimId="+idUsuari.getText(),null,response -> {
            try {
                JSONArray jsonArray = response.getJSONArray("Usuaris");

                for(int i =0; i < jsonArray.length(); i++){
                    JSONObject usuaris =jsonArray.getJSONObject(i);

                    String nom = usuaris.getString("Nom");
                    // getInt accepts a JSON number or a numeric string such as "25"; anything else
                    // throws JSONException, which is caught below and shown as a toast.
                    int edad = usuaris.getInt("Edat");
                    String sexo = usuaris.getString("Sexe");
                    String ciudad = usuaris.getString("Ciutat");




                    // Appended, so any text already in each view stays in front of the value, and
                    // several entries would be joined together.
                    Nomtxt.append(nom);
                    Edattxtt.append(String.valueOf(edad));
                    Sexotxt.append(sexo);
                    ciudadtxtt.append(ciudad);

                }
            }catch (JSONException e){
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),e+" Error:",Toast.LENGTH_SHORT).show();
            }

        },error -> {error.printStackTrace();
        });

        mQueue.add(request);
    }
}
