package com.cytatec.game.bean;

import java.util.List;

/**
 * One page of the user's coupons.
 */
public class PromotionBean {
    /**
     * Null when the reply has no data key. PayAdapter calls size on the list it is given.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** A coupon of the user: money off, the least order it applies to, and its end date. */
    public static class DataBean {
        /**
         * An Integer, so a missing id stays null rather than 0.
         */
        private Integer game_coupon_id;
        /**
         * A Number, so money is kept in whatever numeric form Gson parses it to.
         */
        private Number money;
        private Number pay_money;
        private String end_date;

        public Integer getGame_coupon_id() {
            return game_coupon_id;
        }

        public Number getMoney() {
            return money;
        }

        public Number getPay_money() {
            return pay_money;
        }

        public String getEnd_date() {
            return end_date;
        }
    }
}
