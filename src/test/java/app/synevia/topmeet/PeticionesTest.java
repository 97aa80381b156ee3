/*
 * Tests phone requests from both sides: Solicitudes lists the requests a member received and lets
 * them be accepted, refused or the requester's profile opened, while mis_peticiones lists the
 * requests a member made, with their state, and lets them be withdrawn. The requests are created
 * by posting straight to the backend's script rather than through the app's screens. Results are
 * checked in backend.requests, whose keys are [asker id, asked id].
 */
package app.synevia.topmeet;

import static app.synevia.topmeet.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** Phone requests: those the member received (Solicitudes) and those it made (mis_peticiones). */
public class PeticionesTest extends BackendSupport {
    /**
     * The id strings returned by register, set afresh before each test.
     */
    private String ana, luis, marta;

    @Before
    public void registerThree() throws Exception {
        ana = register("ana@example.com", "Ana", "25", "Dona", "Madrid");
        luis = register("luis@example.com", "Luis", "31", "Home", "Sevilla");
        marta = register("marta@example.com", "Marta", "28", "Dona", "Lugo");
    }

    /**
     * The asker is given by e-mail and the one asked by id, matching the two parameters the script
     * reads.
     */
    private static String ask(String from, String to) throws Exception {
        return post("usuariPerfil/insert_Telefon.php", "idUsuariTelefon", to, "CorreuUsuariLoguejat", from);
    }

    private static List<Integer> pair(String from, String to) {
        // List equality compares elements, so this key matches the backend's own List.of keys;
        // pair(luis, ana) is [Luis's id, Ana's id], with the asker first.
        return List.of(Integer.valueOf(from), Integer.valueOf(to));
    }

    @Test
    public void solicitudesAcceptsRefusesAndOpensTheRequester() throws Exception {
        ask("luis@example.com", ana);
        ask("marta@example.com", ana);
        Intent open = new Intent().putExtra("EnviarCorreu", "ana@example.com").putExtra("id_usuari", ana);
        Solicitudes screen = Robolectric.buildActivity(Solicitudes.class, open).setup().get();
        View[] rows = rows(screen, R.id.llista_mis_solicitudes);
        assertEquals(2, rows.length);
        // The backend lists rows in member order, and Luis registered before Marta, so his row
        // comes first.
        assertEquals("Luis", text(rows[0], R.id.Nomtxt));
        // On the receiving side the PedirTelefono button accepts the request.
        rows[0].findViewById(R.id.PedirTelefono).performClick();
        untilToast("Has aceptado la petición de Luis");
        assertEquals("Aceptado", backend.requests.get(pair(luis, ana)));
        rows[1].findViewById(R.id.Rechazar).performClick();
        untilToast("Has rechazado la petición de Marta");
        assertEquals("Rechazado", backend.requests.get(pair(marta, ana)));

        rows[0].findViewById(R.id.Perfilbtn).performClick();
        Intent profile = nextStarted();
        assertEquals(usuari_perfil_home.class.getName(), profile.getComponent().getClassName());
        assertEquals(luis, profile.getStringExtra("EnviaridUsuari"));
        assertEquals("ana@example.com", profile.getStringExtra("EnviarCorreu"));
        click(screen, R.id.MisPeticiones);
        assertEquals(mis_peticiones.class.getName(), nextStarted().getComponent().getClassName());
        click(screen, R.id.Home);
        assertEquals(Home.class.getName(), nextStarted().getComponent().getClassName());
        ((NavigationView) screen.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.Profile, 0);
        assertEquals(ana, nextStarted().getStringExtra("id_usuari"));

        // Neither request is pending any more, and only pending ones are listed, so a fresh screen
        // shows no rows.
        assertEquals(0, rows(Robolectric.buildActivity(Solicitudes.class, open).setup().get(), R.id.llista_mis_solicitudes).length);
    }

    @Test
    public void misPeticionesShowsTheStateAndWithdrawsARequest() throws Exception {
        ask("ana@example.com", luis);
        ask("ana@example.com", marta);
        // Luis accepts Ana's request directly on the server, so the screen opens with one request
        // accepted and one still pending.
        post("AceptarTelefono.php", "CorreuUsuariLoguejat", "luis@example.com", "idUsuariAceptarTelefon", ana);
        mis_peticiones screen = Robolectric.buildActivity(mis_peticiones.class, new Intent()
                .putExtra("EnviarCorreu", "ana@example.com").putExtra("id_usuari", ana)).setup().get();
        View[] rows = rows(screen, R.id.llista_misPeticiones);
        assertEquals("Aceptado", text(rows[0], R.id.Estado));
        assertEquals("Pendiente", text(rows[1], R.id.Estado));
        assertEquals(View.VISIBLE, rows[0].findViewById(R.id.Perfilbtn).getVisibility());
        // The profile button is hidden while a request is pending, not merely disabled.
        assertEquals(View.INVISIBLE, rows[1].findViewById(R.id.Perfilbtn).getVisibility());
        rows[0].findViewById(R.id.Perfilbtn).performClick();
        Intent profile = nextStarted();
        assertEquals(usuari_perfil_home.class.getName(), profile.getComponent().getClassName());
        assertEquals(luis, profile.getStringExtra("EnviaridUsuari"));

        rows[1].findViewById(R.id.Rechazar).performClick();
        untilToast("Has retirado tu petición a Marta");
        // Withdrawing removes the request entirely instead of giving it a new state.
        assertFalse(backend.requests.containsKey(pair(ana, marta)));
    }
}
