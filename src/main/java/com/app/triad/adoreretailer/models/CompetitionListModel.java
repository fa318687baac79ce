/*
 * Holds, per date, the entered unit counts of five product lines; the outer class has no fields,
 * so only its Data carries values. Data is an inner, non-static class, so creating one needs an
 * instance of CompetitionListModel.
 */
package com.app.triad.adoreretailer.models;

/** The competition entries' list; Data is one entry's unit counts for a date. */
public class CompetitionListModel {

    public class Data {

        /**
         * Counts are kept as text, so summing them needs a numeric parse; an empty or null count
         * is not zero until it is converted.
         */
        private String chromecast;
        private String speaker_home;
        private String speaker_mini;
        private String smart_tv;
        private String internet_enabled_smps;
        /**
         * date is free text; no format is set or checked here.
         */
        private String date;

        public String getChromecast() {
            return chromecast;
        }

        public void setChromecast(String chromecast) {
            this.chromecast = chromecast;
        }

        public String getSpeaker_home() {
            return speaker_home;
        }

        public void setSpeaker_home(String speaker_home) {
            this.speaker_home = speaker_home;
        }

        public String getSpeaker_mini() {
            return speaker_mini;
        }

        public void setSpeaker_mini(String speaker_mini) {
            this.speaker_mini = speaker_mini;
        }

        public String getSmart_tv() {
            return smart_tv;
        }

        public void setSmart_tv(String smart_tv) {
            this.smart_tv = smart_tv;
        }

        public String getInternet_enabled_smps() {
            return internet_enabled_smps;
        }

        public void setInternet_enabled_smps(String internet_enabled_smps) {
            this.internet_enabled_smps = internet_enabled_smps;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
