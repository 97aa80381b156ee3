/*
 * Opens Home for a registered member and walks its drawer. Each of the eight listed items must
 * start its screen carrying both the e-mail and the member id that Home found. Premium only shows
 * a toast, and Cerrar sesión asks for confirmation before going back to Loguin.
 */
package app.synevia.topmeet;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home's drawer: each item opens its screen with the member's e-mail and id. */
public class DrawerTest extends BackendSupport {

    @Test
    public void eachItemOpensItsScreenAndCerrarSesionReturnsToLoguin() throws Exception {
        String ana = register("ana@example.com", "Ana", "25", "Dona", "Madrid");
        Home home = Robolectric.buildActivity(Home.class, new Intent().putExtra("EnviarCorreu", "ana@example.com")).setup().get();
        // Home finds the member's id from the e-mail in the background, so the drawer is used only
        // after the id field shows it.
        until(() -> HomeTest.text(home, R.id.idUsuari).equals(ana));
        NavigationView navigation = home.findViewById(R.id.navigation);
        // items and screens are parallel arrays: the item at index i must open the screen at index
        // i.
        int[] items = {R.id.Homes, R.id.Like, R.id.Likeds, R.id.Searchs, R.id.Request, R.id.MyRequest, R.id.Profile, R.id.InfoApp};
        Class<?>[] screens = {Home.class, Magraden.class, elsagrado.class, Buscar.class, Solicitudes.class,
                mis_peticiones.class, perfil.class, Acerca_de.class};
        for (int i = 0; i < items.length; i++) {
            navigation.getMenu().performIdentifierAction(items[i], 0);
            Intent opened = nextStarted();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            assertEquals("ana@example.com", opened.getStringExtra("EnviarCorreu"));
            assertEquals(ana, opened.getStringExtra("id_usuari"));
        }
        navigation.getMenu().performIdentifierAction(R.id.Premium, 0);
        assertEquals("Próximamente", ShadowToast.getTextOfLatestToast());

        navigation.getMenu().performIdentifierAction(R.id.CerrarSesion, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Loguin.class.getName(), awaitStarted().getComponent().getClassName());
    }
}
