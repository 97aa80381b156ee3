/*
 * Drives the search screen in two stages. It first checks the three rules that Buscar reports
 * before starting anything. It then runs real searches and replays each started intent into Home,
 * where the grid's item count shows which registered members the back end returns. A last test
 * checks that the member id is passed on through the back button and the drawer.
 */
package app.synevia.topmeet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The search: its checks, then Home listing only the members that match. */
public class BuscarTest extends BackendSupport {

    private Buscar open() {
        return Robolectric.buildActivity(Buscar.class, new Intent().putExtra("EnviarCorreu", "ana@example.com")).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static void chooseAges(Buscar buscar, int min, int max) {
        RangeSeekBar<Integer> ages = buscar.findViewById(R.id.rangeSeekbar);
        ages.setSelectedMinValue(min);
        ages.setSelectedMaxValue(max);
        long now = SystemClock.uptimeMillis();
        float x = ages.getWidth() * 0.9f, y = ages.getHeight() / 2f;
        ages.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ages.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void chooseCity(Buscar buscar, int index) {
        ((Spinner) buscar.findViewById(R.id.Spinner)).setSelection(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchChecksItsFilters() {
        Buscar buscar = open();
        click(buscar, R.id.checkBoxHombre);
        click(buscar, R.id.checkBox2Mujer);
        click(buscar, R.id.Buscar);
        assertEquals("No puedes buscar los dos sexos a la vez", ShadowToast.getTextOfLatestToast());
        // Unticking the man box leaves only the woman box ticked, so the sex rule passes and the
        // age rule is reached.
        click(buscar, R.id.checkBoxHombre);
        click(buscar, R.id.Buscar);
        assertEquals("Tienes que poner un valor mínimo  y máximo de edad", ShadowToast.getTextOfLatestToast());
        chooseAges(buscar, 20, 30);
        click(buscar, R.id.Buscar);
        assertEquals("Tienes que seleccionar una ubicación", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void homeListsOnlyTheMembersThatMatch() throws Exception {
        register("ana@example.com", "Ana", "25", "Dona", "Madrid");
        register("marta@example.com", "Marta", "24", "Dona", "A coruña");
        register("luis@example.com", "Luis", "24", "Home", "A coruña");
        register("eva@example.com", "Eva", "40", "Dona", "A coruña");
        register("rosa@example.com", "Rosa", "24", "Dona", "Ciudad Real");
        Buscar buscar = open();
        click(buscar, R.id.checkBox2Mujer);
        chooseAges(buscar, 20, 30);
        chooseCity(buscar, 1);
        click(buscar, R.id.Buscar);
        Intent search = nextStarted();
        // The search reaches Home only as extras, with both ages passed as strings.
        assertEquals("A coruña", search.getStringExtra("seleccio"));
        assertEquals("Dona", search.getStringExtra("Sexo"));
        assertEquals("20", search.getStringExtra("seekminValue"));
        assertEquals("30", search.getStringExtra("seekmaxValue"));

        // Building Home from the same intent replays the search. The wait lasts until the back
        // end's answer has set the grid's adapter.
        Home home = Robolectric.buildActivity(Home.class, search).setup().get();
        RecyclerView grid = home.findViewById(R.id.listaUsu);
        until(() -> grid.getAdapter() != null);
        assertEquals(1, grid.getAdapter().getItemCount());

        // Index 14 of the city spinner is Ciudad Real, the label CuentaTest reads after the same
        // selection. Only Rosa, aged 24, matches there.
        chooseCity(buscar, 14);
        click(buscar, R.id.Buscar);
        Home other = Robolectric.buildActivity(Home.class, nextStarted()).setup().get();
        RecyclerView found = other.findViewById(R.id.listaUsu);
        until(() -> found.getAdapter() != null);
        assertEquals(1, found.getAdapter().getItemCount());

        // Back in A coruña with neither box ticked, Marta and Luis (both 24) match, while Eva at
        // 40 falls outside 20 to 30.
        chooseCity(buscar, 1);
        click(buscar, R.id.checkBox2Mujer);
        click(buscar, R.id.Buscar);
        Home anySex = Robolectric.buildActivity(Home.class, nextStarted()).setup().get();
        RecyclerView both = anySex.findViewById(R.id.listaUsu);
        until(() -> both.getAdapter() != null);
        assertEquals(2, both.getAdapter().getItemCount());
    }

    @Test
    public void passesTheMemberIdOn() {
        Buscar buscar = Robolectric.buildActivity(Buscar.class, new Intent()
                .putExtra("EnviarCorreu", "ana@example.com").putExtra("id_usuari", "7")).setup().get();
        click(buscar, R.id.Atras);
        assertEquals("7", nextStarted().getStringExtra("id_usuari"));
        ((NavigationView) buscar.findViewById(R.id.navigation)).getMenu().performIdentifierAction(R.id.Like, 0);
        assertEquals("7", nextStarted().getStringExtra("id_usuari"));
    }
}
