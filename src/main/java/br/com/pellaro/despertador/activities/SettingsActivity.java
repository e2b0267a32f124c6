/*
 * Edits the server connection settings. The IP and port fields are loaded from Settings, and their
 * TextWatchers are attached after that load and save the field back on every change. The text
 * encoding is chosen from an options dialog and stored as the "app_encode" app preference, which
 * defaults to UTF-8.
 */
package br.com.pellaro.despertador.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import br.com.pellaro.despertador.App;
import br.com.pellaro.despertador.R;
import br.com.pellaro.support.Settings;

import com.bergmannsoft.dialog.AlertDialogUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        setEditTextValue(R.id.edit_ip, Settings.getInstance().getIp());
        setEditTextValue(R.id.edit_port, String.valueOf(Settings.getInstance().getPort()));
        setEditTextValue(R.id.edit_encode, App.getInstance().getPreferenceString("app_encode", "UTF-8"));

        ((TextView)findViewById(R.id.edit_ip)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saves whatever is typed, including partial or empty text, since no format check
                // is made.
                Settings.getInstance().saveIp(s.toString());
            }
        });

        final TextView port = findViewById(R.id.edit_port);
        // Clearing the transformation method shows the port characters exactly as typed.
        port.setTransformationMethod(null);
        port.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // An empty or non-numeric entry leaves value at 0, so 0 is saved. For example,
                // clearing the field stores port 0.
                int value = 0;
                try {
                    value = Integer.parseInt(s.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                Settings.getInstance().savePort(value);
            }
        });
    }

    public void closeAction(View v) {
        finish();
    }

    /**
     * Only the IP and port fields return to the Settings defaults; the encoding choice is left
     * unchanged.
     */
    public void useDefaultAction(View v) {
        setEditTextValue(R.id.edit_ip, Settings.PREFERENCE_SERVER_ADDRESS_DEFAULT);
        setEditTextValue(R.id.edit_port, String.valueOf(Settings.PREFERENCE_SERVER_PORT_DEFAULT));
    }

    public void encodeAction(View v) {
        // The first three entries are Java charset names; the fourth is a plain label that is
        // stored exactly as written.
        final List<String> encodes = Arrays.asList(
                StandardCharsets.UTF_8.name(),
                StandardCharsets.US_ASCII.name(),
                StandardCharsets.ISO_8859_1.name(),
                "Unicode without BOM"
        );

        AlertDialogUtils.showOptionsDialog(
                this,
                "Encode",
                encodes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // which is the index of the tapped row, and it matches the order of the
                        // list above.
                        String value = encodes.get(which);

                        App.getInstance().savePreferenceString("app_encode", value);
                        setEditTextValue(R.id.edit_encode, value);
                    }
                });
    }

}
