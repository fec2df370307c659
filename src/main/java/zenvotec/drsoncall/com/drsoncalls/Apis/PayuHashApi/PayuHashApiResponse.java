/*
 * Gson model for the payment parameters the server returns to start a transaction, such as the
 * merchant key, salt, amount, hash, transaction id and payer contact details. Every value is a
 * String, including amount, so any numeric use needs parsing by the caller. A key missing from the
 * JSON leaves its getter returning null. The class only holds values: it computes no hash and
 * checks nothing.
 */
package zenvotec.drsoncall.com.drsoncalls.Apis.PayuHashApi;

import com.google.gson.annotations.SerializedName;

public class PayuHashApiResponse {
    @SerializedName("key")
    private String key;
    @SerializedName("merchant_id")
    private String merchant_id;
    @SerializedName("salt")
    private String salt;
    @SerializedName("amount")
    private String amount;
    @SerializedName("callBackUrl")
    private String callBackUrl;

    public String getKey() {
        return key;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getSalt() {
        return salt;
    }

    public String getAmount() {
        return amount;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public String getHash() {
        return hash;
    }

    public String getPayumobile() {
        return payumobile;
    }

    public String getTxnid() {
        return txnid;
    }

    public String getPinfo() {
        return pinfo;
    }

    public String getFname() {
        return fname;
    }

    public String getPayuEmail() {
        return payuEmail;
    }

    /**
     * Gson sets these fields by their keys when it parses the JSON, so "callBackUrl" above must
     * match its camelCase spelling exactly while the others here are lowercase.
     */
    @SerializedName("hash")
    private String hash;
    @SerializedName("payumobile")
    private String payumobile;
    @SerializedName("txnid")
    private String txnid;
    @SerializedName("pinfo")
    private String pinfo;
    @SerializedName("fname")
    private String fname;
    @SerializedName("payuEmail")
    private String payuEmail;

}
