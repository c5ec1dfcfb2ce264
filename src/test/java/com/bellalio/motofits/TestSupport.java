package com.bellalio.motofits;

import android.os.Looper;

import com.bellalio.motofits.Models.VerifyOtpResponse;
import com.bellalio.motofits.Retrofit.Api;
import com.bellalio.motofits.Retrofit.RetrofitClient;
import com.bellalio.motofits.Utils.SharedPrefManager;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: one stub server for the whole run, which the app's "motofits.server"
 * setting points at, and a wait that runs the main looper until the server's answer has shown.
 */
public class TestSupport {

    /**
     * Static, so all test classes in the same JVM share one server.
     */
    private static StubServer server;

    /** Starts the stub server once, before the app's Retrofit clients read the setting. */
    public static synchronized StubServer server() {
        if (server == null) {
            // Port 0 lets the system choose any free port.
            server = StubServer.start(0);
            // Set once only. serverDown reuses the port, so this address stays valid.
            System.setProperty("motofits.server", "http://localhost:" + server.getPort() + "/");
        }
        return server;
    }

    /** Runs the step with the server stopped, then starts a fresh one, from the seed, on the same port. */
    public static void serverDown(Runnable step) {
        int port = server().getPort();
        server.stop();
        try {
            step.run();
        } finally {
            // In finally, so a failing step still leaves a server for later tests. Data from
            // before the stop does not carry over.
            server = StubServer.start(port);
        }
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idle before checking, so callbacks that Retrofit posted from its own thread have
            // run.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Gives the HTTP call time to progress between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for the screen to update");
    }

    /** Signs a number in through the app's API and stores the user as VerifyOtpActivity does. */
    public static String signIn(String mobile) throws Exception {
        server();
        Api api = RetrofitClient.getInstance().getApi();
        // execute() is synchronous, so the OTP exists on the server before it is read back.
        api.sendOtp(mobile).execute();
        VerifyOtpResponse body = api.verifyOtp(mobile, server.otpFor(mobile)).execute().body();
        SharedPrefManager prefs = new SharedPrefManager(RuntimeEnvironment.getApplication());
        prefs.storeUserId(body.getProfile().getUserId());
        prefs.storeName(body.getProfile().getName());
        return body.getProfile().getUserId();
    }
}
