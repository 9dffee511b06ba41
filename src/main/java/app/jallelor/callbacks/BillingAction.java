/*
 * Holds one deferred action whose meaning depends on index. Index 4 receives the Play Billing
 * product-details reply for the store screen. Indexes 0, 1, 2, 3 and 5 each pair a server-response
 * callback with its response object. Each constructor fixes index and fills parameter and
 * resultado with the two objects that its branch later casts back, so the pair passed in must
 * match the index. When execute runs, those branches try to open the link in the response's error
 * message and then sign the user out, going to the menu or to the login screen depending on the
 * branch.
 */
package app.jallelor.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.jallelor.Activities.TiendaAdsActivity;
import app.jallelor.DatosServidor.Respuestas.R_DesafiarUsuario;
import app.jallelor.DatosServidor.Respuestas.R_EliminarDesafio;
import app.jallelor.DatosServidor.Respuestas.R_EnviarChat;
import app.jallelor.DatosServidor.Respuestas.R_Login;
import app.games.EliminarDesafioResponse;
import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.UiHelper;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/**
 * Clase que procesa los detalles de los productos disponibles para comprar.
 * También abre el enlace de un mensaje de error de versión y después cierra la sesión.
 */
public final class BillingAction implements UiHelper.Callback, SkuDetailsResponseListener {
    /**
     * Selects the branch in execute, or marks the instance for onSkuDetailsResponse; each
     * constructor sets it once and it never changes.
     */
    public final int index;
    /**
     * The activity or callback that a branch works on; it is typed as Object, so each branch casts
     * it back to the type its constructor took.
     */
    public final Object parameter;
    /**
     * The server response, or for index 4 the product type string; it is cast back by the branch
     * that uses it.
     */
    public final Object resultado;

    /**
     * Index 4 is used only by onSkuDetailsResponse; the string is the product type that is logged when
     * nothing is found.
     */
    public BillingAction(TiendaAdsActivity tiendaAdsActivity, String str) {
        this.index = 4;
        this.parameter = tiendaAdsActivity;
        this.resultado = str;
    }

    /**
     * Index 0 is the chat-send response; its branch ends with signOutGoogleToMenu.
     */
    public BillingAction(ChatSendCallback chatSendCallback, R_EnviarChat r_EnviarChat) {
        this.index = 0;
        this.parameter = chatSendCallback;
        this.resultado = r_EnviarChat;
    }

    /**
     * Index 1 is the cancel-challenge response; its branch reads getMensajeError and ends with
     * signOutGoogleToLogin.
     */
    public BillingAction(CancelarDesafioCallback cancelarDesafioCallback, R_EliminarDesafio r_EliminarDesafio) {
        this.index = 1;
        this.parameter = cancelarDesafioCallback;
        this.resultado = r_EliminarDesafio;
    }

    /**
     * Index 2 is the name-login response; its branch ends with signOutGoogleToMenu.
     */
    public BillingAction(LoginNameResponseHandler loginNameResponseHandler, R_Login r_Login) {
        this.index = 2;
        this.parameter = loginNameResponseHandler;
        this.resultado = r_Login;
    }

    /**
     * Index 3 is the challenge-user response; its branch ends with signOutGoogleToMenu.
     */
    public BillingAction(ChallengeUserCallback challengeUserCallback, R_DesafiarUsuario r_DesafiarUsuario) {
        this.index = 3;
        this.parameter = challengeUserCallback;
        this.resultado = r_DesafiarUsuario;
    }

