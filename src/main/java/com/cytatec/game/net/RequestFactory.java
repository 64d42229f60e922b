package com.cytatec.game.net;

/**
 * Positional values for an endpoint of RequestBuilder, which names them.
 */
public final class RequestFactory {

    /**
     * The values come back in the order given, and the endpoint reads each one by its position.
     */
    public static String[] params(String... values) {
        return values;
    }
}
