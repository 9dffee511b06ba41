/*
 * Runs when the user confirms an update-required dialog: it opens the link carried in the server's
 * error message, then signs the user out of Google. Each of the six constructors pairs one handler
 * type with its response type and sets a distinct kind from 0 to 5. execute switches on that kind
 * to recover the typed handler and response. Every branch signs out after the browser attempt,
 * whether or not a browser was found.
 */
package app.jallelor.callbacks;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.jallelor.Activities.TiendaAdsActivity;
import app.jallelor.DatosServidor.Respuestas.R_DesafiarUsuario;
import app.jallelor.DatosServidor.Respuestas.R_EditarPerfil;
import app.jallelor.DatosServidor.Respuestas.R_EliminarOfrecimientoDeTablas;
import app.jallelor.DatosServidor.Respuestas.R_Login;
import app.jallelor.DatosServidor.Respuestas.R_ObtenerRanking;
import app.jallelor.DatosServidor.Respuestas.R_ValidarCompra;
import app.jallelor.games.RankingFragment;
import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.UiHelper;

/**
 * A dialog action shared by six response handlers. Each constructor fixes kind for its handler and
 * response type, and execute() casts both fields back according to kind.
 */
public final class ErrorLinkAction implements UiHelper.Callback {
    // tells which handler and response type this action was built with
    public final int kind;
    /**
     * Stored as Object so that one class can serve all six handlers. After casting, execute reads
     * the activity from it, or the owner for kind 5.
     */
    public final Object activity;
    /**
     * The response whose error text carries the link. Its getter differs by type: getMensajeError
     * for kind 1 and getMensaje_error for the rest.
     */
    public final Object respuesta;

    /**
     * Kinds are fixed per constructor and do not follow declaration order: purchase validation is
     * 4, game draw 1, login 2, profile edit 0, custom game 3 and ranking 5.
     */
    public ErrorLinkAction(TiendaAdsActivity.PurchaseValidationCallback activity, R_ValidarCompra respuesta)
    {
        this.kind = 4;
        this.activity = activity;
        this.respuesta = respuesta;
    }

    public ErrorLinkAction(GameDrawResponseHandler activity, R_EliminarOfrecimientoDeTablas respuesta)
    {
        this.kind = 1;
        this.activity = activity;
        this.respuesta = respuesta;
    }

    public ErrorLinkAction(LoginResultHandler activity, R_Login respuesta)
    {
        this.kind = 2;
        this.activity = activity;
        this.respuesta = respuesta;
    }

    public ErrorLinkAction(EditProfileResponseHandler activity, R_EditarPerfil respuesta)
    {
        this.kind = 0;
        this.activity = activity;
        this.respuesta = respuesta;
    }

    public ErrorLinkAction(CustomGameCallback activity, R_DesafiarUsuario respuesta)
    {
        this.kind = 3;
        this.activity = activity;
        this.respuesta = respuesta;
    }

    public ErrorLinkAction(RankingFragment.RankingResponseListener activity, R_ObtenerRanking respuesta)
    {
        this.kind = 5;
        this.activity = activity;
        this.respuesta = respuesta;
    }

    // the error message holds the link to open after its first 8 characters
    @Override
    public final void execute()
    {
        // Each branch casts back to the types its constructor took, so a kind must never be paired
        // with other types.
        switch (kind)
        {
            case 0:
            {
                EditProfileResponseHandler handler = (EditProfileResponseHandler) this.activity;
                R_EditarPerfil respuesta = (R_EditarPerfil) this.respuesta;
                try
                {
                    // substring(8) drops the first 8 characters of the message and parses the
                    // remainder as the URI. Only ActivityNotFoundException is caught, so when no
                    // app can view the link the sign-out below still runs.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(respuesta.getMensaje_error().substring(8)));
                    handler.activity.startActivity(browserIntent);
                }
                catch(ActivityNotFoundException ignored) {}
                AppHelpers.signOutGoogleToMenu(handler.activity);
                return;
            }
            case 1:
            {
                GameDrawResponseHandler handler = (GameDrawResponseHandler) this.activity;
                R_EliminarOfrecimientoDeTablas respuesta = (R_EliminarOfrecimientoDeTablas) this.respuesta;
                try
                {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(respuesta.getMensajeError().substring(8)));
                    handler.activity.startActivity(browserIntent);
                }
                catch(ActivityNotFoundException ignored) {}
                // Kind 1 is the only branch that calls signOutGoogleToLogin instead of
                // signOutGoogleToMenu. It is also the only one that reads getMensajeError.
                AppHelpers.signOutGoogleToLogin(handler.activity);
                return;
            }
            case 2:
            {
                LoginResultHandler handler = (LoginResultHandler) this.activity;
                R_Login respuesta = (R_Login) this.respuesta;
                try
                {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(respuesta.getMensaje_error().substring(8)));
                    handler.activity.startActivity(browserIntent);
                }
                catch(ActivityNotFoundException ignored) {}
                AppHelpers.signOutGoogleToMenu(handler.activity);
                return;
            }
            case 3:
            {
                CustomGameCallback handler = (CustomGameCallback) this.activity;
                R_DesafiarUsuario respuesta = (R_DesafiarUsuario) this.respuesta;
                try
                {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(respuesta.getMensaje_error().substring(8)));
                    handler.activity.startActivity(browserIntent);
                }
                catch(ActivityNotFoundException ignored) {}
                AppHelpers.signOutGoogleToMenu(handler.activity);
                return;
            }
            case 4:
            {
                TiendaAdsActivity.PurchaseValidationCallback handler = (TiendaAdsActivity.PurchaseValidationCallback) this.activity;
                R_ValidarCompra respuesta = (R_ValidarCompra) this.respuesta;
                try
                {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(respuesta.getMensaje_error().substring(8)));
                    handler.activity.startActivity(browserIntent);
                }
                catch(ActivityNotFoundException ignored) {}
                AppHelpers.signOutGoogleToMenu(handler.activity);
                return;
            }
            // Only kind 5 reaches default, since no constructor sets any other value. This branch
            // starts the browser from the handler's owner and passes owner.getActivity() to the
            // sign-out.
            default:
            {
                RankingFragment.RankingResponseListener handler = (RankingFragment.RankingResponseListener) this.activity;
                R_ObtenerRanking respuesta = (R_ObtenerRanking) this.respuesta;
                try
                {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(respuesta.getMensaje_error().substring(8)));
                    handler.owner.startActivity(browserIntent);
                }
                catch(ActivityNotFoundException ignored) {}
                AppHelpers.signOutGoogleToMenu(handler.owner.getActivity());
                return;
            }
        }
    }
}
