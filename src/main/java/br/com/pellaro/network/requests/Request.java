package br.com.pellaro.network.requests;

/**
 * One request line, "DESPERTADOR|COMMAND|argument count|arguments…|" ending in a newline.
 */
public class Request {

    private final String value;

    public Request(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
