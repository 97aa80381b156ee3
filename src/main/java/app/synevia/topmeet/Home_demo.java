/*
 * Activity that shows the home_example layout in onCreate and keeps references to six of its
 * buttons, each looked up by its layout id.
 */
package app.synevia.topmeet;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

public class Home_demo extends AppCompatActivity {
    Button acerca, like, search, profile, favorite, requests;
    RecyclerView recycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or each lookup finds no view
        // and returns null.
        setContentView(R.layout.home_example);
        acerca = findViewById(R.id.AcercaDe);
        like = findViewById(R.id.Magraden);
        search = findViewById(R.id.Buscar);
        profile = findViewById(R.id.perfil);
        favorite = findViewById(R.id.favorite);
        requests = findViewById(R.id.Solicitudes);
    }
}
