package app.synevia.topmeet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen after login. It reads the extras "EnviarCorreu" and "id_usuari", plus the optional
 * search extras "seleccio", "Sexo", "seekminValue" and "seekmaxValue", and fills the grid from one
 * of the two PHP endpoints above.
 */
public class Home extends AppCompatActivity {
    //Url cap script php, que ens crea la array amb els Usuaris disponibles per a voure
    private String URLstring="http://citas-web.example/final/select_lista.php";
    //Url cap script php, que ens crea la array amb els Usuaris que compleixen els filtres de busqueda
    private String URLstringBusqueda="http://citas-web.example/final/select_busqueda.php";

    Button AcercaDe;
    //TextView que et saca per pantalla el correu del usuari loguejat
    TextView Correurebut,id_usuari;
    //Apis Admob
    private AdView mAdView;
    //ListView de tots els Usuaris que existixen
    private ListView listView;
    //Array que contindra usuaris
    private ArrayList<Usuaris> dataModelArrayList;
    //Classe adapter, de cada usuari conte el nom la edat el ciutat , i la foto identificada per el id del Usuari
    private ListAdapter listAdapter;
    //Recycler encarregat de guardar el RecyclerAdapter
    private RecyclerView recyclerView;
    //Adapter de recycler, de cada Usuari conte el id possicio del voto, foto del Usuari , nom , edat i ciutat
    private RecyclerView.Adapter recadapter;
    //RecyclerView que uneix al menys dos Views
    private RecyclerView.LayoutManager manager;
    //Conexio amb el web
    private RequestQueue mQueue;
    //Button global que permet obrir el menu
    Button engranaje;
    //Navegador direccional
    private DrawerLayout mdrawerlayout;
    /**
     * Built without a toolbar argument, so it only listens to drawer events; the gear button below
     * is what actually opens the drawer.
     */
    private ActionBarDrawerToggle mToogle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        //Hide funció que permet amagar la barra del mobil
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //Cua de peticions al web
        mQueue = Volley.newRequestQueue(this);
        //Linkeja la varible Correurebut al id correuRebutle del xml de la direcio home
        Correurebut = findViewById(R.id.CorreuRebut);
        id_usuari = findViewById(R.id.idUsuari);
        recyclerView=findViewById(R.id.listaUsu);
        engranaje=findViewById(R.id.engranaje);
        //Linkeja mDrawerlayout amb el DrawerLayout id
        mdrawerlayout = findViewById(R.id.drawer_layout);
        //La variable mToogle s'encarreg de fer el desplegable menu
        mToogle = new ActionBarDrawerToggle(this,mdrawerlayout,R.string.open, R.string.close);
        //Afegeix a mDrawerLayout el mToogle
        mdrawerlayout.addDrawerListener(mToogle);
        //Fara que al clicar l'engranage s'obril el menu desdepleglable
        mToogle.syncState();
        // The toolbar is set only after the toggle has been created and synced.
        setSupportActionBar(findViewById(R.id.toolbar));
        ///Linkeja la varible navigation amb el id navegador del xml home
        NavigationView navigation = findViewById(R.id.navigation);
        //Valida si la varible navigation tindre un id
        if (navigation != null) {
            //initNavigationDrawer el llig quan toquen algun identida del menu
            initNavigationDrawer(navigation);
        }
        initNavigationDrawer(navigation);
        //Si funcional l'estatus el programa funcionara amb admob
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        //Variable Admob que linkea amb el reconeix en el fragment de home la idView
        mAdView = findViewById(R.id.adView);
        // From here on mAdView is reused, so after the second banner the field refers only to
        // adView1. The top banner keeps the request it was given here.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //Variable Admob que linkea amb el reconeix en el fragment de home la idView Abaix
        mAdView = findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);
        //Var correu guarda dins para agafar una extra nomes el correu
        String correu = getIntent().getStringExtra("EnviarCorreu");
        // If the extra is missing, the view gets null and reads back as an empty string. The
        // requests below then send an empty Correu.
        Correurebut.setText(correu);
        //Var id_usuari1 guarda l'extra amb el id del usuari
        String id_usuari1 = getIntent().getStringExtra("id_usuari");
        id_usuari.setText(id_usuari1);
        // These two views are hidden but still used as storage. Every later request and every menu
        // intent reads the email and id back from them with getText().
        Correurebut.setVisibility(View.INVISIBLE);
        id_usuari.setVisibility(View.INVISIBLE);
        //Quan cliquem al engranatge del xml se'ns obra la barra desplegable
        engranaje.setOnClickListener((v)->{
            mdrawerlayout.openDrawer(GravityCompat.START);
        });
        //cargaInicial s'encarreg que al obrir el fragment home, la recyclerview no este buida
        cargaInicial();
        // Both requests are asynchronous and may finish in either order. Until obtindre_id
        // answers, id_usuari still holds the value from the extra.
        obtindre_id();
    }
    /**
     * Looks up the id for the logged-in email. It expects {"Usuaris":[{"ultimId":n},...]}. Each
     * element overwrites the view, so with [{ultimId:3},{ultimId:7}] the view ends up showing 7.
     * An empty array leaves the extra's value in place.
     */
    public void obtindre_id()
    {
        //VAR sol -llicitud al php que retorna el id del usuari amb aquest correu
        JsonObjectRequest sol = new JsonObjectRequest(Request.Method.GET,
                "http://citas-web.example/final/obtindre_id.php?Correu="+Uri.encode(Correurebut.getText().toString()), null,
                //Volley el llig la consulta si te errors el manda al catch sino fara el codi normal
                response -> {
                    try {
                        //Convertixim en un array la array del script php del web
                        JSONArray ultimId = response.getJSONArray("Usuaris");
                        //For s'temporitzara segons ids que haigen
                        for (int i = 0; i < ultimId.length(); i++) {
                            //VAR ultimId1 return un per un els objectes del array
                            JSONObject ultimId1 = ultimId.getJSONObject(i);
                            // getInt throws JSONException if the key is missing or not numeric.
                            // That ends the loop and shows the toast below.
                            int id_usuari1 = ultimId1.getInt("ultimId");
                            id_usuari.setText(String.valueOf(id_usuari1));
                        }
                        //Volley el llig la consulta, sino te errores s'el mandara al catch sino fara el codi Normal
                    } catch (JSONException e) {
                        // Parse errors are shown to the user, while network errors only reach the
                        // log, and in both cases id_usuari keeps its previous text.
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(),e+" Error:",Toast.LENGTH_SHORT).show();
                    }
                },
                //Volley s'encarrega si te errors imprimir el error sino te al programa.
                error -> error.printStackTrace());
        //Encua la llicitud que fa el script dins el website
        mQueue.add(sol);
    }
    /**
     * The full list is used only when all four filter extras are null. If any one of them is
     * present, the search endpoint is called, and each missing extra is concatenated into the URL
     * as the literal text "null".
     */
    private void cargaInicial(){
        //guarda el extra de igualacion de generos
        String seleccio = getIntent().getStringExtra("seleccio");
        //guarda el extra de igualacion de edat min
        String seekmin = getIntent().getStringExtra("seekminValue");
        //guarda el extre de igualacion de edat max
        String seekmax = getIntent().getStringExtra("seekmaxValue");
        //guarda el extre de igualacion de genero
        String SexoBus = getIntent().getStringExtra("Sexo");
        //Sense filtres de busqueda es carrega la llista completa, si no la busqueda filtrada
        if(seleccio == null && seekmin== null && seekmax == null && SexoBus == null) {
            // Only this branch sends the logged-in email (encoded). The search branch sends just
            // the filters.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, URLstring + "?Correu=" + Uri.encode(Correurebut.getText().toString()),
                    //Recb totas les dades del webservice en el hilo principal
                    response -> {
                        JSONObject j = null;
                        try {
                            //Creacio del nou objecte del modelo
                            j = new JSONObject(response);
                            // Each response builds a fresh list. If any element lacks Nom, Edat,
                            // Ciutat, Foto or ultimId, the whole parse stops and setupListview is
                            // not reached, so the grid keeps whatever it showed before.
                            dataModelArrayList = new ArrayList<>();
                            //JSONArray es el que fa el for skeach per detectar els elements del array sql
                            JSONArray result = j.getJSONArray("Usuaris");
                            for(int i = 0; i<result.length();i++){
                                //Volley el llig la consulta si te errors el manda al catch sino fara el codi normal
                                Usuaris st = new Usuaris();
                                JSONObject jo = result.getJSONObject(i);
                                //el id_tipo genera un id
                                st.setIdUsuari(jo.getString("ultimId"));
                                //Var name colegueximent el getName
                                String name = jo.getString("Nom");
                                st.setNom(name);
                                //Var edat colegueximent el getEdat
                                String Edat = jo.getString("Edat");
                                st.setEdat(Edat);
                                //Var ciutat colegueximent el getCiutat
                                String ciutat = jo.getString("Ciutat");
                                st.setCiutat(ciutat);
                                String foto = jo.getString("Foto");
                                st.setImagen(foto);
                                dataModelArrayList.add(st);
                            }
                            // The grid is rebuilt only after every element parsed. A response with
                            // an empty array gives an empty two-column grid.
                            setupListview();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(),e+" Error:",Toast.LENGTH_SHORT).show();
                        }
                    },
                    error -> Toast.makeText(getApplicationContext(),error+" Error:",Toast.LENGTH_SHORT).show()
            );
            mQueue.add(stringRequest);
        }else{
            // Same parsing as the full-list branch. Only the URL differs, and this one has no
            // Correu parameter.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, URLstringBusqueda+
                    "?seleccio="+seleccio+
                    "&Sexo="+SexoBus+
                    "&seekminValue="+seekmin+
                    "&seekmaxValue="+seekmax,
                    //Recb totas les dades del webservice en el hilo principal
                    response -> {
                        JSONObject j = null;
                        try {
                            //Creacio del nou objecte del modelo
                            j = new JSONObject(response);
                            dataModelArrayList = new ArrayList<>();
                            //JSONArray es el que fa el for skeach per detectar els elements del array sql
                            JSONArray result = j.getJSONArray("Usuaris");
                            for(int i = 0; i<result.length();i++){
                                //Volley el llig la consulta si te errors el manda al catch sino fara el codi normal
                                Usuaris st = new Usuaris();
                                JSONObject jo = result.getJSONObject(i);
                                //el id_tipo genera un id
                                st.setIdUsuari(jo.getString("ultimId"));
                                //Var name colegueximent el getName
                                String name = jo.getString("Nom");
                                st.setNom(name);
                                //Var edat colegueximent el getEdat
                                String Edat = jo.getString("Edat");
                                st.setEdat(Edat);
                                //Var ciutat colegueximent el getCiutat
                                String ciutat = jo.getString("Ciutat");
                                st.setCiutat(ciutat);
                                String foto = jo.getString("Foto");
                                st.setImagen(foto);
                                dataModelArrayList.add(st);
                            }
                            setupListview();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(),e+" Error:",Toast.LENGTH_SHORT).show();
                        }
                    },
                    error -> Toast.makeText(getApplicationContext(),error+" Error:",Toast.LENGTH_SHORT).show()
            );
            mQueue.add(stringRequest);
        }
    }
    //Configura la RecyclerView amb els usuaris carregats
    private void setupListview(){
        //ca crear un manager per el nombre de columnes
        manager=new GridLayoutManager(this,2);
        //enllassem e manager al layout manager
        recyclerView.setLayoutManager(manager);
        //Var recadapter enllasa amb el recyclerAdapter el this , list dataModelArrayList,y correuUsuariActual
        recadapter=new RecyclerAdapter(this,dataModelArrayList,Correurebut.getText().toString());
        //Setadapter posa l'adaptador al Recyclerview
        recyclerView.setAdapter(recadapter);
    }
    //Funcio que s'activa quan selecionem iter menu
    public void initNavigationDrawer(NavigationView navigationView){
        //La funcio cuan la pantalla detecta un toche s'afereix al menu
        navigationView.setNavigationItemSelectedListener((item)->{
            // Each navigating case passes on the email and id currently held in the hidden views,
            // then finishes this activity so Home does not stay underneath. Homes restarts Home
            // without the filter extras, so the full list is loaded again.
            switch(item.getItemId()){
                //Quan seleccionem l'idtem Homes enviem un event el menu, enviant altre vegada lo correu loguejat i en el onCreate por agafarlo
                case R.id.Homes:
                    Intent switchActivityIntent = new Intent(getApplicationContext(), Home.class);
                    switchActivityIntent.putExtra("EnviarCorreu", Correurebut.getText().toString());
                    switchActivityIntent.putExtra("id_usuari",id_usuari.getText().toString());
                    startActivity(switchActivityIntent);
                    finish();
                    break;

                case R.id.Like:
                    Intent switchActivityIntent1 = new Intent(getApplicationContext(), Magraden.class);
                    switchActivityIntent1.putExtra("EnviarCorreu", Correurebut.getText().toString());
                    switchActivityIntent1.putExtra("id_usuari",id_usuari.getText().toString());
                    startActivity(switchActivityIntent1);
                    finish();
                    break;
                case R.id.MyRequest:
                    Intent switchActivityIntent2 = new Intent(getApplicationContext(), mis_peticiones.class);
                    switchActivityIntent2.putExtra("EnviarCorreu", Correurebut.getText().toString());
                    switchActivityIntent2.putExtra("id_usuari",id_usuari.getText().toString());
                    startActivity(switchActivityIntent2);
                    finish();
                    break;
                case R.id.Request:
                    Intent switchActivityIntent3 = new Intent(getApplicationContext(), Solicitudes.class);
                    switchActivityIntent3.putExtra("EnviarCorreu", Correurebut.getText().toString());
                    switchActivityIntent3.putExtra("id_usuari",id_usuari.getText().toString());
                    startActivity(switchActivityIntent3);
                    finish();
                    break;
                // Only this case waits for confirmation. Login is started with no extras, and "No"
                // or a back press just closes the dialog.
                case R.id.CerrarSesion:
                    AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
                    dialogo.setMessage("¿Desea cerar la sesión?")
                            .setCancelable(true)
                            .setPositiveButton("Si",(d, i)-> {
                                Intent switchActivityIntent5 = new Intent(getApplicationContext(), Loguin.class);
                                startActivity(switchActivityIntent5);
                                finish();
                            })
                            .setNegativeButton("No",(d, i) -> {
                                d.cancel();
                            });
                    AlertDialog g = dialogo.create();
                    g.setTitle("Salida");
                    g.show();

                    break;
                case R.id.Profile:
                    Intent switchActivityIntent6 = new Intent(getApplicationContext(), perfil.class);
                    switchActivityIntent6.putExtra("EnviarCorreu",Correurebut.getText().toString());
                    switchActivityIntent6.putExtra("id_usuari",id_usuari.getText().toString());
                    startActivity(switchActivityIntent6);
                    finish();
                    break;
                case R.id.Likeds:
                    Intent switchActivityIntent7 = new Intent(getApplicationContext(), elsagrado.class);
                    switchActivityIntent7.putExtra("EnviarCorreu",Correurebut.getText().toString());
                    switchActivityIntent7.putExtra("id_usuari",id_usuari.getText().toString());
                    startActivity(switchActivityIntent7);
                    finish();
                    break;
                case R.id.Searchs:
                    Intent switchActivityIntent8 = new Intent(getApplicationContext(), Buscar.class);
                    switchActivityIntent8.putExtra("EnviarCorreu",Correurebut.getText().toString());
                    switchActivityIntent8.putExtra("id_usuari",id_usuari.getText().toString());
                    startActivity(switchActivityIntent8);
                    finish();
                    break;
                // Shows a toast only and does not leave the screen.
                case R.id.Premium:
                    Toast.makeText(getApplicationContext(), "Próximamente", Toast.LENGTH_LONG).show();
                    break;

                case R.id.InfoApp:
                    Intent switchActivityIntent9 = new Intent(getApplicationContext(), Acerca_de.class);
                    switchActivityIntent9.putExtra("EnviarCorreu",Correurebut.getText().toString());
                    switchActivityIntent9.putExtra("id_usuari",id_usuari.getText().toString());
                    startActivity(switchActivityIntent9);
                    finish();
                    break;
            }
            // Returning true marks every item as handled, including ids that no case matches.
            return true;
        });

    }

    /**
     * A custom three-button dialog. Each button only shows a toast and does not close the dialog.
     */
    public void dialogoPremium(){
        AlertDialog.Builder dialogo1 = new AlertDialog.Builder(this);
        View v = getLayoutInflater().inflate(R.layout.dialog_alert, null);
        Button btn1 = v.findViewById(R.id.btn1);
        Button btn2 = v.findViewById(R.id.btn2);
        Button btn3 = v.findViewById(R.id.btn3);

        btn1.setOnClickListener((va)->{
            Toast.makeText(getApplicationContext(),"valor 1",Toast.LENGTH_LONG).show();
        });
        btn2.setOnClickListener((va)->{
            Toast.makeText(getApplicationContext(),"valor 2",Toast.LENGTH_LONG).show();
        });
        btn3.setOnClickListener((va)->{
            Toast.makeText(getApplicationContext(),"valor 3",Toast.LENGTH_LONG).show();
        });
        dialogo1.setView(v);
        dialogo1.create().show();
    }

}
