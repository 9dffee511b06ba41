/*
 * Packages one deferred callback as a Runnable. Each constructor records a fixed kind code with
 * two objects, and run() switches on that kind, casts both objects back and makes the matching
 * call. Most branches only forward a value; kinds 1, 16, 20 and 26 also decide what to deliver or
 * whether to deliver at all. Which object is the receiver changes from kind to kind, so each
 * constructor and its branch in run() must be kept in step. Kind 29 has no case label and is
 * handled by the default branch.
 */
package app.ads.overlay;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.ads.internal.overlay.zzl;
import com.google.android.gms.ads.internal.overlay.zzm;
import com.google.android.gms.ads.internal.zzs;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.common.api.internal.zacv;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.c20;
import com.google.android.gms.internal.ads.f20;
import com.google.android.gms.internal.ads.h10;
import com.google.android.gms.internal.ads.n10;
import com.google.android.gms.internal.ads.r3_2;
import com.google.android.gms.internal.ads.zzafs;
import com.google.android.gms.internal.ads.zzagm;
import com.google.android.gms.internal.ads.zzagy;
import com.google.android.gms.internal.ads.zzahb;
import com.google.android.gms.internal.ads.zzaix;
import com.google.android.gms.internal.ads.zzajt;
import com.google.android.gms.internal.ads.zzasc;
import com.google.android.gms.internal.ads.zzath;
import com.google.android.gms.internal.ads.zzazm;
import com.google.android.gms.internal.ads.zzbdy;
import com.google.android.gms.internal.ads.zzbog;
import com.google.android.gms.internal.ads.zzbot;
import com.google.android.gms.internal.ads.zzbuc;
import com.google.android.gms.internal.ads.zzcde;
import com.google.android.gms.internal.ads.zzceu;
import com.google.android.gms.internal.ads.zzcfl;
import com.google.android.gms.internal.ads.zzcib;
import com.google.android.gms.internal.ads.zzcjc;
import com.google.android.gms.internal.ads.zzcrw;
import com.google.android.gms.internal.ads.zzdgu;
import com.google.android.gms.internal.ads.zzdhy;
import com.google.android.gms.internal.ads.zzdit;
import com.google.android.gms.internal.ads.zzdro;
import com.google.android.gms.internal.ads.zzdzb;
import com.google.android.gms.internal.ads.zzesf;
import com.google.android.gms.internal.ads.zzeyn;
import com.google.android.gms.internal.ads.zzid;
import com.google.android.gms.internal.ads.zzji;
import com.google.android.gms.internal.ads.zzld;
import com.google.android.gms.internal.ads.zzlq;
import com.google.android.gms.internal.ads.zzms;
import com.google.android.gms.internal.consent_sdk.zzk;
import com.google.android.gms.internal.measurement.zzt;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzaa;
import com.google.android.gms.measurement.internal.zzas;
import com.google.android.gms.measurement.internal.zzed;
import com.google.android.gms.measurement.internal.zzfp;
import com.google.android.gms.measurement.internal.zzgr;
import com.google.android.gms.measurement.internal.zzhr;
import com.google.android.gms.measurement.internal.zzje;
import com.google.android.gms.measurement.internal.zzki;
import com.google.android.gms.measurement.internal.zzkj;
import com.google.android.gms.measurement.internal.zzkl;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import consent.ConsentCallback;
import relay.AdErrorRelay;

