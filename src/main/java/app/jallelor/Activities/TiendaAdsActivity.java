package app.jallelor.Activities;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;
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

import billing.AckRequest;
import billing.BillingTask;
import billing.ExtraParamsBuyTask;
import billing.FlowRequest;
import billing.PurchaseUpdateCallback;
import billing.SetupCallback;
import billing.TimeoutHandler;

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

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.h_2;
import com.android.billingclient.api.i_2;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.gson.Gson;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Store screen for the single "sin_anuncios" product. It connects to Google Play billing in
 * onCreate, starts the purchase from the card click, and reconciles existing purchases against the
 * current user and the server profile.
 */
public class TiendaAdsActivity extends BaseActivity implements View.OnClickListener {

    public BillingClient billingClient;
    public final String tag = getClass().getSimpleName();
    public final HashMap<String, SkuDetails> skuDetailsMap = new HashMap<>();
    public static final int NONE = 0x0000;
    public LinearLayout layoutSinAnuncios;
    public CardView sinAnunciosCard;
    public TextView precio;
    public Perfil perfil;
    public boolean sinAnunciosComprado = false;

    /**
     * Acts only on purchases in PURCHASED state that are not yet acknowledged. Any other purchase
     * returns without touching the listener.
     */
    public final void acknowledgePurchase(final Purchase purchase) {

        if(purchase.getPurchaseState() == com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                String purchaseToken = purchase.getPurchaseToken();
                // A null token throws before any billing call is made. An empty token passes this
                // check and is answered below with h_2.h.
                if (purchaseToken == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                AckRequest params = new AckRequest(null);
                params.token = purchaseToken;

                MultiTaskAction listener = new MultiTaskAction(this, purchase);
                BillingClientImpl client = (BillingClientImpl) billingClient;

                BillingResult result;
                if (!client.isReady()) {
                    result = h_2.k;
                } else if (TextUtils.isEmpty(params.token)) {
                    zzb.zzb("BillingClient", "Please provide a valid purchase token.");
                    result = h_2.h;
                } else if (!client.k) {
                    result = h_2.b;
                } else {
                    // A non-null return ends the method here, and the listener gets no call from
                    // this path. On null, the listener receives client.f() below.
                    if (client.d(new BillingTask(client, params, listener), 30000L, new TimeoutHandler(listener)) != null) {
                        return;
                    }
                    result = client.f();
                }
                // Every branch that did not return reaches this line, so the listener is answered
                // exactly once on those paths.
                listener.onAcknowledgeResponse(result);
            }
        }
    }

