/*
 * Drives one screen that sends the typed text to a web service and shows the result. In the
 * initial state, a click on the main button switches to waiting and starts a WsTask with the
 * configured URL and the text. The task's callback parses the body with Gson into a Translation
 * and moves the screen to success or error. _status records which of four states is shown, and
 * each status method sets it and shows or hides the views for that state. Landscape orientations
 * are turned back to portrait at creation and on each configuration change.
 */
package com.elvavia.emojitranslator;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.security.ProviderInstaller;
import com.google.gson.Gson;
import com.elvavia.ws.WsResponse;
import com.elvavia.ws.WsTask;

import java.util.Collections;

public class actPrincipal extends AppCompatActivity {
    /**
     * Used only in onCreate, to read the version name for the title.
     */
    private final UtilAndroid _utilAndroid = new UtilAndroid();
    private TextView _lblEntrada;
    private TextView _lblSaida;
    private EditText _txtEntrada;
    private AppCompatButton _btn;
    private LinearLayout _layBotoes;
    /**
     * Current screen state, one of the STATUS_ constants. btnOnClick reads it to choose between
     * starting a request and resetting.
     */
    private short _status = STATUS_INICIAL;

    private static final short STATUS_INICIAL = 0;
    private static final short STATUS_ESPERANDO = 1;
    private static final short STATUS_SUCESSO = 2;
    private static final short STATUS_ERRO = 3;

    /**
     * Replaced by wsTaskResponse on each response, and read by statusSucesso and statusErro.
     */
    private Translation _translation;

    /**
     * Initialises the Mobile Ads SDK, registers a test device ID and loads an ad into adView. Any
     * exception is only logged, and the screen still opens.
     */
    private void inicializarAd() {
        try {

            // The callback is empty, so nothing waits for initialisation to finish before the ad
            // request below.
            MobileAds.initialize(this, initializationStatus -> {
            });

            RequestConfiguration configuration =
                    new RequestConfiguration.Builder().setTestDeviceIds(Collections.singletonList("A36A5E685257AF2E4550C36D7AA26DF2")).build();
            MobileAds.setRequestConfiguration(configuration);

            AdView adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception e) {
            Log.d("erro", e.getMessage());
        }
    }

