package app.jallelor.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import b8.a0_2;
import b8.c0_2;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Sends text as a POST body to a PHP endpoint on the app server. The outcome comes back through
 * ResponseCallback, either as the response body or as an error key.
 */
public class ServerConnection {
    // Interfaz de callback para devolver la respuesta
    public interface ResponseCallback {
        void onSuccess(String response);
        void onError(String error);
    }

    /**
     * With no connected network nothing is sent. Otherwise the call is queued and this method
     * returns at once, so the callback fires later from the queued call.
     */
    public static void sendRequest(Context context, String endpoint, String parametros,final ResponseCallback callback) {
        if (isNetworkAvailable(context)) {
            b8.u_2 http = new b8.u_2();
            b8.t_2 json = b8.t_2.b("application/json; charset=utf-8");

            Log.e("ConexionManager", "Llamada: " + parametros);

            // Si el tipo de contenido no trae un charset válido se usa UTF-8 y se añade al tipo
            Charset requestCharset = c8.b_2.i;
            if (json != null) {
                try {
                    String charsetName = json.b_4;
                    if (charsetName != null) {
                        requestCharset = Charset.forName(charsetName);
                    } else {
                        requestCharset = null;
                    }
                } catch (IllegalArgumentException e) {
                    requestCharset = null;
                }
                if (requestCharset == null) {
                    requestCharset = c8.b_2.i;
                    // The content type is rebuilt from its own text so that the sent header names
                    // the charset used to encode the bytes.
                    json = b8.t_2.b(json + "; charset=utf-8");
                }
            }
            // The body is encoded with the same charset that the content type declares.
            byte[] bytes = parametros.getBytes(requestCharset);
            int length = bytes.length;
            c8.b_2.d(bytes.length, 0, length);
            b8.y_2 body = new b8.y_2(json, length, bytes, 0);
            b8.x_2.a_2 builder = new b8.x_2.a_2();
            // endpoint is inserted as given, with no encoding. For endpoint "login" the path ends
            // in /app/login.php.
            String url = "https://server.example/app/" + endpoint + ".php";
            if (url == null) {
                throw new NullPointerException("url == null");
            }
            // Las URLs de websocket se convierten a http/https
            if (url.regionMatches(true, 0, "ws:", 0, 3)) {
                url = "http:" + url.substring(3);
            } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
                url = "https:" + url.substring(4);
            }
            b8.r_2.a_2 urlBuilder = new b8.r_2.a_2();
            urlBuilder.c(null, url);
            builder.a = urlBuilder.a();
            builder.c("POST", body);

            b8.x_2 request = builder.a();

            b8.w_2 realCall = new b8.w_2(http, request, false);
            realCall.d = ((b8.o_2) http.f).a;

            b8.e_2 responseCallback = new b8.e_2() {
                @Override
                public void a(b8.d_2 call, IOException e) {
                    Log.d("ConexionManager", "Error de conexión: " + e.toString());
                    callback.onError("error_conexion");
                }

                @Override
                public void b(b8.d_2 call, a0_2 response) {
                    String responseBody = null;

                    int code = response.c;
                    // Only status 200 to 299 counts as success. Any other status, or an
                    // IOException while reading the body, ends in onError("error_servidor").
                    if (code >= 200 && code < 300) {
                        try {
                            Log.d("ConexionManager", "Respuesta OK");
                            c0_2 responseBodyObj = response.g;
                            l8.g_2 source = responseBodyObj.n();
                            try {
                                b8.t_2 contentType = responseBodyObj.j();
                                Charset charset = c8.b_2.i;
                                if (contentType != null) {
                                    try {
                                        String charsetName = contentType.b_4;
                                        if (charsetName != null) {
                                            charset = Charset.forName(charsetName);
                                        }
                                    } catch (IllegalArgumentException e) {
                                        // Charset inválido, asumimos UTF-8
                                    }
                                }
                                // The charset declared by the response wins. When it is missing or
                                // unknown, c8.b_2.i is used.
                                responseBody = source.Q(c8.b_2.b(source, charset));
                            } finally {
                                // Runs even if reading throws, so the source is always closed.
                                c8.b_2.e(source);
                            }
                            Log.e("ConexionManager", "Respuesta: " + responseBody);
                            callback.onSuccess(responseBody);
                        } catch (IOException e) {
                            Log.d("ConexionManager", "Error del servidor");
                            callback.onError("error_servidor");
                        }
                    } else {
                        Log.d("ConexionManager", "Error del servidor, código: " + response.c);
                        callback.onError("error_servidor");
                    }
                }
            };

            // Ejecutar de forma asíncrona
            synchronized (realCall) {
                // A call may run only once. The flag is tested and set under the call's lock, so a
                // second attempt throws IllegalStateException.
                if (realCall.g) {
                    throw new IllegalStateException("Already Executed");
                }
                realCall.g = true;
            }
            realCall.b.c = i8.e_2.a.j("response.body().close()");
            realCall.d.getClass();
            b8.l_2 dispatcher = http.a;
            b8.w_2.b_2 asyncCall = realCall.new b_2(responseCallback);
            synchronized (dispatcher) {
                // The queue belongs to the shared client, so the add happens under its lock before
                // the dispatcher is asked to start queued calls.
                dispatcher.b.add(asyncCall);
            }
            dispatcher.b();
        } else {
            // No request is made. The key matches a failed call, so callers handle both cases
            // alike.
            callback.onError("error_conexion");
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active.
        return networkInfo != null && networkInfo.isConnected();
    }
}
