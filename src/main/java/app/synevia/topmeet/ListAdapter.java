package app.synevia.topmeet;

import android.content.Context;
import android.content.Intent;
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

/**
 * ListView adapter that shows one user per row. Each row has three buttons: request a phone
 * number, like, and open the profile, with the logged-in email sent along.
 */
public class ListAdapter extends BaseAdapter {
    //URL de el webservice amb el script php que fa la consulta al sql
    private static final String URL_Insert_Telefono = "http://citas-web.example/final/usuariPerfil/insert_Telefon.php";
    private static final String URL_Insert_Magrada = "http://citas-web.example/final/insert_magrada.php";
    //Direcio de las fotos guardades en la arrel de la carpeta del servidor
    String PIC_URL_BASE="http://www.citas-web.example/final/Fotos/";
    //Conte datos de una activity
    private Context context;
    //Array que conte classes que ens donen el id de usuari la URL la foto de usuari, num i age
    private ArrayList<Usuaris> dataModelArrayList;
    private RequestQueue mQueue;
    //Volley es la conexió entre el movil i el servidor
    private RequestQueue requestQueue;
    //Es una solicitud de feina al servidor
    private StringRequest request;
    //Correu Usuari loguejat
    private String CorreuUsuLoguejat;

    //Constructor de l'adaptador
    public ListAdapter(Context context, ArrayList<Usuaris> dataModelArrayList, String correu) {
        //Serveix per dir a quina activitat volem que mos dirigisquem
        this.context = context;
        //Les gestion del array de usuaris disponibles
        this.dataModelArrayList = dataModelArrayList;
        //Correu actual
        CorreuUsuLoguejat=correu;
    }


    /**
     * Every position gets its own view type, so a row view is only reused for the same position.
     * ListView needs at least one type, so an empty list falls back to the default of 1.
     */
    @Override
    public int getViewTypeCount() {
        //Un tipus de vista per element, o el valor per defecte si la llista esta buida
        return getCount() > 0 ? getCount() : super.getViewTypeCount();
    }

    /**
     * The list given to the constructor must not be null, because every call here reads it
     * directly.
     */
    @Override
    public int getCount() {
        //Obtenim la mida del array
        return dataModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        //return el valor del array que fiquem a la possicio(posicion)
        return dataModelArrayList.get(position);
    }

    /**
     * Every row reports id 0, so row ids cannot be used to tell users apart.
     */
    @Override
    public long getItemId(int position) {
        //Retorna un valor de tipo long
        return 0;
    }

    /**
     * Stays within 0 to getCount()-1, which matches the range declared by getViewTypeCount.
     */
    @Override
    public int getItemViewType(int position) {
        //los elementos de los diferentes tipos disponibles
        return position;
    }

