/*
 * Packages a login as a self-contained Volley POST to loguin.php, with the constructor's email and
 * password as the form body and no error listener attached.
 */
package app.synevia.topmeet;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class LoguinRequest extends StringRequest {
    private static final String URL_LOGUIN ="http://api-host.example/final/loguin.php";
    private final Map<String, String> parametros;

    public LoguinRequest(String correu, String pass, Response.Listener<String> listener) {
        super(Request.Method.POST, URL_LOGUIN , listener, null);
        parametros =new HashMap<>();
        parametros.put("Correu", correu);
        parametros.put("Pass", pass);

    }
    /**
     * Returns the map filled in the constructor, which Volley encodes as the request body.
     */
    public Map<String,String>getParams(){
        return parametros;
    }
}
