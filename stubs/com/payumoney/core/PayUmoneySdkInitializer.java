/*
 * Stand-in for the PayUmoney SDK's com.payumoney.core.PayUmoneySdkInitializer (not served by any
 * registry here). Holds the payment's parameters for PayUmoneyFlowManager.
 */
package com.payumoney.core;

import java.util.HashMap;
import java.util.Map;

public class PayUmoneySdkInitializer {
    public static class PaymentParam {
        private final Map<String, String> params;
        private final boolean debug;
        private String merchantHash;

        PaymentParam(Map<String, String> params, boolean debug) {
            this.params = params;
            this.debug = debug;
        }

        /** Named as in a PayU request: key, txnid, amount, productinfo, firstname, email, phone, surl, furl, udf1-5, merchantId. */
        public Map<String, String> getParams() {
            return params;
        }

        public boolean isDebug() {
            return debug;
        }

        public String getMerchantHash() {
            return merchantHash;
        }

        public void setMerchantHash(String merchantHash) {
            this.merchantHash = merchantHash;
        }

        public static class Builder {
            private final Map<String, String> params = new HashMap<>();
            private boolean debug;

            private Builder put(String name, String value) {
                params.put(name, value);
                return this;
            }

            public Builder setKey(String key) {
                return put("key", key);
            }

            public Builder setMerchantId(String merchantId) {
                return put("merchantId", merchantId);
            }

            public Builder setTxnId(String txnId) {
                return put("txnid", txnId);
            }

            public Builder setAmount(String amount) {
                return put("amount", amount);
            }

            public Builder setProductName(String productName) {
                return put("productinfo", productName);
            }

            public Builder setFirstName(String firstName) {
                return put("firstname", firstName);
            }

            public Builder setEmail(String email) {
                return put("email", email);
            }

            public Builder setPhone(String phone) {
                return put("phone", phone);
            }

            public Builder setsUrl(String successUrl) {
                return put("surl", successUrl);
            }

            public Builder setfUrl(String failureUrl) {
                return put("furl", failureUrl);
            }

            public Builder setUdf1(String udf) {
                return put("udf1", udf);
            }

            public Builder setUdf2(String udf) {
                return put("udf2", udf);
            }

            public Builder setUdf3(String udf) {
                return put("udf3", udf);
            }

            public Builder setUdf4(String udf) {
                return put("udf4", udf);
            }

            public Builder setUdf5(String udf) {
                return put("udf5", udf);
            }

            public Builder setIsDebug(boolean debug) {
                this.debug = debug;
                return this;
            }

            public PaymentParam build() {
                return new PaymentParam(new HashMap<>(params), debug);
            }
        }
    }
}
