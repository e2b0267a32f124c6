/*
 * Parses the pipe-separated reply to a guest report: field 2 is a numeric status, and every field
 * from index 3 on becomes a report line. If parse gets fewer than four fields, status keeps its
 * default of 0 and lines stays empty, so the reply reads as not valid with the no-license message.
 * A non-numeric status sets parsingError and status -1 instead. getErrorMessage maps status 0 to
 * the no-license text and status 2 to the first line, and returns an empty string for any other
 * status.
 */
package br.com.pellaro.network.requests;

import android.content.Context;
import android.util.Log;

import br.com.pellaro.despertador.App;
import br.com.pellaro.despertador.R;

import java.util.ArrayList;
import java.util.List;


public class GuestReportResponse extends Response {

    private static final String TAG = "GuestReportResponse";

    private int status;
    private List<String> lines;
    private boolean parsingError;

    public GuestReportResponse(String value) {
        super(value);
    }

    @Override
    public void parse(String value) {
        // Resetting here means a reused object does not keep an earlier error.
        this.parsingError = false;

        lines = new ArrayList<String>();

        // split drops trailing empty strings, but the newline after the last pipe is not empty and
        // survives. "DESPERTADOR|HOSPEDE_REPORT|1|A|\n" yields five parts, the last being "\n".
        String[] parts = value.split("\\|");
        App.getInstance().getLogger().log(TAG, "Fazendo parsing da resposta do servidor.");
        App.getInstance().getLogger().log(TAG, "Parts: " + parts.length);

        // Numbers the text lines in the log, starting at 1 for index 3.
        int count = 1;
        Log.d(TAG, "++++++++++++++++++++++++++++++++++");
        if (parts.length >= 4) {
            for (int i = 0; i < parts.length; i++) {
                String part = parts[i];

                Log.d(TAG, part + "\n");

                // Indices 0 to 2 are only logged. Every later part is logged as a text line, with
                // its newlines written as <CR>.
                switch (i) {

                    case 0:
                        App.getInstance().getLogger().log(TAG, "[" + i + "] " + part);
                        break;

                    case 1:
                        App.getInstance().getLogger().log(TAG, "[" + i + "] " + part);
                        break;

                    case 2:
                        App.getInstance().getLogger().log(TAG, "[" + i + "] <initStatus> " + part);
                        break;


                    default:
                        while (part.contains("\n")) {
                            part = part.replace("\n", "<CR>");
                        }

                        App.getInstance().getLogger().log(TAG, "[" + i + "] <strLinhaTexto_" + count + "> \"" + part + "\"");
                        count++;
                }
            }

            try {
                // A non-numeric status sets parsingError and leaves no valid status, so isValid is false.
                status = Integer.parseInt(parts[2]);
                // Copies every part from index 3 on into lines, including the trailing newline
                // part.
                for (int i = 3; i < parts.length; i++) {
                    lines.add(parts[i]);
                }
                // The reply's closing newline, after the final "|", is no line.
                lines.remove("\n");
            } catch (Exception ex) {
                ex.printStackTrace();
                App.getInstance().getLogger().log(TAG, "Exception: " + ex.getMessage());
                // -1 matches none of 0, 1 or 2, so isValid is false and getErrorMessage returns an
                // empty string.
                status = -1;
                parsingError = true;
            }
        }
        Log.d(TAG, "++++++++++++++++++++++++++++++++++");
    }

    public boolean hasParsingError() {
        return parsingError;
    }

    public List<String> getLines() {
        return lines;
    }

    @Override
    public boolean isValid() {
        return status == 1;
    }

    /**
     * Returns the first line, which a status 2 reply uses as its error text, or an empty string
     * when there are no lines.
     */
    @Override
    public String getInvalidReason() {
        if (lines.size() > 0) {
            return lines.get(0);
        }

        return "";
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
