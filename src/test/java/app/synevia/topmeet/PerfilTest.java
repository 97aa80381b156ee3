/*
 * Exercises the member's own profile screen, perfil, and the SobreMi and perfilPersonalsegon
 * screens it leads to, under Robolectric against the in-memory backend that BackendSupport exposes
 * as backend. Each test registers a member, opens perfil with that member's e-mail and id, and
 * then checks the results both on screen and in the backend's stored member. The photo tests walk
 * the whole chain: the photo dialog, the chooser result, the cropper's result and the upload.
 * DecodingMediaStore is installed through @Config so that cropped files are really decoded, which
 * lets the tests compare pixel colours and sizes.
 */
package app.synevia.topmeet;

import static app.synevia.topmeet.HomeTest.centre;
import static app.synevia.topmeet.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** The own profile: its fields, deleting the member, the photo, about me and the personal page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PerfilTest.DecodingMediaStore.class)
public class PerfilTest extends BackendSupport {
    /** Robolectric's MediaStore.getBitmap makes up a blank bitmap for any Uri; this one reads the Uri as Android does. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Opening through the resolver lets it read the file: Uris that bluePicture writes and
            // the cropper produces; a missing file already fails here with FileNotFoundException.
            try (InputStream in = resolver.openInputStream(uri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // A file that exists but holds no image decodes to null, and this turns that into
                // an IOException so the caller sees a failure rather than a null bitmap.
                if (bitmap == null) {
                    throw new IOException("Not an image: " + uri);
                }
                return bitmap;
            }
        }
    }

    /** The colour at the centre of perfinimg. */
    private static final int PLACEHOLDER = 0xFF90A4AE;

    private perfil open(String correu, String id) {
        // Both extras are needed: the tests below check that intents started from these screens
        // carry the same e-mail and id onward.
        return open(new Intent().putExtra("EnviarCorreu", correu).putExtra("id_usuari", id));
    }

    private perfil open(Intent intent) {
        // setup() takes the activity through create, start and resume, but the field values arrive
        // from the backend only after that.
        perfil screen = Robolectric.buildActivity(perfil.class, intent).setup().get();
        // A non-empty name field is the sign that loading has finished; asserting any earlier
        // would read empty texts.
        until(() -> !text(screen, R.id.Nombre).isEmpty());
        return screen;
    }

    /**
     * Presses one of the latest AlertDialog's buttons, chosen by a DialogInterface constant such
     * as BUTTON_POSITIVE.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the main looper runs the work that the click queued before the caller inspects
        // started activities or results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheFieldsAndSavesEachOne() throws Exception {
        String id = register("ana@example.com", "Ana", "25", "Dona", "Madrid");
        perfil screen = open("ana@example.com", id);
        assertEquals("ana@example.com", text(screen, R.id.Correo));
        // Neither the password nor the phone number is an argument of register, so these expected
        // values are ones register fills in on its own.
        assertEquals("clave", text(screen, R.id.Password));
        assertEquals("25", text(screen, R.id.Edad));
        assertEquals("600111222", text(screen, R.id.NumeroTelefono));
        assertEquals("Madrid", text(screen, R.id.Ciudad));
        // the e-mail first: the later edits on the same screen go under the new address
        Object[][] edits = {{R.id.Correo, R.id.editarbtn2, "ana.maria@example.com", "Correo actualizado"},
                {R.id.Nombre, R.id.editarbtn1, "Ana María", "Nombre actualizado"},
                {R.id.Password, R.id.editarbtn3, "nueva", "Contraseña actualizada"},
                {R.id.Edad, R.id.editarbtn4, "26", "Edad actualizada"},
                {R.id.NumeroTelefono, R.id.editarbtn5, "699888777", "Teléfono actualizado"},
                {R.id.Ciudad, R.id.editarbtn6, "Cádiz", "Ciudad actualizada"}};
        // Each row holds the field, its save button, the new value and the toast the save must
        // produce.
        for (Object[] edit : edits) {
            type(screen, (int) edit[0], (String) edit[2]);
            click(screen, (int) edit[1]);
            // Waiting for each toast keeps the saves in order, so the e-mail change is stored
            // before the next edit is sent under the new address.
            untilToast((String) edit[3]);
        }
        // Reopening with the new address proves the values were stored on the server rather than
        // merely left in the text fields.
        perfil again = open("ana.maria@example.com", id);
        for (Object[] edit : edits) {
            // This also checks the new password, "nueva", which the screen shows in plain text.
            assertEquals(edit[2], text(again, (int) edit[0]));
        }
    }

    @Test
    public void borrarDeletesTheMemberAndOpensLoguin() throws Exception {
        String id = register("ana@example.com", "Ana", "25", "Dona", "Madrid");
        perfil screen = open("ana@example.com", id);
        // Borrar asks for confirmation first, and the positive button confirms it.
        click(screen, R.id.Borrar);
        answer(DialogInterface.BUTTON_POSITIVE);
        // After confirming, the next activity started must be the login screen.
        assertEquals(Loguin.class.getName(), awaitStarted().getComponent().getClassName());
        // The deletion is waited for separately, because the login screen can start before the
        // backend has removed the member.
        until(() -> backend.members.isEmpty());
        // The backend's loguin.php answers "2" for an e-mail it does not know, "1" for a wrong
        // password and "0" for a match, so "2" proves the member is gone.
        assertEquals("2", post("loguin.php", "Correu", "ana@example.com", "Pass", "clave"));
    }

    /** Taps the photo and picks the file, as the user's choices would; returns the cropper's intent. */
    private static Intent pickPhoto(perfil screen, Uri picked) {
        click(screen, R.id.imatgeperfil);
        // The positive choice of the photo dialog picks a new picture; the neutral one deletes it,
        // as the photo test shows.
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        // This answers the chooser as the system picker would, with the picked Uri as data; perfil
        // reacts by starting the cropper.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        return crop;
    }

