/*
 * Shared helpers for the Robolectric tests. launch builds the launcher activity and takes it
 * through its full setup. translate and waitForAnswer drive one round on the main screen by
 * polling the output label. TranslationService is a JUnit rule that runs the local HTTPS server in
 * a child JVM for the lifetime of the class that declares it. The screen helpers depend on the
 * app's view ids and its waiting string. waitForAnswer idles the main looper itself, so results
 * posted to that looper reach the views.
 */
package com.elvavia.emojitranslator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.Socket;
import java.nio.file.Paths;

/**
 * Launches the app as its launcher intent does and drives its screen; TranslationService runs the
 * translation service replacement of stubs/ for the tests that need it.
 */
public class LaunchedApp {

    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        // The activity class comes from the manifest's launcher intent rather than a fixed class.
        // intent is null if the package has no launcher activity, and the next lines then fail.
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /** Types the text, presses the main button and waits for the answer. */
    static TextView translate(Activity activity, String text) throws InterruptedException {
        activity.<EditText>findViewById(R.id.principal_txt_entrada).setText(text);
        activity.findViewById(R.id.principal_btn).performClick();
        return waitForAnswer(activity);
    }

    static String buttonText(Activity activity) {
        return activity.<Button>findViewById(R.id.principal_btn).getText().toString();
    }

    /**
     * Returns the label even when the 30 second deadline passes, so a timeout only shows up in the
     * caller's assertions. If the label never showed the waiting text, this returns at once.
     */
    static TextView waitForAnswer(Activity activity) throws InterruptedException {
        TextView saida = activity.findViewById(R.id.principal_lbl_saida);
        long deadline = System.currentTimeMillis() + 30000;
        while (saida.getText().toString().equals(activity.getString(R.string.esperando))
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            // Without idling the main looper, whatever the app posts back to it is not run, and
            // the label would keep the waiting text until the deadline.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return saida;
    }

    public static class TranslationService extends ExternalResource {
        private Process server;

        @Override
        protected void before() throws Exception {
            String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
            // The server runs with the same JDK's java launcher as a single source file. Its path
            // is relative, so the working directory must be the project root. No port argument is
            // passed, so it listens on its default, which the loop below must match.
            server = new ProcessBuilder(java, "stubs/TranslationServer.java").inheritIO().start();
            long deadline = System.currentTimeMillis() + 60000;
            while (true) {
                // A plain TCP connect only proves the port accepts connections; no TLS handshake
                // is made. Polls every 100 ms and rethrows the last connect error if the process
                // has exited or 60 seconds have passed.
                try (Socket ignored = new Socket("localhost", 18443)) {
                    return;
                } catch (IOException e) {
                    if (!server.isAlive() || System.currentTimeMillis() > deadline) {
                        throw e;
                    }
                    Thread.sleep(100);
                }
            }
        }

        @Override
        protected void after() {
            server.destroy();
            try {
                // Waits for the process to end so that the port is free before another class
                // starts its own server. If interrupted, the flag is restored rather than
                // swallowed.
                server.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
