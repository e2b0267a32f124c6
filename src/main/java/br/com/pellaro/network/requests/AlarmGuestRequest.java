/*
 * Builds the guest alarm command: HOSPEDE_ON with the apartment and a colon-free time, or
 * HOSPEDE_OFF with the apartment only.
 */
package br.com.pellaro.network.requests;

public class AlarmGuestRequest extends Request {

    public AlarmGuestRequest(String apartment, String time, boolean activate) {
        super(activate ?
                "DESPERTADOR|HOSPEDE_ON|2|" + apartment + "|" + time.replace(":", "") + "|\n" :
                "DESPERTADOR|HOSPEDE_OFF|1|" + apartment + "|\n");
    }

}
