/*
 * Feeds reply lines straight to StatusResponse and GuestReportResponse and checks how each status
 * is read. Status 1 is valid. Status 0 gives the app's no-licence text whatever follows. Status 2
 * gives the server's own text. A reply with too few fields is invalid. On a non-numeric status,
 * StatusResponse throws while GuestReportResponse flags a parsing error.
 */
package br.com.pellaro.network.requests;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResponseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void statusResponseReadsEachStatus() {
        // The trailing newline that a socket read leaves on the reply does not make it invalid.
        assertTrue(new StatusResponse("DESPERTADOR|HOSPEDE_ON|1|Set.|\n").isValid());
        assertEquals("The server has no licence.", new StatusResponse("DESPERTADOR|HOSPEDE_ON|0|x|").getErrorMessage(context));
        assertEquals("Bad time.", new StatusResponse("DESPERTADOR|HOSPEDE_ON|2|Bad time.|").getErrorMessage(context));

        // Status 1 with no message field is invalid, and its reason is empty.
        StatusResponse tooShort = new StatusResponse("DESPERTADOR|HOSPEDE_ON|1|");
        assertFalse(tooShort.isValid());
        assertEquals("", tooShort.getInvalidReason());
    }

    @Test(expected = NumberFormatException.class)
    public void statusResponseThrowsOnANonNumericStatus() {
        new StatusResponse("DESPERTADOR|HOSPEDE_ON|x|Set.|");
    }

    @Test
    public void guestReportResponseReadsEachStatus() {
        GuestReportResponse report = new GuestReportResponse("DESPERTADOR|HOSPEDE_REPORT|1|06:30|07:00|\n");
        assertTrue(report.isValid());
        assertEquals(Arrays.asList("06:30", "07:00"), report.getLines());

        assertEquals("The server has no licence.", new GuestReportResponse("DESPERTADOR|HOSPEDE_REPORT|0|x|").getErrorMessage(context));
        assertEquals("None.", new GuestReportResponse("DESPERTADOR|HOSPEDE_REPORT|2|None.|").getErrorMessage(context));

        GuestReportResponse tooShort = new GuestReportResponse("DESPERTADOR|HOSPEDE_REPORT|1|");
        // A reply that is too short is neither valid nor a parsing error, and it leaves an empty
        // list of lines.
        assertFalse(tooShort.isValid() || tooShort.hasParsingError());
        assertEquals(Collections.emptyList(), tooShort.getLines());
    }

    @Test
    public void aNonNumericReportStatusIsAParsingError() {
        GuestReportResponse response = new GuestReportResponse("DESPERTADOR|HOSPEDE_REPORT|x|a|");
        assertTrue(response.hasParsingError());
        assertFalse(response.isValid());
    }
}
