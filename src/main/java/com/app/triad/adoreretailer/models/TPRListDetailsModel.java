/*
 * Holds a parsed claim-details reply: a message and an array of Data entries. Each entry pairs a
 * DSN with its claim id, promo id, ASIN, model name and amount, all as read-only Strings.
 */
package com.app.triad.adoreretailer.models;

/** A TPR claim's qualifying DSNs as the claim view reads them: the claim id and each DSN's payout. */
public class TPRListDetailsModel {

    private String message;
    private Data[] data;

    public String getMessage() {
        return message;
    }

    public Data[] getData() {
        return data;
    }

    public class Data {

        private String claim_id;
        private String tpr_id;
        private String asin;
        private String model_name;
        private String dsn;
        /**
         * amount is text; parse each value to a number before summing.
         */
        private String amount;

        public String getClaim_id() {
            return claim_id;
        }

        public String getTpr_id() {
            return tpr_id;
        }

        public String getAsin() {
            return asin;
        }

        public String getModel_name() {
            return model_name;
        }

        public String getDsn() {
            return dsn;
        }

        public String getAmount() {
            return amount;
        }
    }
}
