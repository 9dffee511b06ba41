/*
 * Bundles several small callbacks into one class; each source type has a constructor that sets
 * index and stores the single parameter. execute signs out after a dialog for indexes 0, 3 and 5.
 * onResult checks the stored day and token before logging in from LoginActivity. onHistorySelected
 * moves the history view to a chosen move, and onComplete turns a finished task into a token
 * string for a TokenCallback. Each method casts parameter to the type its own constructor took, so
 * an instance is only useful through the interface that matches its index.
 */
package app.jallelor.callbacks;

import android.content.Intent;

import app.jallelor.Activities.HistorialActivity;
import app.jallelor.Activities.LoginActivity;
import app.jallelor.Activities.MenuPrincipalActivity;
import app.jallelor.Activities.TiendaAdsActivity;
import app.jallelor.DatosServidor.Peticiones.P_Login;
import app.games.EliminarDesafioResponse;
import app.games.MoveListAdapter;
import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.LocalStore;
import app.jallelor.util2.ServerConnection;
import app.jallelor.util2.UiHelper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import java.util.Calendar;

/**
 * Callback genérico que engloba múltiples implementaciones de tareas asincrónicas
 * y acciones simples como redirigir o cerrar sesión en distintas pantallas.
 * Incluye callbacks con enfoque multifunción basado en un `index`.
 */
public final class MultiCallback implements UiHelper.Callback, MoveListAdapter.OnMoveSelectedListener, AppHelpers.TokenCallback, OnCompleteListener {
    /**
     * Only execute switches on this value; the other methods depend on which constructor was used.
     */
    public final int index;
    public final Object parameter;

    /**
     * Ejecuta una acción tras cerrar un diálogo.
     * Cierra sesión según el tipo.
     */
    @Override
    public void execute() {
        // Index 0 calls logout and index 3 calls signOutGoogleToLogin. The default branch, reached
        // by index 5, calls logout on the fragment's activity.
        switch (index) {
            case 0:
                AppHelpers.logout(((ChatSendCallback) parameter).chatActivity);
                return;
            case 3:
                AppHelpers.signOutGoogleToLogin(((TiendaAdsActivity.PurchaseValidationCallback) parameter).activity);
                return;
            default:
                AppHelpers.logout(((EliminarDesafioResponse) parameter).fragment.activity);
                return;
        }
    }

    @Override
    public void onResult(String idToken) {
        LoginActivity loginActivity = (LoginActivity) parameter;
        // The date as year * 1000 + day of the year, so only the same calendar day matches.
        Calendar today = Calendar.getInstance();
        // The day of the year never exceeds 366, so values from different days cannot collide. For
        // example, day 45 gives the year times 1000, plus 45.
        int day = today.get(Calendar.YEAR) * 1000 + today.get(Calendar.DAY_OF_YEAR);
        // Si ya se inició sesión hoy con el mismo token, se va directamente al menú principal
        if (loginActivity.getSharedPreferences("datos", 0).getInt("I", 0) != day || !LocalStore.getString(loginActivity, "k").equals(idToken) || LocalStore.getString(loginActivity, "k").equals("")) {
            // The day is stored before the request is sent, so it is recorded even if the login
            // then fails. An empty stored token always forces a new request, even when idToken is
            // also empty.
            LocalStore.putInt(loginActivity, "I", day);
            P_Login p_Login = new P_Login(loginActivity, "", "", idToken);
            Gson gson = new Gson();
            ServerConnection.sendRequest(loginActivity, "login", gson.toJson(p_Login), new LoginResultHandler(loginActivity, gson, idToken));
            return;
        }
        // Reached only when the stored day equals today and the stored token is non-empty and
        // equal to idToken; finish then closes the login screen.
        loginActivity.startActivity(new Intent(loginActivity, MenuPrincipalActivity.class));
        loginActivity.finish();
    }

    @Override
    public void onHistorySelected(int index) {
        HistorialActivity historialActivity = (HistorialActivity) parameter;
        // The parameter shadows the index field. It is stored before actualizarVista runs, so the
        // refresh shows the chosen move.
        historialActivity.indiceMovimiento = index;
        historialActivity.actualizarVista();
    }

    /**
     * A failed task passes an empty string instead of a token, so the receiving TokenCallback must
     * handle "" as a result.
     */
    @Override
    public void onComplete(Task task) {
        ((AppHelpers.TokenCallback) parameter).onResult(task.isSuccessful() ? (String) task.getResult() : "");
    }

    /**
     * Index 5 is served by the default branch of execute.
     */
    public MultiCallback(EliminarDesafioResponse eliminarDesafioResponse) {
        index = 5;
        parameter = eliminarDesafioResponse;
    }

    public MultiCallback(TiendaAdsActivity.PurchaseValidationCallback serverCallback) {
        index = 3;
        parameter = serverCallback;
    }

    public MultiCallback(ChatSendCallback chatSendCallback) {
        index = 0;
        parameter = chatSendCallback;
    }

    public MultiCallback(LoginActivity loginActivity) {
        index = 2;
        parameter = loginActivity;
    }

    public MultiCallback(HistorialActivity historialActivity) {
        index = 1;
        parameter = historialActivity;
    }

    public MultiCallback(AppHelpers.TokenCallback tokenCallback) {
        index = 4;
        parameter = tokenCallback;
    }
}
