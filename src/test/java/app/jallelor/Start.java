/*
 * Runs the app under Robolectric as a standalone program: main runs the start test through JUnit
 * and exits with 0 on success and 1 otherwise. launch resolves the activity that answers the main
 * launcher intent for this package, builds it through its whole startup lifecycle and drains the
 * main looper; the other tests start the app through it too. screenText then walks the shown view
 * tree depth first and gathers the texts of the visible text views.
 */
package app.jallelor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host, as the README's start command: Robolectric creates the Application
 * named by the manifest, then the launcher activity found by its intent filter, and this prints
 * what the screen shows (the texts of its visible views).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        // Each failure's full stack trace goes to standard error, since the exit code alone tells
        // only pass or fail.
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // System.exit ends the JVM even if the started app left non-daemon threads running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The launcher activity, started from its intent filter and shown. */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // get(0) takes the first match and throws IndexOutOfBoundsException when the package
        // declares no launcher activity.
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup runs create, start, post-create, resume and visible in order, and the launcher
        // intent is passed so the activity sees the same action and category as a real start.
        Activity activity = Robolectric.buildActivity(type, main).setup().get();
        // Work posted during startup runs now, so callers see the screen after it has settled.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The texts of the visible views under a view, one a line. */
    public static String screenText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE skips itself and all its children, since a hidden parent
        // hides everything under it.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out, so the output holds only shown words, one view's text per
            // line.
            if (text != null && text.length() > 0) out.append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        System.out.println("Application: " + activity.getApplication().getClass().getName());
        System.out.println("Screen: " + activity.getClass().getName());
        System.out.print(screenText(activity.getWindow().getDecorView()));
    }
}
