package com.app.triad.adoreretailer.models;

/**
 * The home dashboard as the backend sends it: one entry per product category (sku) with the
 * store's device and accessory stock in hand and their sell-out counts for the day (FTD), month
 * (MTD) and quarter (QTD).
 */
public class DashboardModel {

    private String status;
    private String message;
    private Data[] data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data[] getData() {
        return data;
    }

    public static class Data {

        private String sku;
        private Stock_in_hand_data[] stock_in_hand_data;
        private Store_data[] store_data;
        private Acc_stock_in_hand[] acc_stock_in_hand;
        private Acc_store_data[] acc_store_data;

        public String getSku() {
            return sku;
        }

        public Stock_in_hand_data[] getStock_in_hand_data() {
            return stock_in_hand_data;
        }

        public Store_data[] getStore_data() {
            return store_data;
        }

        public Acc_stock_in_hand[] getAcc_stock_in_hand() {
            return acc_stock_in_hand;
        }

        public Acc_store_data[] getAcc_store_data() {
            return acc_store_data;
        }
    }

    /** A model in stock: how many the store holds. */
    public static class Stock_in_hand_data {

        private String category;
        private String description;
        private String mrp;
        private String qty;

        public String getCategory() {
            return category;
        }

        public String getDescription() {
            return description;
        }

        public String getMrp() {
            return mrp;
        }

        public String getQty() {
            return qty;
        }
    }

    /** An accessory in stock; its model is the accessory's ASIN. */
    public static class Acc_stock_in_hand extends Stock_in_hand_data {

        private String upc;
        private String model;
        private String sub_category;

        public String getUpc() {
            return upc;
        }

        public String getModel() {
            return model;
        }

        public String getSub_category() {
            return sub_category;
        }
    }

    /** A model's sell-out counts. */
    public static class Store_data {

        private String description;
        private String mrp;
        private String S_FTD;
        private String S_MTD;
        private String S_QTD;

        public String getDescription() {
            return description;
        }

        public String getMrp() {
            return mrp;
        }

        public String getS_FTD() {
            return S_FTD;
        }

        public void setS_FTD(String s_FTD) {
            S_FTD = s_FTD;
        }

        public String getS_MTD() {
            return S_MTD;
        }

        public void setS_MTD(String s_MTD) {
            S_MTD = s_MTD;
        }

        public String getS_QTD() {
            return S_QTD;
        }

        public void setS_QTD(String s_QTD) {
            S_QTD = s_QTD;
        }
    }

    /** An accessory's sell-out counts. */
    public static class Acc_store_data extends Store_data {
    }
}
