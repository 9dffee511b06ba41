/*
 * Manager is a general-purpose holder with four untyped slots (primary, secondary, tertiary,
 * extra), and the constructor that runs decides both what goes in them and the value of kind. Each
 * method casts the slots to the types its own kind stores, so calling a method on a Manager built
 * for another kind throws ClassCastException. Kind 5 is an options builder whose setters write
 * into a JSONObject. Kind 2 is a dependency graph with a pool of lists. Kind 4 replays board
 * moves, and kinds 14 and 15 resolve period ids and refresh cached dispatchers before forwarding
 * load events. getInstance keeps one shared kind-0 instance.
 */
package app.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.JsonWriter;
import android.util.Pair;
import android.util.SparseArray;

import app.jallelor.Datos.Movimiento;
import app.jallelor.Datos.Piezas.Peon;
import app.jallelor.Datos.Posicion;
import app.jallelor.Datos.Tablero;
import app.jallelor.util.LogTags;

import app.ad.view.AdContext;
import app.ad.view.AdGlobals;
import app.ad.view.AdOptions;
import app.ad.view.AppInfo;
import app.ad.view.JsonUtils;

import executor.TaskExecutor;
import androidx.collection.SimpleArrayMap;
import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import solver.Pool;
import solver.Variable;
import token.TokenResult;

import com.google.android.gms.ads.internal.util.zzg;
import com.google.android.gms.common.util.Clock;
import com.google.android.gms.internal.ads.a20;
import com.google.android.gms.internal.ads.b20;
import com.google.android.gms.internal.ads.h9;
import com.google.android.gms.internal.ads.zzaaa;
import com.google.android.gms.internal.ads.zzaaf;
import com.google.android.gms.internal.ads.zzaaj;
import com.google.android.gms.internal.ads.zzaas;
import com.google.android.gms.internal.ads.zzaat;
import com.google.android.gms.internal.ads.zzach;
import com.google.android.gms.internal.ads.zzaht;
import com.google.android.gms.internal.ads.zzavf;
import com.google.android.gms.internal.ads.zzavq;
import com.google.android.gms.internal.ads.zzavr;
import com.google.android.gms.internal.ads.zzawp;
import com.google.android.gms.internal.ads.zzawz;
import com.google.android.gms.internal.ads.zzayk;
import com.google.android.gms.internal.ads.zzbpk;
import com.google.android.gms.internal.ads.zzbpr;
import com.google.android.gms.internal.ads.zzbqi;
import com.google.android.gms.internal.ads.zzcad;
import com.google.android.gms.internal.ads.zzcaw;
import com.google.android.gms.internal.ads.zzcax;
import com.google.android.gms.internal.ads.zzccm;
import com.google.android.gms.internal.ads.zzccn;
import com.google.android.gms.internal.ads.zzcde;
import com.google.android.gms.internal.ads.zzcdi;
import com.google.android.gms.internal.ads.zzcii;
import com.google.android.gms.internal.ads.zzekk;
import com.google.android.gms.internal.ads.zzfjy;
import com.google.android.gms.internal.ads.zzfko;
import com.google.android.gms.internal.ads.zzfla;
import com.google.android.gms.internal.ads.zzgdw;
import com.google.android.gms.internal.ads.zzou;
import com.google.android.gms.internal.ads.zzov;
import com.google.android.gms.internal.ads.zzzt;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds four generic slots whose meaning depends on {@code kind}.
 */
