/*
 * Lists one row per Usuaris entry with its id, name, age, city, email and a photo loaded by user
 * id, with a phone-request button and a profile button. The phone button POSTs the row id and the
 * logged-in email from the constructor, toasts the server's reply and flashes an icon; the profile
 * button opens a profile screen with the same two values. getView creates the Volley queue on its
 * first call, and all rows then share it along with one request field.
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

public class ListAdapterelsagrado extends BaseAdapter {
    private final Context context;
    /**
     * Caller-owned list backing getCount, getItem and getView.
     */
    private final ArrayList<Usuaris> dataModelArrayListelsagrado;
    final String CorreuUsuLoguejat;
    /**
     * Created from the context on the first getView call and shared by every row afterwards.
     */
    private RequestQueue requestQueue;
    private static final String URL_Insert_Telefono = "http://app-server.example/final/usuariPerfil/insert_Telefon.php";
    private static final String URL_Delete_Magrada = "http://app-server.example/final/usuariPerfil/delete_Magrada.php";
    /**
     * Replaced on each phone-button click, so it holds only the latest request.
     */
    private StringRequest request;
    /**
     * With id 15 appended plus ".jpg" the photo URL ends in /Fotos/15.jpg.
     */
    String PIC_URL_BASE = "http://www.app-server.example/final/Fotos/";


    public ListAdapterelsagrado(Context context, ArrayList<Usuaris> dataModelArrayListelsagrado, String CorreuUsuLoguejat) {
        this.context = context;
        this.dataModelArrayListelsagrado = dataModelArrayListelsagrado;
        this.CorreuUsuLoguejat = CorreuUsuLoguejat;

    }

    /**
     * Each position is its own view type because getItemViewType returns the position, so a
     * recycled view only returns to the row it came from; zero items fall back to the default
     * single type.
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
        return dataModelArrayListelsagrado.size();
    }

    @Override
    public Object getItem(int position) {
        return dataModelArrayListelsagrado.get(position);
    }

    /**
     * Every row reports id 0.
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
        // Ensures the queue exists before the click listener below can add to it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);

        final ListAdapterelsagrado.ViewHolder holder;
        // Fresh rows inflate llista_elsagrado and cache their views in a ViewHolder tag; recycled
        // rows reuse that tag.
        if (convertView == null) {
            holder = new ListAdapterelsagrado.ViewHolder();

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.llista_elsagrado, null, true);

            holder.idUsuari = convertView.findViewById(R.id.idUsuari);
            holder.nom = convertView.findViewById(R.id.Nomtxt);
            holder.edad = convertView.findViewById(R.id.edattxt);
            holder.ciutat = convertView.findViewById(R.id.ciutattxt);
            holder.CorreuUsuLoguejat = convertView.findViewById(R.id.CorreuUsuLoguejat);

            holder.imageView = convertView.findViewById(R.id.imageView);

            holder.Perfil = convertView.findViewById(R.id.Perfilbtn);
            holder.Telefono = convertView.findViewById(R.id.PedirTelefono);

            holder.telefonorodo = convertView.findViewById(R.id.telefonorodo);


            convertView.setTag(holder);

        } else {
            holder = (ListAdapterelsagrado.ViewHolder) convertView.getTag();
        }
        // Rebound every call so the row reflects the item at this position.
        holder.idUsuari.setText(dataModelArrayListelsagrado.get(position).getIdUsuari());
        holder.nom.setText(dataModelArrayListelsagrado.get(position).getNom());
        holder.edad.setText(dataModelArrayListelsagrado.get(position).getEdat());
        holder.ciutat.setText(dataModelArrayListelsagrado.get(position).getCiutat());


        // No disk or memory cache, so every bind refetches the photo; perfinimg is the placeholder
        // meanwhile.
        Glide.with(context)
                .load(PIC_URL_BASE + dataModelArrayListelsagrado.get(position).getIdUsuari() + ".jpg")
                .apply(new RequestOptions()
                        .placeholder(R.drawable.perfinimg)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true))
                .into(holder.imageView);

        // This email comes from the item, not from the adapter's CorreuUsuLoguejat field.
        holder.CorreuUsuLoguejat.setText(dataModelArrayListelsagrado.get(position).getCorreuUsuLoguejat());


        // Read back from the TextView just set, so it equals the item's id; both listeners capture
        // it.
        final String idUsuari = holder.idUsuari.getText().toString();

        holder.Telefono.setOnClickListener(v -> {

            // POSTs the id as idUsuariTelefon with the logged-in email; the reply text is toasted,
            // and a failure toasts the error string followed by " Error:".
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


            // Bound to the UI thread's Looper, this shows the telefonorodo icon one second after
            // the click and hides it at five seconds, regardless of the server's reply.
            Handler handler = new Handler();
            handler.postDelayed(
                    () -> holder.telefonorodo.setVisibility(View.VISIBLE), 1000);
            handler.postDelayed(
                    () -> holder.telefonorodo.setVisibility(View.GONE), 5000);

            requestQueue.add(request);
        });

        // Opens Usuari_perfil with the row id under "id_usuari" and the email under
        // "EnviarCorreuadapter".
        holder.Perfil.setOnClickListener(v -> {

            Intent intent = new Intent(context, Usuari_perfil.class);
            intent.putExtra("id_usuari", idUsuari);
            intent.putExtra("EnviarCorreuadapter", CorreuUsuLoguejat);
            context.startActivity(intent);


        });
        return convertView;
    }

    /**
     * Static holder for one row's views, kept as the row view's tag.
     */
    public static class ViewHolder {
        protected TextView idUsuari;
        protected TextView nom;
        protected TextView edad;
        protected TextView ciutat;
        protected TextView CorreuUsuLoguejat;
        protected Button Telefono;
        protected Button Perfil;
        protected ImageView imageView;
        protected ImageView telefonorodo;

    }
}
