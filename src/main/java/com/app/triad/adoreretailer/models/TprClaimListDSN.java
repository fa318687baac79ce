/*
 * Holds a parsed reply listing a claim's DSNs: a message and an array of read-only Data rows. Each
 * row has a sale date, fro_date, model name, DSN and status as Strings.
 */
package com.app.triad.adoreretailer.models;

/** A TPR claim's DSNs as the claim's DSN list reads them. */
public class TprClaimListDSN {

    private String message;
    private Data[] data;

    public String getMessage() {
        return message;
    }

    public Data[] getData() {
        return data;
    }

    public class Data {

        private String sale_date;
        private String fro_date;
        private String model_name;
        private String dsn;
        /**
         * This status belongs to the single DSN row, apart from any status of the claim itself.
         */
        private String status;

        public String getSale_date() {
            return sale_date;
        }

        public String getFro_date() {
            return fro_date;
        }

        public String getModel_name() {
            return model_name;
        }

        public String getDsn() {
            return dsn;
        }

        public String getStatus() {
            return status;
        }
    }
}
