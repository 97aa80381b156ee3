/*
 * Shows an about screen that receives the logged-in user's email and id through the intent extras
 * "EnviarCorreu" and "id_usuari" and displays them in two TextViews. Those TextViews are the
 * activity's only store of session data: every outgoing intent reads them back with
 * getText().toString() and passes them on under the same keys, so they must be filled in onCreate
 * before any click handler can run. A side drawer, opened by the gear button, holds the navigation
 * menu that initNavigationDrawer wires to the other screens.
 */
package app.synevia.topmeet;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

/**
 * Each screen this activity opens gets the user's email and id, which are passed along as extras
 * rather than kept anywhere shared.
 */
public class Acerca_de extends AppCompatActivity {

    /**
     * Home opens the home screen; engranaje only opens the side drawer and starts no screen.
     */
    Button Home, engranaje;
    /**
     * These views hold the received email and id, and the click handlers read them back, so
     * changing their text changes what the next screen receives.
     */
    TextView idUsuari, CorreuRebut;

    private DrawerLayout mdrawerlayout;
    /**
     * The toggle is registered as a drawer listener so it is told when the drawer slides open or
     * closed.
     */
    private ActionBarDrawerToggle mToogle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acerca_de);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Home = findViewById(R.id.Home);
        CorreuRebut = findViewById(R.id.CorreuRebut);
        idUsuari = findViewById(R.id.id_usuari);
        // getStringExtra returns null when the extra is missing; setText(null) shows empty text,
        // so the later getText().toString() calls yield "" instead of throwing.
        String s = getIntent().getStringExtra("EnviarCorreu");
        CorreuRebut.setText(s);
        String idrebut = getIntent().getStringExtra("id_usuari");
        idUsuari.setText(idrebut);

        engranaje = findViewById(R.id.engranaje);
        mdrawerlayout = findViewById(R.id.drawer_layout);
        mToogle = new ActionBarDrawerToggle(this,mdrawerlayout,R.string.open,R.string.close);
        mdrawerlayout.addDrawerListener(mToogle);
        // syncState runs after the listener is added so the toggle's indicator starts out matching
        // the drawer's current open or closed state.
        mToogle.syncState();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

         NavigationView navigationView = findViewById(R.id.navigation);
         if(navigationView != null){
             initNavigationDrawer(navigationView);
        }
        initNavigationDrawer(navigationView);

        // Unlike the drawer entries, this button does not call finish(), so pressing back on the
        // home screen comes back here.
        Home.setOnClickListener(view -> {
            Intent n = new Intent(getApplicationContext(), Home.class);
            n.putExtra("EnviarCorreu", CorreuRebut.getText().toString());
            n.putExtra("id_usuari", idUsuari.getText().toString());
            startActivity(n);
        });

        engranaje.setOnClickListener(view -> {
            // Gravity.START opens the drawer anchored on the leading edge of the layout.
            mdrawerlayout.openDrawer(Gravity.START);

        });

    }

    /**
     * Every menu entry that opens a screen passes the same two extras, starts the target and then
     * calls finish(), so this screen is not left behind it on the back stack; returning true marks
     * the item as handled. For example, with id "42" shown, choosing Profile opens perfil with
     * id_usuari "42" and closes this activity.
     */
    public void initNavigationDrawer(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(item -> {
            Intent intent;
            AlertDialog.Builder builder;
            AlertDialog alertDialog;
            switch (item.getItemId())

            {
                case R.id.Searchs:
                    intent = new Intent(getApplicationContext(), Buscar.class);
                    intent.putExtra("EnviarCorreu", CorreuRebut.getText().toString());
                    intent.putExtra("id_usuari", idUsuari.getText().toString());
                    startActivity(intent);
                    finish();
                    return true;
                case R.id.Request:
                    intent = new Intent(getApplicationContext(), Solicitudes.class);
                    intent.putExtra("EnviarCorreu", CorreuRebut.getText().toString());
                    intent.putExtra("id_usuari", idUsuari.getText().toString());
                    startActivity(intent);
                    finish();
                    return true;
                case R.id.Homes:
                    intent = new Intent(getApplicationContext(), Home.class);
                    intent.putExtra("EnviarCorreu", CorreuRebut.getText().toString());
                    intent.putExtra("id_usuari", idUsuari.getText().toString());
                    startActivity(intent);
                    finish();
                    return true;
                case R.id.Profile:
                    intent = new Intent(getApplicationContext(), perfil.class);
                    intent.putExtra("EnviarCorreu", CorreuRebut.getText().toString());
                    intent.putExtra("id_usuari", idUsuari.getText().toString());
                    startActivity(intent);
                    finish();
                    return true;
                // Premium only shows a toast and leaves this screen open.
                case R.id.Premium:
                    Toast.makeText(getApplicationContext(), "Próximamente", Toast.LENGTH_LONG).show();
                    return true;
                case R.id.MyRequest:
                    intent = new Intent(getApplicationContext(), mis_peticiones.class);
                    intent.putExtra("EnviarCorreu", CorreuRebut.getText().toString());
                    intent.putExtra("id_usuari", idUsuari.getText().toString());
                    startActivity(intent);
                    finish();
                    return true;
                case R.id.Like:
                    intent = new Intent(getApplicationContext(), Magraden.class);
                    intent.putExtra("EnviarCorreu", CorreuRebut.getText().toString());
                    intent.putExtra("id_usuari", idUsuari.getText().toString());
                    startActivity(intent);
                    finish();
                    return true;
                case R.id.Likeds:
                    intent = new Intent(getApplicationContext(), elsagrado.class);
                    intent.putExtra("EnviarCorreu", CorreuRebut.getText().toString());
                    intent.putExtra("id_usuari", idUsuari.getText().toString());
                    startActivity(intent);
                    finish();
                    return true;
                // InfoApp starts a new copy of this same activity with the current values and
                // finishes this one, so only one copy remains.
                case R.id.InfoApp:
                    intent = new Intent(getApplicationContext(), Acerca_de.class);
                    intent.putExtra("EnviarCorreu", CorreuRebut.getText().toString());
                    intent.putExtra("id_usuari", idUsuari.getText().toString());
                    startActivity(intent);
                    finish();
                    return true;
                // Asks before closing; "Si" finishes only this activity, "No" cancels the dialog,
                // and since it is cancelable the back key dismisses it too.
                case R.id.CerrarSesion:
                    builder = new AlertDialog.Builder(this);
                    builder.setMessage("¿Desea cerar la sesión?")
                            .setCancelable(true).setPositiveButton("Si", (dialog, which) -> finish())
                            .setNegativeButton("No", (dialog, which) -> dialog.cancel());
                    alertDialog = builder.create();
                    alertDialog.setTitle("Salida");
                    alertDialog.show();
                    return true;
            }
            // Item ids not listed above still report the selection as handled.
            return true;
        });
    }
}
