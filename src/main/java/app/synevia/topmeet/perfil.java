/*
 * Shows the signed-in user's profile and lets them edit it. onCreate takes the email and user id
 * from the launching intent into correuRebut and idUsuaritxt. jsonParse then fetches the stored
 * record by that email and fills the edit fields, the id and the avatar. Each edit button posts
 * one field to its own endpoint through the shared Volley queue and shows the server's reply as a
 * toast. Tapping the avatar runs a pick, crop, scale and Base64 upload chain through
 * onActivityResult. The buttons and drawer entries forward the email and id to other screens, so
 * those two views act as the screen's session state.
 */
package app.synevia.topmeet;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.navigation.NavigationView;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are looked up once in onCreate and read again whenever a request body is built, so their
 * text at send time decides what the server receives.
 */
public class perfil extends AppCompatActivity {

    Button  Nom, Correo,Pass,Edat,Telefono,Ciutat,Home,SobreMi,engranaje,perfilPersonal,Borrar;
    EditText Nombretxt, Correotxt, Passwordtxt, Edadtxt, NumeroTelefonotxt, Ciudadtxt;
    ImageView imatge;
    Bitmap  bitmap;

    private final String USER_ID = "USER_ID";
    TextView correuRebut,id_usuari,idUsuaritxt;
    /**
     * Links the drawer's open and closed state to the toolbar; it is added as a drawer listener
     * and synced once the layout exists so its indicator matches the drawer.
     */
    private ActionBarDrawerToggle mToogle;

    private DrawerLayout mdrawerlayout;

    /**
     * Created in onCreate before any request is queued; every method here adds to this one queue,
     * so requests run on Volley's worker threads and their callbacks come back on the main thread.
     */
    private RequestQueue mQueue;

    /**
     * Avatar URLs are this base plus a file name: an id text of 42 gives base + "42.jpg", while
     * after an upload the name comes from the reply's url field.
     */
    String PIC_URL_BASE = "http://www.backend.example/final/Fotos/";

    /**
     * Each edit endpoint receives one field plus an identifier; the email and delete endpoints are
     * keyed by the id, the others by the current email.
     */
    String URL_POST_Correu = "http://backend.example/final/editarCorreu.php";
    String URL_POST_Nom = "http://backend.example/final/editarNom.php";
    String URL_POST_Pass = "http://backend.example/final/editarPass.php";
    String URL_POST_Edat = "http://backend.example/final/editarEdat.php";
    String URL_POST_Telefon = "http://backend.example/final/editarTelefon.php";
    String URL_POST_Ciutat = "http://backend.example/final/editarCiutat.php";
    String URL_POST_Borrar_Usuari = "http://backend.example/final/Borrar_Usuari.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfil);
        // Hides the status bar so the profile uses the whole screen.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN ,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mQueue = Volley.newRequestQueue(this);
        correuRebut = findViewById(R.id.correoRecividosegundo);
        // The email arrives in the EnviarCorreu extra; it is read here, again a few lines down and
        // once more in recibirCorreo, and each read writes the same value into correuRebut.
        String correo = getIntent().getStringExtra("EnviarCorreu");
        correuRebut.setText(correo);

        idUsuaritxt = findViewById(R.id.idUsuari);


        Nombretxt = findViewById(R.id.Nombre);
        Correotxt = findViewById(R.id.Correo);
        Passwordtxt = findViewById(R.id.Password);
        Edadtxt = findViewById(R.id.Edad);
        NumeroTelefonotxt = findViewById(R.id.NumeroTelefono);
        Ciudadtxt = findViewById(R.id.Ciudad);
        imatge = findViewById(R.id.imatgeperfil);
        Home = findViewById(R.id.Home);
        SobreMi = findViewById(R.id.sobreMi);
        Nom = findViewById(R.id.editarbtn1);
        Correo = findViewById(R.id.editarbtn2);
        Pass = findViewById(R.id.editarbtn3);
        Edat = findViewById(R.id.editarbtn4);
        Telefono = findViewById(R.id.editarbtn5);
        Ciutat = findViewById(R.id.editarbtn6);
        perfilPersonal = findViewById(R.id.perfilPersonal);
        Borrar = findViewById(R.id.Borrar);



