/*
 * Gson fills this from the createSubAccount reply. Unlike HttpResult, code is a string.
 */
package com.cytatec.game.bean;

/**
 * Reply to a sub-account request; result is the user's sub-account.
 */
public class SubAccountBean {
    private String code;
    private String msg;
    private SubAccount result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public SubAccount getResult() {
        return result;
    }

    /**
     * The sub-account's numeric id and name.
     */
    public static class SubAccount {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
