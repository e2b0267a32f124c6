/*
 * Builds the group alarm command; the on form sends the time without colons, so 07:30 becomes
 * 0730.
 */
package br.com.pellaro.network.requests;

public class AlarmGroupRequest extends Request {

    public AlarmGroupRequest(String apartment, String time, boolean activate) {
        super(activate ?
                "DESPERTADOR|GRUPO_ON|2|" + apartment + "|" + time.replace(":", "") + "|\n" :
                "DESPERTADOR|GRUPO_OFF|1|" + apartment + "|\n");
    }

}
