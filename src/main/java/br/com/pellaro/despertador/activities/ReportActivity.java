/*
 * Shows the guest alarm report for the configured apartment. Once the layout is measured, it sends
 * a GuestReportRequest through SessionManager. Each socket callback either shows a connection
 * error dialog or passes the raw reply to handleResponse. handleResponse parses the reply into a
 * GuestReportResponse and shows one of three outcomes: the parse-error panel, the report lines
 * sized to fit the text container, or a message view. The items field carries the parsed lines
 * into the UI-thread runnable that renders them.
 */
package br.com.pellaro.despertador.activities;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.pellaro.despertador.R;
import br.com.pellaro.network.SessionManager;
import br.com.pellaro.network.requests.GuestReportRequest;
import br.com.pellaro.network.requests.GuestReportResponse;
import br.com.pellaro.network.requests.Request;
import br.com.pellaro.network.socket.SocketClient;
import br.com.pellaro.support.Settings;

import com.bergmannsoft.dialog.AlertDialogUtils;
import com.bergmannsoft.util.TextUtils;
import com.bergmannsoft.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseActivity {

    protected static String TAG = "ReportActivity";

    /**
     * Holds the latest report lines and is replaced by each valid response. It starts as an empty
     * list, so nothing is rendered until a valid reply arrives.
     */
    private List<String> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        // The status message stays hidden unless a reply with a status other than 1 fills it in
        // handleResponse.
        findViewById(R.id.message).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.text_title)).setText(
                String.format(
                        getString(R.string.alarm_clock_report_from),
                        Settings.getInstance().getApartment()
                )
        );

        // Request the report only once the layout has been measured, so the available width is known.
        final View v = findViewById(R.id.text);
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16, and older versions only have
                // removeGlobalOnLayoutListener. Removing the listener before submitting keeps
                // later layout passes from sending the request again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                submit(new GuestReportRequest(Settings.getInstance().getApartment()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void closeAction(View v) {
        finish();
    }

    /**
     * Sends a fresh request for the same apartment. submit hides any empty-list or error panel
     * left by the previous attempt.
     */
    public void retryAction(View v) {
        submit(new GuestReportRequest(Settings.getInstance().getApartment()));
    }

    private void submit(final Request request) {
        app.getLogger().log(TAG, "Fazendo a requisição.");

        // Clears panels from a previous attempt so only the outcome of this request is visible.
        findViewById(R.id.textNoItems).setVisibility(View.GONE);
        findViewById(R.id.layoutErrorProcessingData).setVisibility(View.GONE);
        showProgress();
        // All three timeout callbacks log, show the same connection error and stop the progress
        // indicator. Only onResponse reaches handleResponse.
        SessionManager.getInstance().send(request, new SocketClient.SocketClientCallback() {

            @Override
            public void onConnectionTimeout() {
                app.getLogger().log(TAG, "Connection timeout.");
                Log.d(SocketClient.TAG, "Connection timeout.");

                AlertDialogUtils.showError(ReportActivity.this, getString(R.string.error_not_possible_to_connect_to_server));
                dismissProgress();
            }

            @Override
            public void onWriteTimeout() {
                app.getLogger().log(TAG, "Write timeout.");
                Log.d(SocketClient.TAG, "Write timeout.");

                AlertDialogUtils.showError(ReportActivity.this, getString(R.string.error_not_possible_to_connect_to_server));
                dismissProgress();
            }

            @Override
            public void onReadTimeout() {
                app.getLogger().log(TAG, "Read timeout.");
                Log.d(SocketClient.TAG, "Read timeout.");

                AlertDialogUtils.showError(ReportActivity.this, getString(R.string.error_not_possible_to_connect_to_server));
                dismissProgress();
            }

            @Override
            public void onResponse(String response) {
                app.getLogger().log(TAG, "Resposta do servidor:");
                app.getLogger().log(TAG, response);
                Log.i(TAG, String.format("Response: %s", response));

                handleResponse(response);
            }
        });
    }

    /**
     * The order of checks matters: a parsing error is handled before the status, and isValid
     * (status 1) then decides between rendering lines and showing a message. View changes here are
     * posted through runOnUiThread.
     */
    private void handleResponse(String response) {
        dismissProgress();

        final GuestReportResponse guestReportResponse = new GuestReportResponse(response);
        if (guestReportResponse.hasParsingError()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.layoutErrorProcessingData).setVisibility(View.VISIBLE);
                }
            });
            return;
        }

        if (guestReportResponse.isValid()) {
            items = guestReportResponse.getLines();

            // These defaults apply when the report has no lines: 20dp text and a 20px left margin.
            int textSize = 20;
            int leftMargin = 20;
            if (items.size() > 0) {
                // Fit the font to the longest line and center the block horizontally.
                String desired = items.get(0);
                for (String item : items) {
                    if (item.length() > desired.length()) {
                        desired = item;
                    }
                }

                // getWidth returns the measured width because the first request waits for layout.
                // Side space of 200dp in landscape or 120dp in portrait is removed from it.
                int maxWidth = findViewById(R.id.textContainer).getWidth();
                maxWidth -= Utils.dpToPixel(
                        ReportActivity.this,
                        getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 200.0F : 120.0F
                );
                textSize = TextUtils.getFontSizeForAvailableWidth(maxWidth, desired);
                int textWidth = TextUtils.getWidth(desired, textSize);

                // For example, a 1000px budget and a 760px-wide longest line give a left margin of
                // (1000 - 760) / 2 = 120px.
                leftMargin = (maxWidth - textWidth) / 2;
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.textNoItems).setVisibility(View.VISIBLE);
                    }
                });
            }

            // These final copies let the anonymous Runnable capture the computed values.
            final int margin = leftMargin;
            final int size = textSize;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TextView textView = findViewById(R.id.text);
                    StringBuilder builder = new StringBuilder();

                    // Every line gets its own trailing newline, so the lines "a" and "b" become
                    // "a\nb\n".
                    for (String line : items) {
                        builder.append(line);
                        builder.append("\n");
                    }

                    textView.setText(builder.toString());

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    params.setMargins(margin, 10, 0, 0);
                    textView.setLayoutParams(params);

                    // The size computed for the available width is applied in dp units.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String defaultError = getString(R.string.no_items_to_show);
                    String error = guestReportResponse.getErrorMessage(ReportActivity.this);
                    // A null or blank message falls back to the generic no-items text. For
                    // example, an unknown status such as 3 gets an empty string from
                    // getErrorMessage and shows the default.
                    error = (error == null || error.trim().length() <= 0) ? defaultError : error;

                    TextView message = findViewById(R.id.message);
                    message.setText(error);
                    message.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void showLogAction(View v) {
        present(LoggingActivity.class);
    }
}
