/*
 * Joins the app logger's lines into the text view, each followed by a newline. getLines hands back
 * a copy taken in onCreate, so lines logged while the screen is open appear only when it is opened
 * again.
 */
package br.com.pellaro.despertador.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import br.com.pellaro.despertador.R;

/**
 * Shows what the app's logger has recorded.
 */
public class LoggingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logging);

        StringBuilder builder = new StringBuilder();
        for (String line : app.getLogger().getLines()) {
            builder.append(line);
            builder.append("\n");
        }

        ((TextView) findViewById(R.id.text)).setText(builder.toString());
    }

    public void closeAction(View v) {
        finish();
    }
}
