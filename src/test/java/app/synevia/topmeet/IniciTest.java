/*
 * Checks that the start screen's two buttons open Loguin and MainActivity. This test needs no back
 * end, so it uses the Robolectric runner directly rather than BackendSupport.
 */
package app.synevia.topmeet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IniciTest {
    @Test
    public void startScreenLeadsToLogInAndToRegistration() {
        Activity inici = Robolectric.setupActivity(inici.class);
        inici.findViewById(R.id.IniciarSesion).performClick();
        assertEquals(Loguin.class.getName(), shadowOf(inici).getNextStartedActivity().getComponent().getClassName());

        // A new start screen is set up for the second button, so each click is checked on a screen
        // that has started nothing else.
        inici = Robolectric.setupActivity(inici.class);
        inici.findViewById(R.id.Registrar).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(inici).getNextStartedActivity().getComponent().getClassName());
    }
}
