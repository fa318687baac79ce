/*
 * Lists Device models in item_product_qty rows, each with a CheckBox labelled with the description
 * and an EditText for the quantity. Edits are written straight into the Device objects in the
 * caller's list, so the caller reads the picks from that list. Each row's ViewHolder carries the
 * Device it currently shows. The listeners, attached once at inflation, write through that field,
 * which is why getView clears it while refilling the row and sets it only afterwards.
 */
package com.app.triad.adoreretailer.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.models.ProductModel;

import java.util.ArrayList;

/**
 * Device models to pick, each with a quantity. A pick is written into the device itself: type
 * "true" when ticked ("false" when not), qty as typed.
 */
public class ProductSelectionQtyAdapter2 extends BaseAdapter {

    private ArrayList<ProductModel.Data.Product.Device> devices;
    private LayoutInflater inflater;

    public ProductSelectionQtyAdapter2(Context context, ArrayList<ProductModel.Data.Product.Device> devices) {
        this.devices = devices;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_product_qty, parent, false);
            holder = new ViewHolder();
            holder.check = (CheckBox) convertView.findViewById(R.id.product_check);
            holder.qty = (EditText) convertView.findViewById(R.id.product_qty);
            // This listener is attached once per inflated row, not on each bind. It reaches the
            // current Device through holder.device, so a recycled row updates the item it now
            // shows.
            holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (holder.device != null)
                        holder.device.setType(isChecked ? "true" : "false");
                }
            });
            holder.qty.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The quantity is stored as typed, including an empty string when the field is
                    // cleared.
                    if (holder.device != null)
                        holder.device.setQty(s.toString());
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Unbound while the row is refilled, so that refilling writes nothing back.
        holder.device = null;
        ProductModel.Data.Product.Device device = devices.get(position);
        holder.check.setText(device.getDescription());
        // A device counts as picked only when type is exactly "true"; null or any other value
        // leaves the box unticked.
        holder.check.setChecked("true".equals(device.getType()));
        holder.qty.setText(device.getQty());
        // Bound last, so edits from here on go to this device.
        holder.device = device;
        return convertView;
    }

    static class ViewHolder {
        CheckBox check;
        EditText qty;
        /**
         * The Device shown in the row, or null while getView refills it.
         */
        ProductModel.Data.Product.Device device;
    }
}
