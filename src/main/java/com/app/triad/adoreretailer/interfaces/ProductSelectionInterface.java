package com.app.triad.adoreretailer.interfaces;

/** Told which product the user picked in a product list. */
public interface ProductSelectionInterface {

    void CallBack(String value, int position, String name);

    void CallBack(String value, int position, String name, String subname);

    void CallBack(int position, int type, String skuIn, String skuNameIn, String skuCategoryName);
}
