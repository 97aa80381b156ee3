package app.synevia.topmeet;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;

import org.florescu.android.rangeseekbar.RangeSeekBar;

/**
 * Search form. Gender, age range and province are checked here and sent to Home as "Sexo",
 * "seekminValue", "seekmaxValue" and "seleccio", along with the mail and id.
 */
public class Buscar extends AppCompatActivity {

    // Aqui define que CheckBox es
    CheckBox checkBoxHombre, checkBox2Mujer;
    // Esto es la variable para guardad el valor del sexo de la persona que quiere buscar
    String Sexo = "";
    // El id del usuario que ha loguejat, que se pasa a la pantalla siguiente
    String idUsuari;

    Button Buscar, Atras, engranaje;
    Spinner Ciutats;
    TextView maxTextValue,minTextValue,CorreuRebut , seleccio;
    RangeSeekBar rangeseekBar;
    private DrawerLayout mdrawerlayout;
    private ActionBarDrawerToggle mToogle;
    private AdView mAdView;

    // el array de las ciudades
      String[] ciutats = {"Selecione su Población", "A coruña", "Álava", "Albacete", "Almería", "Asturias", "Ávila", "Badajoz", "Baleares", "Barcelona", "Cádiz", "Cantabria", "Castellón", "Ceuta", "Ciudad Real", "Córdoba", "Cuenca", "Girona", "Granada", "Guadalajara", "Guipúzcoa", "Huelva", "Huesca", "Jaén", "La rioja", "Las palmas", "León", "Lleida", "Lugo", "Madrid", "Málaga", "Melilla", "Murcia", "Navarra", "Ourense", "Palencia", "Pontevedra", "Salamanca", "Santa cruz de tenerife", "Segovia", "Sevilla", "Soria", "Tarragona", "Teruel", "Toledo", "Valencia", "Valladolid", "Vizcaya", "Zamora", "Zaragoza"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buscar);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        checkBoxHombre = findViewById(R.id.checkBoxHombre);
        checkBox2Mujer = findViewById(R.id.checkBox2Mujer);

        Buscar = findViewById(R.id.Buscar);
        Atras = findViewById(R.id.Atras);

        Ciutats = findViewById(R.id.Spinner);
        seleccio = findViewById(R.id.seleccio);

        CorreuRebut = findViewById(R.id.CorreuRebut);

        rangeseekBar = findViewById(R.id.rangeSeekbar);

        minTextValue = findViewById(R.id.seekminValue);
        maxTextValue = findViewById(R.id.seekmaxValue);

        // The bar offers ages 18 to 80. The age labels are only written by the change listener
        // below, so a search before the bar is touched meets the "TextView" check.
        rangeseekBar.setRangeValues(18, 80);

        engranaje = findViewById(R.id.engranaje);
        mdrawerlayout = findViewById(R.id.drawer_layout);
        mToogle = new ActionBarDrawerToggle(this,mdrawerlayout,R.string.open,R.string.close);
        mdrawerlayout.addDrawerListener(mToogle);
        mToogle.syncState();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        NavigationView navigationView = findViewById(R.id.navigation);
        if(navigationView != null){
            initNavigationDrawer(navigationView);
        }

        initNavigationDrawer(navigationView);

        // Ads are set up once here. The completion callback is empty, so the banners below are
        // requested without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Both banners are loaded, and afterwards the field refers only to the second one,
        // adView1.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView = findViewById(R.id.adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);

        engranaje.setOnClickListener(view -> mdrawerlayout.openDrawer(Gravity.START));

        // idUsuari is kept as a plain String and forwarded exactly as received, so it stays null
        // if the extra was missing.
        String s = getIntent().getStringExtra("EnviarCorreu");
        CorreuRebut.setText(s);
        idUsuari = getIntent().getStringExtra("id_usuari");

