/*
 * Holds an array of Models_earn_product entries, each carrying one data_to_send string; both
 * classes have getters only.
 */
package com.app.triad.adoreretailer.models;

public class MyPojo {

    private Models_earn_product[] models_earn_product;

    public Models_earn_product[] getModels_earn_product() {
        return models_earn_product;
    }

    public class Models_earn_product {

        private String data_to_send;

        public String getData_to_send() {
            return data_to_send;
        }
    }
}
