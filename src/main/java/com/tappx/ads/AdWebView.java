/*
 * WebView base for ad content. On construction it turns off file access, content access and
 * plugins, registers itself in WebViewRegistry, and gets a lifecycle tracker from
 * ServiceContainer. It keeps its own visibility flag and reports only real changes to a
 * VisibilityListener. Every raw visibility, attach and detach event is passed to an
 * EventsListener. destroy unregisters the view and, while the tracker is enabled, delays the real
 * WebView destruction by one second on the main thread. The tracker is detached right away in
 * either case.
 */
package com.tappx.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class AdWebView extends WebView {
  public interface VisibilityListener {
    void onVisibilityChanged(boolean isVisible);
  }

  public interface EventsListener {

    void onAttachedToWindow();

    void onReady();

    void onDetached();

    void onViewVisibilityChanged(View changedView, int visibility);
  }

  /**
   * Static, so the SDK 19 workaround runs at most once, for the first AdWebView constructed.
   */
  private static boolean initialized;
  private AdLifecycleTracker viewTracker;

  public AdWebView(Context context) {
    // The WebView is built on the application context rather than the context passed in.
    super(context.getApplicationContext());

    setPluginsEnabled(false);
    disableFileAccess();
    WebViewRegistry.register(this);

    if (!initialized) {
      workaroundSdk19(getContext());
      initialized = true;
    }

    // Seeds the flag so that the first onVisibilityChanged reports a change only if the state
    // really differs.
    visible = getVisibility() == View.VISIBLE;

    // The tracker factory is reached through the original context argument, not the application
    // context.
    viewTracker = ServiceContainer.getInstance(context).getLifecycleTrackerFactory().create(this);
  }

  private void workaroundSdk19(Context context) {
    // Only API level 19 takes this path; on every other level the method does nothing.
    if (Build.VERSION.SDK_INT == 19) {
      try {
        // A blank, transparent 1x1 WebView is added as a non-touchable, non-focusable,
        // hardware-accelerated toast window.
        WebView dummyWebview = new WebView(context.getApplicationContext());
        dummyWebview.setBackgroundColor(Color.TRANSPARENT);
        dummyWebview.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = 1;
        params.height = 1;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        params.format = PixelFormat.TRANSPARENT;

        params.gravity = Gravity.START | Gravity.TOP;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Any exception from creating or adding this window is swallowed, so construction carries
        // on.
        wm.addView(dummyWebview, params);
      } catch (Exception ignored) {
      }
    }
  }

  /**
   * Static helper the delayed Runnable calls to reach the private destroyWebView.
   */
  private static void destroyNow(final AdWebView webView) {
    webView.destroyWebView();
  }

  /**
   * Called from outside: this is the only place onReady is delivered.
   */
  public void notifyEventsListener(){
    if (eventsListener != null){
      eventsListener.onReady();
    }
  }

  private void destroyWebView() {
    // Calls WebView.destroy directly, skipping the overridden destroy and its registry and tracker
    // steps.
    super.destroy();
  }

  /**
   * Bound to the main looper, so delayed destruction runs on the UI thread whichever thread called
   * destroy.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Disables file and content access from the web view.
   */
  private void disableFileAccess() {
    getSettings().setAllowFileAccess(false);
    getSettings().setAllowContentAccess(false);
    getSettings().setAllowFileAccessFromFileURLs(false);
    getSettings().setAllowUniversalAccessFromFileURLs(false);
  }

  public void allowMediaAutoplay() {
    // WebView requires a user gesture for media playback by default; this lifts that requirement.
    getSettings().setMediaPlaybackRequiresUserGesture(false);
  }

  public void registerObstruction(View contentView, ObstructionReason reason) {
    // Without a tracker the obstruction is silently ignored.
    if (viewTracker != null) {
      viewTracker.registerObstruction(contentView, reason);
    }
  }


  /***
   * Sets whether this webview allows (deprecated) plugin content to be loaded or not.
   * Does nothing on SDK 18 and above.
   * @param enabled whether plugins are enabled
   */
  public void setPluginsEnabled(boolean enabled){
    // JELLY_BEAN_MR2 is API 18, so setPluginState only runs on API 17 and below.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      //Plugins are deprecated and can't be used from SDK version 18 and above.
      return;
    }
    getSettings().setPluginState(enabled ? WebSettings.PluginState.ON : WebSettings.PluginState.OFF);
  }

  private VisibilityListener visibilityListener;
  private AdWebView.EventsListener eventsListener;
  private boolean visible;

  public boolean isVisible() {
    return visible;
  }

  @Override
  public void destroy() {
    WebViewRegistry.unregister(AdWebView.this);
    // Child views are removed before the WebView is destroyed, whether now or later.
    this.removeAllViews();

    // While the tracker is still enabled, the actual destruction is delayed
    if (viewTracker != null && viewTracker.getEnabled()) {
      // Example: with the tracker enabled, destroy returns at once and the WebView is destroyed
      // about 1000 ms later on the main thread. With the tracker disabled or absent, destruction
      // happens immediately.
      mainHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          AdWebView.destroyNow(AdWebView.this);
        }
      }, 1000);
    } else {
      super.destroy();
    }

    if (this.viewTracker != null) {
      // Runs after either branch, so with a delayed destruction the tracker is detached before the
      // WebView is actually destroyed.
      this.viewTracker.detachWebview();
    }
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();

    if (eventsListener != null){
      eventsListener.onAttachedToWindow();
    }
  }

  @Override
  public void onDetachedFromWindow(){
      // The listener hears about detachment before WebView's own handling runs; on attach it is
      // told afterwards.
      if (eventsListener != null){
        eventsListener.onDetached();
      }
    super.onDetachedFromWindow();
  }

  @Override
  public void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);

    boolean isVisible = visibility == View.VISIBLE;

    // Only real transitions fire the VisibilityListener, e.g. VISIBLE to GONE. GONE to INVISIBLE
    // counts as no change, since both are not visible.
    if (isVisible != visible) {
      visible = isVisible;

      if (visibilityListener != null) {
        this.visibilityListener.onVisibilityChanged(isVisible);
      }
    }

    // The EventsListener receives every call, including repeats and changes reported for ancestor
    // views.
    if (eventsListener != null){
      eventsListener.onViewVisibilityChanged(changedView, visibility);
    }
  }

  public void setVisibilityChangedListener(VisibilityListener listener) {
    visibilityListener = listener;
  }

  public void setWebviewEventsListener(EventsListener listener){
    this.eventsListener = listener;
  }


}
