/*
 * Start screen with two buttons. IniciarSesion opens Loguin and Registrar opens MainActivity;
 * either one then closes this screen.
 */
package app.synevia.topmeet;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class inici extends AppCompatActivity {
    Button IniciarSesion;
    Button Registrar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inici);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        IniciarSesion=findViewById(R.id.IniciarSesion);
        Registrar=findViewById(R.id.Registrar);

        // Calling finish removes this screen from the back stack, so Back from the next screen
        // does not return here.
        IniciarSesion.setOnClickListener(view -> {
            Intent iniciarsesion = new Intent(getApplicationContext(), Loguin.class);
            startActivity(iniciarsesion);
            finish();
        });
        Registrar.setOnClickListener(view -> {
            Intent registrarse = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(registrarse);
            finish();
        });

    }
}
