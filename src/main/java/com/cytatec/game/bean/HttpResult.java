package com.cytatec.game.bean;

/**
 * The server's reply: code 0 is success, msg explains any other code, result holds the data.
 */
public class HttpResult<T> {
    /**
     * Gson fills these from JSON keys of the same names. A reply without code leaves it at 0,
     * which reads as success.
     */
    private int code;
    private String msg;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
