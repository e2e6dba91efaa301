/*
 * Carries nine String fields that Gson maps to and from JSON through @SerializedName, so a Java
 * field can be renamed without changing the wire format. Values are set through the all-args
 * constructor or the setters and read back through the getters. The class has no logic of its own:
 * no field is checked, parsed or derived from another.
 */
package com.valvovan.gardaapp.pojo;

import com.google.gson.annotations.SerializedName;

public class Checksum {
    /**
     * Gson uses these annotation values, not the field names, as JSON keys, so they must match the
     * server's keys exactly, including case.
     */
    @SerializedName("callback_URL")
    private String callback_URL;
    @SerializedName("channel_ID")
    private String channel_ID;
    @SerializedName("checksumhash")
    private String checksumhash;
    @SerializedName("cust_ID")
    private String cust_ID;
    @SerializedName("industry_TYPE_ID")
    private String industry_TYPE_ID;
    @SerializedName("mid")
    private String mid;
    @SerializedName("orderId")
    private String orderId;
    /**
     * The amount is kept as text, so nothing here parses or rounds it: "10.50" goes out as
     * "10.50".
     */
    @SerializedName("txn_AMOUNT")
    private String txn_AMOUNT;
    @SerializedName("website")
    private String website;

    /**
     * Parameters are in the same alphabetical order as the fields. Because all nine are Strings,
     * swapping two arguments still compiles and fails silently.
     */
    public Checksum(String callback_URL, String channel_ID, String checksumhash, String cust_ID, String industry_TYPE_ID, String mid, String orderId, String txn_AMOUNT, String website) {
        this.callback_URL = callback_URL;
        this.channel_ID = channel_ID;
        this.checksumhash = checksumhash;
        this.cust_ID = cust_ID;
        this.industry_TYPE_ID = industry_TYPE_ID;
        this.mid = mid;
        this.orderId = orderId;
        this.txn_AMOUNT = txn_AMOUNT;
        this.website = website;
    }

    public String getCallback_URL() {
        return callback_URL;
    }

    public void setCallback_URL(String callback_URL) {
        this.callback_URL = callback_URL;
    }

    public String getChannel_ID() {
        return channel_ID;
    }

    public void setChannel_ID(String channel_ID) {
        this.channel_ID = channel_ID;
    }

    /**
     * The hash is only stored and returned; it is never computed or checked here.
     */
    public String getChecksumhash() {
        return checksumhash;
    }

    public void setChecksumhash(String checksumhash) {
        this.checksumhash = checksumhash;
    }

    public String getCust_ID() {
        return cust_ID;
    }

    public void setCust_ID(String cust_ID) {
        this.cust_ID = cust_ID;
    }

    public String getIndustry_TYPE_ID() {
        return industry_TYPE_ID;
    }

    public void setIndustry_TYPE_ID(String industry_TYPE_ID) {
        this.industry_TYPE_ID = industry_TYPE_ID;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTxn_AMOUNT() {
        return txn_AMOUNT;
    }

    public void setTxn_AMOUNT(String txn_AMOUNT) {
        this.txn_AMOUNT = txn_AMOUNT;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes, so an unset mid gives
        // mid='null'. The output cannot tell a null from the literal string "null".
        return "Checksum{" +
                "callback_URL='" + callback_URL + '\'' +
                ", channel_ID='" + channel_ID + '\'' +
                ", checksumhash='" + checksumhash + '\'' +
                ", cust_ID='" + cust_ID + '\'' +
                ", industry_TYPE_ID='" + industry_TYPE_ID + '\'' +
                ", mid='" + mid + '\'' +
                ", orderId='" + orderId + '\'' +
                ", txn_AMOUNT='" + txn_AMOUNT + '\'' +
                ", website='" + website + '\'' +
                '}';
    }
}
