/*
 * Only holds the nested DataBean, a coupon whose amounts are kept as strings, unlike
 * PromotionBean.DataBean, whose amounts are Numbers.
 */
package com.cytatec.game.bean;

public class UserCouponBean {

    /** A coupon applied to an order; money is in yuan. */
    public static class DataBean {
        /**
         * Integer rather than int, so a missing id stays null.
         */
        private Integer id;
        private String money;
        private String pay_money;
        private String end_date;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setPay_money(String pay_money) {
            this.pay_money = pay_money;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }
    }
}