/**
 * The three fields are final, so what run() delivers is fixed when the task is built.
 */
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run(). The constructors set values from 0 to 29, and 29 falls to the
     * default branch.
     */
    public final int kind;
    /**
     * Holds the receiver for some kinds and the payload for others; the constructor of each kind
     * shows which.
     */
    public final Object target;
    public final Object argument;

    @Override
    public final void run() {
        int kind = this.kind;
        // Only kind 20 reads this. It starts true and is cleared when the incoming state matches
        // the current one or when player.r is not set.
        boolean changed = true;
        // This equals Long.MIN_VALUE + 1 and reaches player.d unchanged whenever kind 20 computes
        // no new position.
        long positionUs = -9223372036854775807L;
        switch (kind) {
            // The holder's overlay is cast to zzl, and target becomes the window background of its
            // zzb; any other overlay type throws ClassCastException.
            case 0:
                ((zzl) ((OverlayHolder) this.argument).overlay).zzb.getWindow().setBackgroundDrawable((Drawable) this.target);
                return;
            case 1:
                try {
                    // The thread-local flag is TRUE only while onSuccess runs, and the finally
                    // block resets it even when onSuccess throws.
                    BasePendingResult.zaa.set(Boolean.TRUE);
                    // checkNotNull throws NullPointerException if zacv.zac returns null. That is a
                    // RuntimeException, so it is reported through message 1 like any other
                    // failure.
                    PendingResult result = Preconditions.checkNotNull(zacv.zac((zacv) this.target)).onSuccess((Result) this.argument);
                    // Message code 0 carries the transformed PendingResult to the handler returned
                    // by zacv.zad.
                    zacv.zad((zacv) this.target).sendMessage(zacv.zad((zacv) this.target).obtainMessage(0, result));
                } catch (RuntimeException e) {
                    // Message code 1 carries the exception to the same handler instead of a
                    // result.
                    zacv.zad((zacv) this.target).sendMessage(zacv.zad((zacv) this.target).obtainMessage(1, e));
                } finally {
                    BasePendingResult.zaa.set(Boolean.FALSE);
                    // Runs after both outcomes and hands the original result to zacv.zae before
                    // the client lookup.
                    zacv.zae((zacv) this.target, (Result) this.argument);
                    // The client comes from get(), which can return null, so zap is called only
                    // while the client is still reachable.
                    GoogleApiClient client = (GoogleApiClient) zacv.zaf((zacv) this.target).get();
                    if (client != null) {
                        client.zap((zacv) this.target);
                    }
                }
                return;
            case 2:
                ((zzagy) this.target).zza(((zzahb) this.argument).zzc());
                return;
            case 3: {
                return;
            }
            case 4:
                ((r3_2) this.target).e.zzi((IOException) this.argument);
                return;
            case 5:
                zzasc.zzh((zzasc) this.target).zzl((zzajt) this.argument);
                return;
            case 6:
                ((zzath) this.target).zzb((View) this.argument);
                return;
            case 7:
                ((zzbdy) this.argument).zzp((OnInitializationCompleteListener) this.target);
                return;
            case 8:
                ((zzbot) this.argument).zzo((String) this.target);
                return;
            case 9:
                // The return value of zzs.zzb() is discarded. It runs before zzm.zza receives the
                // adapter's zzbuc.zzb value, the parcel and true.
                zzs.zzb();
                zzm.zza(zzbuc.zzb((zzbuc) this.target), (AdOverlayInfoParcel) this.argument, true);
                return;
            case 10:
                ((zzcfl) this.argument).zzG((String) this.target);
                return;
            case 11:
                // The Map in target becomes the parameters of an event named onGcacheInfoEvent,
                // sent through zze on the handler held in argument.
                zzbog handler = (zzceu) this.argument;
                Map params = (Map) this.target;
                handler.zze("onGcacheInfoEvent", params);
                return;
            case 12:
                ((zzcjc) this.argument).zza((String) this.target);
                return;
            case 13:
                ((zzcrw) this.argument).zzj((Runnable) this.target);
                return;
            case 14:
                ((zzdgu) this.argument).zzJ((zzdit) this.target);
                return;
            case 15:
                ((zzdhy) this.argument).zzf((zzdit) this.target);
                return;
            case 16:
                zzcde future = (zzcde) this.target;
                // TextUtils.isEmpty treats both null and "" as empty. Either one completes the
                // future exceptionally with a bare Exception rather than with an empty value.
                String value = zzs.zzg().zzl().zzn().zzd();
                if (!TextUtils.isEmpty(value)) {
                    future.zzc(value);
                    return;
                } else {
                    future.zzd(new Exception());
                    return;
                }
            case 17:
                ((zzdzb) this.argument).zzc((zzcib) this.target);
                return;
            case 18:
                // The relay's listener is cast to zzesf, and the error goes to whatever zzesf.zzd
                // returns for it.
                zzesf.zzd((zzesf) ((AdErrorRelay) this.argument).listener).zzbM((zzazm) this.target);
                return;
            case 19:
                ((zzeyn) this.argument).zzc((String) this.target);
                return;
            case 20:
                h10 player = (h10) this.argument;
                zzji update = (zzji) this.target;
                // p is reduced by each update's zzb, and the update is applied only when p reaches
                // zero. Example: with p = 3, an update with zzb = 2 leaves p = 1 and ends the
                // branch; a later update with zzb = 1 brings p to 0 and applies.
                player.p -= update.zzb;
                // q and r are overwritten only when zzc is set, so a value from an earlier update
                // is kept until p reaches zero.
                if (update.zzc) {
                    player.q = update.zzd;
                    player.r = true;
                }
                if (update.zze) {
                    player.s = update.zzf;
                }
                // The block below runs once per batch, on the update that brings p to zero.
                if (player.p == 0) {
                    zzlq timeline = update.zza.a;
                    // Moving from a non-empty current timeline to an empty one resets v to -1 and
                    // w to 0.
                    if (!player.u.a.zzt() && timeline.zzt()) {
                        player.v = -1;
                        player.w = 0L;
                    }
                    if (!timeline.zzt()) {
                        // Entry i of the new timeline is stored into element i of player.k. The
                        // loop relies on the two sizes being equal, and that comparison is handed
                        // to zzafs.zzd first.
                        List list = Arrays.asList(((f20) timeline).e);
                        zzafs.zzd(list.size() == player.k.size());
                        for (int i = 0; i < list.size(); i++) {
                            player.k.get(i).b = (zzlq) list.get(i);
                        }
                    }
                    // r records that an update in this batch carried zzc. Without it, changed is
                    // forced to false and positionUs stays at the sentinel.
                    if (player.r) {
                        // No change is reported when b equals the current b and the position d
                        // equals the current s.
                        if (update.zza.b.equals(player.u.b) && update.zza.d == player.u.s) {
                            changed = false;
                        }
                        if (changed) {
                            // A non-empty timeline with b.zzb() false routes the position through
                            // player.h; otherwise the raw d is used.
                            if (!timeline.zzt() && !update.zza.b.zzb()) {
                                c20 info = update.zza;
                                positionUs = info.d;
                                positionUs = player.h(timeline, info.b, positionUs);
                            } else {
                                positionUs = update.zza.d;
                            }
                        }
                    } else {
                        changed = false;
                    }
                    // r is cleared before player.d so the next batch starts fresh. player.d
                    // receives the new state, 1, the collected s and q, the changed flag and
                    // positionUs.
                    player.r = false;
                    player.d(update.zza, 1, player.s, false, changed, player.q, positionUs, -1);
                    return;
                }
                // While p stays above zero nothing is applied, and the fields set above wait for
                // the rest of the batch.
                return;
            case 21:
                zzld message = (zzld) this.target;
                try {
                    // keeps the checked catch below valid
                    if (false) {
                        throw (zzid) null;
                    }
                    n10.F(message);
                    return;
                } catch (zzid e) {
                    // A zzid from n10.F is logged, then rethrown wrapped in a RuntimeException on
                    // the thread running this task.
                    zzagm.zzb("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    throw new RuntimeException(e);
                }
            case 22: {
                return;
            }
            case 23: {
                return;
            }
            case 24:
                ((ConsentCallback) this.argument).onFormError(((zzk) this.target).zza());
                return;
            case 25:
                // zzfp.zzO receives the app object before zza is called with that object's zzg
                // field.
                zzfp.zzO((zzfp) this.target, (zzgr) this.argument);
                ((zzfp) this.target).zza(((zzgr) this.argument).zzg);
                return;
            case 26:
                zzhr frontend = (zzhr) this.target;
                Bundle bundle = (Bundle) this.argument;
                // zzg and zzb run before any of the Bundle checks.
                frontend.zzg();
                frontend.zzb();
                // The bundle must be non-null, name and origin non-empty and value non-null. Each
                // Preconditions check throws on failure, and all of them run before the enabled
                // check.
                Preconditions.checkNotNull(bundle);
                String name = bundle.getString("name");
                String origin = bundle.getString("origin");
                Preconditions.checkNotEmpty(name);
                Preconditions.checkNotEmpty(origin);
                Preconditions.checkNotNull(bundle.get("value"));
                // When zzF returns false, a message is logged and nothing is stored.
                if (!frontend.zzs.zzF()) {
                    frontend.zzs.zzau().zzk().zza("Conditional property not set since app measurement is disabled");
                    return;
                }
                // Bundle.getLong returns 0 for a missing key, so an absent triggered_timestamp
                // becomes 0.
                zzkl property = new zzkl(name, bundle.getLong("triggered_timestamp"), bundle.get("value"), origin);
                zzas triggeredEvent;
                zzas timedOutEvent;
                zzas expiredEvent;
                // If any of the three zzV calls throws IllegalArgumentException, the whole
                // property is dropped without logging, even when the other events were built.
                try {
                    triggeredEvent = frontend.zzs.zzl().zzV(bundle.getString("app_id"), bundle.getString("triggered_event_name"), bundle.getBundle("triggered_event_params"), origin, 0L, true, false);
                    timedOutEvent = frontend.zzs.zzl().zzV(bundle.getString("app_id"), bundle.getString("timed_out_event_name"), bundle.getBundle("timed_out_event_params"), origin, 0L, true, false);
                    expiredEvent = frontend.zzs.zzl().zzV(bundle.getString("app_id"), bundle.getString("expired_event_name"), bundle.getBundle("expired_event_params"), origin, 0L, true, false);
                } catch (IllegalArgumentException unused) {
                    return;
                }
                // Each event goes into its own slot: timed-out after trigger_event_name, triggered
                // after trigger_timeout, expired after time_to_live. Missing long values become 0.
                zzaa conditionalProperty = new zzaa(bundle.getString("app_id"), origin, property, bundle.getLong("creation_timestamp"), false, bundle.getString("trigger_event_name"), timedOutEvent, bundle.getLong("trigger_timeout"), triggeredEvent, bundle.getLong("time_to_live"), expiredEvent);
                frontend.zzs.zzy().zzm(conditionalProperty);
                return;
            case 27:
                zzje connection = (zzje) this.target;
                zzed remoteService = (zzed) this.argument;
                // Holding the connection's lock keeps the zzd reset and the zzh check together
                // against other code that synchronizes on the same object.
                synchronized (connection) {
                    zzje.zzd(connection, false);
                    // The remote service reaches zzE only when zzh returns false; otherwise it is
                    // left unused.
                    if (!connection.zza.zzh()) {
                        connection.zza.zzs.zzau().zzj().zza("Connected to remote service");
                        connection.zza.zzE(remoteService);
                    }
                }
                return;
            case 28:
                // zzki.zzX receives the item before zzc runs on the same store.
                zzki.zzX((zzki) this.target, (zzkj) this.argument);
                ((zzki) this.target).zzc();
                return;
            default:
                ((AppMeasurementDynamiteService) this.target).zza.zzl().zzah((zzt) this.argument, ((AppMeasurementDynamiteService) this.target).zza.zzE());
                return;
        }
    }

    /**
     * Kind 2 keeps the listener in target and the result in argument; run() sends result.zzc() to
     * the listener.
     */
    public DispatchTask(zzahb result, zzagy listener) {
        this.kind = 2;
        this.argument = result;
        this.target = listener;
    }

    public DispatchTask(zzaix source, String message) {
        this.kind = 3;
        this.argument = source;
        this.target = message;
    }

    public DispatchTask(r3_2 loader, IOException e) {
        this.kind = 4;
        this.target = loader;
        this.argument = e;
    }

    public DispatchTask(zzasc source, zzajt event) {
        this.kind = 5;
        this.target = source;
        this.argument = event;
    }

    public DispatchTask(zzath tracker, View view) {
        this.kind = 6;
        this.target = tracker;
        this.argument = view;
    }

    public DispatchTask(zzbdy initializer, OnInitializationCompleteListener listener) {
        this.kind = 7;
        this.argument = initializer;
        this.target = listener;
    }

    public DispatchTask(zzbot receiver, String message) {
        this.kind = 8;
        this.argument = receiver;
        this.target = message;
    }

    /**
     * Kind 9 keeps the adapter in target and the parcel in argument, the reverse of the
     * receiver-first kinds around it.
     */
    public DispatchTask(zzbuc adapter, AdOverlayInfoParcel parcel) {
        this.kind = 9;
        this.target = adapter;
        this.argument = parcel;
    }

    /**
     * Kind 11 is declared before kind 10; the numbers, not the order, tie each constructor to its
     * branch.
     */
    public DispatchTask(zzceu view, Map params) {
        this.kind = 11;
        this.argument = view;
        this.target = params;
    }

    public DispatchTask(zzcfl receiver, String message) {
        this.kind = 10;
        this.argument = receiver;
        this.target = message;
    }

    public DispatchTask(zzcjc receiver, String message) {
        this.kind = 12;
        this.argument = receiver;
        this.target = message;
    }

    public DispatchTask(zzcrw executor, Runnable task) {
        this.kind = 13;
        this.argument = executor;
        this.target = task;
    }

    public DispatchTask(zzdgu receiver, zzdit item) {
        this.kind = 14;
        this.argument = receiver;
        this.target = item;
    }

    public DispatchTask(zzdhy receiver, zzdit item) {
        this.kind = 15;
        this.argument = receiver;
        this.target = item;
    }

    public DispatchTask(zzdro source, zzcde future) {
        this.kind = 16;
        this.argument = source;
        this.target = future;
    }

    public DispatchTask(zzdzb receiver, zzcib item) {
        this.kind = 17;
        this.argument = receiver;
        this.target = item;
    }

    public DispatchTask(zzeyn receiver, String message) {
        this.kind = 19;
        this.argument = receiver;
        this.target = message;
    }

    /**
     * Kind 20 stores the update in target and the player in argument; run() treats each instance
     * as one step of a counted batch.
     */
    public DispatchTask(h10 player, zzji update) {
        this.kind = 20;
        this.argument = player;
        this.target = update;
    }

    public DispatchTask(n10 player, zzld message) {
        this.kind = 21;
        this.argument = player;
        this.target = message;
    }

    public DispatchTask(zzms source, Exception e) {
        this.kind = 23;
        this.argument = source;
        this.target = e;
    }

    public DispatchTask(zzms source, String message) {
        this.kind = 22;
        this.argument = source;
        this.target = message;
    }

    /**
     * Kind 29 has no case label, so run() sends it to the default branch.
     */
    public DispatchTask(AppMeasurementDynamiteService service, zzt listener) {
        this.kind = 29;
        this.target = service;
        this.argument = listener;
    }

    public DispatchTask(zzfp scheduler, zzgr app) {
        this.kind = 25;
        this.target = scheduler;
        this.argument = app;
    }

    public DispatchTask(zzhr frontend, Bundle bundle) {
        this.kind = 26;
        this.target = frontend;
        this.argument = bundle;
    }

    public DispatchTask(zzje connection, zzed remoteService) {
        this.kind = 27;
        this.target = connection;
        this.argument = remoteService;
    }

    public DispatchTask(zzki store, zzkj item) {
        this.kind = 28;
        this.target = store;
        this.argument = item;
    }

    /**
     * Kind 0 keeps the holder in argument and the drawable in target.
     */
    public DispatchTask(OverlayHolder holder, Drawable drawable) {
        this.kind = 0;
        this.argument = holder;
        this.target = drawable;
    }

    public DispatchTask(AdErrorRelay relay, zzazm error) {
        this.kind = 18;
        this.argument = relay;
        this.target = error;
    }

    public DispatchTask(ConsentCallback callback, zzk result) {
        this.kind = 24;
        this.argument = callback;
        this.target = result;
    }

    /**
     * Kind 1 keeps the transformed result in target and the raw result in argument. run() calls
     * onSuccess with the raw result while the thread-local flag is set.
     */
    public DispatchTask(zacv transformedResult, Result result) {
        this.kind = 1;
        this.target = transformedResult;
        this.argument = result;
    }
}
