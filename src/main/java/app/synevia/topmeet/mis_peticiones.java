/*
 * Fetches a per-account list of users from the server, each carrying an "Aceptar" value, and shows
 * it in a ListView. onCreate copies the email and user id extras into TextViews, wires up the
 * buttons and the drawer, and calls leerjson last. The Volley reply is parsed into Usuaris objects
 * and handed to ListAdaptermisPeticiones together with the email. Each exit forwards both values
 * as extras and finishes this activity, so every screen rebuilds its state from the Intent it was
 * given.
 */
package app.synevia.topmeet;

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

public class mis_peticiones extends AppCompatActivity {

    Button Home;
    Button engranaje;
    Button MisPeticiones;
    Button Solicitudes;
    /**
     * Bound to the view with id CorreuRebut. It holds the email that leerjson, setupListview and
     * all navigation read back.
     */
    private TextView Correuloguejat;
    TextView idUsuari;

    /**
     * Null until the first successful reply, then replaced on each one.
     */
    ArrayList<Usuaris> dataModelArrayListmismisPeticiones;
    private ListAdaptermisPeticiones listAdaptermisPeticiones;

    private ActionBarDrawerToggle mToogle;
    private DrawerLayout mdrawerlayout;

    /**
     * Endpoint queried with the account email as its Correu parameter.
     */
    private final String URLstring="http://backend.example/final/misPeticiones.php";

    // RequestQueue
    private RequestQueue mQueue;

