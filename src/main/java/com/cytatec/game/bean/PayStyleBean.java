package com.cytatec.game.bean;

import java.util.List;

/**
 * The ways a user may pay: the online channels, the discount switch and rate, and the balances.
 */
public class PayStyleBean {
    /**
     * The switch and the rate are ints as parsed. Absent keys leave them at 0.
     */
    private int isOpenDiscount;
    private int discountRate;
    /**
     * Null when the reply has no channels key.
     */
    private List<Integer> channels;
    private int dbBalance;
    private int ptbBalance;

    public int getIsOpenDiscount() {
        return isOpenDiscount;
    }

    public int getDiscountRate() {
        return discountRate;
    }

    public List<Integer> getChannels() {
        return channels;
    }

    public int getDbBalance() {
        return dbBalance;
    }

    public int getPtbBalance() {
        return ptbBalance;
    }
}
