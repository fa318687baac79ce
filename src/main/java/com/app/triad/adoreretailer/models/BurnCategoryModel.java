/*
 * Holds a burn catalogue response as a tree. The top level carries status, message and total
 * points, each Data is one gift type, and each Item is one product. Fields have only getters, so
 * nothing in this code sets them.
 */
package com.app.triad.adoreretailer.models;

/**
 * The burn (points redemption) catalogue: the categories of gifts, each with its items and their
 * cost in points, and the user's total points.
 */
public class BurnCategoryModel {

    private String status;
    private String message;
    /**
     * Held as a String, like product_cost, so comparing the two needs a numeric parse first.
     */
    private String total_points;
    private Data[] data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getTotal_points() {
        return total_points;
    }

    public Data[] getData() {
        return data;
    }

    public class Data {

        private String type_of_gift;
        private String image;
        private Item[] items;

        public String getType_of_gift() {
            return type_of_gift;
        }

        public String getImage() {
            return image;
        }

        public Item[] getItems() {
            return items;
        }

        /**
         * Item is nested inside Data, which is itself an inner class, so each Item instance is
         * tied to a Data instance.
         */
        public class Item {

            private String product_id;
            private String product_name;
            private String product_image;
            private String product_cost;

            public String getProduct_id() {
                return product_id;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getProduct_image() {
                return product_image;
            }

            public String getProduct_cost() {
                return product_cost;
            }
        }
    }
}
