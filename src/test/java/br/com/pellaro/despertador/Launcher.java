/*
 * Options come from system properties: port (default 10080), apartment (default 101), an optional
 * alarm time and the screen. Once the chosen screen has had its reply, the launcher prints the
 * text of every visible, non-empty TextView, depth first. It does the same for the screen and for
 * each dialog still showing.
 */
package br.com.pellaro.despertador;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.pellaro.despertador.activities.ReportActivity;
import br.com.pellaro.despertador.activities.SettingsActivity;
import br.com.pellaro.network.Peer;
import br.com.pellaro.network.requests.AlarmGuestRequest;
import br.com.pellaro.network.requests.StatusResponse;
import br.com.pellaro.support.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric as the Android host would, against the server on 127.0.0.1.
 * It is no test: surefire runs it only when named, as in README.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        Settings settings = Settings.getInstance();
        settings.saveIp("127.0.0.1");
        // parseInt throws NumberFormatException for a port property that is not a number, so the
        // launch stops before any connection.
        settings.savePort(Integer.parseInt(System.getProperty("port", "10080")));
        settings.saveApartment(System.getProperty("apartment", "101"));

        // As the hotel's alarm screen would, the guest alarm is set first when a time is given.
        String time = System.getProperty("time");
        if (time != null) {
            // The reply may also be a timeout's name, or null after five seconds with nothing;
            // either is handed to StatusResponse like any reply.
            String reply = Peer.send(new AlarmGuestRequest(settings.getApartment(), time, true));
            StatusResponse response = new StatusResponse(reply);
            System.out.println("Alarm " + time + ": " + (response.isValid() ? "set" : "refused") + ", " + response.getInvalidReason());
        }

        // Any screen property other than exactly SettingsActivity, including none, opens
        // ReportActivity.
        Class<? extends Activity> screen = "SettingsActivity".equals(System.getProperty("screen")) ? SettingsActivity.class : ReportActivity.class;
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // Pumps the UI queue until the progress dialog is gone, so the printout includes what the
        // reply filled in.
        Peer.awaitReply();

        System.out.println("== " + screen.getSimpleName());
        print(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== Dialog");
                print(dialog.getWindow().getDecorView());
            }
        }
    }

    private static void print(View view) {
        // Returning here skips the whole subtree, so children of an invisible or gone view are
        // never printed even if they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
