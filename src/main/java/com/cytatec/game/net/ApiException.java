package com.cytatec.game.net;

/**
 * A request that got no usable reply: the server could not be reached, answered with an HTTP
 * error, or sent something that is not the expected JSON.
 */
public class ApiException extends Exception {

    /**
     * By default the message is logged and shown to the user as a toast.
     */
    public ApiException(String message) {
        super(message);
    }
}
