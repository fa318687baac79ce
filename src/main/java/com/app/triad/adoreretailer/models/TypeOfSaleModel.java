package com.app.triad.adoreretailer.models;

/**
 * The sale types that need attributes, as the backend sends them. data[0] is "Smart Home Attach":
 * products, each with its brands and their variants; data[1] is "Reverse Attach": the product
 * types alone.
 */
public class TypeOfSaleModel {

    private Data[] data;

    public Data[] getData() {
        return data;
    }

    public class Data {

        private Product[] product;

        public Product[] getProduct() {
            return product;
        }
    }

    public class Product {

        private String product;
        private Brand[] brand;

        public String getProduct() {
            return product;
        }

        public Brand[] getBrand() {
            return brand;
        }
    }

    public class Brand {

        private String brand;
        private String[] variant;

        public String getBrand() {
            return brand;
        }

        public String[] getVariant() {
            return variant;
        }
    }
}
