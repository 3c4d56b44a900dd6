/*
 * The balance arrives as text and is returned unparsed, so showing it needs no conversion but
 * arithmetic does.
 */
package com.application.tchapj.net;

/**
 * Answer of member-centre/wallet: the V-coin balance.
 */
public class WalletResponse extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String balance;

        public String getBalance() {
            return balance;
        }
    }
}
