/*
 * Sets a new password for the account named by an e-mail. On each click the two fields are posted
 * as a form to the back end's password script, and the server's answer is shown as a toast. The
 * request queue is made once in onCreate and reused by every click, so editarPass relies on
 * onCreate having run first.
 */
package app.synevia.topmeet;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

//Recuperar la contrasenya: el correu i una contrasenya nova, guardada amb el mateix script que fa servir perfil
public class recuperar_contra extends AppCompatActivity {
    EditText Correu, Password;
    Button Recuperar;
    private RequestQueue mQueue;

    String URL_POST_Pass = "http://backend.example/final/editarPass.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recuperar_contra);
        mQueue = Volley.newRequestQueue(this);

        Correu = findViewById(R.id.Correu);
        Password = findViewById(R.id.Password);
        Recuperar = findViewById(R.id.Recuperar);

        Recuperar.setOnClickListener(v -> editarPass());
    }

    public void editarPass() {
        // The response body is shown exactly as the server sends it, so the script's own text is
        // the only feedback. A failed request shows the Volley error followed by " Error:".
        StringRequest request = new StringRequest(Request.Method.POST, URL_POST_Pass, response -> Toast.makeText(getApplication(),response,Toast.LENGTH_SHORT).show(),
                error -> Toast.makeText(recuperar_contra.this,error+" Error:",Toast.LENGTH_SHORT).show()){
            @Override
            protected Map<String, String> getParams() {
                // The script reads the keys Pass and Correu. An empty field is sent as an empty
                // string, not left out.
                Map<String, String> params = new HashMap<>();
                params.put("Pass", Password.getText().toString());
                params.put("Correu", Correu.getText().toString());
                return params;
            }
        };
        mQueue.add(request);
    }
}
