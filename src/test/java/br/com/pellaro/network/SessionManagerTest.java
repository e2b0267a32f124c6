/*
 * Sends each kind of request through SessionManager to a Peer and checks both the exact line
 * written and how the reply is read. A BOOT reply is stored by Settings and then sets the screens'
 * language. Guest and group alarms use ON and OFF commands. The count field equals the number of
 * arguments that follow.
 */
package br.com.pellaro.network;

import android.widget.TextView;

import br.com.pellaro.despertador.R;
import br.com.pellaro.despertador.activities.SettingsActivity;
import br.com.pellaro.network.requests.AlarmGroupRequest;
import br.com.pellaro.network.requests.AlarmGuestRequest;
import br.com.pellaro.network.requests.BootRequest;
import br.com.pellaro.network.requests.StatusResponse;
import br.com.pellaro.support.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    private final Settings settings = Settings.getInstance();

    @Test
    public void theBootReplyIsStoredAndScreensSpeakTheHotelsLanguage() throws Exception {
        Peer peer = new Peer("DESPERTADOR|BOOT|1|secret|1|Hotel Pellaro|");

        // The reply's fields are idiom 1, password secret, 24-hour flag 1 and hotel name, and
        // saveBoot reports that they were accepted.
        assertTrue(settings.saveBoot(Peer.send(new BootRequest())));
        // BOOT carries no arguments, so the count is 0 and nothing follows it.
        assertEquals("DESPERTADOR|BOOT|0|\n", peer.requests.poll());
        assertEquals("Hotel Pellaro", settings.getHotelName());
        assertEquals("secret", settings.getSettingsPassword());
        assertTrue(settings.isClock24Hours());

        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // A screen built after saveBoot uses idiom 1, so its IP hint comes out in Portuguese.
        assertEquals("IP do servidor", ((TextView) screen.findViewById(R.id.edit_ip)).getHint().toString());
    }

    @Test
    public void aGuestAlarmIsSetAndCleared() throws Exception {
        Peer peer = new Peer("DESPERTADOR|HOSPEDE_ON|1|Alarm set.|");
        StatusResponse on = new StatusResponse(Peer.send(new AlarmGuestRequest("101", "06:30", true)));
        // The time 06:30 goes out as 0630, without the colon.
        assertEquals("DESPERTADOR|HOSPEDE_ON|2|101|0630|\n", peer.requests.poll());
        assertTrue(on.isValid());

        peer = new Peer("DESPERTADOR|HOSPEDE_OFF|2|No apartment given.|");
        StatusResponse off = new StatusResponse(Peer.send(new AlarmGuestRequest("", "06:30", false)));
        // Clearing sends only the apartment, here empty, so the count is 1 and no time is sent.
        assertEquals("DESPERTADOR|HOSPEDE_OFF|1||\n", peer.requests.poll());
        assertFalse(off.isValid());
        assertEquals("No apartment given.", off.getErrorMessage(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aGroupAlarmIsSetAndCleared() throws Exception {
        Peer peer = new Peer("DESPERTADOR|GRUPO_ON|1|Alarm set.|");
        assertTrue(new StatusResponse(Peer.send(new AlarmGroupRequest("A", "7:05", true))).isValid());
        // 7:05 is sent as 705, with no leading zero added.
        assertEquals("DESPERTADOR|GRUPO_ON|2|A|705|\n", peer.requests.poll());

        peer = new Peer("DESPERTADOR|GRUPO_OFF|1|Alarms cleared.|");
        // With status 1, getInvalidReason still returns the server's message.
        assertEquals("Alarms cleared.", new StatusResponse(Peer.send(new AlarmGroupRequest("A", "", false))).getInvalidReason());
        assertEquals("DESPERTADOR|GRUPO_OFF|1|A|\n", peer.requests.poll());
    }
}
