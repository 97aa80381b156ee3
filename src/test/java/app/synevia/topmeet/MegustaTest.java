/*
 * Tests the two like lists against the back end. Magraden shows the members Ana likes and
 * elsagrado shows those who like Ana. Each row can ask for a phone number and open a profile, and
 * in Magraden it can also take the like back. Three members are registered before each test, and
 * two likes are posted straight to the script.
 */
package app.synevia.topmeet;

import static app.synevia.topmeet.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/** The likes: those this member likes (Magraden) and those who like this member (elsagrado). */
public class MegustaTest extends BackendSupport {
    private String ana, luis, marta;

    /**
     * Builds the intent both screens read: Ana's e-mail under EnviarCorreu and a member id under
     * id_usuari.
     */
    private Intent member(String id) {
        return new Intent().putExtra("EnviarCorreu", "ana@example.com").putExtra("id_usuari", id);
    }

    @Before
    public void registerThree() throws Exception {
        ana = register("ana@example.com", "Ana", "25", "Dona", "Madrid");
        luis = register("luis@example.com", "Luis", "31", "Home", "Sevilla");
        marta = register("marta@example.com", "Marta", "28", "Dona", "Lugo");
        // insert_magrada takes the liked member's id and the liker's e-mail, so these two posts
        // mean Ana likes Luis and Marta likes Ana. Luis therefore appears only in Magraden, and
        // Marta only in elsagrado.
        post("insert_magrada.php", "idUsuariMagrada", luis, "CorreuUsuariLoguejat", "ana@example.com");
        post("insert_magrada.php", "idUsuariMagrada", ana, "CorreuUsuariLoguejat", "marta@example.com");
    }

    @Test
    public void magradenListsWhomTheMemberLikesAndTakesALikeBack() throws Exception {
        Magraden screen = Robolectric.buildActivity(Magraden.class, member(ana)).setup().get();
        // rows also asserts that building the rows a second time starts no new Volley threads.
        View[] rows = rows(screen, R.id.llista_Magraden);
        assertEquals(1, rows.length);
        assertEquals("Luis", text(rows[0], R.id.Nomtxt));
        rows[0].findViewById(R.id.PedirTelefono).performClick();
        untilToast("Has pedido el teléfono a Luis");
        assertEquals("Pendiente", backend.requests.get(List.of(Integer.valueOf(ana), Integer.valueOf(luis))));

        rows[0].findViewById(R.id.Perfilbtn).performClick();
        Intent profile = nextStarted();
        assertEquals(usuari_perfil_magraden.class.getName(), profile.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(usuari_perfil_magraden.class, profile).setup().get();
        until(() -> text(page, R.id.Nomtxt).equals("Nombre: Luis"));
        assertEquals("Ciudad: Sevilla", text(page, R.id.ciudadtxtt));

        // In Magraden the like button removes the like. The pair disappears from the back end, and
        // a newly built Magraden shows no rows.
        rows[0].findViewById(R.id.Magrada).performClick();
        untilToast("Ya no te gusta Luis");
        assertFalse(backend.likes.contains(List.of(Integer.valueOf(ana), Integer.valueOf(luis))));
        assertEquals(0, rows(Robolectric.buildActivity(Magraden.class, member(ana)).setup().get(), R.id.llista_Magraden).length);
    }

    @Test
    public void elsagradoListsWhoLikesTheMember() throws Exception {
        elsagrado screen = Robolectric.buildActivity(elsagrado.class, member(ana)).setup().get();
        View[] rows = rows(screen, R.id.llista_elsagrado);
        assertEquals(1, rows.length);
        assertEquals("Marta", text(rows[0], R.id.Nomtxt));
        rows[0].findViewById(R.id.PedirTelefono).performClick();
        untilToast("Has pedido el teléfono a Marta");
        assertTrue(backend.requests.containsKey(List.of(Integer.valueOf(ana), Integer.valueOf(marta))));

        rows[0].findViewById(R.id.Perfilbtn).performClick();
        // A row in elsagrado opens Usuari_perfil. Its report button passes Marta's id and Ana's
        // e-mail on to the report screen.
        Activity page = Robolectric.buildActivity(Usuari_perfil.class, nextStarted()).setup().get();
        until(() -> text(page, R.id.Nomtxt).equals("Nombre: Marta"));
        assertEquals("Edad: 28", text(page, R.id.Edattxtt));
        click(page, R.id.Denunciar);
        Intent report = nextStarted();
        assertEquals(marta, report.getStringExtra("EnviaridUsuari"));
        assertEquals("ana@example.com", report.getStringExtra("EnviarCorreu"));
    }
}
