package com.app.triad.adoreretailer.models;

/**
 * A list of TPR promos (tpr/tpr_lists) or of the store's TPR claims (tpr_claim/list): each row's
 * promo title, dates and id (master_txn); a claim also carries its status and which action pair
 * it offers (proceed_btn, confirm_btn).
 */
public class TPRListModel {

    private String message;
    private Data[] data;

    public String getMessage() {
        return message;
    }

    public Data[] getData() {
        return data;
    }

    public class Data {

        private String promo_title;
        private String start_date;
        private String end_date;
        private String launch_date;
        private String master_txn;
        private String status;
        private String proceed_btn;
        private String confirm_btn;

        public String getPromo_title() {
            return promo_title;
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

        public String getMaster_txn() {
            return master_txn;
        }

        public String getStatus() {
            return status;
        }

        public String getProceed_btn() {
            return proceed_btn;
        }

        public String getConfirm_btn() {
            return confirm_btn;
        }
    }
}
