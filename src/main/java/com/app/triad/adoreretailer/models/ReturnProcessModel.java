package com.app.triad.adoreretailer.models;

/** The sold DSNs of the store that can be returned, as the server sends them. */
public class ReturnProcessModel {

    private Data[] data;

    public Data[] getData() {
        return data;
    }

    /** A sold DSN; activity_id is empty for the retailer's own sales. */
    public class Data {
        private String dsn;
        private String activity_id;

        public String getDsn() {
            return dsn;
        }

        public String getActivity_id() {
            return activity_id;
        }
    }
}
