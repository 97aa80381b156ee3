/*
 * Tests Home's grid against the back end: which members it lists, and how a cell shows a member's
 * photo. It also checks that a failing server is shown as an error toast, and what a cell's like,
 * phone-request and profile buttons store or start. It follows a member's profile on to the report
 * screen and checks what Denunciar stores. Native graphics mode gives real bitmaps, so centre can
 * read the pixels of a decoded photo.
 */
package app.synevia.topmeet;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import java.util.List;

/** Home's grid of members and what its cells, the member profile and the report screen do. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends BackendSupport {

    /**
     * These text helpers are shared with DrawerTest and MegustaTest.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the adapter and for the member's own id to be shown. It then measures and lays out
     * the grid at 720 by 4000 pixels, because RecyclerView only creates the child views that cell
     * searches once it has been laid out.
     */
    private Home openHome(String correu) {
        Home home = Robolectric.buildActivity(Home.class, new Intent().putExtra("EnviarCorreu", correu)).setup().get();
        RecyclerView grid = home.findViewById(R.id.listaUsu);
        until(() -> grid.getAdapter() != null && !text(home, R.id.idUsuari).isEmpty());
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 4000);
        return home;
    }

    /**
     * Only laid-out children are searched. A member who has no child cell fails the test.
     */
    private static View cell(Home home, String nom) {
        RecyclerView grid = home.findViewById(R.id.listaUsu);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (text(grid.getChildAt(i), R.id.Nomtxt).equals(nom)) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no cell for " + nom);
    }

    /**
     * Returns the colour of the shown bitmap's middle pixel, for example (4, 4) in an 8 by 8
     * image. It returns 0 while the view holds no BitmapDrawable, and 0 has a red value of 0, so
     * callers keep waiting.
     */
    static int centre(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    @Test
    public void homeListsTheOtherMembersWithTheirPhotoAndFindsTheOwnId() throws Exception {
        String ana = register("ana@example.com", "Ana", "25", "Dona", "Madrid");
        register("luis@example.com", "Luis", "31", "Home", "A coruña");
        // A red 8 by 8 JPEG at quality 100 replaces Luis's stored photo. JPEG is lossy, so the
        // wait below accepts red above 200 and green below 60 rather than exact red.
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        backend.byCorreu("luis@example.com").foto = jpeg.toByteArray();
        Home home = openHome("ana@example.com");
        assertEquals(ana, text(home, R.id.idUsuari));
        RecyclerView grid = home.findViewById(R.id.listaUsu);
        assertEquals(1, grid.getAdapter().getItemCount());
        View luis = cell(home, "Luis");
        assertEquals("31", text(luis, R.id.edattxt));
        assertEquals("A coruña", text(luis, R.id.ciutattxt));
        ImageView photo = luis.findViewById(R.id.imageView);
        until(() -> Color.red(centre(photo)) > 200 && Color.green(centre(photo)) < 60);
        // Each new request queue starts its own network threads. An unchanged count after binding
        // the same cell again shows that the rebind made no new queue.
        long threads = volleyThreads();
        grid.getAdapter().bindViewHolder(grid.getChildViewHolder(luis), 0);
        assertEquals(threads, volleyThreads());
    }

    @Test
    public void aFailedListOrSearchShowsTheError() throws Exception {
        ServerSocket failing = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread server = new Thread(() -> {
            while (true) {
                try (Socket socket = failing.accept()) {
                    // Reads the header lines up to the blank line that ends them, so each reply is
                    // written only after its request has arrived.
                    new BufferedReader(new InputStreamReader(socket.getInputStream(), UTF_8)).lines().filter(String::isEmpty).findFirst();
                    socket.getOutputStream().write("HTTP/1.1 500 Internal Server Error\r\nContent-Length: 5\r\nConnection: close\r\n\r\nError".getBytes(UTF_8));
                } catch (IOException e) {
                    // accept fails once the socket is closed at the end of the test, which ends
                    // this loop. The thread is a daemon, so it cannot keep the JVM alive.
                    return;
                }
            }
        });
        server.setDaemon(true);
        server.start();
        System.setProperty("http.proxyPort", String.valueOf(failing.getLocalPort()));
        Intent list = new Intent().putExtra("EnviarCorreu", "ana@example.com");
        Robolectric.buildActivity(Home.class, list).setup();
        // With seleccio and the age and sex extras present, Home runs a search rather than the
        // plain listing, so both request paths are covered.
        Robolectric.buildActivity(Home.class, new Intent(list).putExtra("seleccio", "Madrid").putExtra("Sexo", "")
                .putExtra("seekminValue", "18").putExtra("seekmaxValue", "80")).setup();
        // Each Home should show one error toast, two in all.
        until(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("com.android.volley.ServerError Error:", ShadowToast.getTextOfLatestToast());
        failing.close();
    }

    @Test
    public void aCellLikesAsksForThePhoneAndOpensTheProfile() throws Exception {
        String ana = register("ana@example.com", "Ana", "25", "Dona", "Madrid");
        String luis = register("luis@example.com", "Luis", "31", "Home", "Madrid");
        Home home = openHome("ana@example.com");
        View cell = cell(home, "Luis");
        cell.findViewById(R.id.Magrada).performClick();
        untilToast("Te gusta Luis");
        assertTrue(backend.likes.contains(List.of(Integer.valueOf(ana), Integer.valueOf(luis))));
        cell.findViewById(R.id.PedirTelefono).performClick();
        untilToast("Has pedido el teléfono a Luis");
        assertEquals("Pendiente", backend.requests.get(List.of(Integer.valueOf(ana), Integer.valueOf(luis))));

        cell.findViewById(R.id.Perfilbtn).performClick();
        Intent perfil = nextStarted();
        assertEquals(usuari_perfil_home.class.getName(), perfil.getComponent().getClassName());
        usuari_perfil_home profile = Robolectric.buildActivity(usuari_perfil_home.class, perfil).setup().get();
        // The profile fills in after its answer arrives, so the test waits for the city before
        // checking the other labels.
        until(() -> text(profile, R.id.ciudadtxtt).endsWith("Madrid"));
        assertEquals("Nombre: Luis", text(profile, R.id.Nomtxt));
        assertEquals("Edad: 31", text(profile, R.id.Edattxtt));
        assertEquals("Sexo: Home", text(profile, R.id.Sexotxt));
    }

    @Test
    public void theProfileReportsTheMemberForTheChosenReason() throws Exception {
        register("ana@example.com", "Ana", "25", "Dona", "Madrid");
        String luis = register("luis@example.com", "Luis", "31", "Home", "Madrid");
        Activity profile = Robolectric.buildActivity(usuari_perfil_home.class, new Intent()
                .putExtra("EnviaridUsuari", luis).putExtra("EnviarCorreu", "ana@example.com")).setup().get();
        click(profile, R.id.Denunciar);
        Intent report = nextStarted();
        assertEquals(Denunciar.class.getName(), report.getComponent().getClassName());
        Denunciar denunciar = Robolectric.buildActivity(Denunciar.class, report).setup().get();
        // Choosing the radio button writes its reason into Motivos, and that text is what gets
        // stored.
        click(denunciar, R.id.publiradio);
        assertEquals("Publicidad o spam", text(denunciar, R.id.Motivos));
        click(denunciar, R.id.Denunciar);
        untilToast("Has denunciado a esta persona");
        String[] stored = backend.reports.get(0);
        assertEquals(luis, stored[0]);
        assertEquals("ana@example.com", stored[1]);
        assertEquals("Publicidad o spam", stored[2]);

        click(denunciar, R.id.Home);
        Intent home = nextStarted();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        assertEquals("ana@example.com", home.getStringExtra("EnviarCorreu"));
    }
}
