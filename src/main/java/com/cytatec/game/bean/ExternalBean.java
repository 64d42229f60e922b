package com.cytatec.game.bean;

/**
 * What a successful login hands to the game.
 */
public class ExternalBean {
    /**
     * Set once, from the user id of the login reply.
     */
    public final String userID;

    public ExternalBean(String userID) {
        this.userID = userID;
    }

    @Override
    public String toString() {
        return "ExternalBean{userID=" + userID + "}";
    }
}
