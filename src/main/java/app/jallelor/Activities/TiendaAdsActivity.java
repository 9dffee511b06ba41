/*
 * Sells the single in-app product sin_anuncios through Google Play Billing and reports each
 * confirmed purchase to the game server. onCreate builds the BillingClient and connects; once
 * setup succeeds it asks for product details and reads the purchases already owned, while new
 * purchases arrive at the purchases listener. A purchased item whose account id equals the MD5 of
 * the stored "c" value is acknowledged if it is not yet, or otherwise passed to validatePurchase.
 * That method stores the profile returned by the server and locks the product card. Purchases tied
 * to another account only set sinAnunciosComprado, so a later click shows an error dialog instead
 * of a billing flow.
 */
package app.jallelor.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.jallelor.Aplicacion;
import app.jallelor.Datos.Perfil;
import app.jallelor.DatosServidor.Peticiones.P_ValidarCompra;
import app.jallelor.DatosServidor.Respuestas.R_ValidarCompra;
import app.jallelor.R;

import app.adapter.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import app.jallelor.callbacks.BillingAction;
import app.jallelor.callbacks.ErrorLinkAction;
import app.jallelor.callbacks.MultiCallback;
import app.jallelor.callbacks.MultiTaskAction;

import events.ErrorEvent;

import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.LocalStore;
import app.jallelor.util2.ServerConnection;
import app.jallelor.util2.UiHelper;

import app.jallelor.util.GameDataStore;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.gson.Gson;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click listener of the sin_anuncios card and, while resumed, as an EventBus
 * subscriber for ErrorEvent.
 */
