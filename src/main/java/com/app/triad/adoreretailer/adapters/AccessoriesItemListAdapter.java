package com.app.triad.adoreretailer.adapters;

/** The accessory item list's adapter; SaleInSubmitFragment only declares a field of this type. */
public class AccessoriesItemListAdapter {
}
