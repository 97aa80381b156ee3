/*
 * Renders a list of Usuaris as cards and turns the card buttons into server calls on behalf of the
 * logged-in user. Each bind fills the row's texts, loads the photo named after the user's id, and
 * attaches three listeners that capture that id. Two of them POST a phone or like request with the
 * logged-in email and flash a confirmation icon; the third opens the profile screen. All rows
 * share one request queue, created on the first bind, and the request field.
 */
package app.synevia.topmeet;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RecyclerAdapter extends RecyclerView.Adapter {

    private ArrayList<Usuaris> dataModelArrayList;
    private Context context;

    /**
     * Milliseconds a confirmation icon stays visible after a tap.
     */
    private int duracio = 1000;

    private RequestQueue mQueue,requestQueue;

    private static final String URL_Insert_Magrada = "http://backend.example/final/insert_magrada.php";
    private static final String URL_Insert_Telefono = "http://backend.example/final/usuariPerfil/insert_Telefon.php";

    private StringRequest request;
    /**
     * Email of the logged-in user. It is sent with every POST, passed to the profile screen and
     * written into each row's hidden text.
     */
    String CorreuUsuLoguejat;

    private static Object Holder;


    public RecyclerAdapter(Context ctx, ArrayList<Usuaris> dataModelArrayList,String CorreuUsuLoguejat) {
        this.context = ctx;
        this.dataModelArrayList = dataModelArrayList;
        this.CorreuUsuLoguejat = CorreuUsuLoguejat;
    }



    /**
     * Looks up every view of one row once, so binding does not search the layout again.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        TextView idUsuari,nom, edad, ciutat,CorreuUsuLoguejat;
        ImageView iv,imageView,imatge_telefon,imatge_magrada;
        Button Perfil,Magrada,Telefono;


        public Holder(View itemView) {


            super(itemView);

            iv = itemView.findViewById(R.id.imageView);
            idUsuari = itemView.findViewById(R.id.idUsuari);
            nom= itemView.findViewById(R.id.Nomtxt);
            edad= itemView.findViewById(R.id.edattxt);
            ciutat= itemView.findViewById(R.id.ciutattxt);
            CorreuUsuLoguejat= itemView.findViewById(R.id.CorreuUsuLoguejat);
            imageView= itemView.findViewById(R.id.imageView);



            Perfil = itemView.findViewById(R.id.Perfilbtn);
            Magrada = itemView.findViewById(R.id.Magrada);
            Telefono = itemView.findViewById(R.id.PedirTelefono);

            imatge_telefon = itemView.findViewById(R.id.imatge_telefon);
            imatge_magrada  = itemView.findViewById(R.id.imatge_magrada);

        }
    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Its necessary to return the custom_row created.
        View view = LayoutInflater.from(context).inflate(R.layout.llista_principal,null);
        return new Holder(view);

    }


    /**
     * Photos are fetched as this base plus the id plus ".jpg"; for example, id "42" loads
     * Fotos/42.jpg.
     */
    String PIC_URL_BASE = "http://www.backend.example/final/Fotos/";
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //Here you bind the view with the newly creates custom_row

        Holder v = (Holder) holder;

        // Created lazily on the first bind, so the adapter makes one queue and only once a row is
        // shown.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);

        v.idUsuari.setText(dataModelArrayList.get(position).getIdUsuari());
        v.nom.setText(dataModelArrayList.get(position).getNom());
        v.edad.setText(dataModelArrayList.get(position).getEdat());
        v.ciutat.setText(dataModelArrayList.get(position).getCiutat());
        // Both caches are skipped, so every bind downloads the photo again and a changed picture
        // shows at once; perfinimg is displayed until it arrives.
        Glide.with(context).
                load(PIC_URL_BASE+dataModelArrayList.get(position).getIdUsuari()+".jpg")
                .apply(new RequestOptions().placeholder(R.drawable.perfinimg).centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                )
                .into(v.imageView);

        v.CorreuUsuLoguejat.setText(CorreuUsuLoguejat);

        // The id and email stay in the row only as invisible text, and both confirmation icons
        // start hidden until a tap.
        v.CorreuUsuLoguejat.setVisibility(View.INVISIBLE);
        v.idUsuari.setVisibility(View.INVISIBLE);
        v.imatge_magrada.setVisibility(View.INVISIBLE);
        v.imatge_telefon.setVisibility(View.INVISIBLE);


        // Read back from the TextView just set, so it equals getIdUsuari() for this position. The
        // lambdas below capture it, and rebinding a recycled row replaces them with listeners for
        // the new user.
        String idUsuari = v.idUsuari.getText().toString();

        // Asks the server to record a phone request for this row's user; the like icon is hidden
        // first so only the phone icon flashes.
        v.Telefono.setOnClickListener(v1 -> {


            v.imatge_magrada.setVisibility(View.GONE);

            request = new StringRequest(Request.Method.POST, URL_Insert_Telefono,
                    response -> Toast.makeText(context,response,Toast.LENGTH_SHORT).show(),
                    error -> Toast.makeText(context,error+" Error:",Toast.LENGTH_SHORT).show()){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    HashMap<String,String> params = new HashMap<>();
                    params.put("idUsuariTelefon",idUsuari);
                    // String.valueOf sends the text "null" when no email was given, whereas the
                    // like request passes the field directly.
                    params.put("CorreuUsuariLoguejat", String.valueOf(CorreuUsuLoguejat));
                    return params;


                }
            };


           v.imatge_telefon.setVisibility(View.VISIBLE);
            // The icon is shown now and hidden duracio ms later, whether or not the request
            // succeeds.
            v.imatge_telefon.postDelayed(() -> v.imatge_telefon.setVisibility(View.GONE), duracio);

            // Queued after the icon appears; the server's reply, or the error, is shown as a
            // toast.
            requestQueue.add(request);

        });

        v.Magrada.setOnClickListener(v1 -> {

            v.imatge_telefon.setVisibility(View.GONE);


            // Same flow as the phone button, but posts to the like endpoint with the id under
            // idUsuariMagrada.
            request = new StringRequest(Request.Method.POST, URL_Insert_Magrada,
                    response -> Toast.makeText(context,response,Toast.LENGTH_SHORT).show(),
                    error -> Toast.makeText(context,error+" Error:",Toast.LENGTH_SHORT).show()){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    HashMap<String,String> params = new HashMap<>();
                    params.put("idUsuariMagrada",idUsuari);
                    params.put("CorreuUsuariLoguejat", CorreuUsuLoguejat);
                    return params;


                }
            };


            v.imatge_magrada.setVisibility(View.VISIBLE);
            v.imatge_magrada.postDelayed(() -> v.imatge_magrada.setVisibility(View.GONE), duracio);

            requestQueue.add(request);

        });


        // Opens the profile screen with this row's id and the logged-in email as extras.
        v.Perfil.setOnClickListener(v1 -> {
            Intent intent = new Intent(context,usuari_perfil_home.class);
            intent.putExtra("EnviaridUsuari",idUsuari);
            intent.putExtra("EnviarCorreu",CorreuUsuLoguejat);
            context.startActivity(intent);
        });



    }

    @Override
    public int getItemCount() {
        // One row per entry in the list given to the constructor.
        return dataModelArrayList.size();
        //Every time we have to return the total amount of records that we retrieved.
    }
}