    /** Picks the file and lets the cropper hand its result back to perfil, which uploads it. */
    private static void cropAndUpload(perfil screen, Uri picked) {
        Intent crop = pickPhoto(screen, picked);
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // The cropper's own result code and data go back to perfil, keyed by the cropper's start
        // intent, just as a real return from the cropper would.
        shadowOf(screen).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    private static Uri bluePicture() throws Exception {
        // A 600×400 rectangle, so that a square result shows the picture was cropped.
        Bitmap picked = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.BLUE);
        File file = File.createTempFile("foto", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file: Uri, which DecodingMediaStore can open through the ContentResolver.
        return Uri.fromFile(file);
    }

    @Test
    public void thePhotoIsCroppedUploadedShownAndDeleted() throws Exception {
        String id = register("ana@example.com", "Ana", "25", "Dona", "Madrid");
        perfil screen = open("ana@example.com", id);
        cropAndUpload(screen, bluePicture());
        until(() -> backend.byCorreu("ana@example.com").foto != null);
        byte[] stored = backend.byCorreu("ana@example.com").foto;
        Bitmap uploaded = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        // 384 differs from both 600 and 400, so the stored image was resized as well as cut to a
        // square.
        assertEquals(384, uploaded.getWidth());
        assertEquals(384, uploaded.getHeight());
        // (192, 192) is the middle of the 384×384 upload.
        assertEquals(Color.BLUE, uploaded.getPixel(192, 192));
        ImageView photo = screen.findViewById(R.id.imatgeperfil);
        until(() -> centre(photo) == Color.BLUE);

        click(screen, R.id.imatgeperfil);
        // The neutral button deletes the photo on the server and in the view.
        answer(DialogInterface.BUTTON_NEUTRAL);
        until(() -> backend.byCorreu("ana@example.com").foto == null);
        // With no photo left, the view falls back to the placeholder's centre colour.
        until(() -> centre(photo) == PLACEHOLDER);
    }

    @Test
    public void openedWithoutAnIdItTakesTheOwnIdFromTheServer() throws Exception {
        register("ana@example.com", "Ana", "25", "Dona", "Madrid");
        // SobreMi receives only the e-mail here, so the perfil it leads back to has no id extra.
        SobreMi sobre = Robolectric.buildActivity(SobreMi.class, new Intent().putExtra("EnviarCorreu", "ana@example.com")).setup().get();
        click(sobre, R.id.Atras);
        Intent back = nextStarted();
        perfil screen = open(back);
        // The upload is sent with user_id, so its success shows that perfil learned the id from
        // the server.
        cropAndUpload(screen, bluePicture());
        until(() -> backend.byCorreu("ana@example.com").foto != null);

        // A fresh perfil built from the same intent must fetch the stored photo and show it.
        perfil again = open(back);
        ImageView photo = again.findViewById(R.id.imatgeperfil);
        until(() -> centre(photo) == Color.BLUE);
        // The personal page opened from here must also get the id, or it could not load the name.
        click(again, R.id.perfilPersonal);
        Activity page = Robolectric.buildActivity(perfilPersonalsegon.class, nextStarted()).setup().get();
        until(() -> text(page, R.id.Nomtxt).equals("Nombre: Ana"));
    }

    @Test
    public void anUnreadableCropIsNotUploaded() throws Exception {
        String id = register("ana@example.com", "Ana", "25", "Dona", "Madrid");
        perfil screen = open("ana@example.com", id);
        Intent crop = pickPhoto(screen, bluePicture());
        // This file is never written, so the Uri points at nothing.
        Uri missing = Uri.fromFile(new File(screen.getCacheDir(), "missing.png"));
        // Instead of running the cropper, perfil is handed a made-up crop result whose Uri cannot
        // be read.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT_URI", missing));
        // No event follows a skipped upload, so the test waits a fixed 1.5 seconds to give any
        // wrong upload time to land.
        long end = System.currentTimeMillis() + 1500;
        until(() -> System.currentTimeMillis() > end);
        assertNull(backend.byCorreu("ana@example.com").foto);
    }

    @Test
    public void sobreMiSavesItsThreeFieldsAndLeadsBack() throws Exception {
        String id = register("ana@example.com", "Ana", "25", "Dona", "Madrid");
        perfil screen = open("ana@example.com", id);
        click(screen, R.id.sobreMi);
        Intent about = nextStarted();
        // SobreMi must get the member's id under its own key, EnviarIdUsuari.
        assertEquals(id, about.getStringExtra("EnviarIdUsuari"));
        SobreMi sobre = Robolectric.buildActivity(SobreMi.class, about).setup().get();
        type(sobre, R.id.orientecio, "Heterosexual");
        click(sobre, R.id.orientaciobtn);
        // Each save waits for its toast before the next field is typed, so the three requests are
        // checked one at a time.
        untilToast("Orientación actualizada");
        type(sobre, R.id.sobre, "Me gusta el mar");
        click(sobre, R.id.sobremibtn);
        untilToast("Sobre mí actualizado");
        type(sobre, R.id.personalitat, "Alegre");
        click(sobre, R.id.personalitatbtn);
        untilToast("Personalidad actualizada");

        SobreMi again = Robolectric.buildActivity(SobreMi.class, about).setup().get();
        // The last field saved stands in for the end of loading; once it shows, the other two
        // fields are checked directly.
        until(() -> text(again, R.id.personalitat).equals("Alegre"));
        assertEquals("Heterosexual", text(again, R.id.orientecio));
        assertEquals("Me gusta el mar", text(again, R.id.sobre));
        click(again, R.id.Atras);
        Intent back = nextStarted();
        assertEquals(perfil.class.getName(), back.getComponent().getClassName());
        // Going back, SobreMi must pass the e-mail on, because perfil loads the member by it.
        assertEquals("ana@example.com", back.getStringExtra("EnviarCorreu"));
        click(again, R.id.Home);
        assertEquals(Home.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void thePersonalPageShowsTheOwnData() throws Exception {
        String id = register("ana@example.com", "Ana", "25", "Dona", "Madrid");
        perfil screen = open("ana@example.com", id);
        click(screen, R.id.perfilPersonal);
        Activity page = Robolectric.buildActivity(perfilPersonalsegon.class, nextStarted()).setup().get();
        // The city, with its label, marks the end of loading before the other fields are checked.
        until(() -> text(page, R.id.ciudadtxtt).equals("Ciudad: Madrid"));
        assertEquals("Nombre: Ana", text(page, R.id.Nomtxt));
        assertEquals("Edad: 25", text(page, R.id.Edattxtt));
        assertEquals("Sexo: Dona", text(page, R.id.Sexotxt));
        // The report button is hidden on the member's own page.
        assertEquals(View.GONE, page.findViewById(R.id.Denunciar).getVisibility());
        click(page, R.id.Home);
        // Home must be opened with the member's id.
        assertEquals(id, nextStarted().getStringExtra("id_usuari"));
    }
}
