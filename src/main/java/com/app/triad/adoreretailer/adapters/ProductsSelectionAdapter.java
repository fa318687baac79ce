/*
 * Shows product cards in a RecyclerView from maps read by the keys img, title and message,
 * numbering them and loading each image with Picasso. A tap looks up MainActivity.ProductData at
 * the same position, so that array must line up with the card list. When that data has more than
 * one Product entry, DialogSubCategorySelection opens and reports the chosen index; with a single
 * entry the index is 0. In both cases listener.CallBack receives the sub index, the card position,
 * its title and image, and the chosen entry's sub-category.
 */
package com.app.triad.adoreretailer.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.Dialog.DialogSubCategorySelection;
import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.interfaces.ProductSelectionInterface;
import com.app.triad.adoreretailer.models.ProductModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Product cards (maps with the keys img, title and message). A tap hands the product and its
 * sub-category to the listener; a product with several sub-categories asks for one first.
 */
public class ProductsSelectionAdapter extends RecyclerView.Adapter<ProductsSelectionAdapter.ViewHolder> {
    private ArrayList<HashMap<String, String>> mDataset;
    /**
     * Receives the result of each tap through CallBack.
     */
    private ProductSelectionInterface listener;

    public ProductsSelectionAdapter(ArrayList<HashMap<String, String>> myDataset, ProductSelectionInterface listener) {
        mDataset = myDataset;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_selection_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final HashMap<String, String> hash = mDataset.get(position);
        try {
            // Picasso is bound to MainActivity.context, so that context must be set before
            // binding. If loading throws, the pending request is cancelled and the icon cleared,
            // so a recycled row does not keep the previous card's image.
            Picasso.with(MainActivity.context).load(hash.get("img")).into(holder.icon);
        } catch (Exception e) {
            Picasso.with(MainActivity.context).cancelRequest(holder.icon);
            holder.icon.setImageDrawable(null);
        }
        // Cards are numbered from 1; e.g. position 0 shows "1".
        holder.counter.setText((position + 1) + "");
        holder.txtHeader.setText(hash.get("title"));
        holder.txtFooter.setText(hash.get("message"));
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until ProductData has been loaded.
                if (MainActivity.ProductData == null) {
                    return;
                }
                final ProductModel.Data data = MainActivity.ProductData[position];
                // With several entries, the dialog lists them and the tapped row index picks one;
                // e.g. a tap on row 1 passes sub 1 and the sub-category of data.getProduct()[1].
                if (data.getProduct().length > 1) {
                    final DialogSubCategorySelection dialog = new DialogSubCategorySelection(MainActivity.context, R.style.DialogDim, data.getProduct(), data.getProduct().length, data.getCategory());
                    dialog.show();
                    dialog.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int sub, long id) {
                            dialog.dismiss();
                            listener.CallBack(sub, position, hash.get("title"), hash.get("img"), data.getProduct()[sub].getSub_category());
                        }
                    });
                } else {
                    // With one entry no dialog is shown, and sub is 0.
                    listener.CallBack(0, position, hash.get("title"), hash.get("img"), data.getProduct()[0].getSub_category());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public ImageView icon;
        public TextView counter;
        public TextView txtHeader;
        public TextView txtFooter;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            icon = (ImageView) view.findViewById(R.id.icon);
            counter = (TextView) view.findViewById(R.id.number);
            txtHeader = (TextView) view.findViewById(R.id.firstLine);
            txtFooter = (TextView) view.findViewById(R.id.secondLine);
        }
    }
}
