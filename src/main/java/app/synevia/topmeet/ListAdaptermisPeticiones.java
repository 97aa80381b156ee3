/*
 * Binds a list of Usuaris requests into rows of llista_mispeticiones, each showing id, name, age,
 * city, state and a photo that Glide loads from the user's id. Each row's withdraw button sends a
 * GET to Retirar.php with the logged-in email and that row's id, then toasts the server's reply.
 * When a row's state reads "Aceptado", a profile button appears that opens usuari_perfil_home with
 * the same two values. The adapter reads the list it was given and lazily creates one Volley queue
 * that every row's requests share.
 */
package app.synevia.topmeet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ListAdaptermisPeticiones extends BaseAdapter {
    private static final String URL_EliminarPeticion = "http://api-host.example/final/Eliminar_Peticion.php";
    private static final String URL_Retirar="http://api-host.example/final/Retirar.php";
    private final Context context;

    private final String Correuusuloguejat;
    String PIC_URL_BASE ="http://www.api-host.example/final/Fotos/";
    private final ArrayList<Usuaris> dataModelArrayListmismisPeticiones;
    private RequestQueue mQueue;
    private String Estado;
    public ListAdaptermisPeticiones (Context context, ArrayList<Usuaris> dataModelArrayListmismisPeticiones
            , String correu) {
        this.context = context;
        this.dataModelArrayListmismisPeticiones=dataModelArrayListmismisPeticiones;
        // String.valueOf turns a null email into the text "null", so this field is never null, and
        // that text is what gets sent and shown.
        this.Correuusuloguejat= String.valueOf(correu);
}

    /**
     * Reports one view type per row, or the BaseAdapter default of 1 for an empty list. With
     * getItemViewType below, this means a recycled convertView is only handed back for the
     * position it was built for.
     */
    @Override
    public int getViewTypeCount() {
        int position;
        if (getCount() > 0){
            position = getCount();
        }else {
            position = super.getViewTypeCount();
        }
        return position;
    }
    @Override
    public int getCount() {
        return dataModelArrayListmismisPeticiones.size();
    }
    @Override
    public Object getItem(int position) {
        return dataModelArrayListmismisPeticiones.get(position);
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    private RequestQueue requestQueue;
    private StringRequest request;
    @Override
    public int getItemViewType(int position) {
        return position;
    }
    /**
     * Holds the row's child views and is stored on the row with setTag, so later binds skip
     * findViewById.
     */
    public static class ViewHolder{
        protected TextView idUsuari;
        protected TextView nom;
        protected TextView edad;
        protected TextView ciutat;
        protected TextView Correuusuloguejat;
        protected TextView Estado;
        protected  ImageView imageView;
       public Button Retiar;
        protected Button Retirar;
        protected Button Perfil;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Created on the first bind and reused afterwards, so all rows share one queue.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.llista_mispeticiones, null, true);
            viewHolder.idUsuari = convertView.findViewById(R.id.idUsuari);
            viewHolder.nom = convertView.findViewById(R.id.Nomtxt);
            viewHolder.edad=convertView.findViewById(R.id.edattxt);
            viewHolder.ciutat=convertView.findViewById(R.id.ciutattxt);
            viewHolder.Correuusuloguejat = convertView.findViewById(R.id.CorreuUsuLoguejat);
            viewHolder.Estado=convertView.findViewById(R.id.Estado);
            viewHolder.imageView=convertView.findViewById(R.id.imageView);
            viewHolder.Estado=convertView.findViewById(R.id.Estado);
            viewHolder.Perfil=convertView.findViewById(R.id.Perfilbtn);
            viewHolder.Retiar= convertView.findViewById(R.id.Rechazar);
            // Hidden when the row is built; only the "Aceptado" check further down makes it
            // visible.
            viewHolder.Perfil.setVisibility(View.INVISIBLE);
            convertView.setTag(viewHolder);
        }else{viewHolder
                =(ViewHolder)convertView.getTag();}
        viewHolder.idUsuari.setText(dataModelArrayListmismisPeticiones.get(position).getIdUsuari());
        viewHolder.nom.setText(dataModelArrayListmismisPeticiones.get(position).getNom());
        viewHolder.edad.setText(dataModelArrayListmismisPeticiones.get(position).getEdat());
        viewHolder.ciutat.setText(dataModelArrayListmismisPeticiones.get(position).getCiutat());
        viewHolder.Estado.setText(dataModelArrayListmismisPeticiones.get(position).getEstado());
        // The photo URL is the base plus the row's id plus ".jpg", so id "17" gives
        // ".../Fotos/17.jpg". Both caches are skipped, so each bind fetches the image again, and
        // perfinimg is shown until it arrives.
        Glide.with(context)
                .load(PIC_URL_BASE+ dataModelArrayListmismisPeticiones.get(position).getIdUsuari()+".jpg")
                .apply(new RequestOptions().placeholder(R.drawable.perfinimg).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true))
                .into(viewHolder.imageView);
        viewHolder.Correuusuloguejat.setText(Correuusuloguejat);
        // Read back from the TextView just filled, and captured as final so both click listeners
        // below act on this row's id.
        final String idusuarivar=viewHolder.idUsuari.getText().toString();
        viewHolder.Retiar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uri.encode escapes characters such as spaces, & or @, so the email and the id
                // each arrive as a single query value.
                request =new StringRequest(
                        Request.Method.GET
                        , URL_Retirar+
                        "?CorreuUsuariLoguejat="+Uri.encode(Correuusuloguejat)
                        +"&idUsuariBorrar="+Uri.encode(idusuarivar),
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Toast.makeText(context,response,Toast.LENGTH_SHORT).show();


              }
            },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context,error+" Error:",Toast.LENGTH_SHORT).show();
                    }
        })

        {
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> parametros = new HashMap<String,String>();
                parametros.put("idUsuariBorrar", idusuarivar);
                parametros.put("CorreuUsuariLoguejat", String.valueOf(Correuusuloguejat));

                return parametros;
            }
        };
                requestQueue.add(request);
            }
        });
        // Exact, case-sensitive match against the state text set above; any other state leaves the
        // profile button as it is.
        if(viewHolder.Estado.getText().toString().equals("Aceptado")){
            viewHolder.Perfil.setVisibility(View.VISIBLE);
            viewHolder.Perfil.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent= new Intent(context, usuari_perfil_home.class);
                    intent.putExtra("EnviaridUsuari", idusuarivar);
                    intent.putExtra("EnviarCorreu",Correuusuloguejat);
                    context.startActivity(intent);
                }
            });

        }
        return convertView;
    }
}
