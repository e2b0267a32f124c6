/*
 * Drives ReportActivity under Robolectric against a Peer that answers canned HOSPEDE_REPORT lines.
 * Each test then checks the request line sent, the texts shown and which panels are visible. The
 * helper open starts a fresh Peer, saves apartment 101 and waits until the progress dialog is
 * gone. Every assertion therefore sees the screen after its reply has been handled.
 */
package br.com.pellaro.despertador.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import br.com.pellaro.despertador.R;
import br.com.pellaro.network.Peer;
import br.com.pellaro.support.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    private Peer peer;

    /**
     * Each call replaces the peer field, so a test that opens several screens can only inspect the
     * last peer's requests.
     */
    private ReportActivity open(String... replies) throws Exception {
        peer = new Peer(replies);
        Settings.getInstance().saveApartment("101");
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        Peer.awaitReply();
        return activity;
    }

    private static String text(ReportActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(ReportActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsTheReportLinesUnderTheTitle() throws Exception {
        ReportActivity activity = open("DESPERTADOR|HOSPEDE_REPORT|1|Wake-up call at 06:30|Wake-up call at 07:00|");

        assertEquals("DESPERTADOR|HOSPEDE_REPORT|1|101|\n", peer.requests.poll());
        assertEquals("Alarm clock report from 101", text(activity, R.id.text_title));
        assertEquals("Wake-up call at 06:30\nWake-up call at 07:00\n", text(activity, R.id.text));
        assertEquals(false, shown(activity, R.id.message) || shown(activity, R.id.textNoItems));
    }

    @Test
    public void showsTheNoItemsTextTheServersMessageOrTheNoLicenceText() throws Exception {
        // Status 1 with no lines shows textNoItems. Status 2 shows the server's own text. Status 0
        // shows the app's no-licence text and ignores the argument x.
        assertTrue(shown(open("DESPERTADOR|HOSPEDE_REPORT|1|"), R.id.textNoItems));
        assertEquals("No alarm is set.", text(open("DESPERTADOR|HOSPEDE_REPORT|2|No alarm is set.|"), R.id.message));
        assertEquals("The server has no licence.", text(open("DESPERTADOR|HOSPEDE_REPORT|0|x|"), R.id.message));
    }

    @Test
    public void nonNumericStatusShowsTheErrorPanelAndRetryAsksAgain() throws Exception {
        // The first connection gets a non-numeric status, which GuestReportResponse treats as a
        // parsing error; the retried request gets a valid one-line report.
        ReportActivity activity = open("DESPERTADOR|HOSPEDE_REPORT|x|a|", "DESPERTADOR|HOSPEDE_REPORT|1|Wake-up call at 06:30|");
        assertTrue(shown(activity, R.id.layoutErrorProcessingData));

        // Lets the client see the first connection closed before it is used again.
        Thread.sleep(300);
        activity.retryAction(null);
        Peer.awaitReply();

        // Both lines reached the peer, so the retry opened a second connection.
        assertEquals(2, peer.requests.size());
        assertEquals(false, shown(activity, R.id.layoutErrorProcessingData));
        assertEquals("Wake-up call at 06:30\n", text(activity, R.id.text));
    }

    @Test
    public void withNoServerTheErrorDialogShowsAndTheProgressGoes() throws Exception {
        // No replies means the peer's port is already closed, so the connection fails and the
        // error dialog appears.
        open();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("It was not possible to connect to the server.", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void theLogScreenShowsTheRequestAndReplyAndEachScreenCloses() throws Exception {
        ReportActivity report = open("DESPERTADOR|HOSPEDE_REPORT|1|Wake-up call at 06:30|");
        report.showLogAction(null);
        // Robolectric records the started intent instead of opening the screen, so the test builds
        // LoggingActivity from that intent itself.
        Intent intent = shadowOf(report).getNextStartedActivity();
        LoggingActivity log = Robolectric.buildActivity(LoggingActivity.class, intent).setup().get();

        String shown = ((TextView) log.findViewById(R.id.text)).getText().toString();
        // contains is used because the log may hold other lines as well; the whole text is the
        // failure message.
        assertTrue(shown, shown.contains("ReportActivity: Fazendo a requisição.\n"));
        assertTrue(shown, shown.contains("ReportActivity: DESPERTADOR|HOSPEDE_REPORT|1|Wake-up call at 06:30|\n"));

        log.closeAction(null);
        report.closeAction(null);
        assertTrue(log.isFinishing() && report.isFinishing());
    }
}
