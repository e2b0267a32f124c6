package br.com.pellaro.network.requests;

/**
 * A server reply, parsed as it is constructed. Subclasses read their fields in parse.
 */
public abstract class Response {

    public Response(String value) {
        parse(value);
    }

    public abstract void parse(String value);

    public abstract boolean isValid();

    public abstract String getInvalidReason();
}
