package com.app.triad.adoreretailer.models;

/** A product list screen's model; its screens keep one as a field and read nothing from it. */
public class ProductListModel {
}