    /**
     * Maps the display rotation to an ActivityInfo orientation constant. It first works out from
     * the current width and height whether the device is naturally portrait.
     */
    private int getScreenOrientation() {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // device whose natural orientation is portrait
        if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width
                || (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height) {
            // Example: a phone at ROTATION_90 reports width greater than height, so it takes this
            // branch and returns LANDSCAPE.
            switch (rotation) {
                case Surface.ROTATION_90:
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                case Surface.ROTATION_180:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                case Surface.ROTATION_270:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                case Surface.ROTATION_0:
                default:
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        } else {
            // For naturally landscape devices, where ROTATION_0 is wider than tall, each rotation
            // maps a quarter turn apart from the branch above, so ROTATION_0 gives LANDSCAPE.
            switch (rotation) {
                case Surface.ROTATION_90:
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                case Surface.ROTATION_180:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                case Surface.ROTATION_270:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                case Surface.ROTATION_0:
                default:
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }
    }

    /**
     * Only landscape results lead to a request. Landscape becomes portrait and reverse landscape
     * becomes reverse portrait; portrait results are left alone.
     */
    private void ajustaLayout() {
        try {
            int oOrientacao = getScreenOrientation();

            if (oOrientacao == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (oOrientacao == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            }
        } catch (Exception e) {
            Log.d("erro", e.getMessage());
        }
    }

    /**
     * Must run after setContentView so findViewById finds the views. The status methods rely on
     * the fields set here.
     */
    private void inicializarControles() {
        this._lblEntrada = findViewById(R.id.principal_lbl_entrada);
        this._txtEntrada = findViewById(R.id.principal_txt_entrada);
        this._lblSaida = findViewById(R.id.principal_lbl_saida);
        this._layBotoes = findViewById(R.id.principal_lay_botoes);
        this._btn = findViewById(R.id.principal_btn);

        ImageButton obtn_copiar = findViewById(R.id.principal_btn_copiar);
        obtn_copiar.setOnClickListener(view -> btnCopiarOnClick());

        ImageButton obtn_comp = findViewById(R.id.principal_btn_compartilhar);
        obtn_comp.setOnClickListener(view -> btnCompartilharOnClick());

        this._btn.setOnClickListener(view -> btnOnClick());
    }

    /**
     * Shows the input label, the input field and the main button with its default text, and clears
     * the output. _txtEntrada keeps its text, so the last request can be edited.
     */
    private void statusInicial() {
        this._status = STATUS_INICIAL;

        this._lblEntrada.setVisibility(View.VISIBLE);
        this._txtEntrada.setVisibility(View.VISIBLE);

        this._lblSaida.setVisibility(View.GONE);
        this._lblSaida.setText("");

        this._layBotoes.setVisibility(View.GONE);

        this._btn.setText(getString(R.string.botao));
        this._btn.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the input and all buttons while the request runs, so a second request can't start
     * before the callback arrives.
     */
    private void statusEsperando() {
        this._status = STATUS_ESPERANDO;

        this._lblSaida.setText(getString(R.string.esperando));

        this._lblEntrada.setVisibility(View.GONE);
        this._txtEntrada.setVisibility(View.GONE);

        this._lblSaida.setVisibility(View.VISIBLE);

        this._layBotoes.setVisibility(View.GONE);

        this._btn.setVisibility(View.GONE);
    }

    private void statusSucesso() {
        this._status = STATUS_SUCESSO;

        // The translated string is wrapped in quotes and parsed as HTML, so markup in the response
        // is rendered rather than shown as tags.
        this._lblSaida.setText(Html.fromHtml(String.format("\"%s\"", this._translation.getContents().getTranslated())));
        this._btn.setText(getString(R.string.botao_sucesso));

        this._lblEntrada.setVisibility(View.GONE);
        this._txtEntrada.setVisibility(View.GONE);

        this._lblSaida.setVisibility(View.VISIBLE);

        // The copy and share buttons appear only in this state, when the output label holds a
        // translation.
        this._layBotoes.setVisibility(View.VISIBLE);

        this._btn.setVisibility(View.VISIBLE);
    }

    private void statusErro() {
        this._status = STATUS_ERRO;

        // Starts with the generic error text. It is replaced by the quoted server message only
        // when both the error code and the message are present.
        this._lblSaida.setText(getString(R.string.erro));
        if (!this._translation.getError().isEmpty()) {
            this._lblSaida.setText(String.format("\"%s\"", this._translation.getError().getMessage()));
        }
        this._btn.setText(getString(R.string.botao_erro));

        this._lblEntrada.setVisibility(View.GONE);
        this._txtEntrada.setVisibility(View.GONE);

        this._lblSaida.setVisibility(View.VISIBLE);

        // Copy and share stay hidden. The main button leads back to the initial state through
        // btnOnClick.
        this._layBotoes.setVisibility(View.GONE);

        this._btn.setVisibility(View.VISIBLE);
    }

    private void btnCopiarOnClick() {
        try {
            // Copies what the output label shows, including the quotes added in statusSucesso.
            String text = this._lblSaida.getText().toString();
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Translated text", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, "Translated text copied to clipboard", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            statusErro();
            e.printStackTrace();
            Toast.makeText(this, String.format("ERRO: %s", e.getMessage()), Toast.LENGTH_LONG).show();
        }
    }

    private void btnCompartilharOnClick() {
        try {
            // Shares the label text as plain text through the system chooser.
            String text = this._lblSaida.getText().toString();
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, null));
        } catch (Exception e) {
            statusErro();
            e.printStackTrace();
            Toast.makeText(this, String.format("ERRO: %s", e.getMessage()), Toast.LENGTH_LONG).show();
        }
    }

    private void btnOnClick() {
        try {
            // In the initial state a click starts a request; in the success or error state it
            // resets. The waiting state can't reach this code because statusEsperando hides the
            // button.
            if (this._status == STATUS_INICIAL) {
                // The state switches before the task starts, so the screen already shows waiting
                // while the request runs.
                statusEsperando();

                String url = getString(R.string.api_url);
                String text = this._txtEntrada.getText().toString();

                // url and text arrive in WsTask.doInBackground as objects[0] and objects[1], so
                // this argument order must match there.
                new WsTask(this::wsTaskResponse).execute(url, text);
            } else {
                statusInicial();
            }
        } catch (Exception e) {
            statusErro();
            e.printStackTrace();
            Toast.makeText(this, String.format("ERRO: %s", e.getMessage()), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal);
        // Ads and orientation are set up before the title and controls. If the title block throws,
        // inicializarControles does not run and the buttons get no listeners.
        inicializarAd();
        ajustaLayout();

        try {
            // Updates the security provider if needed. An exception is only printed, and start-up
            // continues.
            ProviderInstaller.installIfNeeded(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String nomeVersao = " " + getString(R.string.app_name) + " " + _utilAndroid.getVersionName(getApplication());

            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(nomeVersao);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setLogo(R.mipmap.ic_launcher);
                getSupportActionBar().setDisplayUseLogoEnabled(true);
            }

            inicializarControles();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, String.format("ERRO: %s", e.getMessage()), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the orientation rule after each configuration change the activity handles
        // itself.
        ajustaLayout();
    }

    /**
     * Runs on the UI thread when the request ends. Bodies with status 200 to 499 are parsed, so a
     * 4xx body carrying an error object can still reach statusErro with its message. Other codes,
     * including -1 from a failed exchange, leave the empty Translation made above. A parse
     * exception also leaves that empty Translation, because the assignment never completes.
     */
    private void wsTaskResponse(WsResponse response) {
        this._translation = new Translation();
        try {
            if (response.getCode() >= 200 && response.getCode() <= 499) {
                this._translation = (new Gson()).fromJson(response.getString().trim(), Translation.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Gson yields null for an empty body
        if (this._translation == null) {
            this._translation = new Translation();
        }
        // Example: a 404 whose body holds only an error object parses with blank success and
        // contents. It counts as empty, so the screen shows the server message.
        if (!this._translation.isEmpty()) {
            statusSucesso();
        } else {
            statusErro();
        }
    }
}