    /**
     * Index 5 has no case of its own, so the default branch of execute handles it and ends with
     * signOutGoogleToLogin.
     */
    public BillingAction(EliminarDesafioResponse eliminarDesafioResponse, R_EliminarDesafio r_EliminarDesafio) {
        this.index = 5;
        this.parameter = eliminarDesafioResponse;
        this.resultado = r_EliminarDesafio;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        // These casts hold only for an instance built with the TiendaAdsActivity constructor; an
        // instance built any other way fails here with ClassCastException.
        TiendaAdsActivity tiendaAdsActivity = (TiendaAdsActivity) this.parameter;
        String payload = (String) this.resultado;
        int i = TiendaAdsActivity.NONE;
        // getClass() is called only so that a null activity fails at once with
        // NullPointerException.
        tiendaAdsActivity.getClass();
        // Response code 0 is the billing library's OK code. A failed query, a null list and an
        // empty list are treated alike: the product type is logged, and neither the map nor the
        // screen changes.
        if (billingResult.getResponseCode() != 0 || list == null || list.isEmpty()) {
            Log.e(tiendaAdsActivity.tag, "No hay productos disponibles para comprar del tipo " + payload);
            return;
        }
        // Each returned product is stored in skuDetailsMap under its SKU, so a later reply with
        // the same SKU replaces the earlier entry.
        for (SkuDetails skuDetails : list) {
            tiendaAdsActivity.skuDetailsMap.put(skuDetails.getSku(), skuDetails);
            String str = tiendaAdsActivity.tag;
            Log.e(str, "Producto disponible, JSON: " + skuDetails.getOriginalJson());
            String sku = skuDetails.getSku();
            // Only "sin_anuncios" updates the price and shows the card; other products are only
            // stored.
            if (sku.equals("sin_anuncios")) {
                // getPrice returns the price string already formatted by the billing library, so
                // it is shown as it is, with no conversion.
                UiHelper.postTextViewText(tiendaAdsActivity.precio, skuDetails.getPrice());
                UiHelper.postShowView(tiendaAdsActivity.sinAnunciosCard);
            }
        }
    }

    @Override
    public void execute() {
        // Each case casts parameter and resultado to the pair its constructor took. It drops the
        // first 8 characters of the error message and parses the rest as the URI for a VIEW
        // intent, so the message must be at least 8 characters long.
        switch (this.index) {
            case 0:
                ChatSendCallback chatSendCallback = (ChatSendCallback) this.parameter;
                R_EnviarChat r_EnviarChat = (R_EnviarChat) this.resultado;
                chatSendCallback.getClass();
                // If no installed app can handle the link, ActivityNotFoundException is swallowed,
                // so the sign-out below still runs.
                try {
                    chatSendCallback.chatActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(r_EnviarChat.getMensaje_error().substring(8))));
                } catch (ActivityNotFoundException e) {
                }
                // Sign-out always follows the attempt to open the link, whether or not an activity
                // was started.
                AppHelpers.signOutGoogleToMenu(chatSendCallback.chatActivity);
                return;
            case 1:
                CancelarDesafioCallback cancelarDesafioCallback = (CancelarDesafioCallback) this.parameter;
                R_EliminarDesafio r_EliminarDesafio = (R_EliminarDesafio) this.resultado;
                cancelarDesafioCallback.getClass();
                try {
                    // This response type exposes getMensajeError instead of getMensaje_error.
                    cancelarDesafioCallback.juegoActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(r_EliminarDesafio.getMensajeError().substring(8))));
                } catch (ActivityNotFoundException e2) {
                }
                // Case 1 and the default case call signOutGoogleToLogin; cases 0, 2 and 3 call
                // signOutGoogleToMenu.
                AppHelpers.signOutGoogleToLogin(cancelarDesafioCallback.juegoActivity);
                return;
            case 2:
                LoginNameResponseHandler loginNameResponseHandler = (LoginNameResponseHandler) this.parameter;
                R_Login r_Login = (R_Login) this.resultado;
                loginNameResponseHandler.getClass();
                try {
                    loginNameResponseHandler.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(r_Login.getMensaje_error().substring(8))));
                } catch (ActivityNotFoundException e3) {
                }
                AppHelpers.signOutGoogleToMenu(loginNameResponseHandler.activity);
                return;
            case 3:
                ChallengeUserCallback challengeUserCallback = (ChallengeUserCallback) this.parameter;
                R_DesafiarUsuario r_DesafiarUsuario = (R_DesafiarUsuario) this.resultado;
                challengeUserCallback.getClass();
                try {
                    challengeUserCallback.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(r_DesafiarUsuario.getMensaje_error().substring(8))));
                } catch (ActivityNotFoundException e4) {
                }
                AppHelpers.signOutGoogleToMenu(challengeUserCallback.activity);
                return;
            default:
                EliminarDesafioResponse eliminarDesafioResponse = (EliminarDesafioResponse) this.parameter;
                R_EliminarDesafio r_EliminarDesafio2 = (R_EliminarDesafio) this.resultado;
                eliminarDesafioResponse.getClass();
                try {
                    // The activity is reached through the fragment field of the response object.
                    eliminarDesafioResponse.fragment.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(r_EliminarDesafio2.getMensajeError().substring(8))));
                } catch (ActivityNotFoundException e5) {
                }
                AppHelpers.signOutGoogleToLogin(eliminarDesafioResponse.fragment.activity);
                return;
        }
    }
}
