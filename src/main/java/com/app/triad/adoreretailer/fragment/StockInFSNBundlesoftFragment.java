/*
 * Reuses the DSN list screen of StockInFsnFragment, with two changes: the model filter covers two
 * models, and a row tap checks or unchecks a box instead of opening a sale. picked holds the
 * checked positions in tap order. Continue needs exactly two and hands both DSNs, their ASINs and
 * the parent's sku, model and activity fields to SellOutSoftComboFragment. Each reload clears
 * picked, because the parent rebuilds the rows unchecked.
 */
package com.app.triad.adoreretailer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A soft bundle's DSNs: those in stock of the one or two models picked on the soft-bundle stock
 * screen (firstFsn, secondFsn hold their ASINs). Two DSNs are checked and Continue sells them
 * together.
 */
public class StockInFSNBundlesoftFragment extends StockInFsnFragment {
    String firstModel = "", secondModel = "";
    /** Positions of the checked rows, at most two. */
    ArrayList<Integer> picked = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // The parent inflates the view and reads its own arguments first. The positions below
            // then overwrite the ones it read, taken from this screen's keys, with 0 when a key is
            // missing.
            super.onCreateView(inflater, container, savedInstanceState);
            if (getArguments() != null) {
                firstModel = getArguments().getString("firstFsn");
                secondModel = getArguments().getString("secondFsn");
                skuPosition = getArguments().getInt("position");
                subPosition = getArguments().getInt("skusub");
            }
            headline.setText("Soft bundle: pick two DSNs");
            Continue.setVisibility(View.VISIBLE);
            Continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picked.size() != 2) {
                        Toast.makeText(MainActivity.context, "Select two DSNs", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Tap order decides which DSN is sent as the first and which as the second.
                    String first = dsnList.get(picked.get(0)).getFsn();
                    String second = dsnList.get(picked.get(1)).getFsn();
                    SellOutSoftComboFragment fragment = new SellOutSoftComboFragment();
                    Bundle args = new Bundle();
                    args.putString("param1", first);
                    args.putString("firstFsn", first);
                    args.putString("secondFsn", second);
                    args.putString("asin1", dsnList.get(picked.get(0)).getModel_number());
                    args.putString("asin2", dsnList.get(picked.get(1)).getModel_number());
                    args.putString("model", model);
                    args.putString("sku", sku);
                    args.putString("subName", subName);
                    args.putInt("skusub", subPosition);
                    args.putInt("position", skuPosition);
                    args.putInt("skuPostion", skuPosition);
                    args.putString("option", "device");
                    args.putString("activity_code", activity_code);
                    fragment.setArguments(args);
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Sell Out", "Sell Out");
                }
            });
        }
        return rootView;
    }

    @Override
    List<String> models() {
        // Both ASINs go into the filter, so DSNs of either model are listed.
        ArrayList<String> models = new ArrayList<>();
        models.add(firstModel);
        models.add(secondModel);
        return models;
    }

    /** Checks or unchecks the row; a third pick is refused. */
    @Override
    void onRowTap(View row, int position) {
        CheckBox check = row.findViewById(R.id.check);
        if (picked.contains(position)) {
            // Removed by Integer value, because a plain int would be taken as a list index.
            picked.remove(Integer.valueOf(position));
            check.setChecked(false);
        } else if (picked.size() < 2) {
            picked.add(position);
            check.setChecked(true);
        }
    }

    @Override
    void loadDsns() {
        // The stored positions refer to the old rows, and the reloaded rows show unchecked, so the
        // picks are dropped before reloading.
        picked.clear();
        super.loadDsns();
    }
}
