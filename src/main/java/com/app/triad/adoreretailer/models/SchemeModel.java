/*
 * Holds a parsed scheme-list reply: a status and message for the whole reply, plus an array of
 * scheme entries, each a Data object read through getters only. Every value is kept as a String,
 * including price and the three dates, so callers do any parsing themselves.
 */
package com.app.triad.adoreretailer.models;

/** The scheme list as the backend sends it: each scheme's texts, dates, image and T&C image. */
public class SchemeModel {

    private String status;
    private String message;
    /**
     * getData returns this same array, not a copy. The field stays null if never filled, so check
     * it before looping.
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

    /**
     * Data is a non-static inner class, so creating one needs an enclosing SchemeModel instance.
     */
    public class Data {

        private String scheme_name;
        private String scheme_title;
        private String asin;
        private String description;
        private String start_date;
        private String end_date;
        private String launch_date;
        /**
         * Price stays as text; convert it before any arithmetic.
         */
        private String price;
        private String region;
        private String short_description;
        private String state;
        private String scheme_image;
        private String tnc;

        public String getScheme_name() {
            return scheme_name;
        }

        public String getScheme_title() {
            return scheme_title;
        }

        public String getAsin() {
            return asin;
        }

        public String getDescription() {
            return description;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public String getLaunch_date() {
            return launch_date;
        }

        public String getPrice() {
            return price;
        }

        public String getRegion() {
            return region;
        }

        public String getShort_description() {
            return short_description;
        }

        public String getState() {
            return state;
        }

        public String getScheme_image() {
            return scheme_image;
        }

        public String getTnc() {
            return tnc;
        }
    }
}