        // Decoded from the same drawable that Glide shows as the avatar placeholder and that
        // deleteAvatar restores.
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.perfinimg);

        //pasamos el correo que llega del login al text view del perfil para guardarlo
        String email = getIntent().getStringExtra("EnviarCorreu");
        correuRebut.setText(email);



        //drawer
        engranaje = findViewById(R.id.engranaje);
        mdrawerlayout = findViewById(R.id.drawer_layout);
        // The toggle uses the two string resources as accessibility labels for opening and closing
        // the drawer.
        mToogle = new ActionBarDrawerToggle(this, mdrawerlayout, R.string.open, R.string.close);
        mdrawerlayout.addDrawerListener( mToogle );
        mToogle.syncState();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        NavigationView navigationView = findViewById(R.id.navigation);
        if(navigationView!=null){
            initNavigationDrawer(navigationView);
        }
        initNavigationDrawer(navigationView);

        // Opens the drawer from the start edge, which is the left in left-to-right layouts and the
        // right in right-to-left ones.
        engranaje.setOnClickListener(v -> {
                mdrawerlayout.openDrawer(GravityCompat.START);
        });

        //Botón HOME

            Home.setOnClickListener(v -> {
                // Unlike the drawer's Home entry, this forwards only the email, not the id, and
                // leaves this activity on the back stack.
                Intent Home = new Intent(getApplicationContext(), app.synevia.topmeet.Home.class);
                String correo_envio = correuRebut.getText().toString();
                Home.putExtra("EnviarCorreu", correo_envio);
                startActivity(Home);
            });

        //Botón borrar perfil

        Borrar.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Estás seguro de eliminar el usuario?");
            builder.setCancelable(true);

            // The delete is queued and the login screen is started at once, without waiting for
            // the server's reply. The reply's toast uses the application context, so it can still
            // appear after the screen has changed.
            builder.setPositiveButton(
                    "Sí",
                    (dialog, id) -> {
                        BorrarUsuari();
                        Intent loguin = new Intent(getApplicationContext(), app.synevia.topmeet.Loguin.class);
                        startActivity(loguin);

                    });

            builder.setNegativeButton(
                    "No",
                    (dialog, id) -> dialog.cancel());

            AlertDialog alert = builder.create();
            alert.show();

        });



        //recibir correo

        recibirCorreo();

        // Must follow recibirCorreo, because the GET query is built from correuRebut. The request
        // is asynchronous, so the fields, id and avatar fill in later, after onResume has already
        // run once.
        jsonParse();

        // Boton acceso a editar nombre
        Nom.setOnClickListener(v -> editarNom());

        // Boton acceso a editar correo
        Correo.setOnClickListener(v -> editarCorreu());

        // Boton acceso a editar password
        Pass.setOnClickListener(v -> editarPass());

        // Boton acceso a editar edad
        Edat.setOnClickListener(v -> editarEdat());

        // Boton acceso a editar numero telefono
        Telefono.setOnClickListener(v -> editarnumeroTelefon());

        // Boton acceso a editar la ciudad
        Ciutat.setOnClickListener(v -> editarCiutat());

        //boton acceso a la parte de "mi perfil personal"
        perfilPersonal.setOnClickListener(v -> {
            // The id travels under EnviarIdUsuari here, while the drawer entries send it as
            // id_usuari.
            Intent perfilPersonal = new Intent(getApplicationContext(), app.synevia.topmeet.perfilPersonalsegon.class);
            String correo_envio = correuRebut.getText().toString();
            perfilPersonal.putExtra("EnviarCorreu", correo_envio);
            // Read at click time, so it is the ultimId from jsonParse once that has answered, or
            // the intent's id before that.
            String idUsuari = idUsuaritxt.getText().toString();
            perfilPersonal.putExtra("EnviarIdUsuari", idUsuari);
            startActivity(perfilPersonal);
        });

        //boton acceso a la parte de "sobre mi"
        SobreMi.setOnClickListener(v -> {
            Intent SobreMi = new Intent(getApplicationContext(), app.synevia.topmeet.SobreMi.class);
            String correo_envio = correuRebut.getText().toString();
            SobreMi.putExtra("EnviarCorreu", correo_envio);
            String idUsuari = idUsuaritxt.getText().toString();
            SobreMi.putExtra("EnviarIdUsuari", idUsuari);
            startActivity(SobreMi);
        });

        //Boton para cambiar foto de perfil
        imatge.setOnClickListener(v -> {
            takePhoto();
        });


        String idUsuriEnvio = idUsuaritxt.getText().toString();
        idUsuaritxt.setText(idUsuriEnvio);


    }
    /**
     * Posts a delete for the account. It sends the email currently typed in the email field, not
     * the one in correuRebut, together with the id, and shows the server's reply text as a toast.
     */
    public void BorrarUsuari() {
        StringRequest request = new StringRequest(Request.Method.POST, URL_POST_Borrar_Usuari, response -> Toast.makeText(getApplication(),response,Toast.LENGTH_SHORT).show(),
                error -> Toast.makeText(perfil.this,error+" Error:",Toast.LENGTH_SHORT).show()){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the request body, not when BorrarUsuari
                // runs, so the text read here is whatever the views hold at send time. The same
                // holds for every request in this class.
                Map<String, String> params = new HashMap<>();
                String correo_nuevo = Correotxt.getText().toString();
                String idUsuario = idUsuaritxt.getText().toString();
                params.put("Correu", correo_nuevo);
                params.put("id_Usuari",idUsuario);
                return params;
            }

        };
        mQueue.add(request);
    }


    /**
     * Sends the name field, keyed by the email in correuRebut. An unsaved change in the editable
     * email field therefore does not change which record is updated.
     */
    public void editarNom() {
        StringRequest request = new StringRequest(Request.Method.POST, URL_POST_Nom, response -> Toast.makeText(getApplication(),response,Toast.LENGTH_SHORT).show(),
                error -> Toast.makeText(perfil.this,error+" Error:",Toast.LENGTH_SHORT).show()){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String name = Nombretxt.getText().toString();
                String correo = correuRebut.getText().toString();
                params.put("Nom", name);
                params.put("Correu",correo);
                return params;
            }

        };
        mQueue.add(request);
    }

    /**
     * Changes the stored email by id. On any successful HTTP reply, whatever its text, the new
     * email is copied into correuRebut. The other edits, the forwarded extras and a later
     * jsonParse all use correuRebut, so without this step they would keep using the old address.
     * For example, after changing a@x to b@x, a name edit sends Correu=b@x.
     */
    public void editarCorreu() {
        StringRequest request = new StringRequest(Request.Method.POST, URL_POST_Correu, response -> {
                    correuRebut.setText(Correotxt.getText().toString());
                    Toast.makeText(getApplication(),response,Toast.LENGTH_SHORT).show();
                },
                error -> Toast.makeText(perfil.this,error+" Error:",Toast.LENGTH_SHORT).show()){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String correo_nuevo = Correotxt.getText().toString();
                String idUsuario = idUsuaritxt.getText().toString();
                params.put("Correu", correo_nuevo);
                params.put("id_Usuari",idUsuario);
                return params;
            }

        };
        mQueue.add(request);
    }

    /**
     * Posts the password field text as Pass, keyed by the current email in correuRebut.
     */
    public void editarPass() {
        StringRequest request = new StringRequest(Request.Method.POST, URL_POST_Pass, response -> Toast.makeText(getApplication(),response,Toast.LENGTH_SHORT).show(),
                error -> Toast.makeText(perfil.this,error+" Error:",Toast.LENGTH_SHORT).show()){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String pass = Passwordtxt.getText().toString();
                String correo = correuRebut.getText().toString();
                params.put("Pass", pass);
                params.put("Correu",correo);
                return params;
            }

        };
        mQueue.add(request);
    }
    /**
     * Sends the age as the field's raw text with no numeric check here, so an empty field posts an
     * empty string.
     */
    public void editarEdat() {
        StringRequest request = new StringRequest(Request.Method.POST, URL_POST_Edat, response -> Toast.makeText(getApplication(),response,Toast.LENGTH_SHORT).show(),
                error -> Toast.makeText(perfil.this,error+" Error:",Toast.LENGTH_SHORT).show()){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String edat = Edadtxt.getText().toString();
                String correo = correuRebut.getText().toString();
                params.put("Edat", edat);
                params.put("Correu",correo);
                return params;
            }

        };
        mQueue.add(request);
    }

    /**
     * Posts the phone field's raw text as Telefon, keyed by the current email.
     */
    public void editarnumeroTelefon() {
        StringRequest request = new StringRequest(Request.Method.POST, URL_POST_Telefon, response -> Toast.makeText(getApplication(),response,Toast.LENGTH_SHORT).show(),
                error -> Toast.makeText(perfil.this,error+" Error:",Toast.LENGTH_SHORT).show()){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String telefon = NumeroTelefonotxt.getText().toString();
                String correo = correuRebut.getText().toString();
                params.put("Telefon", telefon);
                params.put("Correu",correo);
                return params;
            }

        };
        mQueue.add(request);
    }
    /**
     * Posts the city field's text as Ciutat, keyed by the current email.
     */
    public void editarCiutat() {
        StringRequest request = new StringRequest(Request.Method.POST, URL_POST_Ciutat, response -> Toast.makeText(getApplication(),response,Toast.LENGTH_SHORT).show(),
                error -> Toast.makeText(perfil.this,error+" Error:",Toast.LENGTH_SHORT).show()){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String ciudad = Ciudadtxt.getText().toString();
                String correo = correuRebut.getText().toString();
                params.put("Ciutat", ciudad);
                params.put("Correu",correo);
                return params;
            }

        };
        mQueue.add(request);
    }

    /**
     * Expects the launching intent to carry extras; getExtras returns null otherwise, and the
     * getString call then throws. A missing id_usuari extra passes null to setText, which shows as
     * empty text.
     */
    private void recibirCorreo(){
        Bundle bundle = getIntent().getExtras();
        String receivedString = bundle.getString("EnviarCorreu");
        correuRebut.setText(receivedString);

        String receivedString2 = bundle.getString("id_usuari");
        idUsuaritxt.setText(receivedString2);

    }

    //mostrar los datos introducidos en el Registro
    public void jsonParse(){
        String url="http://backend.example/final/mostrar.php?Correu="+Uri.encode(correuRebut.getText().toString());

        // Expects a JSON object holding a Usuaris array. Each entry's ultimId becomes the id text,
        // which also points the avatar at that id's .jpg file.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url,null, response -> {
            try{
                JSONArray jsonArray = response.getJSONArray("Usuaris");
                // Fields are appended, not replaced, so with more than one entry the texts are
                // joined: for two entries named Ana and Eva the name field reads AnaEva, and the
                // last entry's ultimId is kept.
                for(int i =0;i<jsonArray.length();i++){
                    JSONObject Usuaris = jsonArray.getJSONObject(i);
                    idUsuaritxt.setText(String.valueOf(Usuaris.getInt("ultimId")));
                    setAvatar(PIC_URL_BASE + idUsuaritxt.getText() + ".jpg");
                    String correo = Usuaris.getString("Correu");
                    String pass = Usuaris.getString("Pass");
                    String nom = Usuaris.getString("Nom");
                    // getInt accepts numbers and numeric strings; any other value throws
                    // JSONException, which skips the rest of the loop and lands in the catch
                    // below.
                    int Edad = Usuaris.getInt("Edad");
                    int Telefon = Usuaris.getInt("Telefon");
                    String Ciudad = Usuaris.getString("Ciutat");
                    // append adds to whatever the field already holds, so the field keeps any
                    // earlier text.
                    Correotxt.append(correo);
                    Passwordtxt.append(pass);
                    Nombretxt.append(nom);
                    Edadtxt.append(String.valueOf(Edad));
                    NumeroTelefonotxt.append(String.valueOf(Telefon));
                    Ciudadtxt.append(Ciudad);

                }
            }catch(JSONException e){
                e.printStackTrace();
                Toast.makeText(perfil.this,e+" Error:",Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            // A network or HTTP error leaves the fields as they were and only reports the error in
            // a toast.
            error.printStackTrace();
            Toast.makeText(perfil.this,error+" Error:",Toast.LENGTH_SHORT).show();

        });
        mQueue.add(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
	// Reloads the avatar each time the screen returns to the front. On first launch the id here is
	// still the intent's value, because jsonParse has not answered yet.
	setAvatar(PIC_URL_BASE + idUsuaritxt.getText() + ".jpg");
    }

    private void setAvatar( String url)
    {
        // Both Glide caches are bypassed. The URL for a given id stays the same, so after an
        // upload the image is downloaded again instead of the old copy being shown. The
        // placeholder shows while loading, and the load is tied to this activity's lifecycle.
        Glide.with(this)
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.perfinimg)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true))
                .into(imatge);
    }

    /**
     * Offers three choices: cancel, change the picture through the cropper's picker, or delete the
     * stored picture on the server.
     */
    private void takePhoto()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage("Deseas cambiar la foto?")
                .setNegativeButton("Cancelar",(dialogInterface, i)->
                {
                }).setPositiveButton("Cambiar", (dialogInterface,i)->{
                    // When the cropper reports that camera permission must be asked for
                    // explicitly, this tap only requests it and does not open the picker.
                    if (CropImage.isExplicitCameraPermissionRequired(perfil.this)){
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE);
                    }else{
                        CropImage.startPickImageActivity(perfil.this);
                    }
                });
        // The neutral button skips the picker and asks the server to remove the current picture.
        builder.setNeutralButton("Borrar",(dialog, which) ->{
            deleteAvatar();
        });

       builder.show();
    }

    /**
     * Asks the server to remove the picture for the current id. Only a reply whose code field
     * equals 200 resets the view to the default drawable; a reply that is not JSON shows an error
     * dialog.
     */
    private void deleteAvatar() {

        String url = "http://backend.example/final/delete_picture.php";

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                response -> {

                    try {
                        Log.d("CTO", "RESPONSE: " + response);
                        JSONObject responseJSON = new JSONObject(response);
                        String result = responseJSON.getString("code");
                        // getString turns a numeric JSON value into text, so both "code":200 and
                        // "code":"200" match here.
                        if(result.equals("200")){
                            imatge.setImageResource(R.drawable.perfinimg);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        new AlertDialog.Builder(this)
                                .setTitle("Error")
                                .setMessage("error")
                                .setNegativeButton("cancelar",null).show();
                    }

                },
        error -> {
            // Every failure shows a toast with the error; the response body is not used further.
            Toast.makeText(perfil.this,error+" Error:",Toast.LENGTH_SHORT).show();
            NetworkResponse response = error.networkResponse;
            if (response != null && response.data != null) {

            }

        })
        {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", idUsuaritxt.getText().toString());

                return params;
            }
        };
        // Turns off Volley's response cache for this request, so the reply is never stored in or
        // served from that cache.
        postRequest.setShouldCache(false);
        mQueue.add(postRequest);

    }
    /**
     * Handles two steps in order: the picker result starts the cropper, and the cropper's result
     * is scaled, saved and uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a completed pick continues; a cancelled picker returns a different result code and
        // nothing happens.
        if(requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK)
        {
            Uri imageUri = CropImage.getPickImageResultUri(this,data);
            // Some URIs need storage permission to read. In that case only the request is made,
            // and cropping does not start in this pass.
            if(CropImage.isReadExternalStoragePermissionsRequired(this,imageUri))
            {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE);
            }else
            {
                // Fixing the crop to a 1:1 ratio means the later 384 by 384 scaling keeps the
                // picture's proportions.
                CropImage.activity(imageUri).setFixAspectRatio(true).setAspectRatio(1,1).start(this);
            }
        }

        if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK){

                // The toast is shown before the file check. A null file then adds an ERROR toast
                // and returns, so nothing is uploaded.
                File imageFile = this.getOutputMediaFile();
                Toast.makeText(this,"La imagen se ha modificado correctamente, en unos minutos se haran los cambios",Toast.LENGTH_LONG).show();

                if (imageFile == null) {
                    Toast.makeText(this,"ERROR",Toast.LENGTH_LONG).show();
                    return;
                }

                FileOutputStream fos = null;
                ByteArrayOutputStream baos= null;
                try {
                    fos = new FileOutputStream(imageFile);
                    baos = new ByteArrayOutputStream();
                    // The cropped image is read from the URI the cropper returns, then scaled with
                    // filtering to a fixed 384 by 384 square.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                            getApplicationContext().getContentResolver(), result.getUri());
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 384, 384, true);

                    // The same PNG is written twice, once to the local file and once to memory for
                    // the upload. PNG is lossless, so the quality value of 100 has no effect.
                    scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    // Inside the try, so an IOException while reading the bitmap or opening the
                    // file skips the upload.
                    uploadAvatar(baos);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Both streams are closed only when the file stream was opened.
                    if (fos != null)
                    {
                        try {
                            fos.close();
                            baos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE){
                // The cropper's error carries the cause; here it is only printed.
                Throwable error = result.getError();
                error.printStackTrace();
            }
        }
    }

    /**
     * Builds a fixed path, Android/data/<package>/Files/USER_PROFILE.png under the external
     * storage root, so each new crop overwrites the last file. Returns null only when the folder
     * is missing and cannot be created.
     */
    private File getOutputMediaFile()
    {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + getApplicationContext().getPackageName()
                + "/Files");

        if (!mediaStorageDir.exists()){
            if (!mediaStorageDir.mkdirs()){
                return null;
            }
        }
        return new File(mediaStorageDir.getPath() + File.separator + "USER_PROFILE" + ".png");

    }

    public void uploadAvatar(ByteArrayOutputStream baos)
    {
        // Base64 with DEFAULT flags adds a line break every 76 characters and grows the data by a
        // third: 30,000 PNG bytes become 40,000 characters before the breaks.
        String encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

        Log.d("USER","TRYING TO REACH SERVICE");
        String url = "http://www.backend.example/final/upload_photo.php";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,

                response -> {
                    try {
                        Log.d("USER","RESPONSE: " + response);
                        JSONObject responseJSON = new JSONObject(response);
                        String result = responseJSON.getString("code");
                        // On code 200, the reply's url field is appended to the picture base so
                        // the new image shows without waiting for onResume.
                        if(result.equals("200")){
                            String profilePicture = responseJSON.getString("url");
                            setAvatar(PIC_URL_BASE + profilePicture);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        new AlertDialog.Builder(this)
                                .setTitle("ERROR")
                                .setMessage("ERROR")
                                .setNegativeButton("ERROR",null).show();

                    }

                },
                error -> {

                    // Logs only when the error carries a network response; a connection failure
                    // with no response passes without a log line or a toast.
                    NetworkResponse response = error.networkResponse;
                    if (response != null && response.data != null) {
                        Log.d("USER"," ERROR : " + response);
                    }

                })
        {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                // Read when the body is built; before jsonParse answers, this is the intent's id.
                params.put("user_id", idUsuaritxt.getText().toString());
                params.put("image", encodedImage);

                return params;
            }

        };
        // Keeps this request out of Volley's response cache.
        postRequest.setShouldCache(false);
        mQueue.add(postRequest);
    }


    //metodos drawer de navigaciones

    public void initNavigationDrawer(NavigationView navigationView) {
        navigationView.setNavigationItemSelectedListener(menuItem -> {
            switch (menuItem.getItemId()){
                case  R.id.Homes:
                    Intent Home = new Intent(getApplicationContext(), app.synevia.topmeet.Home.class);
                    String correo_envio = correuRebut.getText().toString();
                    Home.putExtra("EnviarCorreu", correo_envio);
                    Home.putExtra("id_usuari", idUsuaritxt.getText().toString());
                    startActivity(Home);
                    finish();
                    return true;
                case  R.id.Like:

                    Intent Like = new Intent(getApplicationContext(), app.synevia.topmeet.Magraden.class);
                    String correo_envio2 = correuRebut.getText().toString();
                    Like.putExtra("EnviarCorreu", correo_envio2);
                    Like.putExtra("id_usuari", idUsuaritxt.getText().toString());
                    startActivity(Like);
                    finish();
                    return true;

                case  R.id.Likeds:

                    Intent Likeds = new Intent(getApplicationContext(), app.synevia.topmeet.elsagrado.class);
                    String correo_envio3 = correuRebut.getText().toString();
                    Likeds.putExtra("EnviarCorreu", correo_envio3);
                    Likeds.putExtra("id_usuari", idUsuaritxt.getText().toString());
                    startActivity(Likeds);
                    finish();
                    return true;

                case  R.id.Request:

                    Intent Request = new Intent(getApplicationContext(), app.synevia.topmeet.Solicitudes.class);
                    String correo_envio4 = correuRebut.getText().toString();
                    Request.putExtra("EnviarCorreu", correo_envio4);
                    Request.putExtra("id_usuari", idUsuaritxt.getText().toString());
                    startActivity(Request);
                    finish();
                    return true;

                case R.id.MyRequest:

                    Intent MyRequest = new Intent(getApplicationContext(), app.synevia.topmeet.mis_peticiones.class);
                    String correo_envio5 = correuRebut.getText().toString();
                    MyRequest.putExtra("EnviarCorreu", correo_envio5);
                    MyRequest.putExtra("id_usuari", idUsuaritxt.getText().toString());
                    startActivity(MyRequest);
                    finish();
                    return true;

                case R.id.InfoApp:

                    Intent InfoApp = new Intent(getApplicationContext(), app.synevia.topmeet.Acerca_de.class);
                    String correo_envio6 = correuRebut.getText().toString();
                    InfoApp.putExtra("EnviarCorreu", correo_envio6);
                    InfoApp.putExtra("id_usuari", idUsuaritxt.getText().toString());
                    startActivity(InfoApp);
                    finish();
                    return true;

                case R.id.Profile:

                    // Starts a fresh copy of this screen and finishes the current one, so onCreate
                    // reads the forwarded extras and reloads everything.
                    Intent Profile = new Intent(getApplicationContext(), app.synevia.topmeet.perfil.class);
                    String correo_envio7 = correuRebut.getText().toString();
                    Profile.putExtra("EnviarCorreu", correo_envio7);
                    Profile.putExtra("id_usuari", idUsuaritxt.getText().toString());
                    startActivity(Profile);
                    finish();
                    return true;

                // Asks before logging out; only the Si button opens login and finishes this
                // activity. The case breaks to the final return, so the item still counts as
                // handled.
                case R.id.CerrarSesion:
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("¿Desea cerar la sesión?")
                            .setCancelable(true)
                            .setPositiveButton("Si",(dialog, id)-> {
                                Intent Loguin = new Intent(getApplicationContext(), app.synevia.topmeet.Loguin.class);
                                startActivity(Loguin);
                                finish();

                            })
                            .setNegativeButton("No",(dialog, id)-> dialog.cancel());
                    AlertDialog alert = builder.create();
                    alert.setTitle("Salida");
                    alert.show();
                    break;

                case R.id.Searchs:

                    Intent Searchs = new Intent(getApplicationContext(), app.synevia.topmeet.Buscar.class);
                    String correoSearch = correuRebut.getText().toString();
                    Searchs.putExtra("EnviarCorreu", correoSearch);
                    Searchs.putExtra("id_usuari", idUsuaritxt.getText().toString());
                    startActivity(Searchs);
                    finish();
                    return true;
                    case R.id.Premium:
                    Toast.makeText(getApplicationContext(), "Próximamente",Toast.LENGTH_LONG).show();
                    return true;


            }
            // Marks the item as handled, including ids not listed in the switch.
            return true;
        });
    }
}