    /**
     * Starts the purchase flow only while no purchase by another account was found. Otherwise it
     * shows the owned-by-another-user dialog.
     */
    @Override
    public void onClick(View view) {

        if(view.getId() == R.id.sin_anuncios) {

            if(!sinAnunciosComprado) {

                // If skuDetailsMap has no "sin_anuncios" entry yet, get returns null and the loop
                // below throws IllegalArgumentException.
                SkuDetails skuDetails = skuDetailsMap.get("sin_anuncios");
                ArrayList<SkuDetails> skuList = new ArrayList<>();
                skuList.add(skuDetails);

                // The listeners compare each purchase's account identifiers with this same MD5 of
                // stored value "c". Both places must hash the same input, or a user's own
                // purchases are skipped.
                String usuario = AppHelpers.md5(LocalStore.getString2(TiendaAdsActivity.this, "c"));

                if (skuList.isEmpty()) {
                    throw new IllegalArgumentException("SkuDetails must be provided.");
                }

                for (SkuDetails skuDetails1 : skuList) {
                    if (skuDetails1 == null) {
                        throw new IllegalArgumentException("SKU cannot be null.");
                    }
                }

                if (skuList.size() > 1) {
                    SkuDetails oldSkuDetails = skuList.get(0);
                    String oldSkuType = oldSkuDetails.getType();
                    for (SkuDetails skuDetails2 : skuList) {

                        if (!oldSkuType.equals(skuDetails2.getType())) {
                            throw new IllegalArgumentException("SKUs should have the same type.");
                        }
                    }

                    String oldSkuPackageName = oldSkuDetails.c();
                    if (TextUtils.isEmpty(oldSkuPackageName)) {
                        for (SkuDetails skuDetails3 : skuList) {
                            if (!TextUtils.isEmpty(skuDetails3.c())) {
                                throw new IllegalArgumentException("All SKUs must have the same package name.");
                            }
                        }
                    } else {

                        for (SkuDetails skuDetails4 : skuList) {
                            if (!oldSkuPackageName.equals(skuDetails4.c())) {
                                throw new IllegalArgumentException("All SKUs must have the same package name.");
                            }
                        }
                    }
                }

                // oldSku stays null, so subscriptionUpdate below is false and the update branches
                // are not taken.
                FlowRequest params = new FlowRequest(null);
                params.accountId = usuario;
                params.profileId = null;
                params.oldSku = null;
                params.oldSkuToken = null;
                params.prorationMode = 0;
                params.skuDetails = skuList;
                params.vrPurchaseFlow = false;

                // Lanzar el flujo de compra de Google Play
                BillingClientImpl client = (BillingClientImpl) billingClient;

                BillingResult result;

                // A client that is not ready skips the flow and reports h_2.k through the single
                // client.c call at the end.
                if (client.isReady()) {

                    ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
                    skuDetailsList.addAll(params.skuDetails);
                    SkuDetails skuDetails0 = skuDetailsList.get(0);
                    String sku = skuDetails0.getType();

                    // A SUBS-type product needs client.h set. Otherwise the flow stops with h_2.m.
                    boolean containsSubscription = sku.equals(BillingClient.SkuType.SUBS) && !client.h;

                    if (containsSubscription) {

                        zzb.zzb("BillingClient", "Current client doesn't support subscriptions.");

                        result = h_2.m;

                    } else {

                        boolean subscriptionUpdate = params.oldSku != null;

                        if (subscriptionUpdate && !client.i) {

                            zzb.zzb("BillingClient", "Current client doesn't support subscriptions update.");
                            result = h_2.n;

                        } else {

                            boolean allHavePackageName = true;
                            for (SkuDetails skuDetails5 : params.skuDetails) {
                                if (skuDetails5.c().isEmpty()) {
                                    allHavePackageName = false;
                                    break;
                                }
                            }

                            // Any one of these conditions requires client.j. Without it, the flow
                            // stops with h_2.g.
                            boolean hasExtraParams = params.vrPurchaseFlow
                                    || params.accountId != null
                                    || params.profileId != null
                                    || params.prorationMode != 0
                                    || allHavePackageName;

                            if (hasExtraParams && !client.j) {

                                zzb.zzb("BillingClient",
                                        "Current client doesn't support extra params for buy intent.");

                                result = h_2.g;

                            } else {

                                // Used only for logging. For example, two details give "A, B",
                                // with the separator left off after the last item.
                                StringBuilder output = new StringBuilder();

                                for (int i = 0; i < skuDetailsList.size(); i++) {

                                    output.append(skuDetailsList.get(i));

                                    if (i < skuDetailsList.size() - 1) {
                                        output.append(", ");
                                    }
                                }

                                String data = output.toString();

                                zzb.zza("BillingClient", "Constructing buy intent for " + data + ", item type: " + sku);

                                Callable o;

                                // client.j is checked first. Only when it is unset do the
                                // subscription-update and plain BillingTask forms apply.
                                if (client.j) {

                                    Bundle extraParams = zzb.zza(params, client.k, client.n, client.b);

                                    if (!skuDetails0.b.optString("skuDetailsToken").isEmpty()) {

                                        extraParams.putString("skuDetailsToken", skuDetails0.b.optString("skuDetailsToken"));
                                    }

                                    if (!TextUtils.isEmpty(skuDetails0.c())) {
                                        extraParams.putString("skuPackageName", skuDetails0.c());
                                    }

                                    if (!TextUtils.isEmpty(null)) {

                                        extraParams.putString("accountName", null);
                                    }

                                    // The first detail is the main item, and the rest are sent by
                                    // SKU id. For example, three details give an "additionalSkus"
                                    // list of two.
                                    if (skuDetailsList.size() > 1) {

                                        ArrayList<String> skusToPurchaseInAppendList = new ArrayList<>(skuDetailsList.size() - 1);

                                        for (int i = 1; i < skuDetailsList.size(); i++) {

                                            String skuToPurchaseInAppend = skuDetailsList.get(i).getSku();

                                            skusToPurchaseInAppendList.add(skuToPurchaseInAppend);
                                        }

                                        extraParams.putStringArrayList("additionalSkus", skusToPurchaseInAppendList);
                                    }

                                    int api;

                                    // client.k takes precedence over vrPurchaseFlow. The chosen
                                    // value is passed unchanged to ExtraParamsBuyTask.
                                    if(client.k){
                                        api = 9;
                                    }else if(params.vrPurchaseFlow){
                                        api = 7;
                                    }else {
                                        api = 6;
                                    }

                                    o = new ExtraParamsBuyTask(client, api, skuDetails0, sku, params, extraParams);

                                }else if (subscriptionUpdate) {

                                    o = new BillingTask(client, params, skuDetails0);

                                }else {

                                    o = new BillingTask(client, skuDetails0, sku);
                                }

                                // The same 5000 ms is given to the submission and to the wait. get
                                // throws TimeoutException when no bundle arrives in time.
                                Future buyIntentBundlePromise = client.d(o, 5000L, null);
                                try {
                                    Bundle buyIntentBundle = (Bundle) buyIntentBundlePromise.get(5000L, TimeUnit.MILLISECONDS);

                                    int responseCode = zzb.zza(buyIntentBundle, "BillingClient");
                                    String debugMessage = zzb.zzb(buyIntentBundle, "BillingClient");

                                    // A non-zero code is reported here with its debug message, and
                                    // the method returns, skipping the final client.c call.
                                    if (responseCode != 0) {

                                        zzb.zzb("BillingClient", "Unable to buy item, Error response code: " + responseCode);

                                        BillingResult.Builder billingResult = BillingResult.newBuilder();
                                        billingResult.a = responseCode;
                                        billingResult.b = debugMessage;

                                        client.c(billingResult.build());
                                        return;
                                    }

                                    // On success the flow continues in ProxyBillingActivity. This
                                    // method returns without calling client.c, so no result is
                                    // reported from here.
                                    Intent intent = new Intent(this, ProxyBillingActivity.class);
                                    intent.putExtra("result_receiver", client.p);
                                    intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                                    startActivity(intent);
                                    return;
                                } catch (TimeoutException | CancellationException timeoutException) {
                                    zzb.zzb("BillingClient", "Time out while launching billing flow: ; for sku: " + data + "; try to reconnect");

                                    result = h_2.l;
                                } catch (Exception e) {
                                    zzb.zzb("BillingClient", "Exception while launching billing flow: ; for sku: " + data + "; try to reconnect");

                                    result = h_2.k;
                                }
                            }
                        }
                    }
                } else {
                    result = h_2.k;
                }

                // Single report point for every path that neither returned early nor launched the
                // activity.
                client.c(result);

            }else {
                // Reached when the setup query found "sin_anuncios" bought under a different
                // account hash.
                UiHelper.showAlertDialog(this, getString(R.string.titulo_error_generico), String.format(getString(R.string.productoCompradoOtroUsuario), LocalStore.getString2(this, "c")), getString(R.string.ok));
            }
        }
    }

