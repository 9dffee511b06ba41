/*
 * Wraps one deferred reaction chosen by index; each of seven constructors stores a source object
 * and a second value in parameter and resultado. execute serves version-error dialogs: it opens
 * the link taken from the response's error message, then calls signOutGoogleToMenu on the related
 * activity. For the LoginNombreActivity instance, onResult sends a login request built from the
 * entered name, a stored value and the received token. For the TiendaAdsActivity instance,
 * onAcknowledgePurchaseResponse passes an acknowledged purchase to validatePurchase. Each method
 * casts the fields back to its own constructor's types.
 */
package app.jallelor.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.jallelor.Activities.JuegoActivity;
import app.jallelor.Activities.LoginNombreActivity;
import app.jallelor.Activities.TiendaAdsActivity;
import app.jallelor.DatosServidor.Peticiones.P_Login;
import app.jallelor.DatosServidor.Respuestas.R_EnviarMovimiento;
import app.jallelor.DatosServidor.Respuestas.R_ObtenerChat;
import app.jallelor.DatosServidor.Respuestas.R_ObtenerPartidasAntiguas;
import app.jallelor.DatosServidor.Respuestas.R_ObtenerUsuariosAleatorios;
import app.jallelor.DatosServidor.Respuestas.R_ResponderDesafio;
import app.games.ResponderDesafioResponse;
import app.jallelor.games.OldGamesResponseHandler;
import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.LocalStore;
import app.jallelor.util2.ServerConnection;
import app.jallelor.util2.UiHelper;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;

/**
 * Acción multiuso según el índice: abre el enlace incluido en un mensaje de error de versión y
 * después llama a AppHelpers.signOutGoogleToMenu, inicia sesión desde LoginNombreActivity con el
 * token recibido o procesa una compra reconocida.
 */
public final class MultiTaskAction implements UiHelper.Callback, AppHelpers.TokenCallback, AcknowledgePurchaseResponseListener {
    /**
     * Only execute reads this value; onResult and onAcknowledgePurchaseResponse rely on the
     * matching constructor having been used.
     */
    public final int index;
    /**
     * The source object of the chosen branch; it is cast back to its constructor's type when used.
     */
    public final Object parameter;
    /**
     * The second constructor argument: a server response, the entered name string or a Purchase.
     */
    public final Object resultado;

    /**
     * Index 0 is built by ChatResponseHandler when the error message starts with "version".
     */
    public MultiTaskAction(ChatResponseHandler chatResponseHandler, R_ObtenerChat r_ObtenerChat) {
        index = 0;
        parameter = chatResponseHandler;
        resultado = r_ObtenerChat;
    }

    /**
     * Index 1 holds the response to a submitted move.
     */
    public MultiTaskAction(JuegoActivity.MoveResponseCallback moveCallback, R_EnviarMovimiento r_EnviarMovimiento) {
        index = 1;
        parameter = moveCallback;
        resultado = r_EnviarMovimiento;
    }

    /**
     * Index 2 keeps the name that onResult later sends.
     */
    public MultiTaskAction(LoginNombreActivity loginNombreActivity, String str) {
        index = 2;
        parameter = loginNombreActivity;
        resultado = str;
    }

    public MultiTaskAction(RandomUsersCallback randomUsersCallback, R_ObtenerUsuariosAleatorios r_ObtenerUsuariosAleatorios) {
        index = 3;
        parameter = randomUsersCallback;
        resultado = r_ObtenerUsuariosAleatorios;
    }

    /**
     * Index 4 keeps the purchase that is later passed to validatePurchase.
     */
    public MultiTaskAction(TiendaAdsActivity tiendaAdsActivity, Purchase purchase) {
        index = 4;
        parameter = tiendaAdsActivity;
        resultado = purchase;
    }

    /**
     * Index 5 holds the old-games response; its branch starts the intent from a fragment.
     */
    public MultiTaskAction(OldGamesResponseHandler serverResponseHandler, R_ObtenerPartidasAntiguas r_ObtenerPartidasAntiguas) {
        index = 5;
        parameter = serverResponseHandler;
        resultado = r_ObtenerPartidasAntiguas;
    }

    /**
     * Index 6 is handled by the default branch of execute.
     */
    public MultiTaskAction(ResponderDesafioResponse responderDesafioResponse, R_ResponderDesafio r_ResponderDesafio) {
        index = 6;
        parameter = responderDesafioResponse;
        resultado = r_ResponderDesafio;
    }

