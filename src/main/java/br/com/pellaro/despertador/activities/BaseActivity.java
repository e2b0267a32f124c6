package br.com.pellaro.despertador.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import br.com.pellaro.despertador.App;
import br.com.pellaro.despertador.R;
import br.com.pellaro.support.Settings;

/**
 * The screens' common part: the hotel's language, the progress indicator and navigation.
 */
public class BaseActivity extends Activity {

    protected App app;

    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = App.getInstance();
        Settings.getInstance().setupScreenIdiom(this);
    }

    protected void showProgress() {
        progress = ProgressDialog.show(this, null, getString(R.string.loading), true);
    }

    /**
     * May be called from a socket thread, so the dialog is dismissed on the UI thread.
     */
    protected void dismissProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progress != null) {
                    progress.dismiss();
                    progress = null;
                }
            }
        });
    }

    protected void present(Class<? extends Activity> activity) {
        startActivity(new Intent(this, activity));
    }

    protected void setEditTextValue(int id, String value) {
        ((TextView) findViewById(id)).setText(value);
    }
}
