// Stand-in for the app's PHP back end under /final/, which is out of reach here: a small HTTP server on
// this machine that keeps members, likes, phone requests, reports and photos in memory and serves each
// script by its path, whatever the host in the URL. The app's URLs stay as they are: the JVM's
// http.proxyHost and http.proxyPort, set to this server, send every request here.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Backend {
    public static final class Member {
        public int id;
        public String correu, pass, nom, edat, telefon, sexe, tipus, ciutat;
        public String orientacio = "", sobre = "", personalitat = "";
        public byte[] foto;
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    public final List<Member> members = new ArrayList<>();
    /** Likes as [who likes, who is liked]. */
    public final Set<List<Integer>> likes = new LinkedHashSet<>();
    /** Phone requests as [who asks, who is asked] to their state: Pendiente, Aceptado or Rechazado. */
    public final Map<List<Integer>, String> requests = new LinkedHashMap<>();
    /** Reports as [reported id, reporter's e-mail, reason]. */
    public final List<String[]> reports = new ArrayList<>();
    private int nextId = 1;
    private ServerSocket server;

    /** Starts serving on a free port of the loopback address and returns that port. */
    public int start() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "backend");
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    public synchronized Member byCorreu(String correu) {
        return find(m -> m.correu.equals(correu));
    }

    private Member find(Predicate<Member> which) {
        return members.stream().filter(which).findFirst().orElse(null);
    }

    private Member byId(String id) {
        return find(m -> String.valueOf(m.id).equals(id));
    }

    private static Member need(Member m) {
        if (m == null) {
            throw new NoSuchElementException("Usuario no encontrado");
        }
        return m;
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String line = readLine(in);
            // The JDK sends the absolute URL with its query raw, spaces included: the target ends at the last " HTTP/"
            String target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(" HTTP/"));
            // Only a body sized by Content-Length is read, and a chunked request body is taken as
            // empty. A standard HTTP server would read both.
            int length = 0;
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                if (h.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                    length = Integer.parseInt(h.substring(15).trim());
                }
            }
            String body = new String(in.readNBytes(length), UTF_8);
            if (target.startsWith("http://")) {
                target = target.substring(target.indexOf('/', 7));
            }
            int q = target.indexOf('?');
            String path = (q < 0 ? target : target.substring(0, q)).replaceFirst("^/final/", "");
            Map<String, String> params = form(q < 0 ? "" : target.substring(q + 1));
            params.putAll(form(body));
            Reply reply;
            try {
                synchronized (this) {
                    reply = handle(path, params);
                }
            } catch (NoSuchElementException | JSONException e) {
                reply = new Reply(404, "text/html; charset=UTF-8", e.getMessage().getBytes(UTF_8));
            }
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + reply.status + (reply.status == 200 ? " OK" : " Not Found")
                    + "\r\nContent-Type: " + reply.type + "\r\nContent-Length: " + reply.body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(UTF_8));
            out.write(reply.body);
            out.flush();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n' && b != -1; b = in.read()) {
            line.write(b);
        }
        return line.toString(UTF_8).replaceFirst("\r$", "");
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> params = new HashMap<>();
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return params;
    }

    private static Reply text(String text) {
        return new Reply(200, "text/html; charset=UTF-8", text.getBytes(UTF_8));
    }

    private static Reply json(JSONObject json) {
        return new Reply(200, "application/json; charset=UTF-8", json.toString().getBytes(UTF_8));
    }

    /** {"Usuaris":[…]}, the shape of every list the app reads. */
    private static Reply usuaris(List<JSONObject> rows) throws JSONException {
        return json(new JSONObject().put("Usuaris", new JSONArray(rows)));
    }

    private static List<JSONObject> one(JSONObject row) {
        List<JSONObject> rows = new ArrayList<>();
        rows.add(row);
        return rows;
    }

    private List<JSONObject> rows(Predicate<Member> which) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (Member m : members) {
            if (which.test(m)) {
                rows.add(new JSONObject().put("ultimId", m.id).put("Nom", m.nom).put("Edat", m.edat)
                        .put("Ciutat", m.ciutat).put("Foto", m.foto == null ? "" : m.id + ".jpg"));
            }
        }
        return rows;
    }

    private static int age(String value, int otherwise) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private Reply handle(String path, Map<String, String> p) throws JSONException {
        if (path.startsWith("Fotos/")) {
            Member m = byId(path.substring(6).replaceFirst("\\.jpg$", ""));
            if (m == null || m.foto == null) {
                throw new NoSuchElementException("No hay foto");
            }
            return new Reply(200, "image/jpeg", m.foto);
        }
        String me = p.getOrDefault("Correu", p.get("CorreuUsuariLoguejat"));
        switch (path) {
            case "loguin.php": {
                Member m = byCorreu(me);
                return text(m == null ? "2" : m.pass.equals(p.get("Pass")) ? "0" : "1");
            }
            case "ComprovarCorreu.php": {
                Member m = byCorreu(me);
                return usuaris(m == null ? new ArrayList<>() : one(new JSONObject().put("Correu", m.correu)));
            }
            case "prova.php": {
                if (byCorreu(me) != null) {
                    return text("Este correo ya está registrado");
                }
                Member m = new Member();
                m.id = nextId++;
                m.correu = me;
                m.pass = p.get("Pass");
                m.nom = p.get("Nom");
                m.edat = p.get("Edad");
                m.telefon = p.get("Telefon");
                m.sexe = p.get("Sexe");
                m.tipus = p.get("Tipus");
                m.ciutat = p.get("Ciutat");
                String image = p.get("imageInByte");
                m.foto = image == null ? null : Base64.getMimeDecoder().decode(image);
                members.add(m);
                return text("Usuario registrado");
            }
            case "obtindre_id.php": {
                Member m = byCorreu(me);
                return usuaris(m == null ? new ArrayList<>() : one(new JSONObject().put("ultimId", m.id)));
            }
            case "select_lista.php":
                return usuaris(rows(m -> !m.correu.equals(me)));
            case "select_busqueda.php": {
                String sexo = p.getOrDefault("Sexo", "");
                int min = age(p.get("seekminValue"), 0), max = age(p.get("seekmaxValue"), Integer.MAX_VALUE);
                return usuaris(rows(m -> m.ciutat.equals(p.get("seleccio")) && (sexo.isEmpty() || sexo.equals(m.sexe))
                        && age(m.edat, -1) >= min && age(m.edat, -1) <= max));
            }
            case "insert_magrada.php": {
                Member to = need(byId(p.get("idUsuariMagrada")));
                likes.add(List.of(need(byCorreu(me)).id, to.id));
                return text("Te gusta " + to.nom);
            }
            case "usuariPerfil/delete_Magrada.php": {
                Member to = need(byId(p.get("idUsuariBorrar")));
                likes.remove(List.of(need(byCorreu(me)).id, to.id));
                return text("Ya no te gusta " + to.nom);
            }
            case "select_lista_magraden.php": {
                int id = need(byCorreu(me)).id;
                return usuaris(rows(m -> likes.contains(List.of(id, m.id))));
            }
            case "selectlistalesgusto.php": {
                int id = need(byCorreu(me)).id;
                return usuaris(rows(m -> likes.contains(List.of(m.id, id))));
            }
            case "usuariPerfil/insert_Telefon.php": {
                Member to = need(byId(p.get("idUsuariTelefon")));
                requests.putIfAbsent(List.of(need(byCorreu(me)).id, to.id), "Pendiente");
                return text("Has pedido el teléfono a " + to.nom);
            }
            case "misPeticiones.php": {
                int id = need(byCorreu(me)).id;
                List<JSONObject> rows = rows(m -> requests.containsKey(List.of(id, m.id)));
                for (JSONObject row : rows) {
                    row.put("Aceptar", requests.get(List.of(id, row.getInt("ultimId"))));
                }
                return usuaris(rows);
            }
            case "Mostrar_Persones.php": {
                int id = need(byCorreu(me)).id;
                return usuaris(rows(m -> "Pendiente".equals(requests.get(List.of(m.id, id)))));
            }
            case "AceptarTelefono.php":
            case "Rechazar.php": {
                boolean accept = path.startsWith("Aceptar");
                Member from = need(byId(p.get(accept ? "idUsuariAceptarTelefon" : "idUsuariBorrar")));
                String done = requests.replace(List.of(from.id, need(byCorreu(me)).id), accept ? "Aceptado" : "Rechazado");
                if (done == null) {
                    return text(from.nom + " no te ha pedido el teléfono");
                }
                return text(accept ? "Has aceptado la petición de " + from.nom : "Has rechazado la petición de " + from.nom);
            }
            case "Retirar.php": {
                Member to = need(byId(p.get("idUsuariBorrar")));
                requests.remove(List.of(need(byCorreu(me)).id, to.id));
                return text("Has retirado tu petición a " + to.nom);
            }
            case "usuariPerfil/insertar_denuncia.php":
                reports.add(new String[]{need(byId(p.get("idUsuariDenunciat"))).id + "", need(byCorreu(me)).correu, p.get("Motivos")});
                return text("Denuncia registrada");
            case "mostrar.php": {
                Member m = need(byCorreu(me));
                return usuaris(one(new JSONObject().put("ultimId", m.id).put("Correu", m.correu).put("Pass", m.pass)
                        .put("Nom", m.nom).put("Edad", m.edat).put("Telefon", m.telefon).put("Ciutat", m.ciutat)));
            }
            case "editarNom.php":
                need(byCorreu(me)).nom = p.get("Nom");
                return text("Nombre actualizado");
            case "editarPass.php":
                need(byCorreu(me)).pass = p.get("Pass");
                return text("Contraseña actualizada");
            case "editarEdat.php":
                need(byCorreu(me)).edat = p.get("Edat");
                return text("Edad actualizada");
            case "editarTelefon.php":
                need(byCorreu(me)).telefon = p.get("Telefon");
                return text("Teléfono actualizado");
            case "editarCiutat.php":
                need(byCorreu(me)).ciutat = p.get("Ciutat");
                return text("Ciudad actualizada");
            case "editarCorreu.php":
                need(byId(p.get("id_Usuari"))).correu = me;
                return text("Correo actualizado");
            case "Borrar_Usuari.php": {
                Member m = byId(p.get("id_Usuari"));
                int id = (m == null ? need(byCorreu(me)) : m).id;
                members.removeIf(x -> x.id == id);
                likes.removeIf(pair -> pair.contains(id));
                requests.keySet().removeIf(pair -> pair.contains(id));
                return text("Usuario eliminado");
            }
            case "upload_photo.php": {
                Member m = need(byId(p.get("user_id")));
                m.foto = Base64.getMimeDecoder().decode(p.get("image"));
                return json(new JSONObject().put("code", "200").put("url", m.id + ".jpg"));
            }
            case "delete_picture.php":
                need(byId(p.get("user_id"))).foto = null;
                return json(new JSONObject().put("code", "200"));
            case "perfilSobremi/editarOrientacio.php":
                need(byCorreu(me)).orientacio = p.get("Orientacio");
                return text("Orientación actualizada");
            case "perfilSobremi/editarSobre.php":
                need(byCorreu(me)).sobre = p.get("Sobre");
                return text("Sobre mí actualizado");
            case "perfilSobremi/editarPersonalitat.php":
                need(byCorreu(me)).personalitat = p.get("personalitat");
                return text("Personalidad actualizada");
            case "perfilSobremi/mostrarPerfilSobremi.php": {
                Member m = need(byCorreu(me));
                return usuaris(one(new JSONObject().put("OrientacionSexual", m.orientacio).put("SobreMi", m.sobre)
                        .put("Personalidad", m.personalitat)));
            }
            case "perfilPersonal/mostrarPerfilPersonalDatosPrincipalHome.php":
            case "perfilPersonal/mostrarPerfilPersonalDatosPrincipalselsAgrado.php":
            case "perfilPersonal/mostrarPerfilPersonalDatosPrincipalsmagraden.php": {
                Member m = need(byId(p.get("ultimId")));
                return usuaris(one(new JSONObject().put("Nom", m.nom).put("Edat", m.edat).put("Sexe", m.sexe).put("Ciutat", m.ciutat)));
            }
            default:
                throw new NoSuchElementException("No existe " + path);
        }
    }
}
