/*
 * Wraps one object in `target` and records which kind it is in the integer `type`, both set by the
 * constructor. Each interface method casts `target` to the class it expects and delegates to it,
 * so an instance works only for the methods that match the constructor that built it; any other
 * call fails with ClassCastException. Only `accept`, `zza(Object)` and `drain` read `type`, each
 * to choose between two behaviours. A few methods do real work of their own: `get` builds a
 * per-Priority scheduling configuration, `postJson` and `sendRequest` POST gzip-compressed JSON
 * over HttpURLConnection, and `updateDigests` hashes a window of a ByteBuffer.
 */
package app.adapter;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.webkit.WebView;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.c_2;
import com.google.android.gms.ads.h5.OnH5AdsEventListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.internal.overlay.zzl;
import com.google.android.gms.ads.internal.zzi;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.auth.zzd;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RegistrationMethods;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.zaaz;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.service.zai;
import com.google.android.gms.common.internal.service.zap;
import com.google.android.gms.common.internal.zaj;
import com.google.android.gms.common.util.Predicate;
import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.dynamic.LifecycleDelegate;
import com.google.android.gms.dynamic.OnDelegateCreatedListener;
import com.google.android.gms.internal.ads.m8_2;
import com.google.android.gms.internal.ads.p5_2;
import com.google.android.gms.internal.ads.z6_2;
import com.google.android.gms.internal.ads.zzaba;
import com.google.android.gms.internal.ads.zzabb;
import com.google.android.gms.internal.ads.zzamk;
import com.google.android.gms.internal.ads.zzax;
import com.google.android.gms.internal.ads.zzbdy;
import com.google.android.gms.internal.ads.zzbfo;
import com.google.android.gms.internal.ads.zzblp;
import com.google.android.gms.internal.ads.zzbnn;
import com.google.android.gms.internal.ads.zzbok;
import com.google.android.gms.internal.ads.zzbol;
import com.google.android.gms.internal.ads.zzbpp;
import com.google.android.gms.internal.ads.zzbpq;
import com.google.android.gms.internal.ads.zzccn;
import com.google.android.gms.internal.ads.zzccz;
import com.google.android.gms.internal.ads.zzcdi;
import com.google.android.gms.internal.ads.zzcib;
import com.google.android.gms.internal.ads.zzcjn;
import com.google.android.gms.internal.ads.zzcjo;
import com.google.android.gms.internal.ads.zzfci;
import com.google.android.gms.internal.ads.zzffb;
import com.google.android.gms.internal.ads.zzpx;
import com.google.android.gms.internal.ads.zzzn;
import com.google.android.gms.internal.auth.zzf;
import com.google.android.gms.tasks.TaskCompletionSource;

import backend.HttpBackend;
import context.TransportContext;
import encoding.EncodingException;
import json.JsonEncoder;
import lifecycle.DeferredAction;
import log.Logger;
import model.LogResponse;
import model.ResponseParser;
import overlay.OverlayHost;
import priority.Priority;
import provider.ValueProvider;
import runner.StatusRunnable;
import source.DigestSource;
import store.EventStore;
import sync.Guard;
import time.Clock;
import work.WorkInitializer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The unchecked suppression covers the raw casts of `target`, such as the LinkedList cast in
 * onDelegateCreated.
 */
