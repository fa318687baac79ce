package com.app.triad.adoreretailer.models;

/**
 * One DSN in the store's stock, as the delete-DSN list shows it: the DSN (fsn), its category (id),
 * its sub-category and its ASIN (model_number).
 */
public class AccessariesModel {

    private String fsn;
    private String id;
    private String extraForDeleteDSNOnlySubCategory;
    private String model_number;

    public String getFsn() {
        return fsn;
    }

    public void setFsn(String fsn) {
        this.fsn = fsn;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExtraForDeleteDSNOnlySubCategory() {
        return extraForDeleteDSNOnlySubCategory;
    }

    public void setExtraForDeleteDSNOnlySubCategory(String extraForDeleteDSNOnlySubCategory) {
        this.extraForDeleteDSNOnlySubCategory = extraForDeleteDSNOnlySubCategory;
    }

    public String getModel_number() {
        return model_number;
    }

    public void setModel_number(String model_number) {
        this.model_number = model_number;
    }
}
