/*
 * Maps the catalogue response as four levels of inner classes: ProductModel, then Data (category),
 * then Product (sub-category), then Device and Accessory. Each level is non-static, so an instance
 * exists only within an instance of the level above. Only Device has setters; every other field is
 * set by nothing in this code and is read through getters.
 */
package com.app.triad.adoreretailer.models;

/**
 * The store's product catalogue as the backend sends it: categories, each with its sub-categories
 * (products), and each product's device models and accessories.
 */
public class ProductModel {

    private String status;
    private String message;
    /**
     * An array, not a list, so its length is fixed once it is set.
     */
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

    public class Data {

        private String category;
        private String img;
        private Product[] product;

        public String getCategory() {
            return category;
        }

        public String getImg() {
            return img;
        }

        public Product[] getProduct() {
            return product;
        }

        public class Product {

            private String sub_category;
            /**
             * no_of_fsn is a count kept as text; nothing here ties it to the length of the device
             * or accessory arrays.
             */
            private String no_of_fsn;
            /**
             * Devices and accessories are kept in two separate arrays, so listing a product's
             * items means reading both.
             */
            private Device[] device;
            private Accessory[] accessory;

            public String getSub_category() {
                return sub_category;
            }

            public String getNo_of_fsn() {
                return no_of_fsn;
            }

            public Device[] getDevice() {
                return device;
            }

            public Accessory[] getAccessory() {
                return accessory;
            }

            /**
             * Unlike the other levels, Device has a setter for every field, so its values can be
             * changed after the object is built.
             */
            public class Device {

                private String asin;
                private String description;
                private String internal_name;
                private String mrp;
                private String type;
                /**
                 * qty and mrp are Strings; any arithmetic on them needs a numeric parse.
                 */
                private String qty;

                public String getAsin() {
                    return asin;
                }

                public void setAsin(String asin) {
                    this.asin = asin;
                }

                public String getDescription() {
                    return description;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public String getInternal_name() {
                    return internal_name;
                }

                public void setInternal_name(String internal_name) {
                    this.internal_name = internal_name;
                }

                public String getMrp() {
                    return mrp;
                }

                public void setMrp(String mrp) {
                    this.mrp = mrp;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getQty() {
                    return qty;
                }

                public void setQty(String qty) {
                    this.qty = qty;
                }
            }

            /**
             * Accessory has a upc besides its asin and only getters, so its values stay as built.
             */
            public class Accessory {

                private String upc;
                private String asin;
                private String description;
                private String mrp;

                public String getUpc() {
                    return upc;
                }

                public String getAsin() {
                    return asin;
                }

                public String getDescription() {
                    return description;
                }

                public String getMrp() {
                    return mrp;
                }
            }
        }
    }
}