public class TiendaAdsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate before startConnection and shared by onClick, both billing callbacks,
     * acknowledgePurchase and onDestroy.
     */
    public BillingClient billingClient;
    public final String tag = getClass().getSimpleName();
    /**
     * Keyed by SKU id; onClick reads the "sin_anuncios" entry.
     */
    public final HashMap<String, SkuDetails> skuDetailsMap = new HashMap<>();
    public static final int NONE = 0x0000;
    public LinearLayout layoutSinAnuncios;
    public CardView sinAnunciosCard;
    public TextView precio;
    /**
     * Loaded from LocalStore in onCreate and replaced by the profile in a successful server reply.
     */
    public Perfil perfil;
    /**
     * Set only when an owned sin_anuncios purchase carries a different account id than this user's
     * hash.
     */
    public boolean sinAnunciosComprado = false;

    /**
     * Acts only on a PURCHASED item that is not yet acknowledged, so pending or already
     * acknowledged purchases are ignored; the result goes to a MultiTaskAction built with this
     * activity and the purchase.
     */
    public final void acknowledgePurchase(final Purchase purchase) {

        if(purchase.getPurchaseState() == com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                String purchaseToken = purchase.getPurchaseToken();
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build(), new MultiTaskAction(this, purchase));
            }
        }
    }

    @Override
    public void onClick(View view) {

        // Only the sin_anuncios card has this activity as its listener; lockSinAnuncios removes it
        // again.
        if(view.getId() == R.id.sin_anuncios) {

            if(!sinAnunciosComprado) {

                // If skuDetailsMap has no "sin_anuncios" entry yet, get returns null and the
                // flow params throw IllegalArgumentException.
                SkuDetails skuDetails = skuDetailsMap.get("sin_anuncios");

                // This hash is attached to the billing flow as the account id, and both purchase
                // checks compare against the same MD5 of the "c" value, so all three must be
                // computed identically.
                String usuario = AppHelpers.md5(LocalStore.getString(TiendaAdsActivity.this, "c"));

                // Lanzar el flujo de compra de Google Play. The result reaches the purchases
                // listener.
                billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).setObfuscatedAccountId(usuario).build());

            }else {
                // The dialog text is formatted with the raw stored "c" value, not with its hash.
                UiHelper.showAlertDialog(this, getString(R.string.titulo_error_generico), String.format(getString(R.string.productoCompradoOtroUsuario), LocalStore.getString(this, "c")), getString(R.string.ok));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tienda_ads);

        getSupportActionBar().setTitle(getString(R.string.titulo_tienda));

        perfil = LocalStore.getPerfil(this);

        sinAnunciosCard = findViewById(R.id.sin_anuncios);
        layoutSinAnuncios = findViewById(R.id.layout_sin_anuncios);
        precio = findViewById(R.id.precio);

        sinAnunciosCard.setOnClickListener(this);

        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {

            /**
             * Este callback se ejecuta cuando recibe una nueva compra.
             */
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

                // Response code 0 is BillingResponseCode.OK; a null purchase list, such as one
                // that comes with an error, is skipped.
                if (billingResult.getResponseCode() == 0 && purchases != null) {

                    for (Purchase purchase : purchases) {

                        Log.e(tag, "Nueva compra realizada, JSON: " + purchase.getOriginalJson());

                        if (purchase.getPurchaseState() == com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) {

                            String usuario = AppHelpers.md5(LocalStore.getString(TiendaAdsActivity.this, "c"));

                            // Purchases made under another account id are silently ignored here,
                            // unlike the startup scan, which marks them as bought by someone else.
                            if(usuario.equals(purchase.getAccountIdentifiers().getObfuscatedAccountId())) {
                                if (!purchase.isAcknowledged()) {

                                    //Confirmar en Google Play
                                    acknowledgePurchase(purchase);
                                } else {

                                    //Validar en el servidor y dar el premio
                                    validatePurchase(purchase);
                                }

                            }
                        }
                    }
                }
            }
        };

        // The listener built above receives the outcome of every launchBillingFlow call made on
        // this client.
        BillingClient client = BillingClient.newBuilder(this).enablePendingPurchases().setListener(purchasesUpdatedListener).build();

        // Assigned before connecting, because the setup callback and onClick use billingClient
        // rather than the local client.
        billingClient = client;

        // Runs once the connection started below is set up.
        BillingClientStateListener onBillingSetupFinishedListener = new BillingClientStateListener() {

            public void onBillingSetupFinished(BillingResult billingResult) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    Log.e(tag, "El cliente de facturaci\u00f3n de Google Play est\u00e1 listo.");

                    // Only sin_anuncios is requested, so at most that one product's details can
                    // come back.
                    ArrayList<String> travelItem = new ArrayList<>();
                    travelItem.add("sin_anuncios");

                    // Consultar los productos disponibles en Google Play
                    ArrayList<String> skuIds = new ArrayList<>(travelItem);
                    BillingAction skuDetailsListener = new BillingAction(TiendaAdsActivity.this, BillingClient.SkuType.INAPP);

                    // The query is asynchronous; its result goes to the BillingAction, not to this
                    // method.
                    billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skuIds).setType(BillingClient.SkuType.INAPP).build(), skuDetailsListener);

                    // Queries owned in-app purchases.
                    List<Purchase> purchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();

                    // Null and empty lists are treated the same: nothing is owned, so the card
                    // stays clickable.
                    if (purchases == null || purchases.isEmpty()) {
                        Log.e(tag, "No hay productos del tipo inapp comprados.");
                    } else {
                        for (Purchase purchase : purchases) {
                            Log.e(tag, "Producto comprado, JSON: " + purchase.getOriginalJson());

                            // Pending purchases fall through without any action until they change
                            // state.
                            if (purchase.getPurchaseState() == com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) {

                                String usuario = AppHelpers.md5(LocalStore.getString(TiendaAdsActivity.this, "c"));

                                if (usuario.equals(purchase.getAccountIdentifiers().getObfuscatedAccountId())) {
                                    if (!purchase.isAcknowledged()) {

                                        //Confirmar en Google Play
                                        acknowledgePurchase(purchase);
                                    } else {

                                        //Ya confirmado en Google Play: validar en el servidor si el perfil aún no lo tiene, si no bloquear la compra en la tienda
                                        if (purchase.getSku().equals("sin_anuncios")) {

                                            // With getNoAnuncios() at 0 the server has not granted
                                            // the product yet, so the purchase is validated; any
                                            // other value locks the card without a server call.
                                            if(perfil.getNoAnuncios() == 0){
                                                //Validar en el servidor y dar el premio
                                                validatePurchase(purchase);
                                            }else {
                                                lockSinAnuncios("sin_anuncios");
                                            }
                                        }


                                    }
                                } else {

                                    // Reached when the owned purchase belongs to a different
                                    // account hash; only sin_anuncios is recognised, and other
                                    // SKUs change nothing.
                                    String sku = purchase.getSku();

                                    switch (sku){
                                        case "sin_anuncios":
                                            sinAnunciosComprado = true;
                                            break;
                                    }
                                }
                            }
                        }
                    }

                } else {
                    // On any code other than OK, no product query or purchase scan runs, so
                    // sinAnunciosComprado keeps its default.
                    Log.e(tag, "El BillingClient no est\u00e1 listo. C\u00f3digo Respuesta: " + billingResult.getResponseCode() + " Mensaje:" + billingResult.getDebugMessage());
                }
            }

            public void onBillingServiceDisconnected() {
            }
        };

        // Conectar con el servicio de facturación de Google Play
        client.startConnection(onBillingSetupFinishedListener);
    }

    @Subscribe
    public void onEventoRecibido(ErrorEvent evento){

        // Shows the event's message in a dialog, then writes an empty string under the "x" key.
        UiHelper.showAlertDialog(this, getString(R.string.titulo_atencion), evento.message, getString(R.string.ok_button));

        LocalStore.putString(this, "x", "");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registering here and unregistering in onPause keeps the pair balanced, because EventBus
        // throws if an already registered subscriber registers again.
        EventBus.getDefault().register(this);

        ((Aplicacion) getApplication()).currentScreen = "tienda";
        ((Aplicacion) getApplication()).currentGameId = -1;
        UiHelper.dismissStaleNotifications(this);
    }

    /**
     * The comparison ignores case; other SKUs leave the UI unchanged.
     */
    public void lockSinAnuncios(String sku) {

        if(sku.equalsIgnoreCase("sin_anuncios")) {
            // Removing the listener is what blocks a second purchase; the color change only marks
            // the card.
            sinAnunciosCard.setOnClickListener(null);
            UiHelper.postBackgroundColor(layoutSinAnuncios, getResources().getColor(R.color.colorNoTocaMover));
        }
    }

    /**
     * Sends the SKU and purchase token to the server's "validar_compra" action and handles the
     * reply on the callback below.
     */
    public final void validatePurchase(final Purchase purchase) {

        // Setting parameters to request object.
        P_ValidarCompra request = new P_ValidarCompra(getApplicationContext(), purchase.getSku(), purchase.getPurchaseToken());

        // The same Gson instance serializes the request and parses the reply inside the callback.
        Gson gson = new Gson();

        // Executing and retrieving the response.
        ServerConnection.ResponseCallback responseCallback = new PurchaseValidationCallback() {
            @Override
            public void onSuccess(String data) {

                R_ValidarCompra response = gson.fromJson(data, R_ValidarCompra.class);

                // "ok" in any case counts as success; any other estado goes to the error message
                // switch.
                if (response.getEstado().equalsIgnoreCase("OK")) {

                    // The server's profile replaces the local one and is saved, so the next
                    // startup scan sees the grant and locks the card without validating again.
                    perfil = response.getUsuario();
                    GameDataStore.saveActiveProfile(TiendaAdsActivity.this, perfil);

                    lockSinAnuncios(purchase.getSku());

                } else {

                    // Each recognised error opens one dialog; a message that matches no case and
                    // does not start with "version" shows nothing.
                    switch (response.getMensaje_error()){

                        case "servidor":

                            // Ocurrió otro error en el servidor.
                            UiHelper.showConfirmDialog(TiendaAdsActivity.this, getString(R.string.titulo_error_generico),
                                    getString(R.string.error_servidor), getString(R.string.ok),
                                    new UiHelper.Callback() {
                                        @Override
                                        public void execute() {
                                            // Confirming the generic server error logs the user
                                            // out.
                                            AppHelpers.logout(TiendaAdsActivity.this);
                                        }
                                    });

                            break;
                        // The MultiCallback receives this callback object, not the activity, and
                        // reaches the store through its activity field.
                        case "mantenimiento_servidor":

                            // El servidor está en mantenimiento.
                            UiHelper.showConfirmDialog(TiendaAdsActivity.this, getString(R.string.titulo_error_generico),
                                    getString(R.string.error_mantenimiento_servidor), getString(R.string.ok),
                                    new MultiCallback(this));

                            break;
                        default:

                            // Any message starting with "version", such as "version_x", opens the
                            // update dialog, and the whole response goes to the ErrorLinkAction.
                            if(response.getMensaje_error().startsWith("version")) {

                                // Error de versión incorrecta.
                                UiHelper.showConfirmDialog(TiendaAdsActivity.this, getString(R.string.error_actualizacion_titulo),
                                        getString(R.string.error_actualizacion_texto), getString(R.string.ok),
                                        new ErrorLinkAction(this, response));
                            }

                            break;
                    }
                }
            }

            @Override
            public void onError(String error) {

                // Only these two error codes produce a dialog; other codes are dropped without
                // feedback.
                switch (error) {
                    case "error_servidor":

                        UiHelper.showAlertDialog(TiendaAdsActivity.this, getString(R.string.titulo_error_generico),
                                getString(R.string.error_servidor), getString(R.string.ok));
                        break;
                    case "error_conexion":

                        // Problemas con la red entre el juego y el servidor.
                        UiHelper.showAlertDialog(TiendaAdsActivity.this, getString(R.string.titulo_error_generico),
                                getString(R.string.error_conexion), getString(R.string.ok));
                        break;
                }
            }
        };

        ServerConnection.sendRequest(getApplicationContext(), "validar_compra",
                gson.toJson(request), responseCallback);
    }

    /** The reply to validatePurchase; the dialog actions it starts reach the store through it. */
    public abstract class PurchaseValidationCallback implements ServerConnection.ResponseCallback {
        /**
         * Holds the enclosing activity so that helpers handed the callback, such as MultiCallback,
         * can reach it.
         */
        public final TiendaAdsActivity activity = TiendaAdsActivity.this;
    }

    /**
     * Ends the Play Billing connection before the activity is torn down.
     */
    @Override
    public void onDestroy() {

        // Cerrar la conexión con Google Play
        billingClient.endConnection();

        super.onDestroy();
    }

    @Override
    public void onPause() {

        // Unregistering before super.onPause stops ErrorEvent dialogs from opening while the
        // activity is not in the foreground.
        EventBus.getDefault().unregister(this);

        super.onPause();
    }
}