        Atras.setOnClickListener(view -> {
            Intent n = new Intent(getApplicationContext(), Home.class);
            n.putExtra("EnviarCorreu", CorreuRebut.getText().toString());
            n.putExtra("id_usuari", idUsuari);
            // Esto abre la pantalla Home
            startActivity(n);
        });

        // Muestra los valores mínimo y máximo de edad seleccionados
        rangeseekBar.setOnRangeSeekBarChangeListener((bar, minValue, maxValue) -> {
            // The bar is used as a raw type, so the values come back untyped. The cast to Integer
            // holds because the range was set with int values, which are boxed as Integer.
            // Changing setRangeValues to another number type would make this cast throw.
            int mintValue = (Integer) bar.getSelectedMinValue();
            int maxxValue = (Integer) bar.getSelectedMaxValue();
            minTextValue.setText(String.valueOf(mintValue));
            maxTextValue.setText(String.valueOf(maxxValue));
        });

        // el oncliclistener es cuando hace clic en el CheckBox
        checkBoxHombre.setOnClickListener(view -> {
            // El isChecked es cuando marcas el CheckBox en cambio si desmarcas es falso
            if (checkBoxHombre.isChecked() == true) {
                // Si está marcado se buscan hombres
                Sexo = "Home";
            } else {
                // Si se desmarca queda el sexo de la otra casilla, o ninguno
                Sexo = checkBox2Mujer.isChecked() ? "Dona" : "";
            }
        });

        // Lo mismo pero con la mujer
        checkBox2Mujer.setOnClickListener(view -> {
            // Together with the previous listener, this keeps Sexo equal to the box checked last,
            // or "" when neither is checked. With both checked it holds whichever was checked
            // last, which is why Buscar refuses that case.
            if (checkBox2Mujer.isChecked() == true)
            {
                Sexo = "Dona";
            }
            else
            {
                Sexo = checkBoxHombre.isChecked() ? "Home" : "";
            }
        });

        Buscar.setOnClickListener(view -> {
            // The checks run in order and only the first failing one is reported. An empty Sexo,
            // with neither box checked, passes and is sent as "".
            if (checkBoxHombre.isChecked() == true && checkBox2Mujer.isChecked() == true)
            {
                // Avisa de que no se pueden marcar los dos sexos a la vez
                Toast.makeText(getApplicationContext() , "No puedes buscar los dos sexos a la vez", Toast.LENGTH_LONG).show();
            }
            else if (minTextValue.getText().toString().trim().equals("TextView") && (maxTextValue.getText().toString().trim().equals("TextView")))
            {
                // Avisa si no se ha elegido ningún valor de edad
                Toast.makeText(getApplicationContext() , "Tienes que poner un valor mínimo  y máximo de edad", Toast.LENGTH_LONG).show();
            }

            else if (seleccio.getText().toString().trim().equals("Selecione su Población"))
            {
                // Avisa si no se ha seleccionado ninguna población
                Toast.makeText(getApplicationContext() , "Tienes que seleccionar una ubicación", Toast.LENGTH_LONG).show();
            }
            else
            {
                // Este if es para cuando pulses en el boton buscar envie la informacion siguiente de aqui y te lleve al a pantalla Home
                Intent n = new Intent(getApplicationContext(), Home.class);
                // Esto envia el correu del usuario que ha loguejat
                n.putExtra("EnviarCorreu", CorreuRebut.getText().toString());
                // Age limits are sent as the label strings, not numbers, for example "18" and "80"
                // for the full range.
                n.putExtra("id_usuari", idUsuari);
                // Esto envia la población seleccionada
                n.putExtra("seleccio", seleccio.getText().toString());
                // Esto es por si te quieres buscar un Home o una Mujer
                n.putExtra("Sexo", Sexo);
                // Esto es por si te quieres buscar de edad X hasta Y
                n.putExtra("seekminValue" , minTextValue.getText().toString());
                // Esto es por si te quieres buscar de edad X hasta Y
                n.putExtra("seekmaxValue" , maxTextValue.getText().toString());
                // Esto abre la pantalla Home
                startActivity(n);

            }
        });

