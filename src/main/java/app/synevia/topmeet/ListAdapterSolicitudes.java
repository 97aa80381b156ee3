/*
 * Shows one row per Usuaris entry with its id, name, age, city, photo and the logged-in email,
 * plus buttons to reject the entry, accept a phone request or open a profile. Reject and accept
 * each send a GET request whose query string carries the encoded logged-in email and row id, toast
 * the server's reply and flash a row icon; the profile button starts an activity with the same two
 * values. getView creates the Volley queue on its first call, and all rows then share it along
 * with one request field that each click replaces.
 */
package app.synevia.topmeet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

public class ListAdapterSolicitudes extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list itself, read by getCount, getItem and getView on every redraw.
     */
    private final ArrayList<Usuaris> dataModelArrayListSolicitudes;
    /**
     * Logged-in email from the constructor; it goes into every query string, into the profile
     * intent and into each row's email field.
     */
    final String CorreuUsuLoguejat;
    /**
     * Overwritten by whichever button was clicked last, just before that request is queued.
     */
    private StringRequest request;
    /**
     * Stays null until the first getView call creates it, after which every row shares it.
     */
    private RequestQueue requestQueue;
    /**
     * The user id and ".jpg" are appended, e.g. id 7 gives .../Fotos/7.jpg.
     */
    String PIC_URL_BASE = "http://www.app-server.example/final/Fotos/";
    private static final String URL_Aceptar_Telefon = "http://app-server.example/final/AceptarTelefono.php";
    private static final String URL_Rechazar = "http://app-server.example/final/Rechazar.php";

    public ListAdapterSolicitudes(Context context, ArrayList<Usuaris> dataModelArrayListSolicitudes, String CorreuUsuLoguejat) {
        this.context = context;
        this.dataModelArrayListSolicitudes = dataModelArrayListSolicitudes;
        this.CorreuUsuLoguejat = CorreuUsuLoguejat;
    }

    /**
     * Because getItemViewType returns the position, each row is its own view type and recycled
     * views only come back for the same position; with no items the BaseAdapter default of one
     * type is used.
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
        return dataModelArrayListSolicitudes.size();
    }

    @Override
    public Object getItem(int position) {
        return dataModelArrayListSolicitudes.get(position);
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

        // Built before any listener is attached, so the requestQueue.add calls in the click
        // handlers never see null.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
        final ViewHolder holder;
        // New rows inflate llista_solicitudes and store their looked-up views in a ViewHolder tag;
        // recycled rows take the holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.llista_solicitudes, null, true);

            holder.idUsuari = convertView.findViewById(R.id.idUsuari);
            holder.nom = convertView.findViewById(R.id.Nomtxt);
            holder.edad = convertView.findViewById(R.id.edattxt);
            holder.ciutat = convertView.findViewById(R.id.ciutattxt);
            holder.CorreuUsuLoguejat = convertView.findViewById(R.id.CorreuUsuLoguejat);
            holder.imageView = convertView.findViewById(R.id.imageView);
            holder.Rechazar = convertView.findViewById(R.id.Rechazar);
            holder.Perfil = convertView.findViewById(R.id.Perfilbtn);
            holder.AceptarTelefono = convertView.findViewById(R.id.PedirTelefono);
            holder.imatge_no = convertView.findViewById(R.id.imatge_no);
            holder.imatge_telefon = convertView.findViewById(R.id.imatge_telefon);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every call so a new or recycled view always shows this position's item.
        holder.idUsuari.setText(dataModelArrayListSolicitudes.get(position).getIdUsuari());
        holder.nom.setText(dataModelArrayListSolicitudes.get(position).getNom());
        holder.edad.setText(dataModelArrayListSolicitudes.get(position).getEdat());
        holder.ciutat.setText(dataModelArrayListSolicitudes.get(position).getCiutat());


        // Caching is disabled on disk and in memory, so the photo is downloaded again on every
        // bind; perfinimg shows until it arrives.
        Glide.with(context)
                .load(PIC_URL_BASE + dataModelArrayListSolicitudes.get(position).getIdUsuari() + ".jpg")
                .apply(new RequestOptions()
                        .placeholder(R.drawable.perfinimg)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true))
                .into(holder.imageView);

        // Shows the adapter's logged-in email, identical on every row, rather than a value from
        // the item.
        holder.CorreuUsuLoguejat.setText(CorreuUsuLoguejat);

        // Taken from the TextView just set, so it matches the item's id; all three click handlers
        // capture it.
        final String idUsuari = holder.idUsuari.getText().toString();
        holder.Rechazar.setOnClickListener(v -> {

            // Parameters travel in the URL, each passed through Uri.encode so characters such as
            // '@' or '&' in the email cannot break the query; an email containing '@' is sent as
            // %40. The reply text is toasted, and errors as their string plus " Error:".
            request = new StringRequest(Request.Method.GET, URL_Rechazar + "?CorreuUsuariLoguejat=" + Uri.encode(CorreuUsuLoguejat) + "&idUsuariBorrar=" + Uri.encode(idUsuari), response ->

                    Toast.makeText(context, response, Toast.LENGTH_SHORT).show(),

                    error -> Toast.makeText(context, error + " Error:", Toast.LENGTH_SHORT).show()) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    map.put("idUsuariAceptarTelefon", idUsuari);
                    map.put("CorreuUsuariLoguejat", CorreuUsuLoguejat);
                    return map;
                }
            };

            // The handler runs on the UI thread's Looper; the reject icon shows one second after
            // the click and hides at five seconds, independent of when or whether the server
            // answers.
            Handler handler = new Handler();
            handler.postDelayed(
                    () -> holder.imatge_no.setVisibility(View.VISIBLE), 1000);
            handler.postDelayed(
                    () -> holder.imatge_no.setVisibility(View.GONE), 5000);

            // Volley sends the request off the main thread and returns the callbacks to it.
            requestQueue.add(request);

        });

        // Same pattern as reject, but aimed at the accept-phone endpoint, with the row id under
        // idUsuariAceptarTelefon.
        holder.AceptarTelefono.setOnClickListener(v -> {
            request = new StringRequest(Request.Method.GET, URL_Aceptar_Telefon + "?CorreuUsuariLoguejat=" + Uri.encode(CorreuUsuLoguejat) + "&idUsuariAceptarTelefon=" + Uri.encode(idUsuari), response -> Toast.makeText(context, response, Toast.LENGTH_SHORT).show(),
                    error -> Toast.makeText(context, error + " Error:", Toast.LENGTH_SHORT).show()) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    map.put("idUsuariAceptarTelefon", idUsuari);
                    map.put("CorreuUsuariLoguejat", CorreuUsuLoguejat);
                    return map;

                }
            };

            // Flashes imatge_telefon from one to five seconds after the click.
            Handler handler = new Handler();
            handler.postDelayed(
                    () -> holder.imatge_telefon.setVisibility(View.VISIBLE), 1000);
            handler.postDelayed(
                    () -> holder.imatge_telefon.setVisibility(View.GONE), 5000);


            requestQueue.add(request);
        });

        // Starts usuari_perfil_home with the row id under "EnviaridUsuari" and the logged-in email
        // under "EnviarCorreu".
        holder.Perfil.setOnClickListener(v -> {

            Intent intent = new Intent(context, usuari_perfil_home.class);
            intent.putExtra("EnviaridUsuari", idUsuari);
            intent.putExtra("EnviarCorreu", CorreuUsuLoguejat);
            context.startActivity(intent);

        });
        return convertView;

    }

    /**
     * Static, so holders keep no reference to the adapter; each one caches one row's views and is
     * attached as that row's tag.
     */
    public static class ViewHolder {
        protected TextView idUsuari;
        protected TextView nom;
        protected TextView edad;
        protected TextView ciutat;
        protected TextView CorreuUsuLoguejat;
        protected Button AceptarTelefono;
        protected Button Rechazar;
        protected Button Perfil;
        protected ImageView imageView;
        protected ImageView imatge_no;
        protected ImageView imatge_telefon;
        protected TextView Estado;


    }
}
