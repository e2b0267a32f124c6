/*
 * Builds the newline-terminated guest report command for one apartment.
 */
package br.com.pellaro.network.requests;

public class GuestReportRequest extends Request {

    public GuestReportRequest(String apartment) {
        super("DESPERTADOR|HOSPEDE_REPORT|1|" + apartment + "|\n");
    }

}
