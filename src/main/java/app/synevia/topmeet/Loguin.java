/*
 * Login screen that reads an email and password, posts them to loguin.php and acts on the server's
 * one-word reply, opening Home with the email on success. Two other controls open the
 * password-recovery screen and MainActivity for registration.
 */
package app.synevia.topmeet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class Loguin extends AppCompatActivity {
    Button Loguin,Registrar;
    EditText correu,password;
    TextView Recuperar;
    private final String URLstringLoguin="http://api-host.example/final/loguin.php";
    private static final String URL_LOGUIN ="http://api-host.example/final/loguin1.php";
    private RequestQueue mQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loguin);
        mQueue = Volley.newRequestQueue(this);
        // Hides the status bar while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        correu=findViewById(R.id.Correu);
        password=findViewById(R.id.Password);
        Loguin=findViewById(R.id.Loguin);
        Registrar=findViewById(R.id.Registrar);
        Recuperar=findViewById(R.id.Recuperar);

        Recuperar.setOnClickListener((e)->{
            Intent intent=new Intent(getApplicationContext(), recuperar_contra.class);
            startActivity(intent);
        });

        Loguin.setOnClickListener((e)->{
            loguin();
        });

        Registrar.setOnClickListener((e)->{
            Intent intent=new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        });

    }

    public void loguin(){
        // Captured at click time, so the request sends the values as they were when the button was
        // pressed.
        final String correuText = correu.getText().toString();
        final String passText = password.getText().toString();
        StringRequest stringRequest =new StringRequest(
                Request.Method.POST,
                URLstringLoguin,
                (response)->{

                    // The reply must be exactly "0". contentEquals compares the whole text, so a
                    // reply with trailing whitespace or a newline falls through to the last
                    // branch.
                    if(response.contentEquals("0")) {
                        Toast.makeText(getApplicationContext(),"Loguin Correcto", Toast.LENGTH_LONG).show();
                        Intent intent=new Intent(getApplicationContext(),Home.class);

                        intent.putExtra("EnviarCorreu",correu.getText().toString());
                        startActivity(intent);
                        // Finishing removes the login screen from the back stack, so Back from
                        // Home does not return here.
                        finish();
                    }
                    else if(response.contentEquals("2")) {
                        Toast.makeText(getApplicationContext(),"Este usuario no existe", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(getApplicationContext(),"Datos Incorrectos ", Toast.LENGTH_LONG).show();
                    }
                },(error)->{Toast.makeText(getApplicationContext(),error+" Error:",Toast.LENGTH_SHORT).show();}
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parametros = new HashMap<>();
                parametros.put("Correu", correuText);
                parametros.put("Pass", passText);
                return parametros;
            }
        };
        mQueue.add(stringRequest);
    }

    }