    /**
     * Builds or reuses a row and binds it to dataModelArrayList[position]. The photo URL is
     * PIC_URL_BASE + id + ".jpg", so id "42" loads .../Fotos/42.jpg. Glide's disk and memory
     * caches are skipped, so a replaced photo shows on the next bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //Crea la cua de peticions de Volley
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
        //Es on guardas les refencias de en cada poscio en veues en xml, l'adaptador colegueix les dades del Usuaris amb els camps del xml
        ViewHolder holder;
        final View result;
        if (convertView == null) {
            holder = new ViewHolder();
            //Inflater agafa el inflate de cada poscio i la definim al layout
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The parent is null, so the attach flag has no effect and the root layout's params
            // from the XML are not applied.
            convertView = inflater.inflate(R.layout.llista_principal, null, true);
            holder.iv = convertView.findViewById(R.id.imageView);
            holder.idUsuari = convertView.findViewById(R.id.idUsuari);
            holder.nom = convertView.findViewById(R.id.Nomtxt);
            holder.edad = convertView.findViewById(R.id.edattxt);
            holder.ciutat = convertView.findViewById(R.id.ciutattxt);
            holder.CorreuUsuLoguejat=convertView.findViewById(R.id.CorreuUsuLoguejat);
            // Same view id as iv above, so both fields point to the same ImageView.
            holder.imageView=convertView.findViewById(R.id.imageView);
            holder.Perfil=convertView.findViewById(R.id.Perfilbtn);
            holder.Magrada=convertView.findViewById(R.id.Magrada);
            holder.Telefono=convertView.findViewById(R.id.PedirTelefono);
            convertView.setTag(holder);
            result = convertView;
        } else {
            //Si l'objecte convertView ja te algun valor definli el convertView a holder
            holder= (ViewHolder) convertView.getTag();
            result = convertView;
        }
        //guardem en la referencia idUsuari el getIdUsuari.
        holder.idUsuari.setText(dataModelArrayList.get(position).getIdUsuari());
        //guardem en la referencia nom el getNom.
        holder.nom.setText(dataModelArrayList.get(position).getNom());
        //guardem en la referencia edad el getEdat.
        holder.edad.setText(dataModelArrayList.get(position).getEdat());
        //guardem en la referencia ciutat el getCiutat.
        holder.ciutat.setText(dataModelArrayList.get(position).getCiutat());
        //Amb la API glide carreguem la foto del usuari sense cache
        Glide.with(context)
                .load(PIC_URL_BASE + dataModelArrayList.get(position).getIdUsuari()+".jpg")
                .apply(new RequestOptions().placeholder(R.drawable.perfinimg).centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true))
                .into(holder.imageView);
        //Correu del usuari loguejat
        holder.CorreuUsuLoguejat.setText(CorreuUsuLoguejat);
        //L'amaguem al usuari
        holder.CorreuUsuLoguejat.setVisibility(View.INVISIBLE);
        // The id view is hidden, but its text is read next and sent with every button request from
        // this row.
        holder.idUsuari.setVisibility(View.INVISIBLE);
        //agafem l'id passat anteriorment
        final String idusuarivar=holder.idUsuari.getText().toString();
        // Listeners are set again on every bind, so a reused row always posts the id of the
        // position it currently shows.
        holder.Telefono.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Capcal webservice.s'esta solicitant un insert
                request = new StringRequest(Request.Method.POST, URL_Insert_Telefono,new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Si existix una resposta i la solicitud s'ha efectuat es vullc dir Que la consulta sql s'ha efectuat
                        Toast.makeText(context,response,Toast.LENGTH_SHORT).show();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context,error+" Error:",Toast.LENGTH_SHORT).show();
                    }
                }){
                    //Creem una classe anonima, perque pogam sobreescriure un metode de tipo protegit
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        //Parametres POST: id del usuari seleccionat
                        Map<String,String> params=new HashMap<>();
                        // If the constructor got a null email, String.valueOf sends the literal
                        // text "null".
                        params.put("idUsuariTelefon",idusuarivar);
                        //agafem el correu actual
                        params.put("CorreuUsuariLoguejat",String.valueOf(CorreuUsuLoguejat));
                        //return el que hem possat encima
                        return params;
                    }
                };
                // The request field is overwritten on each tap, and the queue keeps its own
                // reference. Repeated taps send repeated inserts.
                requestQueue.add(request);

            }
        });
        holder.Magrada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Capcal webservice.s'esta solicitant un insert
                request = new StringRequest(Request.Method.POST, URL_Insert_Magrada,new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Si existix una resposta i la solicitud s'ha efectuat es vullc dir Que la consulta sql s'ha efectuat
                        Toast.makeText(context,response,Toast.LENGTH_SHORT).show();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context,error+" Error:",Toast.LENGTH_SHORT).show();
                    }
                }){
                    //Creem una classe anonima, perque pogam sobreescriure un metode de tipo protegit
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        //Parametres POST: id del usuari seleccionat
                        Map<String,String> params=new HashMap<>();
                        params.put("idUsuariMagrada",idusuarivar);
                        //agafem el correu actual
                        params.put("CorreuUsuariLoguejat",String.valueOf(CorreuUsuLoguejat));
                        //return el que hem possat encima
                        return params;
                    }
                };
                // Same pattern as the phone request, posting idUsuariMagrada instead.
                requestQueue.add(request);

            }
        });
        holder.Perfil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Creem un intent passant el idUsuari i el correu del usuari actual.
                Intent switchActivityIntent = new Intent(context, Usuari_perfil.class);
                // The profile screen gets the id under "EnviaridUsuari", not "id_usuari".
                switchActivityIntent.putExtra("EnviaridUsuari",idusuarivar);
                switchActivityIntent.putExtra("EnviarCorreu",String.valueOf(CorreuUsuLoguejat));
                //Cambiem d'activitat
                context.startActivity(switchActivityIntent);

            }
        });



        return result;
    }

    /**
     * Caches the lookups for one row. It is stored as the view's tag and read back when the view
     * is reused.
     */
    private class ViewHolder {

        protected TextView idUsuari;
        protected TextView nom;
        protected TextView edad;
        protected TextView ciutat;
        protected TextView CorreuUsuLoguejat;
        protected ImageView imageView;
        protected Button Perfil;
        protected Button Magrada;
        protected Button Telefono;
        protected ImageView iv;
    }

}
