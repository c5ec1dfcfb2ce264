/*
 * Runs the app in-process as a JUnit test under Robolectric. It starts StubServer and points the
 * "motofits.server" property at it. It then builds whichever activity the manifest marks as the
 * launcher, drains the main looper and prints the visible view tree. Each visible TextView becomes
 * one line: a kind tag, its text or hint, and its resource id name. Groups are walked depth-first
 * in child order. The server is stopped once printing ends.
 */
package com.bellalio.motofits;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program under Robolectric, its host here: the stub server on "stub.port" (8080 by
 * default), then the app's LAUNCHER activity as the manifest names it, and prints what its first
 * screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Integer.getInteger reads the "stub.port" system property and falls back to 8080 when it
        // is absent or not a number.
        StubServer server = StubServer.start(Integer.getInteger("stub.port", 8080));
        // Must be set before the activity is built, since the app's Retrofit client reads this
        // property to find its server.
        System.setProperty("motofits.server", "http://localhost:" + server.getPort() + "/");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        // asSubclass throws ClassCastException if the launcher names a class that is not an
        // Activity.
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, post-create, resume and visible, so its
        // views are laid out before printing.
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        // Runs the tasks already queued on the main looper, so work the activity posted is
        // reflected on screen before the tree is printed.
        shadowOf(activity.getMainLooper()).idle();
        System.out.println("== " + screen.getSimpleName() + " (server http://localhost:" + server.getPort() + "/)");
        print(activity.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // CheckBox is tested before Button because a CheckBox is itself a Button. The "[ ] "
            // tag is printed whether the box is ticked or not.
            String kind = view instanceof CheckBox ? "[ ] " : view instanceof Button ? "[button] " : view instanceof EditText ? "[field] " : "";
            // Empty text falls back to the hint in parentheses, and empty text with no hint prints
            // nothing. For example, an empty number field with a hint prints "[field] (hint)
            // #numberEt".
            String shown = text.getText().length() > 0 ? text.getText().toString() : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            // Views without an id have View.NO_ID, which is -1, so only real ids are turned into
            // resource entry names.
            String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
            System.out.println(kind + shown + id);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
