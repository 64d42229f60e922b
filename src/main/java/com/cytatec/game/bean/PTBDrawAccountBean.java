package com.cytatec.game.bean;

/**
 * An account that platform coins can be withdrawn to.
 */
public class PTBDrawAccountBean {
    private String id;
    private String account;
    /**
     * Defaults to false and changes only through setSelected.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
