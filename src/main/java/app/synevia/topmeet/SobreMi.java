/*
 * Lets the signed-in user view and edit three profile texts: orientation, an about-me text and
 * personality. onCreate wires the buttons, creates the Volley queue and copies the email and id
 * extras into hidden text views. It then loads the current values with a GET keyed by that email.
 * Each save button posts one field plus the email to its own script and toasts the server's reply.
 * The email text view is the shared state every request reads, so it must be filled before
 * jsonParse runs.
 */
package app.synevia.topmeet;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SobreMi extends AppCompatActivity {

    /**
     * Editable profile fields; jsonParse appends loaded values into them and each save method
     * reads them back when its request is sent.
     */
    EditText orientacio, sobre, personalitattxt;

    Button orientaciobtn, sobrebtn, personalitatbtn, Home, Atras;


    //Direcciones de los scripts que guardan cada campo.
    String URL_POST_orientacio = "http://api.example/final/perfilSobremi/editarOrientacio.php";
    String URL_POST_sobre = "http://api.example/final/perfilSobremi/editarSobre.php";
    String URL_POST_personalitat = "http://api.example/final/perfilSobremi/editarPersonalitat.php";
    /**
     * Holders for the values from the launching intent; correoRecivido's text is the key sent with
     * every request and the value passed on when navigating away.
     */
    TextView idUsuari, correoRecivido;

    /**
     * Created once in onCreate; every request on this screen is enqueued here, so it must exist
     * before jsonParse runs.
     */
    private RequestQueue mQueue;


    static final int PICK_IMAGE_REQUEST = 1;
    //seleccionar imagen
    Button Cargar_Imagen;
    public static String BASE_URL= "http://192.168.1.100/AndroidUploadImage/upload.php";
    Button Guardar_Imagen;

    private Button btnChoose, btnUpload;
    private ImageView imgperfil;


    private final String KEY_IMAGEN = "foto";
    private final String KEY_NOMBRE = "nombre";
    private Bitmap bitmap;

    String filePath;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sobre_mi);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        idUsuari = findViewById(R.id.idUsuari);
        correoRecivido = findViewById(R.id.correoRecividosegundo);

        orientacio = findViewById(R.id.orientecio);
        sobre = findViewById(R.id.sobre);
        personalitattxt = findViewById(R.id.personalitat);

        orientaciobtn = findViewById(R.id.orientaciobtn);
        sobrebtn = findViewById(R.id.sobremibtn);
        personalitatbtn = findViewById(R.id.personalitatbtn);

        Home = findViewById(R.id.Home);
        Atras = findViewById(R.id.Atras);


        Atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the profile screen carrying only the email; this activity is not
                // finished, so it stays on the back stack.
                Intent otraventana = new Intent(getApplicationContext(), perfil.class);
                otraventana.putExtra("EnviarCorreu", correoRecivido.getText().toString());
                startActivity(otraventana);

            }
        });

        Home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same hand-off as Atras but to Home; the id extra is not forwarded, only the
                // email.
                Intent otraventana = new Intent(getApplicationContext(), Home.class);
                otraventana.putExtra("EnviarCorreu", correoRecivido.getText().toString());
                startActivity(otraventana);
            }


        });

        orientaciobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editarorientacio();
            }
        });

        sobrebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editarsobremi();
            }
        });

        personalitatbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editarpersonalitat();
            }
        });



        // The queue has to be created before jsonParse enqueues its request two lines below.
        mQueue= Volley.newRequestQueue(this);
        // Order matters: recibirCorreo fills correoRecivido, and jsonParse reads that text to
        // build its query, so swapping them would send the GET without the received email.
        recibirCorreo();
        jsonParse();

    }

        /**
         * Copies the EnviarCorreu and EnviarIdUsuari extras into the hidden text views; a missing
         * extra yields null, which a TextView shows as empty text.
         */
        private void recibirCorreo() {
        String ExtradeCorreo = getIntent().getStringExtra("EnviarCorreu");
        String ExtradeId = getIntent().getStringExtra("EnviarIdUsuari");
        correoRecivido.setText(ExtradeCorreo);
        idUsuari.setText(ExtradeId);

    }

    //Método para agregar la orientación sexual a la base de datos
    public void editarorientacio(){
        // Posts the orientation with the email as the form fields Orientacio and Correu; whatever
        // body the script returns is shown as a short toast.
        StringRequest stringRequestPOST = new StringRequest(Request.Method.POST, URL_POST_orientacio, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Toast.makeText(getApplication(),response,Toast.LENGTH_SHORT).show();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the Volley error's string form followed by the word Error; nothing is
                // retried.
                Toast.makeText(SobreMi.this, error + " Error:", Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String,String> getParams() throws AuthFailureError{
                Map<String,String>parames = new HashMap<String,String>();
                String orientacion= orientacio.getText().toString();
                String correu = correoRecivido.getText().toString();
                parames.put("Orientacio", orientacion);
                parames.put("Correu",correu);

                return parames;
            }
        };
        mQueue.add(stringRequestPOST);

    }





    //Método para agregar los valores de la descripción como un Sobremi
    public void editarsobremi(){
        // Same pattern as editarorientacio, sending the about-me text under the key Sobre with the
        // email under Correu.
        StringRequest stringRequestPOST = new StringRequest(Request.Method.POST, URL_POST_sobre, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Toast.makeText(getApplication(),response,Toast.LENGTH_SHORT).show();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(SobreMi.this, error + " Error:", Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String,String> getParams() throws AuthFailureError{
                Map<String,String>parames = new HashMap<String,String>();
                String sobreMi = sobre.getText().toString();
                String correu = correoRecivido.getText().toString();
                parames.put("Sobre", sobreMi);
                parames.put("Correu",correu);

                return parames;
            }
        };
        mQueue.add(stringRequestPOST);

    }



    //Método para agregar la personalidad a la base de datos
    public void editarpersonalitat(){
        // Same pattern again; this key is lowercase personalitat while the other two are
        // capitalised, and form field names are case-sensitive.
        StringRequest stringRequestPOST = new StringRequest(Request.Method.POST, URL_POST_personalitat, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Toast.makeText(getApplication(),response,Toast.LENGTH_SHORT).show();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(SobreMi.this, error + " Error:", Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String, String> parames = new HashMap<String, String>();
                String personalidad = personalitattxt.getText().toString();
                String correu = correoRecivido.getText().toString();
                parames.put("personalitat", personalidad);
                parames.put("Correu", correu);

                return parames;
            }
        };
        mQueue.add(stringRequestPOST);

    }




    //Método para mostrar los datos del usuario en SobreMi
    public void jsonParse() {

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                "http://api.example/final/perfilSobremi/mostrarPerfilSobremi.php?Correu=" + Uri.encode(correoRecivido.getText().toString()), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Expects a top-level Usuaris array; a missing key or field throws
                            // JSONException, which is only logged, and any values already appended
                            // stay in the fields.
                            JSONArray jsonArray = response.getJSONArray("Usuaris");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject usuaris = jsonArray.getJSONObject(i);
                                String OrientacionSexual = usuaris.getString("OrientacionSexual");
                                String SobreMi = usuaris.getString("SobreMi");
                                String Personalitat = usuaris.getString("Personalidad");
                                // append adds to what the field already holds instead of replacing
                                // it, so if the array had two entries their values would end up
                                // joined in each field.
                                orientacio.append(OrientacionSexual);
                                sobre.append(SobreMi);
                                personalitattxt.append(Personalitat);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures are only logged; the fields are left untouched and the
                // user sees no message.
                error.printStackTrace();
            }
        });


        mQueue.add(request);
    }
}
