package app.jallelor.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;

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
            OkHttpClient http = new OkHttpClient();
            MediaType json = MediaType.parse("application/json; charset=utf-8");

            Log.e("ConexionManager", "Llamada: " + parametros);

            // The body is encoded with the charset that the content type declares.
            RequestBody body = RequestBody.create(json, parametros);
            // endpoint is inserted as given, with no encoding. For endpoint "login" the path ends
            // in /app/login.php. The setting jallelor.server gives another base address.
            String url = System.getProperty("jallelor.server", "https://server.example/app/") + endpoint + ".php";
            Request request = new Request.Builder().url(url).post(body).build();

            Callback responseCallback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("ConexionManager", "Error de conexión: " + e.toString());
                    new Handler(Looper.getMainLooper()).post(() -> callback.onError("error_conexion"));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    String responseBody = null;

                    int code = response.code();
                    // Only status 200 to 299 counts as success. Any other status, or an
                    // IOException while reading the body, ends in onError("error_servidor").
                    if (code >= 200 && code < 300) {
                        try {
                            Log.d("ConexionManager", "Respuesta OK");
                            // The charset declared by the response wins; without one, UTF-8 is used.
                            responseBody = response.body().string();
                            Log.e("ConexionManager", "Respuesta: " + responseBody);
                            String body = responseBody;
                            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(body));
                        } catch (IOException e) {
                            Log.d("ConexionManager", "Error del servidor");
                            new Handler(Looper.getMainLooper()).post(() -> callback.onError("error_servidor"));
                        }
                    } else {
                        Log.d("ConexionManager", "Error del servidor, código: " + response.code());
                        response.close();
                        new Handler(Looper.getMainLooper()).post(() -> callback.onError("error_servidor"));
                    }
                }
            };

            // Ejecutar de forma asíncrona
            http.newCall(request).enqueue(responseCallback);
        } else {
            // No request is made. The key matches a failed call, so callers handle both cases
            // alike; it is handed on from the main looper, after what is already posted there
            // (such as a wait dialog).
            new Handler(Looper.getMainLooper()).post(() -> callback.onError("error_conexion"));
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
