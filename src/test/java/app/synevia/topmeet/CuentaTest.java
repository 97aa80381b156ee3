/*
 * Covers the account screens against the back end that BackendSupport makes new before every test.
 * It registers through MainActivity's form and policies dialog, and checks the rules that stop the
 * form before any request is sent. It logs in through Loguin and through LoguinRequest alone, and
 * sets a new password from recuperar_contra. Accounts made through the screens are read back from
 * backend.members, while register and post set up accounts without any screen.
 */
package app.synevia.topmeet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;

/** The account jobs: register, log in and recover the password. */
public class CuentaTest extends BackendSupport {

    /**
     * Fills a valid registration for a woman in spinner city 14 and leaves the e-mail and age to
     * the caller. The terms are not accepted here.
     */
    private MainActivity fillRegistration(String correu, String edat) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        type(main, R.id.Correu, correu);
        type(main, R.id.Password, "clave");
        type(main, R.id.Nom, "Ana");
        type(main, R.id.Edat, edat);
        type(main, R.id.NumeroTelefono, "612345678");
        click(main, R.id.checkMujer);
        ((Spinner) main.findViewById(R.id.Spinner)).setSelection(14);
        // Idling lets the spinner callback write the chosen city into the seleccio field, which
        // the first test reads as Ciudad Real.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * The policies open in a dialog from the validaciontxt text. Pressing the dialog's accept_p
     * button is how the terms get accepted.
     */
    private static void acceptTerms(MainActivity main) {
        click(main, R.id.validaciontxt);
        ShadowDialog.getLatestDialog().findViewById(R.id.accept_p).performClick();
    }

    @Test
    public void registersOnceThroughTheFormAndThePoliciesDialog() {
        MainActivity main = fillRegistration("ana@example.com", "25");
        assertEquals("Ciudad Real", ((TextView) main.findViewById(R.id.seleccio)).getText().toString());
        acceptTerms(main);
        click(main, R.id.Registro);
        // The registration is posted in the background, so the test waits until the member exists
        // before it reads the stored fields.
        until(() -> backend.byCorreu("ana@example.com") != null);
        Backend.Member ana = backend.byCorreu("ana@example.com");
        assertEquals("Dona", ana.sexe);
        assertEquals("Ciudad Real", ana.ciutat);
        assertEquals("25", ana.edat);
        // A photo is stored for the new member even though the test never chooses one.
        assertNotNull(ana.foto);
        assertEquals(Loguin.class.getName(), awaitStarted().getComponent().getClassName());

        // A second registration with the same e-mail but age 30 is refused with the server's
        // toast. The member count stays at 1 and the stored age stays 25.
        MainActivity again = fillRegistration("ana@example.com", "30");
        acceptTerms(again);
        click(again, R.id.Registro);
        untilToast("Este correo ya esta registrado ");
        assertEquals(1, backend.members.size());
        assertEquals("25", backend.byCorreu("ana@example.com").edat);
    }

    @Test
    public void aRegistrationThatFailsStaysOnTheForm() {
        MainActivity main = fillRegistration("ana@example.com", "25");
        click(main, R.id.checkMujer);
        acceptTerms(main);
        click(main, R.id.Registro);
        until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().endsWith(" Error:"));
        assertTrue(backend.members.isEmpty());
        assertNull(nextStarted());
        assertFalse(main.isFinishing());
    }

    @Test
    public void registrationRulesStopTheFormBeforeTheServer() {
        MainActivity main = fillRegistration("eva@example.com", "17");
        click(main, R.id.Registro);
        assertEquals("Tienes que aceptar los terminos de uso", ShadowToast.getTextOfLatestToast());
        acceptTerms(main);
        click(main, R.id.Registro);
        assertEquals("Eres menor de edad y no cumples con los requisitos", ShadowToast.getTextOfLatestToast());
        type(main, R.id.Edat, "20");
        ((Spinner) main.findViewById(R.id.Spinner)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.Registro);
        assertEquals("Tienes que seleccionar una población", ShadowToast.getTextOfLatestToast());
        // The sex rule runs when the box is clicked, not on Registro. Ticking checkHombre while
        // checkMujer is ticked gives the toast at once.
        click(main, R.id.checkHombre);
        assertEquals("No puedes seleccionar los dos sexos", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.members.isEmpty());
    }

    @Test
    public void logsInWithTheRightPasswordOnly() throws Exception {
        register("ana@example.com", "Ana", "25", "Dona", "Madrid");
        Loguin loguin = Robolectric.setupActivity(Loguin.class);
        type(loguin, R.id.Correu, "nadie@example.com");
        type(loguin, R.id.Password, "clave");
        click(loguin, R.id.Loguin);
        untilToast("Este usuario no existe");
        type(loguin, R.id.Correu, "ana@example.com");
        type(loguin, R.id.Password, "otra");
        click(loguin, R.id.Loguin);
        untilToast("Datos Incorrectos ");
        assertNull(nextStarted());

        type(loguin, R.id.Password, "clave");
        click(loguin, R.id.Loguin);
        Intent home = awaitStarted();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        assertEquals("ana@example.com", home.getStringExtra("EnviarCorreu"));
    }

    @Test
    public void loguinRequestPostsTheEmailAndPassword() throws Exception {
        register("ana@example.com", "Ana", "25", "Dona", "Madrid");
        AtomicReference<String> answer = new AtomicReference<>();
        Volley.newRequestQueue(Robolectric.setupActivity(Loguin.class))
                .add(new LoguinRequest("ana@example.com", "clave", answer::set));
        until(() -> answer.get() != null);
        assertEquals("0", answer.get());
    }

    @Test
    public void recoveredPasswordLogsIn() throws Exception {
        register("ana@example.com", "Ana", "25", "Dona", "Madrid");
        Loguin loguin = Robolectric.setupActivity(Loguin.class);
        click(loguin, R.id.Recuperar);
        Intent recover = nextStarted();
        assertEquals(recuperar_contra.class.getName(), recover.getComponent().getClassName());
        recuperar_contra screen = Robolectric.buildActivity(recuperar_contra.class, recover).setup().get();
        type(screen, R.id.Correu, "ana@example.com");
        type(screen, R.id.Password, "nueva");
        click(screen, R.id.Recuperar);
        untilToast("Contraseña actualizada");
        // After the change, loguin.php answers "0" for the new password and "1" for the old one.
        assertEquals("0", post("loguin.php", "Correu", "ana@example.com", "Pass", "nueva"));
        assertEquals("1", post("loguin.php", "Correu", "ana@example.com", "Pass", "clave"));
    }
}
