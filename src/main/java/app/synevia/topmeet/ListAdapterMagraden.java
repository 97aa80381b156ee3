/*
 * Fills one list row per Usuaris entry with its id, name, age, city, email and a photo fetched by
 * user id, and wires three buttons on each row. Two buttons POST the row's user id together with
 * the logged-in email given to the constructor, toast the server's reply and briefly show a row
 * icon; the third opens a profile screen with the same two values. getView creates the Volley
 * queue on its first call, and every row then shares it, along with one request field that each
 * click overwrites.
 */
package app.synevia.topmeet;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ListAdapterMagraden extends BaseAdapter {
    private final Context context;
    /**
     * Backing rows read by getCount, getItem and getView; the field holds the caller's list
     * itself, so changes the caller makes show up once the list is redrawn.
     */
    private final ArrayList<Usuaris> dataModelArrayListMagraden;
    /**
     * Email of the logged-in user, fixed for the adapter's lifetime and sent with every button
     * request and to the profile screen.
     */
    final String CorreuUsuLoguejat;
    /**
     * Null until the first getView call, which builds it from the adapter's context; every row's
     * clicks then add to this one queue.
     */
    private RequestQueue requestQueue;
    private static final String URL_Insert_Telefono = "http://app-server.example/final/usuariPerfil/insert_Telefon.php";
    private static final String URL_Delete_Magrada = "http://app-server.example/final/usuariPerfil/delete_Magrada.php";
    private RequestQueue mQueue;
    /**
     * Replaced on each button click just before it is queued, so it only ever refers to the most
     * recently built request.
     */
    private StringRequest request;
    /**
     * The row's user id and ".jpg" are appended, so id 42 loads .../Fotos/42.jpg.
     */
    String PIC_URL_BASE = "http://www.app-server.example/final/Fotos/";


    public ListAdapterMagraden(Context context, ArrayList<Usuaris> dataModelArrayListMagraden, String CorreuUsuLoguejat) {
        this.context = context;
        this.dataModelArrayListMagraden = dataModelArrayListMagraden;
        this.CorreuUsuLoguejat = CorreuUsuLoguejat;

    }

    /**
     * getItemViewType returns the position, so each row has its own view type and a recycled view
     * is only handed back for the same position. An empty list falls back to the BaseAdapter
     * default of a single type.
     */
    @Override
    public int getViewTypeCount() {
        if (getCount() > 0) {
            return getCount();
        }
        return super.getViewTypeCount();
    }

    @Override
    public int getCount() {
        return dataModelArrayListMagraden.size();
    }

    @Override
    public Object getItem(int position) {
        return dataModelArrayListMagraden.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Creating the queue here guarantees it exists before any click listener set below calls
        // requestQueue.add.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);

        final ViewHolder holder;
        // A new row inflates the layout and caches its child views in a ViewHolder kept as the
        // view's tag; a recycled row reads that holder back instead of looking the views up again.
        if (convertView == null) {
            holder = new ViewHolder();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null root the inflated layout itself is returned as the row view.
            convertView = inflater.inflate(R.layout.llista_magraden, null, true);

            holder.idUsuari = convertView.findViewById(R.id.idUsuari);
            holder.nom = convertView.findViewById(R.id.Nomtxt);
            holder.edad = convertView.findViewById(R.id.edattxt);
            holder.ciutat = convertView.findViewById(R.id.ciutattxt);
            holder.CorreuUsuLoguejat = convertView.findViewById(R.id.CorreuUsuLoguejat);

            holder.imageView = convertView.findViewById(R.id.imageView);

            holder.Perfil = convertView.findViewById(R.id.Perfilbtn);
            holder.Telefono = convertView.findViewById(R.id.PedirTelefono);
            holder.No = convertView.findViewById(R.id.Magrada);

            holder.imatge_no = convertView.findViewById(R.id.imatge_no);
            holder.telefonrodo = convertView.findViewById(R.id.telefonrodo);


            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rebound on every call, whether the view is new or recycled, so the row always shows the
        // item at this position.
        holder.idUsuari.setText(dataModelArrayListMagraden.get(position).getIdUsuari());
        holder.nom.setText(dataModelArrayListMagraden.get(position).getNom());
        holder.edad.setText(dataModelArrayListMagraden.get(position).getEdat());
        holder.ciutat.setText(dataModelArrayListMagraden.get(position).getCiutat());


        // Disk and memory caching are both off, so every bind fetches the photo again and a photo
        // replaced on the server shows on the next redraw; the placeholder is shown while it
        // loads.
        Glide.with(context)
                .load(PIC_URL_BASE + dataModelArrayListMagraden.get(position).getIdUsuari() + ".jpg")
                .apply(new RequestOptions()
                        .placeholder(R.drawable.perfinimg)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true))
                .into(holder.imageView);

        // The email shown here comes from the item, not from the adapter's own CorreuUsuLoguejat.
        holder.CorreuUsuLoguejat.setText(dataModelArrayListMagraden.get(position).getCorreuUsuLoguejat());


        // Read back from the TextView just filled, so it equals the item's getIdUsuari(); all
        // three listeners below capture this value.
        final String idUsuari = holder.idUsuari.getText().toString();
        holder.No.setOnClickListener(v -> {

            // Sends the row id as idUsuariBorrar plus the logged-in email as POST parameters; the
            // reply text is toasted, and a failure toasts the error's string followed by "
            // Error:".
            request = new StringRequest(Request.Method.POST, URL_Delete_Magrada, response -> Toast.makeText(context, response, Toast.LENGTH_SHORT).show(),
                    error -> Toast.makeText(context, error + " Error:", Toast.LENGTH_SHORT).show()) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    map.put("idUsuariBorrar", idUsuari);
                    map.put("CorreuUsuariLoguejat", CorreuUsuLoguejat);
                    return map;

                }
            };


            // Handler() binds to the calling thread's Looper, the UI thread here. The icon appears
            // one second after the click and hides at five seconds, whatever the request's outcome
            // or timing.
            Handler handler = new Handler();
            handler.postDelayed(
                    () -> holder.imatge_no.setVisibility(View.VISIBLE), 1000);
            handler.postDelayed(
                    () -> holder.imatge_no.setVisibility(View.GONE), 5000);

            // Volley runs the request on its own threads and delivers the response or error
            // callback on the main thread, where the toast is shown.
            requestQueue.add(request);
        });


        // Same flow as the button above, but the id goes to the phone-insert endpoint as
        // idUsuariTelefon and the telefonrodo icon is flashed.
        holder.Telefono.setOnClickListener(v -> {

            request = new StringRequest(Request.Method.POST, URL_Insert_Telefono, response -> Toast.makeText(context, response, Toast.LENGTH_SHORT).show(),
                    error -> Toast.makeText(context, error + " Error:", Toast.LENGTH_SHORT).show()) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    map.put("idUsuariTelefon", idUsuari);
                    map.put("CorreuUsuariLoguejat", CorreuUsuLoguejat);
                    return map;

                }
            };


            Handler handler = new Handler();
            handler.postDelayed(
                    () -> holder.telefonrodo.setVisibility(View.VISIBLE), 1000);
            handler.postDelayed(
                    () -> holder.telefonrodo.setVisibility(View.GONE), 5000);

            requestQueue.add(request);
        });

           // Opens the profile screen with the row id under "id_usuari" and the logged-in email
           // under "EnviarCorreu".
           holder.Perfil.setOnClickListener(v -> {

            Intent intent = new Intent(context, usuari_perfil_magraden.class);
            intent.putExtra("id_usuari", idUsuari);
            intent.putExtra("EnviarCorreu", CorreuUsuLoguejat);
            context.startActivity(intent);


        });
        return convertView;
    }

    /**
     * Holds one row's child views so that rebinding skips repeated lookups; as an inner class,
     * each instance also keeps a reference to its adapter.
     */
    class ViewHolder {
        protected TextView idUsuari;
        protected TextView nom;
        protected TextView edad;
        protected TextView ciutat;
        protected TextView CorreuUsuLoguejat;
        protected Button Telefono;
        protected Button Perfil;
        protected Button No;
        protected ImageView iv;
        protected ImageView imageView;
        protected ImageView imatge_no;
        protected ImageView telefonrodo;

    }
}
