/*
 * Checks that SettingsActivity shows the stored IP, port and encoding, saves each edit straight
 * away, restores the default server and saves the encoding picked from a list. Results are read
 * back through Settings or App preferences, not only from the screen, so the tests prove what was
 * stored.
 */
package br.com.pellaro.despertador.activities;

import android.widget.TextView;

import br.com.pellaro.despertador.App;
import br.com.pellaro.despertador.R;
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
public class SettingsActivityTest {

    private final Settings settings = Settings.getInstance();

    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static TextView field(SettingsActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void showsTheStoredIpPortAndEncoding() {
        settings.saveIp("127.0.0.1");
        settings.savePort(4321);
        // The encoding is kept in the App preference app_encode, not in Settings.
        App.getInstance().savePreferenceString("app_encode", "US-ASCII");
        SettingsActivity activity = open();

        assertEquals("127.0.0.1", field(activity, R.id.edit_ip).getText().toString());
        assertEquals("4321", field(activity, R.id.edit_port).getText().toString());
        assertEquals("US-ASCII", field(activity, R.id.edit_encode).getText().toString());
    }

    @Test
    public void everyEditIsSavedAtOnceAndANonNumericPortSavesZero() {
        SettingsActivity activity = open();

        field(activity, R.id.edit_ip).setText("127.0.0.2");
        // No save action is called; setting the text alone must store the value, so the screen
        // saves as the text changes.
        field(activity, R.id.edit_port).setText("2020");
        assertEquals("127.0.0.2", settings.getIp());
        assertEquals(2020, settings.getPort());

        field(activity, R.id.edit_port).setText("port");
        // A port that is not a number stores 0 rather than keeping the previous 2020.
        assertEquals(0, settings.getPort());
    }

    @Test
    public void useDefaultsSavesTheDefaultServer() {
        settings.saveIp("127.0.0.1");
        // Non-default values go in first, so the assertions can only pass if useDefaultAction
        // wrote the defaults.
        settings.savePort(1);
        open().useDefaultAction(null);

        assertEquals("192.168.15.192", settings.getIp());
        assertEquals(10080, settings.getPort());
    }

    @Test
    public void theEncodingPickedIsSavedAndShown() {
        SettingsActivity activity = open();
        activity.encodeAction(null);
        // Clicks the fourth entry, index 3, of the encoding list dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);

        assertEquals("Unicode without BOM", App.getInstance().getPreferenceString("app_encode", ""));
        assertEquals("Unicode without BOM", field(activity, R.id.edit_encode).getText().toString());
    }

    @Test
    public void closeFinishesTheScreen() {
        SettingsActivity activity = open();
        activity.closeAction(null);

        assertTrue(activity.isFinishing());
    }
}
