/*
 * Checks that the About screen passes the member's e-mail and id on to Home and through its
 * drawer, and that the demo screen shows all six of its buttons.
 */
package app.synevia.topmeet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** About the app, and the demo screen. */
public class AcercaDeTest extends BackendSupport {

    @Test
    public void acercaDeLeadsHomeAndThroughItsDrawer() {
        // The extras are the ones Home hands on: the e-mail under EnviarCorreu and the member id
        // under id_usuari.
        Acerca_de about = Robolectric.buildActivity(Acerca_de.class, new Intent()
                .putExtra("EnviarCorreu", "ana@example.com").putExtra("id_usuari", "7")).setup().get();
        click(about, R.id.Home);
        Intent home = nextStarted();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        assertEquals("ana@example.com", home.getStringExtra("EnviarCorreu"));
        assertEquals("7", home.getStringExtra("id_usuari"));
        ((NavigationView) about.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.Like, 0);
        // nextStarted pops the intent that the drawer's Like item has just started. For Magraden
        // only the id is checked.
        Intent likes = nextStarted();
        assertEquals(Magraden.class.getName(), likes.getComponent().getClassName());
        assertEquals("7", likes.getStringExtra("id_usuari"));
    }

    @Test
    public void theDemoScreenShowsItsSixButtons() {
        Activity demo = Robolectric.setupActivity(Home_demo.class);
        int[] buttons = {R.id.AcercaDe, R.id.Magraden, R.id.Buscar, R.id.perfil, R.id.favorite, R.id.Solicitudes};
        // isShown is true only when the button and all of its ancestors are visible, so a hidden
        // container also fails this check.
        for (int id : buttons) {
            assertTrue(((Button) demo.findViewById(id)).isShown());
        }
    }
}
