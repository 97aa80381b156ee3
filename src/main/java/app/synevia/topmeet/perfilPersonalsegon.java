package app.synevia.topmeet;

import android.os.Bundle;
import android.view.View;

//El perfil propi tal com el veuen els altres (usuari_perfil_home amb el id propi), sense el boto de denunciar
public class perfilPersonalsegon extends usuari_perfil_home {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //perfil envia el id com a "EnviarIdUsuari", usuari_perfil_home el llig com a "EnviaridUsuari"
        getIntent().putExtra("EnviaridUsuari", getIntent().getStringExtra("EnviarIdUsuari"));
        // The id must be copied before super.onCreate, since the parent screen reads it there.
        super.onCreate(savedInstanceState);
        // Hidden only after super.onCreate has built the screen.
        Denunciar.setVisibility(View.GONE);
    }
}
