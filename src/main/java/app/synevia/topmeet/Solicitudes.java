/*
 * Shows a list of users returned for the signed-in email, inside a screen with a side navigation
 * drawer. onCreate sets up the views, drawer toggle and toolbar, copies the email and id extras
 * into hidden text views and wires the tab buttons, then calls leerjson. leerjson GETs the list by
 * email, turns each JSON entry into a Usuaris object and hands the list to setupListview, which
 * builds the adapter. Each tab button and most drawer items forward the same two extras,
 * EnviarCorreu and id_usuari, and finish this activity, so screens replace each other rather than
 * stack.
 */
package app.synevia.topmeet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Solicitudes extends AppCompatActivity {

    //Instancias Global de los botones, etc

    Button Solicitudes, MisPeticiones, Home, engranaje;

    /**
     * Hidden holders for the received email and id; every request and every hand-off reads its
     * values back from these views.
     */
    TextView Correurebut,idUsuari;


    private ListView listView_Solicitudes;



    /**
     * Endpoint that lists users; leerjson adds the encoded email as the Correu query parameter.
     */
    private final String URLstringSolicitudes = "http://api.example/final/Mostrar_Persones.php";

    private RequestQueue mQueue;

    /**
     * Replaced by a fresh list on every successfully parsed response, then given to a new adapter.
     */
    ArrayList<Usuaris> dataModelArrayListmisSolicitudes;
    private ListAdapterSolicitudes listAdaptermisSolicitudes;

    private ActionBarDrawerToggle mToogle;
    private DrawerLayout mdrawerlayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solicitudes);


        // Created here so it exists when leerjson enqueues its request at the end of onCreate.
        mQueue = Volley.newRequestQueue(this);//Call volley request queue


        Home=findViewById(R.id.Home);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        listView_Solicitudes = findViewById(R.id.llista_mis_solicitudes);


        MisPeticiones = findViewById(R.id.MisPeticiones);
        Solicitudes = findViewById(R.id.Solicitudes);

        Correurebut = findViewById(R.id.CorreuRebut);
        idUsuari=findViewById(R.id.idUsuari);
        engranaje = findViewById(R.id.engranaje);
        mdrawerlayout = findViewById(R.id.drawer_layout);
        // Links the drawer to the action bar toggle; syncState aligns the toggle indicator with
        // the drawer's current open or closed state.
        mToogle =new ActionBarDrawerToggle(this, mdrawerlayout,R.string.open,R.string.close);
        mdrawerlayout.addDrawerListener(mToogle);
        mToogle.syncState();

        // Installs the layout's toolbar as this activity's action bar.
        setSupportActionBar(findViewById(R.id.toolbar));



        // Clicks on the drawer menu are handled by the listener that initNavigationDrawer sets.
        final NavigationView navigationView = findViewById(R.id.navigation);


        if (navigationView != null) {
            initNavigationDrawer(navigationView);
        }

        initNavigationDrawer(navigationView);


        // The incoming keys here are EnviarCorreu and id_usuari, so any screen that opens this one
        // must use those exact names.
        String ExtradeCorreo = getIntent().getStringExtra("EnviarCorreu");
        Correurebut.setText(ExtradeCorreo);

        String ExtradeCoid = getIntent().getStringExtra("id_usuari");
        idUsuari.setText(ExtradeCoid);
        // Opens the drawer from the start edge, which is the left side in left-to-right layouts.
        engranaje.setOnClickListener(v -> {
            mdrawerlayout.openDrawer(Gravity.START);
        });

        // Restarts this same screen with the current extras and finishes the old instance, which
        // reloads the list from the server.
        Solicitudes.setOnClickListener(v -> {
            Intent otraventana = new Intent(getApplicationContext(), Solicitudes.class);
            otraventana.putExtra("EnviarCorreu", Correurebut.getText().toString());
            otraventana.putExtra("id_usuari", idUsuari.getText().toString());
            startActivity(otraventana);
            finish();
        });

        // The tab switch and Home both finish this activity after starting the next one, so Back
        // does not return here.
        MisPeticiones.setOnClickListener(v -> {
            Intent otraventana = new Intent(getApplicationContext(), mis_peticiones.class);
            otraventana.putExtra("EnviarCorreu", Correurebut.getText().toString());
            otraventana.putExtra("id_usuari", idUsuari.getText().toString());
            startActivity(otraventana);
            finish();
        });

        Home.setOnClickListener(v -> {
            Intent otraventana = new Intent(getApplicationContext(), Home.class);
            otraventana.putExtra("EnviarCorreu", Correurebut.getText().toString());
            otraventana.putExtra("id_usuari", idUsuari.getText().toString());
            startActivity(otraventana);
            finish();
        });



        //Se le llama al método donde se asignan los campos de la consulta json de mostrar Persones.
        leerjson();
    }


    /**
     * Fetches the users for the current email; it must run after Correurebut is filled, since the
     * URL is built from its text at call time.
     */
    private void leerjson() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                URLstringSolicitudes + "?Correu=" + Uri.encode(Correurebut.getText().toString()), response -> {
            try {
                // Volley delivers this callback on the main thread; a JSONException shows a toast
                // and leaves any adapter already set in place.
                JSONObject ConvertirRespuestaArray = new JSONObject(response);
                dataModelArrayListmisSolicitudes = new ArrayList<>();
                JSONArray jsonArray = ConvertirRespuestaArray.getJSONArray("Usuaris");

                // Logged before the loop fills it, so this always prints the newly created empty
                // list.
                Log.v("array:", String.valueOf(dataModelArrayListmisSolicitudes));
                for (int index = 0; index < jsonArray.length(); index++) {
                    Usuaris usuaris = new Usuaris();
                    JSONObject js = jsonArray.getJSONObject(index);
                    // The server's ultimId field becomes the user id and Edat stays a string; a
                    // missing field in any entry throws and aborts the whole list, not just that
                    // entry.
                    usuaris.setIdUsuari(js.getString("ultimId"));
                    usuaris.setNom(js.getString("Nom"));
                    usuaris.setEdat(js.getString("Edat"));
                    usuaris.setCiutat(js.getString("Ciutat"));
                    usuaris.setImagen(js.getString("Foto"));

                    dataModelArrayListmisSolicitudes.add(usuaris);
                }
                // Reached only after every entry has parsed, so a partly built list is never
                // shown.
                setupListview();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), e + " Error:", Toast.LENGTH_SHORT).show();
            }
        }, error -> Toast.makeText(getApplicationContext(), error + " Error:", Toast.LENGTH_SHORT).show());

        mQueue.add(stringRequest);
    }

    //Asigna a la lista el adaptador con las solicitudes recibidas.
    private void setupListview() {

        // The adapter receives both the list and the signed-in email taken from the hidden view.
        listAdaptermisSolicitudes = new ListAdapterSolicitudes(this, dataModelArrayListmisSolicitudes, Correurebut.getText().toString());
        listView_Solicitudes.setAdapter(listAdaptermisSolicitudes);
    }


    // Inicializa el listener del menú de navegación; con un switch se dirige a cada opción
    public void initNavigationDrawer(NavigationView navigation) {
        // Each case that starts another screen returns true; CerrarSesion breaks to the final
        // return true, and any other item id also reaches it, so every click is reported as
        // handled.
        navigation.setNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.Profile: {
                    Intent otraventana = new Intent(getApplicationContext(), perfil.class);
                    otraventana.putExtra("EnviarCorreu", Correurebut.getText().toString());
                    otraventana.putExtra("id_usuari", idUsuari.getText().toString());
                    startActivity(otraventana);
                    finish();
                }
                return true;

                //Click en cerar sesión.
                case R.id.CerrarSesion:

                    // Logout asks first: Si opens the login screen with no extras and finishes
                    // this activity, while No only dismisses the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("¿Desea cerar la sesión?")
                            .setCancelable(true)
                            .setPositiveButton("Si", (dialog, id) -> {

                                Intent otraventana = new Intent(getApplicationContext(), Loguin.class);
                                startActivity(otraventana);
                                finish();
                            })
                            //Cancelamos el cierre de sesión.
                            .setNegativeButton("No", (dialog, id) -> dialog.cancel());
                    AlertDialog alert = builder.create();
                    alert.setTitle("Salida");
                    alert.show();

                    break;
                case R.id.Searchs: {
                    Intent otraventana = new Intent(getApplicationContext(), Buscar.class);
                    otraventana.putExtra("EnviarCorreu", Correurebut.getText().toString());
                    otraventana.putExtra("id_usuari", idUsuari.getText().toString());
                    startActivity(otraventana);
                    finish();
                }
                return true;
                case R.id.Homes: {
                    Intent otraventana = new Intent(getApplicationContext(), Home.class);
                    otraventana.putExtra("EnviarCorreu", Correurebut.getText().toString());
                    otraventana.putExtra("id_usuari", idUsuari.getText().toString());
                    startActivity(otraventana);
                    finish();
                }
                return true;

                case R.id.Like: {
                    Intent otraventana = new Intent(getApplicationContext(), Magraden.class);
                    otraventana.putExtra("EnviarCorreu", Correurebut.getText().toString());
                    otraventana.putExtra("id_usuari", idUsuari.getText().toString());
                    startActivity(otraventana);
                    finish();
                }
                return true;


                case R.id.InfoApp: {
                    Intent otraventana = new Intent(getApplicationContext(), Acerca_de.class);
                    otraventana.putExtra("EnviarCorreu", Correurebut.getText().toString());
                    otraventana.putExtra("id_usuari", idUsuari.getText().toString());
                    startActivity(otraventana);
                    finish();
                }
                return true;

                case R.id.Request: {
                    Intent otraventana = new Intent(getApplicationContext(), Solicitudes.class);
                    otraventana.putExtra("EnviarCorreu", Correurebut.getText().toString());
                    otraventana.putExtra("id_usuari", idUsuari.getText().toString());
                    startActivity(otraventana);
                    finish();
                }
                return true;
                case R.id.MyRequest: {
                    Intent otraventana = new Intent(getApplicationContext(), mis_peticiones.class);
                    otraventana.putExtra("EnviarCorreu", Correurebut.getText().toString());
                    otraventana.putExtra("id_usuari", idUsuari.getText().toString());
                    startActivity(otraventana);
                    finish();
                }
                return true;
                case R.id.Likeds: {
                    Intent otraventana = new Intent(getApplicationContext(), elsagrado.class);
                    otraventana.putExtra("EnviarCorreu", Correurebut.getText().toString());
                    otraventana.putExtra("id_usuari", idUsuari.getText().toString());
                    startActivity(otraventana);
                    finish();
                }
                return true;
                // Only shows a long toast and stays on this screen; nothing is started or
                // finished.
                case R.id.Premium: {
                    Toast.makeText(getApplicationContext(), "Próximamente", Toast.LENGTH_LONG).show();
                }
                return true;
            }
            return true;
        });
    }


}
