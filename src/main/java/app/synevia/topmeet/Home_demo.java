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
        setContentView(R.layout.home_example);
        acerca = (Button)findViewById(R.id.AcercaDe);
        like = (Button)findViewById(R.id.Magraden);
        search = (Button)findViewById(R.id.Buscar);
        profile = (Button)findViewById(R.id.perfil);
        favorite = (Button)findViewById(R.id.favorite);
        requests = (Button)findViewById(R.id.Solicitudes);
    }
}
