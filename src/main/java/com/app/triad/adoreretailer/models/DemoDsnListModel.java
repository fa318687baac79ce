package com.app.triad.adoreretailer.models;

/** The store's display units, as the server sends them. */
public class DemoDsnListModel {

    private String message;
    private Data[] data;

    public String getMessage() {
        return message;
    }

    public Data[] getData() {
        return data;
    }

    /** A display unit: its DSN, model and the date it has been on display from. */
    public class Data {
        private String fro_date;
        private String dsn;
        private String model_name;

        public String getFro_date() {
            return fro_date;
        }

        public String getDsn() {
            return dsn;
        }

        public String getModel_name() {
            return model_name;
        }
    }
}
