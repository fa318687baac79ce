package com.app.triad.adoreretailer.fragment;

import androidx.fragment.app.Fragment;

/**
 * The stock of a store's promotional activity, which ProductSelectionFragment opens for any
 * fragmentName other than "Stock" (with activity_code, status, position, subPosition, skusubname
 * and sku). It belongs to the activities screens, which are not in the build yet.
 */
public class ActivityStockFragment extends Fragment {
}