    /**
     * The order matters. Views and perfil must exist before the billing connection, because the
     * setup callback can run at the end of this method and call lockSinAnuncios or read perfil.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tienda_ads);

        getSupportBar().setTitle(getString(R.string.titulo_tienda));

        // Loaded before setup, because the setup callback reads perfil.getNoAnuncios().
        perfil = LocalStore.getPerfil(this);

        sinAnunciosCard = findViewById(R.id.sin_anuncios);
        layoutSinAnuncios = findViewById(R.id.layout_sin_anuncios);
        precio = findViewById(R.id.precio);

        sinAnunciosCard.setOnClickListener(this);

        // Handles purchases reported after a flow. Only PURCHASED items owned by the current user
        // hash are processed; purchases by other accounts are ignored here.
        PurchaseUpdateCallback purchasesUpdatedListener = new PurchaseUpdateCallback() {

            /**
             * Este callback se ejecuta cuando recibe una nueva compra.
             */
            public void onPurchasesChanged(BillingResult billingResult, List<Purchase> purchases) {

                // 0 here is the same check as BillingResponseCode.OK in the setup callback. A null
                // list is skipped.
                if (billingResult.a == 0 && purchases != null) {

                    for (Purchase purchase : purchases) {

                        Log.e(tag, "Nueva compra realizada, JSON: " + purchase.a);

                        if (purchase.getPurchaseState() == com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) {

                            String usuario = AppHelpers.md5(LocalStore.getString2(TiendaAdsActivity.this, "c"));

                            // Unacknowledged purchases are acknowledged first. Already
                            // acknowledged ones go straight to server validation.
                            if(purchase.getAccountIdentifiers().b.equals(usuario)) {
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

        BillingClientImpl client =
                new BillingClientImpl(
                        true,
                        this,
                        purchasesUpdatedListener
                );

        // Assigned before connecting, because the setup callback and onClick cast billingClient
        // rather than using the local client.
        billingClient = client;

        // Runs either from the connection built below or directly at the end of onCreate with a
        // local result.
        SetupCallback onBillingSetupFinishedListener = new SetupCallback() {

            public void onSetupFinished(BillingResult billingResult) {

                if (billingResult.a == BillingClient.BillingResponseCode.OK) {

                    Log.e(tag, "El cliente de facturaci\u00f3n de Google Play est\u00e1 listo.");

                    ArrayList<String> travelItem = new ArrayList<>();
                    travelItem.add("sin_anuncios");

                    // Consultar los productos disponibles en Google Play
                    ArrayList<String> skuIds = new ArrayList<>(travelItem);
                    BillingAction skuDetailsListener = new BillingAction(TiendaAdsActivity.this, BillingClient.SkuType.INAPP);

                    BillingClientImpl clientImpl = (BillingClientImpl) billingClient;
                    BillingResult queryResult;
                    // Each branch that does not submit the query answers skuDetailsListener
                    // immediately with a null list.
                    if (!clientImpl.isReady()) {
                        queryResult = h_2.k;
                        skuDetailsListener.onSkuDetailsResponse(queryResult, null);
                    } else if (TextUtils.isEmpty(BillingClient.SkuType.INAPP)) {
                        zzb.zzb("BillingClient", "Please fix the input params. SKU type can't be empty.");
                        queryResult = h_2.f;
                        skuDetailsListener.onSkuDetailsResponse(queryResult, null);
                    } else if (clientImpl.d(new i_2(clientImpl, BillingClient.SkuType.INAPP, skuIds, null, skuDetailsListener),
                            30000L, new TimeoutHandler(skuDetailsListener)) == null) {
                        queryResult = clientImpl.f();
                        skuDetailsListener.onSkuDetailsResponse(queryResult, null);
                    }

                    Purchase.PurchasesResult purchasesResult;

                    // Queries owned in-app purchases, waiting at most 5000 ms. A timeout or
                    // cancellation gives h_2.l, and any other exception gives h_2.i, both with a
                    // null list.
                    if (!clientImpl.isReady()) {
                        purchasesResult = new Purchase.PurchasesResult(h_2.k, null);
                    } else if (TextUtils.isEmpty(BillingClient.SkuType.INAPP)) {
                        zzb.zzb("BillingClient", "Please provide a valid SKU type.");
                        purchasesResult = new Purchase.PurchasesResult(h_2.f, null);

                    } else {
                        Future future = clientImpl.d(new d_2(clientImpl, BillingClient.SkuType.INAPP), 5000L, null);
                        try {
                            purchasesResult = (Purchase.PurchasesResult) future.get(5000L, TimeUnit.MILLISECONDS);
                        } catch (TimeoutException | CancellationException timeoutException) {
                            purchasesResult = new Purchase.PurchasesResult(h_2.l, null);
                        } catch (Exception e) {
                            purchasesResult = new Purchase.PurchasesResult(h_2.i, null);
                        }
                    }

                    List<Purchase> purchases = purchasesResult.a;

                    // A null or empty list is treated the same way: nothing is locked and the card
                    // stays clickable.
                    if (purchases == null || purchases.isEmpty()) {
                        Log.e(tag, "No hay productos del tipo inapp comprados.");
                    } else {
                        for (Purchase purchase : purchases) {
                            Log.e(tag, "Producto comprado, JSON: " + purchase.a);

                            if (purchase.getPurchaseState() == com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) {

                                String usuario = AppHelpers.md5(LocalStore.getString2(TiendaAdsActivity.this, "c"));

                                // Only purchases made under the current user hash are acknowledged
                                // or validated.
                                if (purchase.getAccountIdentifiers().b.equals(usuario)) {
                                    if (!purchase.isAcknowledged()) {

                                        //Confirmar en Google Play
                                        acknowledgePurchase(purchase);
                                    } else {

                                        //Ya confirmado en Google Play: validar en el servidor si el perfil aún no lo tiene, si no bloquear la compra en la tienda
                                        if (purchase.getSku().equals("sin_anuncios")) {

                                            // A profile without the no-ads flag is sent to the
                                            // server for validation. A profile that already has it
                                            // only gets the card locked.
                                            if(perfil.getNoAnuncios() == 0){
                                                //Validar en el servidor y dar el premio
                                                validatePurchase(purchase);
                                            }else {
                                                lockSinAnuncios("sin_anuncios");
                                            }
                                        }


                                    }
                                } else {

                                    // A purchase from another account marks the product as taken,
                                    // so later clicks show the dialog instead of a new flow.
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
                    Log.e(tag, "El BillingClient no est\u00e1 listo. C\u00f3digo Respuesta: " + billingResult.a + " Mensaje:" + billingResult.b);
                }
            }
        };

        // Conectar con el servicio de facturación de Google Play
        BillingResult result;

        // An already ready client skips binding and reports h_2.j straight to the setup callback.
        if (client.isReady()) {

            zzb.zza("BillingClient", "Service connection is valid. No need to re-initialize.");

            result = h_2.j;
        } else {

            switch (client.a) {
                case 1:

                    zzb.zzb("BillingClient", "Client is already in the process of connecting to billing service.");

                    result = h_2.d;
                    break;
                case 3:

                    zzb.zzb("BillingClient", "Client was already closed and can't be reused. Please create another instance.");

                    result = h_2.k;

                    break;
                default:

                    // Set before binding, so a second call during the attempt takes case 1 instead
                    // of binding again.
                    client.a = 1;

                    client.d.zza_4();

                    zzb.zza("BillingClient", "Starting in-app billing setup.");

                    // Created before bindService, because it is the connection object passed to
                    // it.
                    client.g = client.new a_2(onBillingSetupFinishedListener, null);

                    Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    intent.setPackage("com.android.vending");

                    List<ResolveInfo> intentServices =
                            client.e.getPackageManager().queryIntentServices(intent, 0);

                    // Only the first resolved service is considered. If none resolves, it falls
                    // through to the unavailable result.
                    if (intentServices != null && !intentServices.isEmpty()) {
                        ResolveInfo resolveInfo = intentServices.get(0);

                        ServiceInfo serviceInfo = resolveInfo.serviceInfo;

                        if (serviceInfo != null) {

                            String packageName = serviceInfo.packageName;
                            String className = serviceInfo.name;

                            // Binds only to a service from "com.android.vending" with a class
                            // name. Anything else is logged and treated as unavailable.
                            if (!"com.android.vending".equals(packageName) || className == null) {
                                String error = "The device doesn't have valid Play Store.";
                                zzb.zzb("BillingClient", error);
                            } else {

                                ComponentName component = new ComponentName(packageName, className);
                                Intent serviceIntent = new Intent(intent);
                                serviceIntent.setComponent(component);
                                serviceIntent.putExtra("playBillingLibraryVersion", client.b);

                                // Flag 1 is Context.BIND_AUTO_CREATE. On success the method
                                // returns, so the setup callback is not called at the end.
                                if (client.e.bindService(serviceIntent, client.g, 1)) {
                                    zzb.zza("BillingClient", "Service was bonded successfully.");
                                    return;
                                }

                                String bindError = "Connection to Billing service is blocked.";
                                zzb.zzb("BillingClient", bindError);

                            }
                        }
                    }

                    // Reset to 0 so that a later call takes the default branch and can try binding
                    // again.
                    client.a = 0;
                    zzb.zza("BillingClient", "Billing service unavailable on device.");

                    result = h_2.c;
                    break;
            }
        }

        // Reached for every outcome except a successful bind, so the callback always runs once per
        // onCreate.
        onBillingSetupFinishedListener.onSetupFinished(result);
    }

    /**
     * Delivered only between onResume and onPause, while the activity is registered on the bus.
     * The stored "x" value is cleared each time.
     */
    @Subscribe
    public void onEventoRecibido(ErrorEvent evento){

        UiHelper.showAlertDialog(this, getString(R.string.titulo_atencion), evento.message, getString(R.string.ok_button));

        LocalStore.putString2(this, "x", "");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered here and unregistered in onPause, so events arrive only while the store is in
        // the foreground.
        EventBus.getDefault().register(this);

        ((Aplicacion) getApplication()).screen = "tienda";
        ((Aplicacion) getApplication()).screenId = -1;
        UiHelper.dismissStaleNotifications(this);
    }

    /**
     * The SKU match is case-insensitive, and other SKUs are ignored. Removing the click listener
     * prevents any new purchase flow from the card.
     */
    public void lockSinAnuncios(String sku) {

        if(sku.equalsIgnoreCase("sin_anuncios")) {
            sinAnunciosCard.setOnClickListener(null);
            UiHelper.postBackgroundColor(layoutSinAnuncios, getResources().getColor(R.color.colorNoTocaMover));
        }
    }

    /**
     * Sends the purchase SKU and token to the server's "validar_compra" request. The profile is
     * replaced only on an "OK" state.
     */
    public final void validatePurchase(final Purchase purchase) {

        // Setting parameters to request object.
        P_ValidarCompra request = new P_ValidarCompra(getApplicationContext(), purchase.getSku(), purchase.getPurchaseToken());

        Gson gson = new Gson();

        // Executing and retrieving the response.
        ServerConnection.ResponseCallback responseCallback = new PurchaseValidationCallback() {
            @Override
            public void onSuccess(String data) {

                R_ValidarCompra response = gson.fromJson(data, R_ValidarCompra.class);

                if (response.getEstado().equalsIgnoreCase("OK")) {

                    // The server's profile is saved before the card is locked, so the stored
                    // no-ads flag matches the locked card.
                    perfil = response.getUsuario();
                    GameDataStore.saveActiveProfile(TiendaAdsActivity.this, perfil);

                    lockSinAnuncios(purchase.getSku());

                } else {

                    // "servidor" logs out after confirmation, "mantenimiento_servidor" shows a
                    // maintenance dialog, and messages starting with "version" ask for an update.
                    // Any other message shows nothing.
                    switch (response.getMensaje_error()){

                        case "servidor":

                            // Ocurrió otro error en el servidor.
                            UiHelper.showConfirmDialog(TiendaAdsActivity.this, getString(R.string.titulo_error_generico),
                                    getString(R.string.error_servidor), getString(R.string.ok),
                                    new UiHelper.Callback() {
                                        @Override
                                        public void execute() {
                                            AppHelpers.logout(TiendaAdsActivity.this);
                                        }
                                    });

                            break;
                        case "mantenimiento_servidor":

                            // El servidor está en mantenimiento.
                            UiHelper.showConfirmDialog(TiendaAdsActivity.this, getString(R.string.titulo_error_generico),
                                    getString(R.string.error_mantenimiento_servidor), getString(R.string.ok),
                                    new MultiCallback(this));

                            break;
                        default:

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

                // Only "error_servidor" and "error_conexion" show a dialog. Other error strings
                // are ignored.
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
        public final TiendaAdsActivity activity = TiendaAdsActivity.this;
    }

    /**
     * The billing connection is closed before super.onDestroy, once per activity instance.
     */
    @Override
    public void onDestroy() {

        // Cerrar la conexión con Google Play
        billingClient.endConnection();

        super.onDestroy();
    }

    @Override
    public void onPause() {

        // Unregistered before super.onPause, pairing with the registration in onResume.
        EventBus.getDefault().unregister(this);

        super.onPause();
    }
}
