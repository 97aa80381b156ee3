/*
 * Lists users fetched for the logged-in email and offers a navigation drawer to the app's other
 * screens. onCreate copies the email and user id from the launching Intent into two TextViews,
 * which then hold the screen's state. leerjson reads the email from one of them to build its
 * query, and every navigation action reads both to pass them on as "EnviarCorreu" and "id_usuari".
 * The server's JSON array becomes Usuaris objects, which are handed to ListAdapterMagraden
 * together with the email.
 */
package app.synevia.topmeet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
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

public class Magraden extends AppCompatActivity {

    Button Home,engranaje;
    TextView idUsuari,CorreuRebut;
    private ListAdapterMagraden listAdapterMagraden;
    private DrawerLayout mdrawerlayout;
    private ActionBarDrawerToggle mToogle;
    private final String url_String_Magraden="http://api-host.example/final/select_lista_magraden.php";
    private RequestQueue mQueue;
    private static ProgressDialog mProgressDialog;
    ArrayList<Usuaris> dataModelArrayListMagraden;
    private ListView listView_Magraden;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magraden);
        mQueue = Volley.newRequestQueue(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Home=findViewById(R.id.Home);
        idUsuari=findViewById(R.id.idUsuari);
        CorreuRebut=findViewById(R.id.CorreuRebut);
        listView_Magraden=findViewById(R.id.llista_Magraden);
        // Both values come only from the launching Intent's extras, and the TextViews are their
        // sole store for the rest of the screen.
        String enviarIdUsuari = getIntent().getStringExtra("id_usuari");
        idUsuari.setText(enviarIdUsuari);

        String  EnviarCorreu = getIntent().getStringExtra("EnviarCorreu");
        CorreuRebut.setText(EnviarCorreu);

        // Must run after CorreuRebut is filled, because the request URL is built from that
        // TextView's text.
        leerjson();

        // Opens Home with both values but, unlike the drawer items, leaves this activity on the
        // back stack.
        Home.setOnClickListener((View View)->{
            Intent intent=new Intent(getApplicationContext(), Home.class);
            intent.putExtra("EnviarCorreu",CorreuRebut.getText().toString());
            intent.putExtra("id_usuari",idUsuari.getText().toString());
            startActivity(intent);

        });

        engranaje=findViewById(R.id.engranaje);

        mdrawerlayout=findViewById(R.id.drawer_layout);
        // Ties the drawer to the open and close descriptions; syncState aligns the toggle with the
        // drawer's current state.
        mToogle =new ActionBarDrawerToggle(this, mdrawerlayout, R.string.open, R.string.close);
        mdrawerlayout.addDrawerListener(mToogle);
        mToogle.syncState();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        NavigationView navigationView = findViewById(R.id.navigation);
        if(navigationView !=null){
            initNavigationDrawer(navigationView);
        }
        initNavigationDrawer(navigationView);

        // The gear button opens the drawer from the start edge.
        engranaje.setOnClickListener((View View)->{
            mdrawerlayout.openDrawer(Gravity.START);
        });
    }

    /**
     * Fetches the list with a GET whose only parameter is the encoded email, then rebuilds the
     * adapter from the reply.
     */
    private void leerjson(){
        StringRequest stringRequest =new StringRequest(
                Request.Method.GET,
                url_String_Magraden+"?Correu="+Uri.encode(CorreuRebut.getText().toString()),
                (response)->{
                    try {
                        JSONObject obj= new JSONObject(response);
                        // A fresh list is made for each response, so repeating the request
                        // replaces the rows instead of appending to them.
                        dataModelArrayListMagraden = new ArrayList<>();
                        JSONArray jsonArray = obj.getJSONArray("Usuaris");
                        for(int i=0; i<jsonArray.length(); i++){
                            Usuaris dataModel =new Usuaris();
                            JSONObject jsonObject =jsonArray.getJSONObject(i);
                            // Each row's id is taken from the "ultimId" key of its JSON object.
                            dataModel.setIdUsuari(jsonObject.getString("ultimId"));
                            dataModel.setNom(jsonObject.getString("Nom"));
                            dataModel.setEdat(jsonObject.getString("Edat"));
                            dataModel.setCiutat(jsonObject.getString("Ciutat"));
                            dataModel.setImagen(jsonObject.getString("Foto"));

                            dataModelArrayListMagraden.add(dataModel);
                        }
                        // Only reached once every element has parsed; an empty "Usuaris" array
                        // still installs an adapter with no rows.
                        setupListview();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),e+" Error:",Toast.LENGTH_SHORT).show();
                    }
                },(error)->{Toast.makeText(getApplicationContext(),error+" Error:",Toast.LENGTH_SHORT).show();}
        );
        mQueue.add(stringRequest);
    }

    private void setupListview(){
        // Installs a new adapter on every successful response, replacing any earlier one.
        listAdapterMagraden=new ListAdapterMagraden(Magraden.this,dataModelArrayListMagraden ,CorreuRebut.getText().toString());
        listView_Magraden.setAdapter(listAdapterMagraden);
    }

    /**
     * Each destination gets the email and id read from the TextViews, and this activity finishes
     * so Back does not return here. Premium only shows a toast, and CerrarSesion asks for
     * confirmation first.
     */
    public void initNavigationDrawer(NavigationView navigationView){
        navigationView.setNavigationItemSelectedListener((MenuItem menuItem)->{
            switch (menuItem.getItemId()){
                case R.id.Profile:
                    Intent intentProfile= new Intent(getApplicationContext(), perfil.class);
                    intentProfile.putExtra("EnviarCorreu",CorreuRebut.getText().toString());
                    intentProfile.putExtra("id_usuari",idUsuari.getText().toString());
                    startActivity(intentProfile);
                    finish();
                    break;
                case R.id.CerrarSesion:
                    AlertDialog.Builder builder = new AlertDialog.Builder(Magraden.this);
                    builder.setMessage("¿Desea cerar la sesión?")
                            .setCancelable(true)
                            .setPositiveButton("Si",(dialog,which)->{
                                // Confirming opens the login screen and finishes this activity.
                                startActivity(new Intent(getApplicationContext(), Loguin.class));
                                finish();

                            })
                            .setNegativeButton("No", (dialog, id)->{
                                // Choosing No only dismisses the dialog.
                                dialog.cancel();

                            });
                    AlertDialog alert = builder.create();
                    alert.setTitle("Salida");

                    alert.show();
                    break;
                case R.id.Homes:
                    Intent intent = new Intent(getApplicationContext(), Home.class);
                    intent.putExtra("EnviarCorreu",CorreuRebut.getText().toString());
                    intent.putExtra("id_usuari",idUsuari.getText().toString());
                    startActivity(intent);
                    finish();
                    break;

                case R.id.InfoApp:
                    Intent manual = new Intent(getApplicationContext(), Acerca_de.class);
                    manual.putExtra("EnviarCorreu",CorreuRebut.getText().toString());
                    manual.putExtra("id_usuari",idUsuari.getText().toString());
                    startActivity(manual);
                    finish();
                    break;

                // Navega hasta la vista de búsqueda
                case R.id.Searchs:
                    Intent Buscar = new Intent(getApplicationContext(), Buscar.class);
                    Buscar.putExtra("EnviarCorreu",CorreuRebut.getText().toString());
                    Buscar.putExtra("id_usuari",idUsuari.getText().toString());
                    startActivity(Buscar);
                    finish();
                    break;


                case R.id.Premium:
                    Toast.makeText(getApplicationContext(),"Próximamente",Toast.LENGTH_LONG).show();
                    break;

                // Navega hasta la vista de solicitudes
                case R.id.Request:
                    Intent solicitudes = new Intent(getApplicationContext(), Solicitudes.class);
                    solicitudes.putExtra("EnviarCorreu",CorreuRebut.getText().toString());
                    solicitudes.putExtra("id_usuari",idUsuari.getText().toString());
                    startActivity(solicitudes);
                    finish();
                    break;


                // Restarts this same screen with the same two values, which fetches the list
                // again.
                case R.id.Like:
                    Intent buscarMegraden = new Intent(getApplicationContext(), Magraden.class);
                    buscarMegraden.putExtra("EnviarCorreu",CorreuRebut.getText().toString());
                    buscarMegraden.putExtra("id_usuari",idUsuari.getText().toString());
                    startActivity(buscarMegraden);
                    finish();
                    break;
                case R.id.Likeds:
                    Intent buscarElsagrado = new Intent(getApplicationContext(), elsagrado.class);
                    buscarElsagrado.putExtra("EnviarCorreu",CorreuRebut.getText().toString());
                    buscarElsagrado.putExtra("id_usuari",idUsuari.getText().toString());
                    startActivity(buscarElsagrado);
                    finish();
                    break;
                case R.id.MyRequest:
                    Intent mispeticiones = new Intent(getApplicationContext(), mis_peticiones.class);
                    mispeticiones.putExtra("EnviarCorreu",CorreuRebut.getText().toString());
                    mispeticiones.putExtra("id_usuari",idUsuari.getText().toString());
                    startActivity(mispeticiones);
                    finish();
                    break;
            }
            // Returning true marks the tapped item as handled and shows it as selected; this also
            // holds for ids no case matches.
            return  true;
        });
    }
}
