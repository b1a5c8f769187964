/*
 * Each test launches a fresh activity and runs one or more translations against the local HTTPS
 * server. It then checks the screen, the main button, the clipboard or the share intent. The
 * expected texts follow the server's word table, and the screen shows each answer inside double
 * quotes.
 */
package com.elvavia.emojitranslator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * What the app does through the translation service replacement of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class actPrincipalServiceTest {

    /**
     * As a class rule, one server is started before the first test here and stopped after the
     * last, and all tests in the class share it.
     */
    @ClassRule
    public static final LaunchedApp.TranslationService SERVICE = new LaunchedApp.TranslationService();

    @Test
    public void translatesTheTypedText() throws Exception {
        Activity activity = LaunchedApp.launch().get();
        activity.<TextView>findViewById(R.id.principal_txt_entrada).setText("I love pizza, my dog!");
        activity.findViewById(R.id.principal_btn).performClick();

        TextView saida = activity.findViewById(R.id.principal_lbl_saida);
        // These run before the main looper is idled, so they see the in-flight state: waiting text
        // shown and main button hidden.
        assertEquals(activity.getString(R.string.esperando), saida.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.principal_btn).getVisibility());

        LaunchedApp.waitForAnswer(activity);
        // Traced through the server: I, love, pizza and dog match its table after lowercasing and
        // become emoji. "my", the comma, the spaces and the exclamation mark stay as typed.
        assertEquals("\"\uD83D\uDC64 \u2764\uFE0F \uD83C\uDF55, my \uD83D\uDC36!\"", saida.getText().toString());
        assertEquals(activity.getString(R.string.botao_sucesso), LaunchedApp.buttonText(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.principal_lay_botoes).getVisibility());
    }

    @Test
    public void blankTextShowsTheServiceMessage() throws Exception {
        Activity activity = LaunchedApp.launch().get();

        // The server treats a single space as blank and answers 400 with an error part. The app
        // shows that message, quoted, instead of its generic error, and the copy and share buttons
        // stay hidden.
        assertEquals("\"Bad Request: text is missing.\"", LaunchedApp.translate(activity, " ").getText().toString());
        assertEquals(activity.getString(R.string.botao_erro), LaunchedApp.buttonText(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.principal_lay_botoes).getVisibility());
    }

    @Test
    public void mainButtonGoesBackToInputFromSuccessAndError() throws Exception {
        Activity activity = LaunchedApp.launch().get();
        // The first text gives the success screen and the empty one gives the service's error. The
        // same activity runs both rounds, so the second also proves the reset state accepts a new
        // translation.
        for (String text : new String[]{"hello world", ""}) {
            TextView saida = LaunchedApp.translate(activity, text);
            // In the result state the main button no longer translates; this second click takes
            // the screen back to input.
            activity.findViewById(R.id.principal_btn).performClick();

            assertEquals("", saida.getText().toString());
            assertEquals(View.GONE, saida.getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.principal_lay_botoes).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.principal_txt_entrada).getVisibility());
            assertEquals(activity.getString(R.string.botao), LaunchedApp.buttonText(activity));
        }
    }

    @Test
    public void copiesTheTranslationToTheClipboard() throws Exception {
        Activity activity = LaunchedApp.launch().get();
        LaunchedApp.translate(activity, "good coffee");

        activity.findViewById(R.id.principal_btn_copiar).performClick();

        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // Both words are in the server's table. The clipboard gets the same quoted text the screen
        // shows.
        assertEquals("\"\uD83D\uDC4D \u2615\"", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Translated text copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesTheTranslationThroughTheChooser() throws Exception {
        Activity activity = LaunchedApp.launch().get();
        LaunchedApp.translate(activity, "sun and moon");

        activity.findViewById(R.id.principal_btn_compartilhar).performClick();

        // The app starts a chooser, and the send intent it offers travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("\"\u2600\uFE0F and \uD83C\uDF19\"", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
