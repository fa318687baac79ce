/*
 * Holds a parsed claim-tracker reply: a message plus an array of read-only Data rows. Each row
 * gives a claim's cycle, promo title, status, master_txn and claim date as Strings.
 */
package com.app.triad.adoreretailer.models;

/** The store's TPR claims as the claim tracker reads them: cycle, promo, status, id and date. */
public class TprClaimList {

    private String message;
    private Data[] data;

    public String getMessage() {
        return message;
    }

    public Data[] getData() {
        return data;
    }

    /**
     * Data is inner and non-static, so each Data needs an enclosing TprClaimList to be created.
     */
    public class Data {

        private String cycle;
        private String promo_title;
        private String status;
        private String master_txn;
        private String claim_date;

        public String getCycle() {
            return cycle;
        }

        public String getPromo_title() {
            return promo_title;
        }

        public String getStatus() {
            return status;
        }

        public String getMaster_txn() {
            return master_txn;
        }

        public String getClaim_date() {
            return claim_date;
        }
    }
}
