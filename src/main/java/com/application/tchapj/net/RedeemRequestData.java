package com.application.tchapj.net;

/**
 * Body of redeem/v-money: the member and the V-coins to redeem.
 */
public class RedeemRequestData {
    private String memberId;
    private String amount;

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
