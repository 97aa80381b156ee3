/*
 * Shows a list of users fetched from the server for the signed-in account and gives access to the
 * app's other screens through a navigation drawer. onCreate reads the email and user id from the
 * launching Intent into two TextViews, and these views then act as the activity's shared state.
 * leerjson reads the email to build its query, setupListview passes it to the adapter, and every
 * navigation intent copies both values back out as extras. The network reply arrives later through
 * the Volley queue, is parsed into Usuaris objects, and only then is bound to the ListView.
 */
package app.synevia.topmeet;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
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

public class elsagrado extends AppCompatActivity {
    /**
     * Holds the signed-in email. Later steps read it back with getText instead of keeping a
     * separate String.
     */
    TextView CorreuRebut;
    TextView idUsuari;
    Button engranaje;
    Button Home;
    // URL del Json Les Gusto
    private final String url_String_lesGusto="http://backend.example/final/selectlistalesgusto.php";
    private static ProgressDialog mProgressDialog;

    // RequestQueue
    private RequestQueue mQueue;

    // ListView
    private ListView listView_elsagrado;
    /**
     * Rebuilt on each successful reply and null until the first one is parsed, so setupListview
     * may only run from inside leerjson's response listener.
     */
    ArrayList<Usuaris> dataModelArrayListelsagrado;
    private ListAdapterelsagrado listAdapterelsagrado;

    private ActionBarDrawerToggle mToogle;
    private DrawerLayout mdrawerlayout;

    @SuppressLint("NonConstantResourceId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elsagrado);

        // Inicializar RequestQueue
        mQueue = Volley.newRequestQueue(this);
        // Hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Home=findViewById(R.id.Home);
        engranaje=findViewById(R.id.engranaje);
        mdrawerlayout= findViewById(R.id.drawer_layout);
        // The toggle reacts to the drawer opening and closing. syncState aligns its indicator with
        // the drawer's current state, which is closed at this point.
        mToogle = new ActionBarDrawerToggle(elsagrado.this, mdrawerlayout,R.string.open,R.string.close);
        mdrawerlayout.addDrawerListener(mToogle);
        mToogle.syncState();
        setSupportActionBar(findViewById(R.id.toolbar));
        NavigationView nv= findViewById(R.id.navigation);
        if (nv!=null){
            initNavigationDrawer(nv);}
        initNavigationDrawer(nv);

        listView_elsagrado = findViewById(R.id.llista_elsagrado);
        CorreuRebut = findViewById(R.id.CorreuRebut);
        idUsuari = findViewById(R.id.idUsuari);

        // If either extra is absent, getStringExtra returns null and the TextView shows empty
        // text. The empty value is then forwarded onward unchanged.
        String id_usuari = getIntent().getStringExtra("id_usuari");
        idUsuari.setText(id_usuari);


        // Recibir datos de Intent
        Intent intent = getIntent();
        String correu_loguat = intent.getStringExtra("EnviarCorreu");
        // Enviar Correu a XML
        CorreuRebut.setText(correu_loguat);

        // Goes to Home carrying only the email. Unlike the drawer items, it passes no id_usuari
        // and does not call finish, so this screen stays on the back stack.
        Home.setOnClickListener(v -> {
                Intent intent1 = new Intent(getApplicationContext(), Home.class);
                String correu = CorreuRebut.getText().toString();
                intent1.putExtra("EnviarCorreu",correu);
                startActivity(intent1);
        });
        // Must run after CorreuRebut has been filled, because leerjson reads the email back from
        // that view to build its query string.
        leerjson();

        engranaje.setOnClickListener(v -> {

                mdrawerlayout.openDrawer(GravityCompat.START);

        });
    }