    // ListView
    private ListView listView_misPeticiones;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mis_peticiones);
        // Inicializar RequestQueue
        mQueue = Volley.newRequestQueue(this);
        Home=findViewById(R.id.Home);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // ListView
        listView_misPeticiones = findViewById(R.id.llista_misPeticiones);

        MisPeticiones = findViewById(R.id.MisPeticiones);
        Solicitudes = findViewById(R.id.Solicitudes);
        Correuloguejat =findViewById(R.id.CorreuRebut);
        idUsuari = findViewById(R.id.idUsuari);

        Intent intent = getIntent();
        // Missing extras arrive as null and show as empty text. That empty value is later sent as
        // the Correu parameter and forwarded to other screens.
        String user = intent.getStringExtra("EnviarCorreu");
        Correuloguejat.setText(user);
        String user2 = intent.getStringExtra("id_usuari");
        idUsuari.setText(user2);

        engranaje=findViewById(R.id.engranaje);
        mdrawerlayout= findViewById(R.id.drawer_layout);
        // The toggle follows the drawer's open and closed state. syncState aligns its indicator
        // with the current state, which is closed.
        mToogle = new ActionBarDrawerToggle(mis_peticiones.this, mdrawerlayout,R.string.open,R.string.close);
        mdrawerlayout.addDrawerListener(mToogle);
        mToogle.syncState();
        setSupportActionBar(findViewById(R.id.toolbar));
        NavigationView nv= findViewById(R.id.navigation);
        if (nv!=null){
            initNavigationDrawer(nv);}
        initNavigationDrawer(nv);

        // The drawer has no swipe-free trigger other than this button, which opens it from the
        // start edge.
        engranaje.setOnClickListener(v -> mdrawerlayout.openDrawer(GravityCompat.START));

        // Abrir Activity MisPeticiones
            MisPeticiones.setOnClickListener(v -> {
                // Relaunches this same screen, which re-runs onCreate and fetches the list again.
                // Calling finish keeps the old instance from staying underneath the new one.
                Intent mispeticiones = new Intent(getApplicationContext(),mis_peticiones.class);
                mispeticiones.putExtra("EnviarCorreu",Correuloguejat.getText().toString());
                mispeticiones.putExtra("id_usuari",idUsuari.getText().toString());
                startActivity(mispeticiones);
                finish();
            });
        // Abrir Activity Solicitudes
            Solicitudes.setOnClickListener(v -> {
                // Opens the Solicitudes screen with both values and closes this one.
                Intent solicitudes = new Intent(getApplicationContext(),Solicitudes.class);
                solicitudes.putExtra("EnviarCorreu",Correuloguejat.getText().toString());
                solicitudes.putExtra("id_usuari",idUsuari.getText().toString());
                startActivity(solicitudes);
                finish();
            });

        // Acceso Interfaz Home
        Home.setOnClickListener(v -> {
            // Unlike the Home button in elsagrado, this one forwards id_usuari as well and
            // finishes this screen.
            Intent intent1 = new Intent(getApplicationContext(), Home.class);
                intent1.putExtra("EnviarCorreu", Correuloguejat.getText().toString());
                intent1.putExtra("id_usuari", idUsuari.getText().toString());
                startActivity(intent1);
                finish();
        });

        // Lee el Json de la Lista de Mis Peticiones
        leerjson();
    }

    // Leer el Json de La Lista de Mis Peticiones
    private void leerjson() {
        // Sends one GET with the email as Correu, escaped by Uri.encode, so "a b@x" is sent as
        // "a%20b%40x". The reply must hold a "Usuaris" array whose entries carry string fields
        // ultimId, Nom, Edat, Ciutat, Foto and Aceptar. Both listeners run on the main thread, so
        // the list can be bound from inside them.
        StringRequest stringRequest=new StringRequest(Request.Method.GET, URLstring
                + "?Correu=" + Uri.encode(Correuloguejat.getText().toString()), response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Encuentra el usuario y obtiene la matriz JSON.
                dataModelArrayListmismisPeticiones = new ArrayList<>();

                // A missing "Usuaris" key, or a missing field in any entry, throws JSONException.
                // The catch then shows a toast, and setupListview is never reached.
                JSONArray jsonArray = jsonObject.getJSONArray("Usuaris");

                for (int i = 0; i < jsonArray.length(); i++) {
                    Usuaris modelo_lista = new Usuaris();
                    JSONObject js = jsonArray.getJSONObject(i);

                    modelo_lista.setIdUsuari(js.getString("ultimId"));
                    modelo_lista.setNom(js.getString("Nom"));
                    modelo_lista.setEdat(js.getString("Edat"));
                    modelo_lista.setCiutat(js.getString("Ciutat"));
                    modelo_lista.setImagen(js.getString("Foto"));
                    // The Aceptar value is stored as the row's state through setEstado. It is the
                    // only field this screen reads beyond those that elsagrado reads.
                    modelo_lista.setEstado(js.getString("Aceptar"));

                    dataModelArrayListmismisPeticiones.add(modelo_lista );
                }
                // An empty array still reaches this call and binds an empty adapter.
                setupListview();
            } catch (JSONException  e) {
                e.printStackTrace();
                // The toast text includes the exception's message, followed by " Error:".
                Toast.makeText(getApplicationContext(), e + " Error:", Toast.LENGTH_SHORT).show();
            }
        }, error -> Toast.makeText(getApplicationContext(), error + " Error:", Toast.LENGTH_SHORT)
                .show());

        // Nothing is sent until the request is queued, and the reply is handled after onCreate has
        // returned.
        mQueue.add(stringRequest);
    }

    /**
     * Passes the rows and the current email to the adapter, then replaces any adapter already on
     * the ListView.
     */
    private void setupListview() {
        listAdaptermisPeticiones = new ListAdaptermisPeticiones(this,
                dataModelArrayListmismisPeticiones,Correuloguejat.getText().toString());
        listView_misPeticiones.setAdapter(listAdaptermisPeticiones);

    }
    // Navegacion en el Activity Mis_Peticiones
    public void initNavigationDrawer(NavigationView nvview){

        // Maps each drawer item to a screen and forwards the email and id_usuari read from the
        // TextViews. Every launching case calls finish, so Back skips this screen. MyRequest
        // restarts this same activity and refetches the list, and Premium only shows a toast.
        nvview.setNavigationItemSelectedListener(menuItem -> {
            switch (menuItem.getItemId())
            {
                case R.id.Likeds:
                    Intent Likeds =new Intent(getApplicationContext(),elsagrado.class);
                    Likeds.putExtra("EnviarCorreu",Correuloguejat.getText().toString());
                    Likeds.putExtra("id_usuari",idUsuari.getText().toString());
                    startActivity(Likeds);
                    finish();
                    return true;
                case R.id.Like:
                    Intent magraden =new Intent(getApplicationContext(),Magraden.class);
                    magraden.putExtra("EnviarCorreu",Correuloguejat.getText().toString());
                    magraden.putExtra("id_usuari",idUsuari.getText().toString());
                    startActivity(magraden);
                    finish();
                    return true;
                case R.id.Premium: Toast.makeText(getApplicationContext(),"Próximamente",Toast.LENGTH_LONG).show(); return true;
                case R.id.Profile:
                    Intent Profile =new Intent(getApplicationContext(),perfil.class);
                    Profile.putExtra("EnviarCorreu",Correuloguejat.getText().toString());
                    Profile.putExtra("id_usuari",idUsuari.getText().toString());
                    startActivity(Profile);
                    finish();
                    return true;
                case R.id.Request:
                    Intent Request =new Intent(getApplicationContext(),Solicitudes.class);
                    Request.putExtra("EnviarCorreu",Correuloguejat.getText().toString());
                    Request.putExtra("id_usuari",idUsuari.getText().toString());
                    startActivity(Request);
                    finish();
                    return true;
                case R.id.InfoApp:
                    Intent InfoApp =new Intent(getApplicationContext(),Acerca_de.class);
                    InfoApp.putExtra("EnviarCorreu",Correuloguejat.getText().toString());
                    InfoApp.putExtra("id_usuari",idUsuari.getText().toString());
                    startActivity(InfoApp);
                    finish();
                    return true;
                case R.id.MyRequest:
                    Intent peticiones =new Intent(getApplicationContext(),mis_peticiones.class);
                    peticiones.putExtra("EnviarCorreu",Correuloguejat.getText().toString());
                    peticiones.putExtra("id_usuari",idUsuari.getText().toString());
                    startActivity(peticiones);
                    finish();
                    return true;
                case R.id.Searchs:
                    Intent Lista =new Intent(getApplicationContext(),Buscar.class);
                    Lista.putExtra("EnviarCorreu",Correuloguejat.getText().toString());
                    Lista.putExtra("id_usuari",idUsuari.getText().toString());
                    startActivity(Lista);
                    finish();
                    return true;
                case R.id.Homes:
                    Intent intent =new Intent(getApplicationContext(),Home.class);
                    intent.putExtra("EnviarCorreu",Correuloguejat.getText().toString());
                    intent.putExtra("id_usuari",idUsuari.getText().toString());
                    startActivity(intent);
                    finish();
                    return true;
                // Confirms before logging out. "Si" opens Loguin without extras and finishes this
                // screen, while "No" cancels the dialog. The dialog is not modal to the code, so
                // the listener returns at once.
                case R.id.CerrarSesion:
                    AlertDialog.Builder builder = new AlertDialog.Builder(mis_peticiones.this);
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
            // Reached by CerrarSesion and by any unmatched item id. Returning true marks the item
            // as selected.
            return true;
        });
    }
}