        // The adapter must be set before a selection can be reported. Index 0, the placeholder, is
        // the selection by default.
        MostrarValorsSpinner();

        // con el onItemSelected nos permite seleccionar un valor de los que se muestran
        Ciutats.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // el getSelectedItem() obtiene el valor seleccionado del Spinner
                String opcionseleccionada = Ciutats.getSelectedItem().toString();
                // seleccio mirrors the chosen item. Buscar compares it with the placeholder text,
                // so that string must stay identical to the first entry of ciutats.
                seleccio.setText(opcionseleccionada);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * The first entry of ciutats is a prompt, not a province, yet it is shown and selectable like
     * the rest.
     */
    public void MostrarValorsSpinner(){
        // Aqui se crea el adaptador
        ArrayAdapter<String> miAdaptador = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, ciutats);
        // le pasamos el adaptador al Spinner
        Ciutats.setAdapter(miAdaptador);
    }

    /**
     * Drawer entries forward the mail from the view and idUsuari as received, then finish this
     * screen. Premium only shows a notice, and logging out only finishes this activity.
     */
    public void initNavigationDrawer(NavigationView navigationView)
    {
        navigationView.setNavigationItemSelectedListener(item -> {
            Intent intent;
            AlertDialog.Builder builder;
            AlertDialog alertDialog;
            switch (item.getItemId())
            {
                case R.id.Searchs :
                    intent = new Intent(getApplicationContext(), Buscar.class);
                    intent.putExtra("EnviarCorreu", CorreuRebut.getText().toString());
                    intent.putExtra("id_usuari", idUsuari);
                    startActivity(intent);
                    finish();
                    return true;
                case R.id.Request:
                    intent = new Intent(getApplicationContext(), Solicitudes.class);
                    intent.putExtra("EnviarCorreu", CorreuRebut.getText().toString());
                    intent.putExtra("id_usuari", idUsuari);
                    startActivity(intent);
                    finish();
                    return true;
                case R.id.Homes:
                    intent = new Intent(getApplicationContext(), Home.class);
                    intent.putExtra("EnviarCorreu", CorreuRebut.getText().toString());
                    intent.putExtra("id_usuari", idUsuari);
                    startActivity(intent);
                    finish();
                    return true;
                case R.id.Profile:
                    intent = new Intent(getApplicationContext(), perfil.class);
                    intent.putExtra("EnviarCorreu", CorreuRebut.getText().toString());
                    intent.putExtra("id_usuari", idUsuari);
                    startActivity(intent);
                    finish();
                    return true;
                case R.id.Premium:
                    Toast.makeText(getApplicationContext(), "Próximamente", Toast.LENGTH_LONG).show();
                    return true;
                case R.id.MyRequest:
                    intent = new Intent(getApplicationContext(), mis_peticiones.class);
                    intent.putExtra("EnviarCorreu", CorreuRebut.getText().toString());
                    intent.putExtra("id_usuari", idUsuari);
                    startActivity(intent);
                    finish();
                    return true;
                case R.id.Like:
                    intent = new Intent(getApplicationContext(), Magraden.class);
                    intent.putExtra("EnviarCorreu", CorreuRebut.getText().toString());
                    intent.putExtra("id_usuari", idUsuari);
                    startActivity(intent);
                    finish();
                    return true;
                case R.id.Likeds:
                    intent = new Intent(getApplicationContext(), elsagrado.class);
                    intent.putExtra("EnviarCorreu", CorreuRebut.getText().toString());
                    intent.putExtra("id_usuari", idUsuari);
                    startActivity(intent);
                    finish();
                    return true;
                case R.id.InfoApp:
                    intent = new Intent(getApplicationContext(), Acerca_de.class);
                    intent.putExtra("EnviarCorreu", CorreuRebut.getText().toString());
                    intent.putExtra("id_usuari", idUsuari);
                    startActivity(intent);
                    finish();
                    return true;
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
            return true;
        });
    }
}
