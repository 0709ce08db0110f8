package com.zendarel.game.tvddz.strap;

/**
 * What the hall hands the TV card game when it starts it: the signed-in phone number.
 */
public class StrapParams {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