    /**
     * Sends one GET with the email as the Correu query parameter. Uri.encode escapes it, so "a
     * b@x" becomes "a%20b%40x". The reply must be an object whose "Usuaris" array holds one entry
     * per user, each with string fields ultimId, Nom, Edat, Ciutat and Foto. Volley calls both
     * listeners on the main thread, so the ListView can be bound directly.
     */
    private void leerjson() {
        StringRequest stringRequest=new StringRequest(Request.Method.GET, url_String_lesGusto + "?Correu=" + Uri.encode(CorreuRebut.getText().toString()), response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Encuentra el usuario y obtiene la matriz JSON.
                //CADENA ARRAY
                dataModelArrayListelsagrado = new ArrayList<>();

                // Throws JSONException if the key is missing, and a missing field in any entry
                // does the same. Either way control jumps to the catch, so one malformed entry
                // leaves the list unbound.
                JSONArray jsonArray = jsonObject.getJSONArray("Usuaris");

                for (int i = 0; i < jsonArray.length(); i++) {
                    Usuaris modelo_lista = new Usuaris();
                    JSONObject js = jsonArray.getJSONObject(i);

                    modelo_lista.setIdUsuari(js.getString("ultimId"));
                    modelo_lista.setNom(js.getString("Nom"));
                    modelo_lista.setEdat(js.getString("Edat"));
                    modelo_lista.setCiutat(js.getString("Ciutat"));
                    modelo_lista.setImagen(js.getString("Foto"));

                    dataModelArrayListelsagrado.add(modelo_lista );
                }

                // An empty array still reaches this call and binds an empty adapter.
                setupListview();

            } catch (JSONException  e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), e + " Error:", Toast.LENGTH_SHORT).show();
            }
        }, error -> Toast.makeText(getApplicationContext(), error + " Error:", Toast.LENGTH_SHORT).show());

        // Nothing is sent until the request is queued. The reply arrives after onCreate has
        // already returned.
        mQueue.add(stringRequest);
    }

    /**
     * The adapter receives the email along with the rows, taken from the view at the moment the
     * reply is handled.
     */
    private void setupListview() {
        listAdapterelsagrado = new ListAdapterelsagrado(this, dataModelArrayListelsagrado,
                CorreuRebut.getText().toString());
        listView_elsagrado.setAdapter(listAdapterelsagrado);

    }
    /**
     * Maps each drawer item to a screen and forwards the email and id_usuari from the two
     * TextViews, so the next screen can repeat the same startup. Each launching case calls finish,
     * so Back does not return here. Likeds relaunches this same class, which re-runs onCreate and
     * fetches the list again. Premium only shows a toast.
     */
    public void initNavigationDrawer(NavigationView nvview){

        nvview.setNavigationItemSelectedListener(menuItem -> {
            switch (menuItem.getItemId())
            {
                case R.id.Likeds:
                    Intent Likeds =new Intent(getApplicationContext(),elsagrado.class);
                    Likeds.putExtra("EnviarCorreu",CorreuRebut.getText().toString());
                    Likeds.putExtra("id_usuari",idUsuari.getText().toString());
                    startActivity(Likeds);
                    finish();
                    return true;
                case R.id.Like:
                    Intent magraden =new Intent(getApplicationContext(),Magraden.class);
                    magraden.putExtra("EnviarCorreu",CorreuRebut.getText().toString());
                    magraden.putExtra("id_usuari",idUsuari.getText().toString());
                    startActivity(magraden);
                    finish();
                    return true;
                case R.id.Premium: Toast.makeText(getApplicationContext(),"Próximamente",Toast.LENGTH_LONG).show(); return true;
                case R.id.Profile:
                    Intent Profile =new Intent(getApplicationContext(),perfil.class);
                    Profile.putExtra("EnviarCorreu",CorreuRebut.getText().toString());
                    Profile.putExtra("id_usuari",idUsuari.getText().toString());
                    startActivity(Profile);
                    finish();
                    return true;
                case R.id.Request:
                    Intent Request =new Intent(getApplicationContext(),Solicitudes.class);
                    Request.putExtra("EnviarCorreu",CorreuRebut.getText().toString());
                    Request.putExtra("id_usuari",idUsuari.getText().toString());
                    startActivity(Request);
                    finish();
                    return true;
                case R.id.InfoApp:
                    Intent InfoApp =new Intent(getApplicationContext(),Acerca_de.class);
                    InfoApp.putExtra("EnviarCorreu",CorreuRebut.getText().toString());
                    InfoApp.putExtra("id_usuari",idUsuari.getText().toString());
                    startActivity(InfoApp);
                    finish();
                    return true;
                case R.id.MyRequest:
                    Intent peticiones =new Intent(getApplicationContext(),mis_peticiones.class);
                    peticiones.putExtra("EnviarCorreu",CorreuRebut.getText().toString());
                    peticiones.putExtra("id_usuari",idUsuari.getText().toString());
                    startActivity(peticiones);
                    finish();
                    return true;
                case R.id.Searchs:
                    Intent Lista =new Intent(getApplicationContext(),Buscar.class);
                    Lista.putExtra("EnviarCorreu",CorreuRebut.getText().toString());
                    Lista.putExtra("id_usuari",idUsuari.getText().toString());
                    startActivity(Lista);
                    finish();
                    return true;
                case R.id.Homes:
                    Intent intent =new Intent(getApplicationContext(),Home.class);
                    intent.putExtra("EnviarCorreu",CorreuRebut.getText().toString());
                    intent.putExtra("id_usuari",idUsuari.getText().toString());
                    startActivity(intent);
                    finish();
                    return true;
                // Asks before logging out. "Si" opens Loguin with no extras and finishes this
                // screen, while "No" just dismisses the dialog. The dialog does not block, so
                // execution continues straight to the final return.
                case R.id.CerrarSesion:
                    AlertDialog.Builder builder = new AlertDialog.Builder(elsagrado.this);
                    builder.setMessage("¿Desea cerar la sesión?")
                            .setCancelable(true)
                            .setPositiveButton("Si", (dialog, which) -> {

                                startActivity(new Intent(getApplicationContext(),Loguin.class));
                                finish();

                            })
                            .setNegativeButton("No", (dialog, which) -> {
                                dialog.cancel();
                            });
                    //Creando el dialog de alerta
                    AlertDialog alert = builder.create();
                    alert.setTitle("Salida");
                    alert.show();


            }

            // Reached by CerrarSesion and by any item id not listed above. Returning true marks
            // the item as selected in either case.
            return true;
        });

    }

}
