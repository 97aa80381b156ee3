/*
 * Runs the sign-up screen. onCreate wires the form views, the two sex checkboxes, the province
 * spinner and the terms dialog. The register button walks a chain of field checks that stops at
 * the first failure with a toast. When every check passes, a GET asks the backend for accounts
 * with the typed email, and only if it finds no match does registre() POST the form plus a Base64
 * default photo. Both requests go through the one Volley queue created in onCreate. A successful
 * registration opens Loguin and finishes this activity.
 */
package app.synevia.topmeet;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.skydoves.elasticviews.ElasticButton;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    Button Registro,Loguin,Magraden,Validaciontelefono;
    EditText Correu,Pass,Nom,Edat,Telefon, validacionnumero;
    /**
     * Set only by the Hombre listener to "Home", "Dona" or null, and sent as-is as the Sexe
     * parameter; it is left unchanged while both boxes are checked.
     */
    String Sexe;
    RadioButton Home,Dona;
    TextView seleccio,txtspinner,terminos,validaciontxt;
    Spinner Ciutats;
    MaterialSpinner ciudades;
    ImageView perfilimg;
    CheckBox validacion,Hombre,Mujer;

    Object RelativeLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Created before any listener is attached, because the register flow and registre() both
        // add their requests to this queue.
        mQueue = Volley.newRequestQueue(this);

        Registro=findViewById(R.id.Registro);
        Loguin=findViewById(R.id.Loguin);
        Correu=findViewById(R.id.Correu);
        Pass=findViewById(R.id.Password);
        Nom=findViewById(R.id.Nom);
        Edat=findViewById(R.id.Edat);
        Telefon=findViewById(R.id.NumeroTelefono);
        Ciutats=findViewById(R.id.Spinner);
        seleccio=findViewById(R.id.seleccio);
        perfilimg=findViewById(R.id.perfilimg);
        validacion=findViewById(R.id.validacion);
        Hombre=findViewById(R.id.checkHombre);
        Mujer=findViewById(R.id.checkMujer);
        validaciontxt=findViewById(R.id.validaciontxt);


        // Recomputes Sexe from both boxes' current states. Example: ticking Hombre alone gives
        // "Home". Ticking Mujer as well only warns and leaves "Home". Unticking Hombre then gives
        // "Dona", and with neither box ticked Sexe becomes null.
        Hombre.setOnClickListener(v -> {

            if (Hombre.isChecked() && Mujer.isChecked()){
                Toast.makeText(getApplicationContext(), "No puedes seleccionar los dos sexos",Toast.LENGTH_LONG).show();
            }else if (Hombre.isChecked()){
                    Sexe = "Home";

            } else {
                Sexe = Mujer.isChecked() ? "Dona" : null;
            }

        });
        // callOnClick runs Hombre's listener without toggling Hombre, so either box triggers the
        // same recomputation.
        Mujer.setOnClickListener(v -> Hombre.callOnClick());

        // Opens the Loguin screen without finishing this one, so back returns to the form.
        Loguin.setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(),Loguin.class));
        });

        // Fills the spinner before its selection listener is attached.
        MostrarValorsSpinner();


                // Mirrors the chosen province into seleccio. The register checks read that
                // TextView, not the spinner, so picking index 0 writes the placeholder text that
                // they reject.
                Ciutats.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l){
                                String cital=Ciutats.getSelectedItem().toString();

                                seleccio.setText(cital);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });



        // Tapping the terms text opens the policy dialog, whose accept button is what ticks
        // validacion.
        validaciontxt.setOnClickListener(view -> ShowPolytics(this));


        //Registrarse

        Registro.setOnClickListener(new View.OnClickListener() {
            private String Comprovar;

            @Override
            public void onClick(View v) {
                // The checks run in this order and only the first failing one shows a toast;
                // nothing is sent to the server unless every one passes.
                if (!validacion.isChecked()){
                    Toast.makeText(getApplicationContext(), "Tienes que aceptar los terminos de uso",Toast.LENGTH_LONG).show();
                }else if (Correu.getText().toString().trim().isEmpty()){
                    Toast.makeText(getApplicationContext(), "Te falta el correo",Toast.LENGTH_LONG).show();
                }else if (Correu.getText().toString().trim().equals(Comprovar)){
                    Toast.makeText(getApplicationContext(), "Este correo ya está registrado",Toast.LENGTH_LONG).show();
                }else if (Pass.getText().toString().trim().isEmpty()){
                    Toast.makeText(getApplicationContext(), "Tienes que poner el Password",Toast.LENGTH_LONG).show();
                }else if (Nom.getText().toString().trim().isEmpty()){
                    Toast.makeText(getApplicationContext(), "Tienes que poner el nombre",Toast.LENGTH_LONG).show();
                }else if (!Edat.getText().toString().trim().isEmpty() && Integer.parseInt(Edat.getText().toString()) < 18 ){
                    Toast.makeText(getApplicationContext(), "Eres menor de edad y no cumples con los requisitos",Toast.LENGTH_LONG).show();
                }else if (Edat.getText().toString().trim().isEmpty()){
                    Toast.makeText(getApplicationContext(), "Tienes que poner tu Edad",Toast.LENGTH_LONG).show();
                }else if (Telefon.getText().toString().trim().isEmpty()){
                    Toast.makeText(getApplicationContext(), "Tienes que poner tu teléfono",Toast.LENGTH_LONG).show();
                }else if (seleccio.getText().toString().trim().equals("Selecione su Población")){
                    Toast.makeText(getApplicationContext(), "Tienes que seleccionar una población",Toast.LENGTH_LONG).show();
                }else if (Correu.getText().toString().trim().isEmpty() &&
                        Pass.getText().toString().trim().isEmpty() &&
                        Nom.getText().toString().trim().isEmpty() &&
                        Edat.getText().toString().trim().isEmpty() &&
                        Telefon.getText().toString().trim().isEmpty() &&
                        Edat.getText().toString().trim().isEmpty() &&
                        seleccio.getText().toString().trim().equals("Selecione su Población")){
                    Toast.makeText(getApplicationContext(),"Los campos están vacios ", Toast.LENGTH_LONG).show();
                }else {


                    //Metodo a parte para comprobar si el correo ya esta registrado
                    String URLComprovarCorreu = "http://backend.example/final/ComprovarCorreu.php?Correu=";


                    // Volley delivers both callbacks on the main thread, so they can read the
                    // EditTexts and show toasts directly.
                    JsonObjectRequest comprovarCorreu = new JsonObjectRequest(Request.Method.GET,
                            URLComprovarCorreu + Uri.encode(Correu.getText().toString()),
                            null,
                            response -> {

                                try {
                                    // Each entry overwrites CorreuComprobant, so only the last
                                    // Correu in the Usuaris array is compared. With an empty array
                                    // the field keeps whatever an earlier response left (null on
                                    // the first attempt), in which case registration goes ahead.
                                    JSONArray jsonArray = response.getJSONArray("Usuaris");

                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        JSONObject Usu = jsonArray.getJSONObject(i);
                                        CorreuComprobant=Usu.getString("Correu");
                                    }

                                    //Metodo de comprobación de correo existente
                                    if (Correu.getText().toString().equals(CorreuComprobant)){

                                        Toast.makeText(getApplicationContext(),"Este correo ya esta registrado ", Toast.LENGTH_LONG).show();


                                    //Metodo de insertar datos en la BD
                                    } else {

                                        // registre() is only reached from this success callback,
                                        // so registration always runs after the duplicate check
                                        // has answered.
                                        registre();

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }



                            }, error -> Toast.makeText(getApplicationContext(),error+" Error:",Toast.LENGTH_SHORT).show());


                    mQueue.add(comprovarCorreu);



                }

            }
        });

    }
    /**
     * Holds the last email returned by the duplicate check; it lives on the activity, so it
     * persists between taps of the register button.
     */
    public String CorreuComprobant;

    String phone = "600000000";
    String text = "Hi from Stackoverflow.com";
    /**
     * Sent as the Tipus parameter on every registration.
     */
    String tipus = "0";
    String Personalitat = "Inserta su persdonalidad";
    String Descripcio = "Inserta su Descripción";
    String Interesos = "Inserta sus Interesos";
    String mayorEdad = "18";
    boolean error = false;


    private RequestQueue mQueue;
    private static final String URL = "http://backend.example/final/prova.php";
    private static final String URLComprovarCorreu = "http://backend.example/final/ComprovarCorreu.php";
    StringRequest request;
    /**
     * Builds a form POST to URL from the current field values. Volley calls getParams when it
     * writes the body, so the fields are read at send time, not when registre() is called.
     */
    public void registre(){

        request = new StringRequest(Request.Method.POST, URL,
                response -> {
                    // Shows the server's raw reply before the fixed success message.
                    Toast.makeText(getApplication(),response,Toast.LENGTH_SHORT).show();
                    Toast.makeText(getApplicationContext(),"Registrado corectamente", Toast.LENGTH_LONG).show();

                    Intent i2=new Intent(getApplicationContext(), Loguin.class);
                    startActivity(i2);
                    // Removes this form from the back stack, so pressing back from Loguin does not
                    // return to it.
                    finish();
                }, error -> Toast.makeText(getApplication(),error+" Error:",Toast.LENGTH_SHORT).show()){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String,String> params = new HashMap<>();
                params.put("Correu", Correu.getText().toString());
                params.put("Pass", Pass.getText().toString());
                params.put("Nom", Nom.getText().toString());
                params.put("Edad", Edat.getText().toString());
                params.put("Telefon", Telefon.getText().toString());
                // May be null if no click has left exactly one sex box ticked.
                params.put("Sexe", Sexe);
                params.put("Tipus", tipus);
                // The city comes from the mirrored TextView, so it holds the exact ciutats entry
                // that was chosen.
                params.put("Ciutat", seleccio.getText().toString());


                // Always uploads the bundled perfinimg drawable as the profile photo: it is
                // decoded, re-encoded as JPEG at quality 100, then Base64-encoded with DEFAULT
                // flags, which wrap the output with newlines.
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.perfinimg);
                bitmap.compress(Bitmap.CompressFormat.JPEG,100,byteArrayOutputStream);
                byte[] imageInByte = byteArrayOutputStream.toByteArray();
                String encodeImage = Base64.encodeToString(imageInByte,Base64.DEFAULT);

                params.put("imageInByte",encodeImage);



                return params;


            }
        };

        mQueue.add(request);

    }




    /**
     * Builds the dialog on the given activity. ButterKnife.bind(this, dialog) then points the
     * annotated fields at this dialog's views, replacing any left from an earlier call.
     */
    public void ShowPolytics(MainActivity mainActivity) {
        try {
            Dialog dialog = new Dialog(mainActivity);
            // Back presses and outside taps cannot close the dialog, so one of its views must be
            // tapped.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.politicas);
            ButterKnife.bind(this, dialog);


            play.setOnClickListener(view -> dialog.dismiss());

            admob.setOnClickListener(view -> dialog.dismiss());

            analytics.setOnClickListener(view -> dialog.dismiss());

            crash.setOnClickListener(view -> dialog.dismiss());


            // Cancelling leaves registration altogether: it opens inici and finishes this
            // activity.
            politicas_c.setOnClickListener(view -> {
                dialog.dismiss();
                startActivity(new Intent(getApplicationContext(), inici.class));
                finish();
            });

            // Accepting is the path that sets validacion, the first condition the register button
            // checks.
            politicas_ok.setOnClickListener(view -> {
                dialog.dismiss();
                validacion.setChecked(true);

            });




            // A transparent window background means only the layout's own background is drawn, not
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }



    /**
     * Filled by ButterKnife.bind in ShowPolytics from the policy dialog; these fields are not set
     * until that has run.
     */
    @BindView(R.id.firebase_a)
    LinearLayout analytics;
    @BindView(R.id.firebase_c)
    LinearLayout crash;
    @BindView(R.id.google_play)
    LinearLayout play;

    @BindView(R.id.admob)
    LinearLayout admob;

    @BindView(R.id.cancel_p)
    ElasticButton politicas_c;
    @BindView(R.id.accept_p)
    ElasticButton politicas_ok;


    /**
     * Index 0 is the placeholder that the register checks reject; the other entries are the
     * provinces the user can choose.
     */
    String[] ciutats = {"Selecione su Población", "A coruña","Álava", "Albacete","Almería","Asturias"  ,"Ávila", "Badajoz", "Baleares",
            "Barcelona","Cádiz", "Cantabria","Castellón", "Ceuta","Ciudad Real","Córdoba", "Cuenca","Girona","Granada", "Guadalajara",
            "Guipúzcoa","Huelva", "Huesca","Jaén", "La rioja", "Las palmas" , "León", "Lleida","Lugo", "Madrid","Málaga", "Melilla",
            "Murcia","Navarra", "Ourense" , "Palencia","Pontevedra","Salamanca", "Santa cruz de tenerife", "Segovia", "Sevilla", "Soria",
            "Tarragona", "Teruel", "Toledo", "Valencia", "Valladolid", "Vizcaya", "Zamora","Zaragoza"};

    /**
     * Backs the spinner with ciutats, so item positions equal array indexes.
     */
    public void MostrarValorsSpinner () {

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, ciutats);

        Ciutats.setAdapter(adapter);



    }
}
