/*
 * Shows AccessariesModel DSNs in a RecyclerView using item_delete_fsn rows, each a CheckBox
 * labelled with the DSN on one line and the model number and sub-category on the next. The
 * constructor chooses one of two modes. With a checked list, each box mirrors whether that list
 * contains its DSN. Without one, the adapter keeps its own ticked list, adding a DSN when its box
 * is ticked and removing it when unticked.
 */
package com.app.triad.adoreretailer.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.models.AccessariesModel;

import java.util.ArrayList;

/**
 * The store's DSNs, one row each with a check box (id check) that the list's row tap toggles. The
 * box shows the DSN, its ASIN and its sub-category.
 */
public class FSSNAdapterDeleteFsn extends RecyclerView.Adapter<FSSNAdapterDeleteFsn.ViewHolder> {

    private ArrayList<AccessariesModel> dsnList;
    private ArrayList<AccessariesModel> checked;
    /**
     * Holds the ticks made when there is no checked list; it outlives row recycling, so a box is
     * restored from it on rebind. Matching uses contains and remove, so the model's equals decides
     * which entries match.
     */
    private final ArrayList<AccessariesModel> ticked = new ArrayList<>();

    public FSSNAdapterDeleteFsn(ArrayList<AccessariesModel> dsnList) {
        this.dsnList = dsnList;
    }

    /** A row's box is then ticked while checked holds its DSN. */
    public FSSNAdapterDeleteFsn(ArrayList<AccessariesModel> dsnList, ArrayList<AccessariesModel> checked) {
        this(dsnList);
        this.checked = checked;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_delete_fsn, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AccessariesModel dsn = dsnList.get(position);
        holder.check.setText(dsn.getFsn() + "\n" + dsn.getModel_number() + " - " + dsn.getExtraForDeleteDSNOnlySubCategory());
        if (checked != null) {
            holder.check.setChecked(checked.contains(dsn));
        } else {
            // The listener is cleared before setChecked, so restoring a recycled box does not fire
            // the previous row's listener and change ticked for the wrong DSN.
            holder.check.setOnCheckedChangeListener(null);
            holder.check.setChecked(ticked.contains(dsn));
            holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) {
                        ticked.remove(dsn);
                    } else if (!ticked.contains(dsn)) {
                        ticked.add(dsn);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return dsnList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox check;

        ViewHolder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.check);
        }
    }
}
