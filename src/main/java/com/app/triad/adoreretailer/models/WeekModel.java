package com.app.triad.adoreretailer.models;

/** The week list reply: status, message and the weeks a competition entry can be made for. */
public class WeekModel {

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

    public class Data {

        private String week;
        private String start_date;
        private String end_date;

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getEnd_date() {
            return end_date;
        }
    }
}
