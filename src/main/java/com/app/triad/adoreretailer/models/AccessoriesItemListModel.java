package com.app.triad.adoreretailer.models;

/**
 * The accessory item list; CompetitionWeekAdapter only declares a field of this type, and
 * SaleInSubmitFragment one of its Model_data.
 */
public class AccessoriesItemListModel {

    /** One accessory item of the list. */
    public class Model_data {
    }
}