@SuppressWarnings({ "unchecked", "CatchMayIgnoreException" })
public class ObjectAdapter implements OverlayHost, ValueProvider, Guard.Section, zzcjn, zzfci, DigestSource, zaj, RemoteCall, OnDelegateCreatedListener, zzaba, zzax, m8_2,
		InitializationStatus, zzffb, OnH5AdsEventListener, Predicate, zzcjo, zzcdi, InitializationCompleteCallback {

	// Its runtime class must match the cast in whichever method is called; being public and
	// non-final, it can be reassigned after construction without `type` changing.
	public Object target;
	// Each constructor fixes this tag, for example 15 for a RegistrationMethods.Builder, 27 for
	// zzbpq and 7 for EventStore.
	public final int type;

	public ObjectAdapter(WorkInitializer target) {
		type = 8;
		this.target = target;
	}

	public ObjectAdapter(ValueProvider target) {
		type = 6;
		this.target = target;
	}

	// For every type except 3, target starts as an empty ArrayDeque; for 3 it stays null.
	public ObjectAdapter(int type) {
		this.type = type;
		if (type != 3) {
			target = new ArrayDeque<>();
		}
	}

	// A slice gets its own position and limit, so later changes here do not move the caller's
	// buffer; index 0 of the slice is the caller's position at construction time.
	public ObjectAdapter(ByteBuffer target) {
		type = 21;
		this.target = target.slice();
	}

	public ObjectAdapter(URL target) {
		type = 4;
		this.target = target;
	}

	public ObjectAdapter(File target) {
		type = 20;
		this.target = target;
	}

	public ObjectAdapter(zzbnn target) {
		type = 29;
		this.target = target;
	}

	public ObjectAdapter(zzbok target) {
		type = 26;
		this.target = target;
	}

	public ObjectAdapter(zzpx target) {
		type = 18;
		this.target = target;
	}

	public ObjectAdapter(zzbpp target) {
		type = 28;
		this.target = target;
	}

	public ObjectAdapter(zzbpq target) {
		type = 27;
		this.target = target;
	}

	public ObjectAdapter(zzbdy target) {
		type = 22;
		this.target = target;
	}

	public ObjectAdapter(zzbfo target) {
		type = 23;
		this.target = target;
	}

	public ObjectAdapter(DeferredLifecycleHelper target) {
		type = 17;
		this.target = target;
	}

	public ObjectAdapter(TelemetryData target) {
		type = 16;
		this.target = target;
	}

	public ObjectAdapter(zzamk target) {
		type = 19;

		this.target = target;
	}

	/**
	 * Create a new ObjectAdapter object
	 */
	public ObjectAdapter(RegistrationMethods.Builder builder) {
		type = 15;
		target = builder;
	}

	public ObjectAdapter(zaaz target) {
		type = 14;
		this.target = target;
	}

	public ObjectAdapter(Account target) {
		type = 13;
		this.target = target;
	}

	public ObjectAdapter(zzi target) {
		type = 12;
		this.target = target;
	}

	public ObjectAdapter(zzl target) {
		type = 11;
		this.target = target;
	}

	public ObjectAdapter(HttpBackend content) {
		type = 5;
		this.target = content;
	}

	// Stores the group's overlay rather than the group, so addView and removeView draw views above
	// the group's children without adding them to its layout.
	public ObjectAdapter(ViewGroup target) {
		type = 1;
		this.target = target.getOverlay();
	}

	public ObjectAdapter(EventStore target) {
		type = 7;
		this.target = target;
	}

	public ObjectAdapter(WebView target) {
		type = 24;
		this.target = target;
	}

	public ObjectAdapter(zzblp target) {
		type = 25;
		this.target = target;
	}

	// The null callback discards the script's result; as with any WebView call, this must run on
	// the WebView's UI thread.
	@Override
	public void onH5AdsEvent(String script) {
		((WebView) this.target).evaluateJavascript(script, null);
	}

	@Override
	public void onInitializationFailed(String zzcmm) {
		try {
			((zzbnn)this.target).zzf(zzcmm);
		} catch ( RemoteException e) {
			// The RemoteException is logged with an empty message and swallowed, so the caller
			// never sees the failure.
			zzccn.zzg("", e);
		}
	}

	@Override
	public void onInitializationSucceeded() {
		try {
			((zzbnn)this.target).zze();
		} catch ( RemoteException e) {
			zzccn.zzg("", e);
		}
		
	}
	
	@Override
	public Map getAdapterStatusMap() {
		// A new map is built on every call and holds a single entry keyed by the MobileAds class
		// name.
		HashMap map = new HashMap<>();
		map.put("com.google.android.gms.ads.MobileAds", new p5_2());
		return map;
	}

	@Override
	public void accept(Object client, Object completionSource) throws RemoteException {
		// Type 15 hands the client and task to the registration builder; any other type treats
		// target as TelemetryData, sends it through the client's service and then completes the
		// task with a null result.
		switch (this.type) {
			case 15:
				((RegistrationMethods.Builder) this.target).zaa((Api.AnyClient) client, (TaskCompletionSource) completionSource);
				return;
			default:
				BaseGmsClient gmsClient = (zap) client;
				((zai) gmsClient.getService()).zae((TelemetryData) this.target);
				((TaskCompletionSource) completionSource).setResult(null);
		}
	}

	@Override
	public c_2 get() {
		// Target must be a ValueProvider yielding a Clock; a null clock is rejected only after all
		// three map entries are built.
		Clock clock = (Clock) ((ValueProvider) this.target).get();
		// 86400000 equals 24 × 60 × 60 × 1000. DEFAULT gets b(30000) and c(86400000), HIGHEST
		// b(1000) and c(86400000), and VERY_LOW 86400000 for both.
		HashMap<Priority, c_2.a_2> p = new HashMap<>();
		Priority d = Priority.DEFAULT;
		c_2.a_2.a_3 s = c_2.a_2.a();
		s.b(30000L);
		s.c(86400000L);
		p.put(d, s.a());
		Priority h = Priority.HIGHEST;
		c_2.a_2.a_3 i = c_2.a_2.a();
		i.b(1000L);
		i.c(86400000L);
		p.put(h, i.a());
		Priority v = Priority.VERY_LOW;
		c_2.a_2.a_3 l = c_2.a_2.a();
		l.b(86400000L);
		l.c(86400000L);
		
		// Only VERY_LOW also gets this pair of flags, held in an unmodifiable set.
		c_2.b_2[] flags = new c_2.b_2[]{
				c_2.b_2.NETWORK_UNMETERED,
				c_2.b_2.DEVICE_IDLE,
		};
		Set set = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(flags)));

		// Casting to the concrete builder class lets the flags field `c` be assigned directly
		// before a() builds the entry.
		com.google.android.datatransport.runtime.scheduling.jobscheduling.b_2.b_3 nn = (com.google.android.datatransport.runtime.scheduling.jobscheduling.b_2.b_3) l;
		if (set == null) {
            throw new NullPointerException("Null flags");
        }
		nn.c = set;
		p.put(v, nn.a());
		if (clock == null) {
			throw new NullPointerException("missing required property: clock");
		}
		Set configured = p.keySet();
		// Exactly three priorities are put in the map, so this passes only while Priority has at
		// most three constants; with more, get() throws IllegalStateException.
		if (configured.size() < Priority.values().length) {
			throw new IllegalStateException("Not all priorities have been configured");
		}
		new HashMap<>();
		return new com.google.android.datatransport.runtime.scheduling.jobscheduling.a_2(clock, p);
	}

	@Override
	public void zza(int value, long time) {
		// Elapsed time is now minus `time` from System.currentTimeMillis, so `time` must be a
		// wall-clock millisecond stamp; a start 1500 ms ago reports 1500.
		zzi.zzc((zzi)this.target).zzc(value, System.currentTimeMillis() - time);
	}

	@Override
	public void zzb(int value, long time, String error) {
		zzi.zzc((zzi)this.target).zzg(value, System.currentTimeMillis() - time, error);
		
	}

	@Override
	public void zza(boolean z) {
		// The boolean argument is ignored, and nothing happens while zzd is still null.
		zzcib view = ((zzl) this.target).zzd;
		if (view != null) {
			view.zzK();
		}
	}

	@Override
	public void addView(View view) {
		((ViewGroupOverlay)(this.target)).add(view);
	}

	@Override
	public void removeView(View view) {
		((ViewGroupOverlay)(this.target)).remove(view);

	}

	@Override
	public void onDelegateCreated(LifecycleDelegate delegate) {
		// The delegate is handed to the helper before the queue is drained.
		DeferredLifecycleHelper.zaa((DeferredLifecycleHelper) this.target, delegate);
		// run the actions that were queued until the delegate existed
		for (DeferredAction action : (LinkedList<DeferredAction>) DeferredLifecycleHelper.zab((DeferredLifecycleHelper) this.target)) {
			action.run(DeferredLifecycleHelper.zac((DeferredLifecycleHelper) this.target));
		}
		// Clearing after the loop, not inside it, avoids modifying the LinkedList during
		// iteration, which would throw ConcurrentModificationException.
		DeferredLifecycleHelper.zab((DeferredLifecycleHelper) this.target).clear();
		DeferredLifecycleHelper.zad((DeferredLifecycleHelper) this.target, null);
	}

	// Sends `json` gzip-compressed as a POST to the URL target and returns the HTTP status; the
	// response body is never read, its stream is only closed. Any failure releases what was opened
	// and rethrows the original Throwable.
	public int postJson(String json) throws IOException {
		
		DataOutputStream dos = null;
		HttpURLConnection conn = null;
		GZIPOutputStream gos = null;
		// true until the data stream has been closed
		boolean streamOpen = true;
		int statusCode;
		try {
			conn = (HttpURLConnection) ((URL)target).openConnection();
			conn.setRequestMethod("POST");

			conn.setRequestProperty("Content-Encoding", "gzip");
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setDoInput(true);
			conn.setDoOutput(true);
			// The gzip stream wraps the connection's stream, so the bytes sent match the
			// Content-Encoding header set above.
			gos = new GZIPOutputStream(conn.getOutputStream());
			dos = new DataOutputStream(gos);

			// UTF-8 is named explicitly so the body does not depend on the platform's default
			// charset.
			dos.write(json.getBytes(Charset.forName("UTF-8")));
			// The body must be fully written and closed before the response code is read. `streamOpen`
			// records this so the failure path does not close it a second time.
			dos.close();
			streamOpen = false;
			// Checking the response code to ensure that the JSON object has
			// been posted to the server
			statusCode = conn.getResponseCode();
		} catch (Throwable e) {
			// The failure path releases in order of the outer stream (only if still open), the
			// gzip stream, then the connection.
			if (dos != null) {
				if (streamOpen) {
					dos.close();
				}
			}
			if (gos != null) {
				gos.close();
			}
			if (conn != null) {
				if (conn.getInputStream() != null) {
					conn.getInputStream().close();
				}
				conn.disconnect();
			}
			throw e;
		}
		// dos.close() above already closed the gzip stream it wraps; closing a
		// DeflaterOutputStream a second time has no effect.
		gos.close();
		// An error status (400 and up) has no input stream; its body is in the error stream.
		InputStream in = statusCode < 400 ? conn.getInputStream() : conn.getErrorStream();
		if (in != null) {
			in.close();
		}
		conn.disconnect();

		// Error statuses such as 500 are returned like any other value, not thrown.
		return statusCode;
	}

	@Override
	public boolean isConnected() {
		return ((zaaz) target).isConnected();
	}

	@Override
	public Object fetchBundle(IBinder input) throws RemoteException, IOException {
		// Target must be the Account given to the constructor; a result that is not a Bundle fails
		// with ClassCastException.
		Account account = (Account) this.target;
	   Bundle bundle = (Bundle) zzd.zzb(zzf.zza(input).zza(account));
	   return bundle;
	}

	@Override
	public zzabb zza_5() {
		// A new wrapper around the same zzpx is created on every call.
		return new zzzn((zzpx)target);
	}

	@Override
	public long zza_4() {
		// A slice's capacity is the source buffer's remaining bytes at construction: a 100-byte
		// buffer at position 40 gives 60.
		return ((ByteBuffer) target).capacity();
	}

	@Override
	public void updateDigests(MessageDigest[] digests, long off, int length) {
		ByteBuffer the_buffer;
		// Locks the shared buffer because its limit and position are changed. Setting limit before
		// position keeps position() from throwing when `off` lies past the old limit. The slice
		// taken under the lock is an independent view of [off, off + length); off 10 and length 5
		// covers slice bytes 10 to 14. `off` is truncated to int.
		synchronized (((ByteBuffer) target)) {
			((ByteBuffer) target).limit(((int) off) + length);
			((ByteBuffer) target).position((int) off);
			the_buffer = ((ByteBuffer) target).slice();
		}
		for (MessageDigest messageDigest : digests) {
			// update(ByteBuffer) consumes the buffer up to its limit, so it is rewound for each
			// digest; otherwise only the first digest would see the bytes.
			the_buffer.position(0);
			messageDigest.update(the_buffer);
		}
	}

	@Override
	public boolean apply(Object input) {
		// A null input fails the instanceof test and yields false.
		return (input instanceof z6_2) && ((z6_2) input).a.equals(target);
	}

	@Override
	public File zza(){
		return ((File)target);
	}

	@Override
	public void zzb() {
		((zzbok)target).zza_4();
	}

	@Override
	public void zza(Object status) {
		// Type 27 passes the status to zzbpq on the calling thread; any other type posts a
		// StatusRunnable holding this adapter and the status to the zzccz.zze executor, so
		// delivery happens later on that executor.
		switch(this.type) {
			case 27:
				((zzbpq) this.target).zzc((zzbol) status);
				return;
			default:
				zzccz.zze.execute(new StatusRunnable(
					this, (zzbol)status));
		}
	}

	@Override
	public Object drain() {		
		// Type 7 returns the EventStore's cleanUp result; any other type treats target as
		// WorkInitializer, schedules every active context from its store with the value 1, and
		// returns null.
		switch(this.type) {
			case 7:
				return ((EventStore)this.target).cleanUp();
			default:
				WorkInitializer initializer = (WorkInitializer) this.target;
				for (TransportContext context : initializer.store.loadActiveContexts()) {
					initializer.scheduler.schedule(context, 1);
				}
				return null;
		}
	}

	// Posts the request body as gzip JSON to the request's URL and turns the outcome into a
	// Response: write-stage failures become synthetic 400 or 500 codes, while redirects and
	// non-200 codes return without reading the body.
	public Object sendRequest(Object input) throws IOException {
		HttpBackend backend = (HttpBackend) this.target;
		HttpBackend.Request request = (HttpBackend.Request) input;
		Logger.debug("CctTransportBackend", "Making request to: %s", request.url);
		HttpURLConnection connection = (HttpURLConnection) request.url.openConnection();
		// The connect timeout is a fixed 30000 ms; the read timeout comes from the backend.
		connection.setConnectTimeout(30000);
		connection.setReadTimeout(backend.readTimeout);
		connection.setDoOutput(true);
		// Redirects are not followed, so 301, 302 and 307 return to the caller with the Location
		// URL.
		connection.setInstanceFollowRedirects(false);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "2.3.3"));
		connection.setRequestProperty("Content-Encoding", "gzip");
		connection.setRequestProperty("Content-Type", "application/json");
		connection.setRequestProperty("Accept-Encoding", "gzip");
		String apiKey = request.apiKey;
		// The API key header is added only when the request carries a key.
		if (apiKey != null) {
			connection.setRequestProperty("X-Goog-Api-Key", apiKey);
		}
		// Try-with-resources closes the gzip stream before the raw stream, which writes the gzip
		// trailer before the connection stream closes.
		try (OutputStream outputStream = connection.getOutputStream();
				OutputStream stream = new GZIPOutputStream(outputStream)) {
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
			((JsonEncoder) backend.encoder).encode(request.body, writer);
		} catch (ConnectException | UnknownHostException e) {
			Logger.error("CctTransportBackend", "Couldn't open connection, returning with 500", e);
			return new HttpBackend.Response(500, null, 0L);
		} catch (EncodingException | IOException e) {
			Logger.error("CctTransportBackend", "Couldn't encode request, returning with 400", e);
			return new HttpBackend.Response(400, null, 0L);
		}
		int responseCode = connection.getResponseCode();
		Logger.info("CctTransportBackend", "Status Code: " + responseCode);
		Logger.info("CctTransportBackend", "Content-Type: " + connection.getHeaderField("Content-Type"));
		Logger.info("CctTransportBackend", "Content-Encoding: " + connection.getHeaderField("Content-Encoding"));
		if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
			String headerField = connection.getHeaderField("Location");
			return new HttpBackend.Response(responseCode, new URL(headerField), 0L);
		}
		// Any other status, including 204 and every 4xx or 5xx, returns nextRequestMillis 0
		// without reading the body.
		if (responseCode != 200) {
			return new HttpBackend.Response(responseCode, null, 0L);
		}
		// The body is decompressed only when the server reports gzip, since Accept-Encoding merely
		// allows it.
		try (InputStream inputStream = connection.getInputStream();
				InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
						? new GZIPInputStream(inputStream) : inputStream) {
			// Only nextRequestMillis is kept from the parsed LogResponse.
			long nextRequestMillis = ((LogResponse) ResponseParser.parse(
					new BufferedReader(new InputStreamReader(stream)))).nextRequestMillis;
			return new HttpBackend.Response(responseCode, null, nextRequestMillis);
		}
	}

	@Override
	public Object zza_6() {
		return ((zzbfo)target).zzc();
	}
}
