package app.jallelor.util2;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;

import app.jallelor.Activities.LoginActivity;
import app.jallelor.Datos.Partida;
import app.jallelor.R;
import app.jallelor.callbacks.MultiCallback;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Utilidades varias para la aplicación.
 *
 * Esta clase contiene métodos estáticos de ayuda para:
 * <ul>
 *     <li>Manejo de notificaciones y tokens FCM.</li>
 *     <li>Cierre de sesión.</li>
 *     <li>Validaciones y codificación.</li>
 * </ul>
 */
public class AppHelpers {

    /**
     * Interfaz para recibir token FCM de forma desacoplada.
     */
    public interface TokenCallback {
        void onResult(@NonNull String token);
    }

    /**
     * Obtiene el token actual de Firebase Cloud Messaging (FCM).
     * @param callback Callback donde se devuelve el token obtenido.
     */
    public static void getFcmToken(@NonNull TokenCallback callback) {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new MultiCallback(callback));
    }

    /**
     * Cierra sesión de Google y redirige al menú principal.
     * @param activity Activity actual desde donde se ejecuta.
     */
    public static void signOutGoogleToMenu(Activity activity) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(activity.getBaseContext(), gso);
        // Because the listener is registered with the activity, it is removed when the activity
        // stops. Mode 1 selects the menu route in SignOutListener.
        googleSignInClient.signOut().addOnCompleteListener(activity, new SignOutListener(activity, 1));
    }

    /**
     * Cierra sesión de Google y redirige al login principal.
     * @param activity Activity actual desde donde se ejecuta.
     */
    public static void signOutGoogleToLogin(Activity activity) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
        GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(activity.getBaseContext(), gso);
        // Mode 0 clears local data and restarts at the login screen in a new task.
        googleSignInClient.signOut().addOnCompleteListener(activity, new SignOutListener(activity, 0));
    }

    /**
     * Crea un canal de notificaciones (API 26+).
     * @param context  Contexto actual.
     * @param id       Identificador del canal.
     * @param name     Nombre visible en ajustes.
     * @param description Descripción del canal.
     * @return El canal creado, o null si no aplica.
     */
    public static NotificationChannel createNotificationChannel(Context context, String id, String name, String description) {
        // Notification channels exist only from API 26. On earlier versions nothing is created and
        // null is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorAccent));

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
            return channel;
        }
        return null;
    }

    /**
     * Convierte una cadena en su representación hexadecimal MD5.
     * @param s Cadena original.
     * @return MD5 en formato hexadecimal.
     */
    public static String md5(final String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();

            // The builder holds two hex digits per byte, so a 16-byte MD5 digest gives 32
            // characters.
            StringBuilder hexString = new StringBuilder(2 * messageDigest.length);
            for (byte messageDigest1 : messageDigest) {
                // Masking maps the signed byte to 0..255. For example, -1 becomes 255, written
                // "ff".
                int h = messageDigest1 & 0xFF;
                // Pads single digits so every byte keeps two characters: 10 gives "0a", not "a".
                if (h < 16) hexString.append("0");
                hexString.append(Integer.toHexString(h));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("No se soporta MD5", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("No se soporta UTF-8", e);
        }
    }


    /**
     * Comprueba si un usuario participa ya en al menos 3 de las partidas guardadas.
     *
     * @param context Contexto actual.
     * @param miID Identificador del usuario.
     * @return true si se alcanza el límite, false en caso contrario.
     */
    public static boolean isUserGameLimitReached(Context context, String miID) {
        Gson gson = new Gson();
        Partida[] partidasGuardadas = gson.fromJson(LocalStore.getString(context, "g"), Partida[].class);
        int partidasTotales = 0;

        if (partidasGuardadas != null) {
            // Counting stops at 3, the limit being tested. A game where the user plays both
            // colours counts once.
            for (int k = 0; k < partidasGuardadas.length && partidasTotales < 3; k++) {
                // Si la partida tiene al usuario con blancas o con negras
                if (partidasGuardadas[k].getUsuarioBlancas().equals(miID) || partidasGuardadas[k].getUsuarioNegras().equals(miID)) {
                    partidasTotales++;
                }
            }
        }
        return partidasTotales >= 3;
    }

    /**
     * Cierra sesión del usuario actual.
     * Vacía el dato local "k" y redirige al login.
     * @param activity Activity actual desde donde se ejecuta.
     */
    public static void logout(Activity activity) {
        // Only key "k" is emptied, so stored games and profiles stay. The Google sign-out path
        // instead clears everything.
        LocalStore.putString(activity, "k", "");
        activity.getApplicationContext().startActivity(new Intent(activity.getApplicationContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        activity.finishAffinity();
    }

    /**
     * Decodifica una cadena URL-encoded.
     * @param s Cadena codificada.
     * @return Cadena decodificada.
     */
    public static String urlDecode(String s) {
        try {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (IllegalArgumentException x) {
                // A trailing "%" is dropped and the rest decoded, so "ab%" gives "ab". If the rest
                // is still malformed, the second decode throws. Any other malformed input returns
                // "".
                if(s.endsWith("%")) {
                    return URLDecoder.decode(s.substring(0, s.lastIndexOf("%")), "UTF-8");
                } else {
                    return "";
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("No se soporta UTF-8", e);
        }
    }

    /**
     * Codifica una cadena en formato URL.
     * @param s Cadena a codificar.
     * @return Cadena codificada.
     */
    public static String urlEncode(String s) {
        try {
            // Uses form encoding, so spaces become "+", not "%20".
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("No se soporta UTF-8", e);
        }
    }
}