    @Override
    public void onResult(String token) {
        LoginNombreActivity loginNombreActivity = (LoginNombreActivity) parameter;
        String nombre = (String) resultado;
        // The value stored under key "e" is read when the token arrives, not when the action is
        // built, and is sent alongside the name.
        String pais = LocalStore.getString(loginNombreActivity, "e");
        P_Login login = new P_Login(loginNombreActivity, nombre, pais, token);
        Gson gson = new Gson();
        // The same Gson instance and the name are handed to LoginNameResponseHandler, which
        // receives the server's reply.
        ServerConnection.sendRequest(loginNombreActivity, "login", gson.toJson(login), new LoginNameResponseHandler(loginNombreActivity, gson, nombre));
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        TiendaAdsActivity tiendaAdsActivity = (TiendaAdsActivity) parameter;
        Purchase purchase = (Purchase) resultado;
        // Only an acknowledged purchase is sent to the server.
        if (billingResult.getResponseCode() != 0) {
            // Any non-zero response code returns here, with nothing logged and no call to the
            // server.
            return;
        }
        Log.e(tiendaAdsActivity.tag, "Compra " + purchase.getOrderId() + " reconocida");
        // The order id is logged before validation; validatePurchase receives the same Purchase
        // object that the constructor stored.
        tiendaAdsActivity.validatePurchase(purchase);
    }

    /**
     * Abre el enlace incluido en el mensaje de error (a partir del carácter 8)
     * y después llama a AppHelpers.signOutGoogleToMenu.
     */
    @Override
    public void execute() {
        // Holds the error message without its first 8 characters, parsed as the URI of a VIEW
        // intent. This requires a message of at least 8 characters.
        String link;
        switch (index) {
            case 0:
                // Caso: respuesta del chat
                ChatResponseHandler chatResponseHandler = (ChatResponseHandler) parameter;
                R_ObtenerChat r_ObtenerChat = (R_ObtenerChat) resultado;
                try {
                    link = r_ObtenerChat.getMensaje_error().substring(8);
                    // If no app can open the link, the exception is swallowed and sign-out still
                    // follows.
                    chatResponseHandler.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
                } catch (ActivityNotFoundException unused) {
                }
                // In every branch, sign-out runs after the attempt to open the link, whether or
                // not an activity was opened.
                AppHelpers.signOutGoogleToMenu(chatResponseHandler.activity);
                return;
            case 1:
                // Caso: movimiento de partida
                JuegoActivity.MoveResponseCallback moveCallback = (JuegoActivity.MoveResponseCallback) parameter;
                R_EnviarMovimiento r_EnviarMovimiento = (R_EnviarMovimiento) resultado;
                try {
                    link = r_EnviarMovimiento.getMensaje_error().substring(8);
                    moveCallback.juegoActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
                } catch (ActivityNotFoundException unused) {
                }
                AppHelpers.signOutGoogleToMenu(moveCallback.juegoActivity);
                return;
            case 3:
                // Caso: obtener usuarios aleatorios
                RandomUsersCallback randomUsersCallback = (RandomUsersCallback) parameter;
                R_ObtenerUsuariosAleatorios r_ObtenerUsuariosAleatorios = (R_ObtenerUsuariosAleatorios) resultado;
                try {
                    link = r_ObtenerUsuariosAleatorios.getMensaje_error().substring(8);
                    randomUsersCallback.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
                } catch (ActivityNotFoundException unused) {
                }
                AppHelpers.signOutGoogleToMenu(randomUsersCallback.activity);
                return;
            case 5:
                OldGamesResponseHandler serverResponseHandler = (OldGamesResponseHandler) parameter;
                R_ObtenerPartidasAntiguas r_ObtenerPartidasAntiguas = (R_ObtenerPartidasAntiguas) resultado;
                try {
                    link = r_ObtenerPartidasAntiguas.getMensaje_error().substring(8);
                    // Here the VIEW intent is started from the fragment, while sign-out uses the
                    // fragment's host activity returned by getActivity().
                    serverResponseHandler.fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
                } catch (ActivityNotFoundException unused) {
                }
                AppHelpers.signOutGoogleToMenu(serverResponseHandler.fragment.getActivity());
                return;
            // Index 6 instances arrive here.
            default:
                ResponderDesafioResponse responderDesafioResponse = (ResponderDesafioResponse) parameter;
                R_ResponderDesafio r_ResponderDesafio = (R_ResponderDesafio) resultado;
                try {
                    link = r_ResponderDesafio.getMensaje_error().substring(8);
                    // The activity is reached through the fragment field of the response object.
                    responderDesafioResponse.fragment.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
                } catch (ActivityNotFoundException unused) {
                }
                AppHelpers.signOutGoogleToMenu(responderDesafioResponse.fragment.activity);
                return;
        }
    }

}
