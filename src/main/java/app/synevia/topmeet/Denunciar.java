/*
 * Sends a report about another user to a server. The reported user's id arrives under
 * "EnviaridUsuari" and the logged-in user's email under "EnviarCorreu", and both are shown in
 * TextViews. Choosing a radio button copies its label into Motivos, and denunciarr posts these
 * three TextView contents as form fields through a Volley queue made in onCreate. The queue is
 * created before the button listener is set, so it already exists when denunciarr runs.
 */
package app.synevia.topmeet;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class Denunciar extends AppCompatActivity {

    /**
     * These views are the only source of the values posted, so what they show at send time is what
     * the server receives.
     */
    TextView idUsuari , CorreuUsuLoguejat , Motivos;
    Button home, denunciar;

    RadioGroup grupradio;

    RadioButton Fotosradio, contenidoradio , publiradio , otrosradio;

    /**
     * Holds the most recently built request; each click replaces it.
     */
    private StringRequest request;
    private RequestQueue requestQueue;

    /**
     * Endpoint that receives the report fields as a POST form.
     */
    private static final String URL_Insert_Denunciar = "http://app-server.example/final/usuariPerfil/insertar_denuncia.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_denunciar);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Fotosradio = findViewById(R.id.fotosradio);
        contenidoradio = findViewById(R.id.contenidoradio);
        publiradio = findViewById(R.id.publiradio);
        otrosradio = findViewById(R.id.otrosradio);

        grupradio = findViewById(R.id.grupradio);

        idUsuari = findViewById(R.id.idUsuari);

        // Esto es la variable CorreuUsuLoguejat a TextView
        CorreuUsuLoguejat = findViewById(R.id.CorreuUsuLoguejat);

        Motivos = findViewById(R.id.Motivos);

        home = findViewById(R.id.Home);
        denunciar = findViewById(R.id.Denunciar);

        // Con requestQueue armamos una cola de peticiones para el servidor
        requestQueue = Volley.newRequestQueue(this);

        // Este getstringExtra es un metodo para recoger el valor enviado con la clave indicada
        String h = getIntent().getStringExtra("EnviaridUsuari");
        // A missing extra gives null, which setText shows as empty, so an empty id is posted
        // rather than a crash.
        idUsuari.setText(h);

        // Esto es para que reciba el correu del usuario que ha loguejat.
        String s = getIntent().getStringExtra("EnviarCorreu");
        CorreuUsuLoguejat.setText(s);

        home.setOnClickListener(view -> {
            Intent h1 = new Intent(getApplicationContext(), Home.class);
            h1.putExtra("EnviarCorreu", CorreuUsuLoguejat.getText().toString());
            // The id shown here, the reported user's, is what the home screen receives as
            // id_usuari.
            h1.putExtra("id_usuari", idUsuari.getText().toString());
            // Esto abre la pantalla Home
            startActivity(h1);
            // esto sirve para cerrar esta activity cuando cliques el Home
            finish();
        });

        // Maps the checked button's id to that button's label. Until a button is picked, Motivos
        // keeps its layout text, and that text is what gets posted.
        grupradio.setOnCheckedChangeListener((group, checkedId) -> {

            if(checkedId == R.id.fotosradio)
            {
                Motivos.setText(Fotosradio.getText().toString());
            }

            else if (checkedId == R.id.contenidoradio)
            {

                Motivos.setText(contenidoradio.getText().toString());

            }

            else if (checkedId == R.id.publiradio)
            {

                Motivos.setText(publiradio.getText().toString());

            }

            else if (checkedId == R.id.otrosradio)
            {

                Motivos.setText(otrosradio.getText().toString());
            }
        });

        // Each click builds and queues a fresh request, so two clicks send two reports.
        denunciar.setOnClickListener(view -> denunciarr());
    }

    public void denunciarr(){
        // Volley delivers the response and error callbacks on the main thread, where showing a
        // Toast is allowed.
        request = new StringRequest(Request.Method.POST, URL_Insert_Denunciar, response -> {

            // Avisa de que la denuncia se ha enviado
            Toast.makeText(getApplicationContext(),"Has denunciado a esta persona", Toast.LENGTH_LONG).show();

        }, error -> Toast.makeText(getApplicationContext(), error + " Error:", Toast.LENGTH_SHORT).show())
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> par = new HashMap<>();

                // These keys are the form field names the server reads, so renaming one breaks the
                // report on the server side.
                par.put("idUsuariDenunciat", idUsuari.getText().toString());
                par.put("CorreuUsuariLoguejat", CorreuUsuLoguejat.getText().toString());
                par.put("Motivos", Motivos.getText().toString());
                return par;
            }
        };

        // Añade la petición a la cola para enviarla al servidor
        requestQueue.add(request);

    }
}
