/*
 * Parses a pipe-separated status reply: field 2 is the numeric status and field 3 is the message.
 * Fewer than four fields leave status at 0 and message null, and getInvalidReason turns a null
 * message into an empty string. isValid means status 1. getErrorMessage maps 0 to the no-license
 * text and 2 to the message.
 */
package br.com.pellaro.network.requests;

import android.content.Context;

import br.com.pellaro.despertador.R;

public class StatusResponse extends Response {

    private int status;
    private String message;

    public StatusResponse(String value) {
        super(value);
    }

    @Override
    public void parse(String value) {
        String[] parts = value.split("\\|");
        if (parts == null || parts.length < 4) {
            return;
        }

        status = Integer.parseInt(parts[2]);
        message = parts[3];
    }

    @Override
    public boolean isValid() {
        return status == 1;
    }

    @Override
    public String getInvalidReason() {
        return message != null ? message : "";
    }

    public String getErrorMessage(Context context) {
        String defaultValue = "";
        if (status == 0) {
            defaultValue = context.getString(R.string.msg_no_license);
        } else if (status == 2) {
            defaultValue = getInvalidReason();
        }

        return defaultValue;
    }
}
