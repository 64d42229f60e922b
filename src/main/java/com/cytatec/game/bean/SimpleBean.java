/*
 * A reply whose code, unlike HttpResult's, is a string.
 */
package com.cytatec.game.bean;

public class SimpleBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
