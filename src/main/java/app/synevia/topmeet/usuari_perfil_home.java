/*
 * Shows another user's profile. On creation the activity reads the logged-in email and the profile
 * id from its launching intent into two TextViews. It then builds a GET URL from that id and fills
 * name, age, sex and city from the JSON reply. The two TextViews hold these values for the rest of
 * the activity. Both buttons copy them into the next screen's intent and close this one.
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

public class usuari_perfil_home extends AppCompatActivity {

    Button Denunciar, PerfilPersonal, Home;
    TextView Nomtxt, Edattxtt, Sexotxt, ciudadtxtt;
    /**
     * These views hold the two values received from the intent, and the buttons and jsonParse read
     * them back from here.
     */
    TextView CorreuUsuLoguejat, idUsuari;

    private RequestQueue mQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usuari_perfil);

        this.mQueue = Volley.newRequestQueue(this);


        Denunciar = findViewById(R.id.Denunciar);
        Home = findViewById(R.id.Home);
        Nomtxt = findViewById(R.id.Nomtxt);
        Edattxtt = findViewById(R.id.Edattxtt);
        ciudadtxtt = findViewById(R.id.ciudadtxtt);
        Sexotxt = findViewById(R.id.Sexotxt);
        CorreuUsuLoguejat = findViewById(R.id.CorreuUsuLoguejat);
        idUsuari = findViewById(R.id.idUsuari);


        this.Denunciar.setOnClickListener(view -> {

            // The class literal resolves to the Denunciar type, not the button field of the same
            // name.
            Intent intent = new Intent(getApplicationContext(), Denunciar.class);
            // Enviar el correu
            intent.putExtra("EnviaridUsuari", idUsuari.getText().toString());
            intent.putExtra("EnviarCorreu", CorreuUsuLoguejat.getText().toString());
            startActivity(intent);
            // Finishing removes this screen from the back stack, so Back does not return to it.
            finish();
        });

        this.Home.setOnClickListener(view -> {

            // The fully qualified name separates the Home activity type from the Home button field
            // and the local Intent variable.
            Intent Home = new Intent(getApplicationContext(),app.synevia.topmeet.Home.class);
            Home.putExtra("EnviarCorreu", CorreuUsuLoguejat.getText().toString());
            // The id leaves under the key "id_usuari", while this activity reads it under
            // "EnviaridUsuari".
            Home.putExtra("id_usuari", idUsuari.getText().toString());
            startActivity(Home);
            finish();
        });

        // Order matters: recibirCorreo must fill idUsuari first because jsonParse builds its URL
        // from that view's text.
        recibirCorreo();
        jsonParse();

    }

    //Funció per rebre el correu
    private void recibirCorreo (){

        // The activity must be started with extras, because a null bundle would make the getString
        // calls below throw.
        Bundle bundle = this.getIntent().getExtras();
        // Obtenim el correu
        String CorreuUsuLoguejat = bundle.getString("EnviarCorreu");
        this.CorreuUsuLoguejat.setText(CorreuUsuLoguejat);
        // Obtanim el id de l'usuari del perfil
        String idUsuari = bundle.getString("EnviaridUsuari");
        this.idUsuari.setText(idUsuari);

    }

    public void jsonParse() {
        // The id text is concatenated without encoding, so an id of 42 yields ...?ultimId=42.
        String url = "http://profiles.example/final/perfilPersonal/mostrarPerfilPersonalDatosPrincipalHome.php?ultimId=" +idUsuari.getText();

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    try {
                        // The reply must be an object holding a "Usuaris" array, or a
                        // JSONException is thrown.
                        JSONArray jsonArray = response.getJSONArray("Usuaris");

                        // Each element's values are appended, not set. With two elements, both
                        // names run together in Nomtxt, and any text already in a view stays in
                        // front.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject usuaris = jsonArray.getJSONObject(i);
                            String nom = usuaris.getString("Nom");
                            // If "Edat" is missing or not numeric, getInt throws and the catch
                            // below runs. Fields appended for earlier elements stay on screen.
                            int edat = usuaris.getInt("Edat");
                            String sexo = usuaris.getString("Sexe");
                            String ciudad = usuaris.getString("Ciutat");
                            Nomtxt.append(nom);
                            Edattxtt.append(String.valueOf(edat));
                            Sexotxt.append(sexo);
                            ciudadtxtt.append(ciudad);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), e + " Error:", Toast.LENGTH_SHORT).show();
                    }
                }, error -> Toast.makeText(getApplicationContext(), error + " Error:", Toast.LENGTH_SHORT).show());
        // Volley sends the request in the background and calls the listeners on the main thread,
        // so onCreate returns before any data arrives.
        mQueue.add(request);

    }

}
