/*
 * Runs with no server listening. It covers the first screen and its title, the orientation the
 * activity requests from the display's rotation at start and on a configuration change, and the
 * generic error after a failed call.
 */
package com.elvavia.emojitranslator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the app does with no translation service: start, upright screen, and the error screen when
 * the service can't be reached (none runs during these tests).
 */
@RunWith(RobolectricTestRunner.class)
public class actPrincipalTest {

    private static void assertShown(Activity activity, int id, int visibility) {
        assertEquals(visibility, activity.findViewById(id).getVisibility());
    }

    @Test
    public void startsOnTheInputScreenTitledWithNameAndVersion() throws Exception {
        Activity activity = LaunchedApp.launch().get();

        // The expected title starts with a space, followed by the app name and the version name of
        // the test build.
        assertEquals(" Emoji Translator 1.0", ((actPrincipal) activity).getSupportActionBar().getTitle());
        assertShown(activity, R.id.principal_lbl_entrada, View.VISIBLE);
        assertShown(activity, R.id.principal_txt_entrada, View.VISIBLE);
        assertShown(activity, R.id.principal_btn, View.VISIBLE);
        assertShown(activity, R.id.principal_lbl_saida, View.GONE);
        assertShown(activity, R.id.principal_lay_botoes, View.GONE);
    }

    /**
     * Sets both the resource orientation qualifier and the display rotation so they agree. Only
     * ROTATION_0 counts as portrait here; every other rotation gives land.
     */
    private static void turnDisplay(int rotation) {
        RuntimeEnvironment.setQualifiers(rotation == Surface.ROTATION_0 ? "port" : "land");
        WindowManager windowManager = RuntimeEnvironment.getApplication().getSystemService(WindowManager.class);
        shadowOf(windowManager.getDefaultDisplay()).setRotation(rotation);
    }

    @Test
    public void landscapeAtStartRequestsPortrait() throws Exception {
        // Must come before launch, because this check is about the orientation found when the
        // activity is created.
        turnDisplay(Surface.ROTATION_90);

        Activity activity = LaunchedApp.launch().get();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void reverseLandscapeOnConfigurationChangeRequestsReversePortrait() throws Exception {
        turnDisplay(Surface.ROTATION_0);
        ActivityController<? extends Activity> controller = LaunchedApp.launch();
        // An upright display at start leaves the requested orientation unspecified.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, controller.get().getRequestedOrientation());

        turnDisplay(Surface.ROTATION_270);
        // Hands the activity a copy of the application's configuration, which is now landscape.
        // The controller runs the activity's configuration-change path on the same activity
        // instance.
        controller.configurationChange(new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration()));

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, controller.get().getRequestedOrientation());
    }

    @Test
    public void unreachableServiceShowsTheGenericError() throws Exception {
        Activity activity = LaunchedApp.launch().get();

        // Nothing listens on the service port in this class, so the call fails. The screen shows
        // the generic error string, not a message from a service.
        assertEquals(activity.getString(R.string.erro), LaunchedApp.translate(activity, "I love pizza").getText().toString());
        assertEquals(activity.getString(R.string.botao_erro), LaunchedApp.buttonText(activity));
    }
}
