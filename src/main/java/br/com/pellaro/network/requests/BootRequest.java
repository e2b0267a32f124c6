/*
 * Builds the fixed boot command; its third field, 0, matches the empty list of fields after it.
 */
package br.com.pellaro.network.requests;

public class BootRequest extends Request {

    public BootRequest() {
        super("DESPERTADOR|BOOT|0|\n");
    }

}