public class Manager implements zzcdi, h9, zzfko, zzavf, zzfjy, zzaat, zzov,
		SuccessContinuation {
	/**
	 * getInstance fills this once with a kind-0 Manager and returns the same object on every later
	 * call.
	 */
	public static Manager manager;

	/**
	 * Records which constructor filled the slots; updateSelection branches on it, with 14 using
	 * the a20 holder and every other value taking the zzzt path.
	 */
	public final int kind;
	/**
	 * The slot types depend on kind: for example, kind 2 keeps a Pool in primary and a
	 * SimpleArrayMap graph in secondary, while kind 4 keeps the start position, move list,
	 * promotion list and Tablero.
	 */
	public Object primary;
	public Object secondary;
	public Object tertiary;
	public Object extra;
	/** Kind 5: extra and secondary under the names MenuPrincipalActivity reads. */
	public Object options, zoneIds;

	/**
	 * Kind 9 leaves every slot null; kind 3 allocates empty maps keyed by object, int and long;
	 * any value without its own case gets three pools built with (256, 0) and a 32-entry Variable
	 * array.
	 */
	public Manager(int kind) {
		this.kind = kind;
		switch (kind) {
		case 9:
			break;
		case 5:
			primary = "";
			tertiary = new JSONArray();
			// options and extra are the same JSONObject, so every setter that writes into extra is
			// visible through options.
			extra = options = new JSONObject();
			JsonUtils.putString((JSONObject) extra, "origin_store", "google");
			// When the global context has app options, their id and arguments go through setAppId
			// and setArgs, so app_id lands in options and the ids in tertiary as a JSON array.
			if (AdGlobals.isConfigured()) {
				AdContext adContext = AdGlobals.getContext();
				if (adContext.appOptions != null) {
					setAppId((String) adContext.getAppOptions().primary);
					setArgs((String[]) adContext.getAppOptions().secondary);
				}
			}
			return;
		case 3:
			primary = new ArrayMap<>();
			secondary = new SparseArray<>();
			tertiary = new LongSparseArray<>();
			extra = new ArrayMap<>();
			return;
		case 2:
			primary = new Pool<>(10, 1);
			secondary = new SimpleArrayMap<>();
			tertiary = new ArrayList<>();
			extra = new HashSet<>();
			return;
		default:
			primary = new Pool<>(256, 0);
			secondary = new Pool<>(256, 0);
			tertiary = new Pool<>(256, 0);
			extra = new Variable[32];
			return;

		}
	}

	/**
	 * Kind-0 constructor used by getInstance; all four trackers get the application context, not
	 * the caller's context, and share the one executor.
	 */
	public Manager(Context context, TaskExecutor data) {
		this.kind = 0;
		Context applicationContext = context.getApplicationContext();
		primary = new BatteryTracker(applicationContext, data);
		secondary = new ConnectionUtils(applicationContext, data);
		tertiary = new StorageTracker(applicationContext, data);
		extra = new Base64Codec(applicationContext, data);
	}

	/**
	 * Kind 10: passes url, method, headers and body from the constructor to zzccm.zzm together
	 * with the writer.
	 */
	@Override
	public void b(JsonWriter jsonWriter) throws IOException {
		zzccm.zzm((String) primary, (String) secondary, (Map) tertiary,
				(byte[]) extra, jsonWriter);
	}

	/**
	 * Kind 12: the source builder taken from zzg() is changed and stored back with zzh before the
	 * payload builder from zze() is read, changed and stored with zzf; value goes last, through
	 * zzb.
	 */
	@Override
	public void zza(zzawz message) {
		zzavq source = (zzavq) primary;
		String s = (String) secondary;
		zzayk payload = (zzayk) tertiary;
		String s2 = (String) extra;
		zzavr sourceBuilder = message.zzg().zzau();
		sourceBuilder.zza(source);
		message.zzh(sourceBuilder);
		zzawp payloadBuilder = message.zze().zzau();
		payloadBuilder.zza(s);
		payloadBuilder.zzb(payload);
		message.zzf(payloadBuilder);
		message.zzb(s2);
	}

	/**
	 * Kind 11 failure handler; String.valueOf turns a null uri into "null" instead of throwing,
	 * and the builder is presized to the 33-character prefix plus the uri text.
	 */
	@Override
	public void zza(final Throwable t) {
		final String value = String.valueOf((Uri) this.tertiary);
		zzccn.zzi(new StringBuilder(value.length() + 33)
				.append("Failed to parse gmsg params for: ").append(value)
				.toString());
	}

	/**
	 * Kind 8: hands the result to zzbqi.zzc along with the owner, callback, argument and future
	 * stored by the constructor.
	 */
	@Override
	public void zza(Object o) {
		zzbpr result = (zzbpr) o;
		zzbqi.zzc((zzbqi) extra, (zzbpk) primary, result, secondary,
				(zzcde) tertiary);
	}

	/**
	 * Kind 11: passes the map to zzcii.zzL with the view, handlers and path.
	 */
	@Override
	public void zzb(Object o) {
		Map map = (Map) o;
		zzcii.zzL((zzcii) extra, map, (List) primary, (String) secondary);
	}

	/**
	 * Kind 13: asks the provider for a zzfla built from the key, list and bundle.
	 */
	@Override
	public zzfla zza() {
		zzekk provider = (zzekk) primary;
		String s = (String) secondary;
		List list = (List) tertiary;
		Bundle bundle = (Bundle) extra;
		return provider.zzb(s, list, bundle);
	}

	/**
	 * Resolves periodId for this source, then checks that the cached event dispatcher (secondary)
	 * and DRM dispatcher (tertiary) match the window index and resolved id, replacing either one
	 * that differs. It returns false only when a non-null periodId cannot be resolved, so callers
	 * drop that event; a null periodId stays null and the method returns true.
	 */
	public boolean updateSelection(int i, zzaaj periodId) {
		switch (kind) {
		// Resolution succeeds only if some entry of holder.c has the same zzd as periodId; the uid
		// is then paired with holder.b.
		case 14: {
			zzaaj resolvedId = null;
			if (periodId != null) {
				final a20 holder = (a20) this.primary;
				for (int j = 0; j < holder.c.size(); j++) {
					if (holder.c.get(j).zzd == periodId.zzd) {
						final Object periodUid = periodId.zza;
						resolvedId = periodId.zzc(Pair.create(holder.b, periodUid));
						break;
					}
				}
				if (resolvedId == null) {
					return false;
				}
			}
			// The window index is offset by holder.d; for example, i = 2 with d = 5 gives 7, which
			// is compared against each dispatcher's zza.
			final int windowIndex = i + ((a20) this.primary).d;
			final zzaas eventDispatcher = (zzaas) this.secondary;
			if (eventDispatcher.zza != windowIndex || !zzaht.zzc(eventDispatcher.zzb, resolvedId)) {
				// Replacements come from source.e and source.f, the objects the kind-14
				// constructor stored as the first dispatchers.
				this.secondary = ((b20) this.extra).e.zza(windowIndex, resolvedId, 0L);
			}
			final zzou drmDispatcher = (zzou) this.tertiary;
			if (drmDispatcher.zza != windowIndex || !zzaht.zzc(drmDispatcher.zzb, resolvedId)) {
				this.tertiary = ((b20) this.extra).f.zza(windowIndex, resolvedId);
			}
			return true;
		}
		// zzw on the media source in extra resolves periodId against the uid in primary; i is used
		// unshifted as the window index.
		default: {
			zzaaj resolvedId = periodId;
			if (periodId != null) {
				resolvedId = ((zzzt) this.extra).zzw(this.primary, periodId);
				if (resolvedId == null) {
					return false;
				}
			}
			final zzaas eventDispatcher = (zzaas) this.secondary;
			if (eventDispatcher.zza != i || !zzaht.zzc(eventDispatcher.zzb, resolvedId)) {
				this.secondary = ((zzzt) this.extra).zzg(i, resolvedId, 0L);
			}
			final zzou drmDispatcher = (zzou) this.tertiary;
			if (drmDispatcher.zza != i || !zzaht.zzc(drmDispatcher.zzb, resolvedId)) {
				this.tertiary = ((zzzt) this.extra).zzi(i, resolvedId);
			}
			return true;
		}
		}
	}

	/**
	 * Kind 16 continuation: receives the token string, encodes it with the app version and current
	 * time, and writes it under a key built from identifier, authorizedEntity and scope. The
	 * encode and write run while holding the lock on FirebaseInstanceId.j. commit() writes
	 * synchronously. A null encoding skips the write, but the TokenResult of id and token is still
	 * returned.
	 */
	@Override
	public Task then(Object o) {
		String identifier = ((FirebaseInstanceId) this.primary).f();
		String authorizedEntity = (String) this.secondary;
		String scope = (String) this.tertiary;
		String id = (String) this.extra;
		String token = (String) o;
		String appVersion = ((FirebaseInstanceId) this.primary).c.a();
		synchronized (FirebaseInstanceId.j) {
			final String encoded = com.google.firebase.iid.c_2.a_2.a(token, appVersion,
					System.currentTimeMillis());
			if (encoded != null) {
				final SharedPreferences.Editor edit = FirebaseInstanceId.j.a
						.edit();
				edit.putString(FirebaseInstanceId.j.b(identifier, authorizedEntity, scope), encoded);
				edit.commit();
			}
		}
		return Tasks.forResult(new TokenResult(id, token));
	}

	/**
	 * The dispatcher is read from secondary after updateSelection because that call may have
	 * replaced it; reading it earlier could send the event with a stale window or period.
	 */
	@Override
	public void zza(int i, zzaaj periodId, zzaaa loadInfo, zzaaf mediaLoadData) {
		switch (this.kind) {
		case 14:
			if (this.updateSelection(i, periodId)) {
				final zzaas dispatcher = (zzaas) this.secondary;
				dispatcher.zze(loadInfo, mediaLoadData);
			}
			return;
		default:
			if (this.updateSelection(i, periodId)) {
				final zzaas dispatcher = (zzaas) this.secondary;
				dispatcher.zze(loadInfo, mediaLoadData);
			}
			return;
		}
	}

	/**
	 * Same refresh-then-forward order as the load event above, passing the IOException and flag to
	 * zzk.
	 */
	@Override
	public void zzbr(int i, zzaaj periodId, zzaaa loadInfo, zzaaf mediaLoadData,
			IOException ex, boolean b) {
		switch (this.kind) {
		case 14:
			if (this.updateSelection(i, periodId)) {
				final zzaas dispatcher = (zzaas) this.secondary;
				dispatcher.zzk(loadInfo, mediaLoadData, ex, b);
			}
			return;
		default:
			if (this.updateSelection(i, periodId)) {
				final zzaas dispatcher = (zzaas) this.secondary;
				dispatcher.zzk(loadInfo, mediaLoadData, ex, b);
			}
			return;
		}
	}

	/**
	 * Same order again, forwarding to zzg.
	 */
	@Override
	public void zzbs(int i, zzaaj periodId, zzaaa loadInfo, zzaaf mediaLoadData) {
		switch (this.kind) {
		case 14:
			if (this.updateSelection(i, periodId)) {
				final zzaas dispatcher = (zzaas) this.secondary;
				dispatcher.zzg(loadInfo, mediaLoadData);
			}
			return;
		default:
			if (this.updateSelection(i, periodId)) {
				final zzaas dispatcher = (zzaas) this.secondary;
				dispatcher.zzg(loadInfo, mediaLoadData);
			}
			return;
		}
	}

	/**
	 * Same order again, forwarding to zzi.
	 */
	@Override
	public void zzbt(int i, zzaaj periodId, zzaaa loadInfo, zzaaf mediaLoadData) {
		switch (this.kind) {
		case 14:
			if (this.updateSelection(i, periodId)) {
				final zzaas dispatcher = (zzaas) this.secondary;
				dispatcher.zzi(loadInfo, mediaLoadData);
			}
			return;
		default:
			if (this.updateSelection(i, periodId)) {
				final zzaas dispatcher = (zzaas) this.secondary;
				dispatcher.zzi(loadInfo, mediaLoadData);
			}
			return;
		}
	}

	/**
	 * This event carries no load info; only mediaLoadData is forwarded, to zzm.
	 */
	@Override
	public void zzbu(int i, zzaaj periodId, zzaaf mediaLoadData) {
		switch (this.kind) {
		case 14:
			if (this.updateSelection(i, periodId)) {
				final zzaas dispatcher = (zzaas) this.secondary;
				dispatcher.zzm(mediaLoadData);
			}
			return;
		default:
			if (this.updateSelection(i, periodId)) {
				final zzaas dispatcher = (zzaas) this.secondary;
				dispatcher.zzm(mediaLoadData);
			}
			return;
		}
	}

	/**
	 * synchronized so that two threads cannot each create an instance; calls after the first
	 * ignore their context and executor.
	 */
	public static synchronized Manager getInstance(Context context,
			TaskExecutor data) {
		if (manager == null)
			manager = new Manager(context, data);
		return manager;
	}

	/**
	 * Takes a list from the pool, or a new one if the pool is empty.
	 *
	 * @return ArrayList
	 */
	public ArrayList getList() {

		final ArrayList list = (ArrayList) ((Pool) this.primary).acquire();
		if (list == null) {
			return new ArrayList();
		}
		return list;
	}

	/**
	 * Clears the list and returns it to the pool.
	 *
	 * @param list
	 */
	public void releaseList(ArrayList list) {
		// Clearing before release means lists handed out later by getList start empty.
		list.clear();
		((Pool) this.primary).release(list);
	}

	/**
	 * @return the app id for options, else the third slot as a string
	 */
	public String getId() {
		// Kind 5 keeps the app id in primary; every other kind returns tertiary cast to String,
		// which throws if that slot holds another type.
		switch (this.kind) {
		case 5:
			return (String) primary;
		default:
			return (String) tertiary;
		}
	}

	/**
	 * Stores the package name as "bundle_id".
	 * 
	 * @param context
	 */
	public void setBundleId(final Context context) {
		final ExecutorService executor = AppInfo.executor;
		String packageName = "unknown";
		// If getPackageName throws, "unknown" is stored as bundle_id.
		try {
			packageName = context.getPackageName();
		} catch (Exception ex) {
		}
		JsonUtils.putString((JSONObject) this.extra, "bundle_id", packageName);
	}

	public String getAppId() {
		return getId();
	}

	public Manager setZoneIds(final String... ids) {
		return setArgs(ids);
	}

	/**
	 * Sets the app id; null is ignored.
	 * 
	 * @param id
	 */
	public Manager setAppId(final String id) {
		if (id == null) {
			return this;
		}
		// primary (read by getId) and the app_id key in options are updated together.
		this.primary = id;
		JsonUtils.putString((JSONObject) this.extra, "app_id", id);
		return this;
	}

	/**
	 * Adds the node unless it is already present.
	 * 
	 * @param node
	 */
	public void addNode(final Object node) {
		// Each key is a node whose value is its dependency list; a new node gets null, which visit
		// treats as having no dependencies. Re-adding a node keeps its existing list.
		final SimpleArrayMap map = (SimpleArrayMap) this.secondary;
		boolean present = false;
		if (map.indexOfKey(node) >= 0) {
			present = true;
		}
		if (present) {
			return;
		}
		((SimpleArrayMap) this.secondary).put(node, null);
	}

	/**
	 * Stores the values and a JSON array of them; null is ignored.
	 * 
	 * @param param
	 */
	public Manager setArgs(final String... param) {
		if (param == null) {
			return this;
		}
		// secondary and zoneIds both hold the passed array itself, not a copy; tertiary is rebuilt
		// from scratch, so setArgs("a", "b") leaves exactly ["a","b"] with no earlier ids.
		this.secondary = this.zoneIds = param;
		this.tertiary = new JSONArray();
		for (int i = 0; i < param.length; ++i) {
			((JSONArray) this.tertiary).put(param[i]);
		}
		return this;
	}

	/**
	 * Stores a consent string under "&lt;key&gt;_consent_string".
	 * 
	 * @param key
	 * @param value
	 */
	public Manager setConsent(final String key, final String value) {
		// Lowercasing with the English locale keeps keys stable whatever the device locale, so
		// "GDPR" always gives gdpr_consent_string.
		JsonUtils.putString((JSONObject) this.extra,
				key.toLowerCase(Locale.ENGLISH) + "_consent_string", value);
		return this;
	}

	/**
	 * Reads IAB consent values from shared preferences into the options.
	 * 
	 * @param context
	 */
	public void collectConsent(final Context context) {
		setBundleId(context);
		// If present, this option is copied into the global AdOptions flag, even when it is false.
		if (JsonUtils.has((JSONObject) this.extra, "use_forced_controller")) {
			AdOptions.forcedController = ((JSONObject) this.extra)
					.optBoolean("use_forced_controller");
		}
		// Only a present and true value switches the global launch URL to the staging one.
		if (JsonUtils.has((JSONObject) this.extra, "use_staging_launch_server")
				&& ((JSONObject) this.extra)
						.optBoolean("use_staging_launch_server")) {
			AdContext.launchUrl = "https://adc3-launch-staging.adcolony.com/v4/launch";
		}
		final String usPrivacy = AppInfo.getPreferenceString(context, "IABUSPrivacy_String");
		final String tcString = AppInfo.getPreferenceString(context, "IABTCF_TCString");
		final SharedPreferences preferences = AppInfo.getPreferences(context);
		// -1 means unset; if the stored value is not an int, the ClassCastException is logged and
		// -1 is kept.
		int gdprApplies = -1;
		try {
			gdprApplies = preferences.getInt("IABTCF_gdprApplies", -1);
		} catch (ClassCastException ex) {
			Logger.log(0, 1, LogTags.concat("Key IABTCF_gdprApplies in SharedPreferences ",
					"does not have an int value."), true);
		}
		// A missing preference leaves any earlier consent string in place rather than removing it.
		if (usPrivacy != null) {
			JsonUtils.putString((JSONObject) this.extra, "ccpa_consent_string", usPrivacy);
		}
		if (tcString != null) {
			JsonUtils.putString((JSONObject) this.extra, "gdpr_consent_string", tcString);
		}
		// Only 0 or 1 sets gdpr_required; -1 or any other value leaves it untouched.
		if (gdprApplies == 0 || gdprApplies == 1) {
			JsonUtils.putBoolean((JSONObject) this.extra, "gdpr_required", gdprApplies == 1);
		}
	}

	/**
	 * Depth-first visit that appends dependencies before the node.
	 * 
	 * @param o
	 * @param list
	 * @param set
	 * @throws RuntimeException on a cycle
	 */
	public void visit(final Object o, final ArrayList list, final HashSet set) {
		// A node already in the list is finished, so a dependency shared by several nodes is
		// emitted once.
		if (list.contains(o)) {
			return;
		}
		// set holds the nodes on the current path, so meeting one again means a cycle.
		if (set.contains(o)) {
			final StringBuilder sb = new StringBuilder();
			sb.append("This graph contains cyclic dependencies");
			throw new RuntimeException(sb.toString());
		}
		set.add(o);
		final ArrayList orDefault = (ArrayList) ((SimpleArrayMap) this.secondary)
				.getOrDefault(o, null);
		if (orDefault != null) {
			for (int size = orDefault.size(), i = 0; i < size; ++i) {
				this.visit(orDefault.get(i), list, set);
			}
		}
		// The node leaves the path before it is appended; for a graph where a needs b and b needs
		// c, visit(a) appends c, then b, then a.
		set.remove(o);
		list.add(o);
	}

	/**
	 * Rebuilds the board from the start position and replays the first
	 * moves, applying captures and pawn promotions.
	 *
	 * @return Tablero
	 */
	public Tablero replayMoves(int numMovimientos) {
		// Indexes the promotion list and advances only when a promotion happens, so choices are
		// used in move order.
		int temporal = 0;
		// A fresh board each call keeps replays from piling up; 0 moves returns the start
		// position, and a count above the list size throws IndexOutOfBoundsException.
		this.extra = new Tablero();
		((Tablero) this.extra).inicializarTablero((String) this.primary);
		for (int i = 0; i <= numMovimientos - 1; i++) {
			((Tablero) this.extra)
					.piezaComida(
							((ArrayList<Movimiento>) this.secondary).get(i)
									.getPosicionInicial(),
							((ArrayList<Movimiento>) this.secondary).get(i)
									.getPosicionFinal());
			((Tablero) this.extra)
					.moverPieza(
							((ArrayList<Movimiento>) this.secondary).get(i)
									.getPosicionInicial(),
							((ArrayList<Movimiento>) this.secondary).get(i)
									.getPosicionFinal());
			// After the move, the target square holds the moved piece; a pawn ending on row 0 or 7
			// takes the next promotion choice.
			if (((Tablero) this.extra)
					.getCasilla(
							((ArrayList<Movimiento>) this.secondary).get(i)
									.getPosicionFinal()).getPieza() instanceof Peon) {
				if (((ArrayList<Movimiento>) this.secondary).get(i)
						.getPosicionFinal().getFila() == 0
						|| ((ArrayList<Movimiento>) this.secondary).get(i)
								.getPosicionFinal().getFila() == 7) {
					((Tablero) this.extra)
							.coronarPeon(
									((ArrayList<Movimiento>) this.secondary)
											.get(i).getPosicionFinal(),
									((ArrayList<Integer>) this.tertiary)
											.get(temporal));
					temporal++;
				}
			}
			((Tablero) this.extra).cambiarTurno();

		}

		return (Tablero) this.extra;
	}

	/**
	 * @return the plugin name and version
	 */
	public JSONObject getPluginInfo() {
		// optString does not throw on missing keys, so both fields are written even when the
		// options lack them.
		final JSONObject obj = new JSONObject();
		JsonUtils.putString(obj, "name", ((JSONObject) this.extra).optString("plugin"));
		JsonUtils.putString(obj, "version",
				((JSONObject) this.extra).optString("plugin_version"));
		return obj;
	}

	/**
	 * @return the mediation network name and version
	 */
	public JSONObject getMediationInfo() {
		// The same fallback applies to the mediation keys.
		final JSONObject obj = new JSONObject();
		JsonUtils.putString(obj, "name",
				((JSONObject) this.extra).optString("mediation_network"));
		JsonUtils.putString(obj, "version",
				((JSONObject) this.extra).optString("mediation_network_version"));
		return obj;
	}

	/**
	 * Builds a game replay from move strings, promotion choices and a start
	 * position.
	 * 
	 * @param listaMovimientosString
	 * @param promociones
	 * @param posicion
	 */
	public Manager(ArrayList<String> listaMovimientosString,
			ArrayList<Integer> promociones, String posicion) {
		// Each move string is read at characters 0, 2, 4 and 6 as start row, start column, end row
		// and end column; digits 6, 4, 4, 4 there give a move from (6,4) to (4,4). Strings shorter
		// than seven characters throw.
		this.kind = 4;
		this.secondary = new ArrayList<Movimiento>();
		this.tertiary = promociones;
		this.primary = posicion;
		for (final String str : listaMovimientosString) {
			int filaInicial = Character.getNumericValue(str.charAt(0));
			int columnaInicial = Character.getNumericValue(str.charAt(2));
			int filaFinal = Character.getNumericValue(str.charAt(4));
			int columnaFinal = Character.getNumericValue(str.charAt(6));
			Posicion posicionInicial = new Posicion(filaInicial, columnaInicial);
			Posicion posicionFinal = new Posicion(filaFinal, columnaFinal);
			((ArrayList<Movimiento>) this.secondary).add(new Movimiento(
					posicionInicial, posicionFinal));
		}
		// The board starts at the given position; replayMoves later replaces it with a new board.
		this.extra = new Tablero();
		((Tablero) this.extra).inicializarTablero(posicion);
	}

	/**
	 * Each slot is passed with its expected class to zzgdw.zzc before the zzcad is built from the
	 * same casts, with null as the last argument.
	 */
	public zzcax build() {
		zzgdw.zzc((Context)primary, Context.class);
		zzgdw.zzc((Clock)secondary, Clock.class);
		zzgdw.zzc((zzg)tertiary, zzg.class);
		zzgdw.zzc((zzcaw)extra, zzcaw.class);
		return new zzcad((Context)primary, (Clock)secondary, (zzg)tertiary, (zzcaw)extra, null);
	}

	/**
	 * Lowercased the same way as setConsent; ("GDPR", true) writes gdpr_required = true, the key
	 * that collectConsent also sets.
	 */
	public Manager setRequired(final String key, final boolean required) {
		JsonUtils.putBoolean((JSONObject) this.extra,
				key.toLowerCase(Locale.ENGLISH) + "_required", required);
		return this;
	}

	/**
	 * Kind 11 fields are read by zzb and by the Throwable handler.
	 */
	public Manager(zzcii view, List handlers, String path, Uri uri)
	{
		this.kind = 11;
		this.extra = view;
		this.primary = handlers;
		this.secondary = path;
		this.tertiary = uri;
	}

	/**
	 * The first dispatchers are source.e and source.f; updateSelection swaps them as windows
	 * change.
	 */
	public Manager(b20 source, a20 holder)
	{
		kind = 14;
		extra = source;
		secondary = source.e;
		tertiary = source.f;
		primary = holder;
	}

	public Manager(String url, String method, Map headers, byte[] body)
	{
		this.kind = 10;
		this.primary = url;
		this.secondary = method;
		this.tertiary = headers;
		this.extra = body;
	}

	/**
	 * Both new flag arrays get length source.zzb; flags is kept exactly as passed.
	 */
	public Manager(zzach source, boolean[] flags)
	{
		this.kind = 7;
		this.primary = source;
		this.secondary = flags;
		int size = source.zzb;
		this.tertiary = new boolean[size];
		this.extra = new boolean[size];
	}

	/**
	 * The first dispatchers are created by passing null to zzf and zzh; updateSelection replaces
	 * them per event.
	 */
	public Manager(zzzt mediaSource, Object uid)
	{
		this.kind = 15;
		this.extra = mediaSource;
		this.secondary = mediaSource.zzf(null);
		this.tertiary = mediaSource.zzh(null);
		this.primary = uid;
	}

	public Manager(zzbqi owner, zzbpk callback, Object argument, zzcde future)
	{
		this.kind = 8;
		this.extra = owner;
		this.primary = callback;
		this.secondary = argument;
		this.tertiary = future;
	}

	public Manager(zzavq source, String name, zzayk payload, String value)
	{
		this.kind = 12;
		this.primary = source;
		this.secondary = name;
		this.tertiary = payload;
		this.extra = value;
	}

	public Manager(zzekk provider, String key, List list, Bundle bundle)
	{
		this.kind = 13;
		this.primary = provider;
		this.secondary = key;
		this.tertiary = list;
		this.extra = bundle;
	}

	public Manager(FirebaseInstanceId instanceId, String authorizedEntity, String scope, String id)
	{
		this.kind = 16;
		this.primary = instanceId;
		this.secondary = authorizedEntity;
		this.tertiary = scope;
		this.extra = id;
	}

	/**
	 * extra holds a pattern with three placeholders joined by underscores, one for each stored
	 * part.
	 */
	public Manager(String part1, String part2, String part3)
	{
		this.kind = 6;
		this.extra = "%s_%s_%s";
		this.primary = part1;
		this.secondary = part2;
		this.tertiary = part3;
	}

}
