package com.app.triad.adoreretailer.models;

/** The accessory item list; CompetitionWeekAdapter only declares a field of this type. */
public class AccessoriesItemListModel {
}
