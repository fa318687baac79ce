package com.app.triad.adoreretailer.models;

/** The DSNs of a TPR claim that do not qualify, each with its model and the reason. */
public class TPRInvalidDsnModel {

    private String message;
    private Data[] data;

    public String getMessage() {
        return message;
    }

    public Data[] getData() {
        return data;
    }

    public class Data {

        private String model;
        private String dsn;
        private String reason;

        public String getModel() {
            return model;
        }

        public String getDsn() {
            return dsn;
        }

        public String getReason() {
            return reason;
        }
    }
}
