/*
 * A RecyclerView adapter that shows one header row followed by one row per product map, and
 * highlights whichever row was tapped last. The three-argument constructor supplies the header and
 * the product maps, and position 0 always binds the header. Tapping any row stores its position in
 * row_index and rebinds every row through notifyDataSetChanged, so only the tapped row gets the
 * rounded background with white text while the rest turn white with black text. The two-argument
 * constructor fills only objectList, which leaves productList null and the row count at zero.
 */
package com.app.triad.adoreretailer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.models.Header;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class ProdutListHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns TYPE_HEADER for position 0 and TYPE_ITEM for every other position;
     * onCreateViewHolder throws for any other value.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    Context mctx;
    Header header;
    ArrayList<HashMap<String, String>> productList;
    ArrayList<String> objectList;
    ArrayList<String> mProductListForAdapter;
    int img_index = 3;
    /**
     * Position of the highlighted row. It starts at 0, so the header is highlighted until a row is
     * tapped.
     */
    int row_index = 0;

    public ProdutListHorizontalAdapter(Context cxt, Header header, ArrayList<HashMap<String, String>> productList) {
        this.mctx = cxt;
        this.header = header;
        this.productList = productList;
    }

    /**
     * With this constructor productList stays null, so getItemCount reports 0 rows and nothing is
     * bound.
     */
    public ProdutListHorizontalAdapter(Context cxt, ArrayList<String> productList1) {
        this.mctx = cxt;
        objectList = productList1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_recycler_header, parent, false);
            RecyclerView.ViewHolder header = new VHHeader(layoutView);
            return header;
        } else if (viewType == TYPE_ITEM) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_sales_top_list, parent, false);
            RecyclerView.ViewHolder vhItem = new VHItem(layoutView);
            return vhItem;
        }
        throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
    }

    /**
     * Reads objectList, which only the two-argument constructor fills.
     */
    private String getItem(int position) {
        return objectList.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VHHeader) {
            VHHeader VHheader = (VHHeader) holder;
            VHheader.txtTitle.setText(header.getHeader());
            VHheader.img.setImageDrawable(MainActivity.context.getResources().getDrawable(R.drawable.amazon_logo));

            VHheader.lay_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Stores the position captured at bind time, then rebinds all rows so the
                    // previous highlight is cleared and this one is drawn.
                    row_index = position;
                    notifyDataSetChanged();
                }
            });

            // Both branches set background and text colour because a recycled holder keeps
            // whatever the last bind gave it.
            if (row_index == position) {
                VHheader.lay_back.setBackground(mctx.getResources().getDrawable(R.drawable.drawable_rounded_button));
                VHheader.txtTitle.setTextColor(mctx.getResources().getColor(R.color.white));
            } else {
                VHheader.lay_back.setBackground(mctx.getResources().getDrawable(R.color.white));
                VHheader.txtTitle.setTextColor(mctx.getResources().getColor(R.color.black));
            }


        } else if (holder instanceof VHItem) {
            final VHItem VHitem = (VHItem) holder;
            // position 0 is the header, so items are offset by one
            VHitem.txtName.setText(productList.get(position - 1).get("title"));

            // Any exception from starting the image load is swallowed, so the name is still shown
            // and the image view keeps its current content.
            try {
                Picasso.with(MainActivity.context).load(productList.get(position - 1).get("img")).into(VHitem.img);
            } catch (Exception e) {
            }

            VHitem.recycle_lay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Same selection rule as the header: remember this position and redraw
                    // everything.
                    row_index = position;
                    notifyDataSetChanged();
                }
            });

            if (row_index == position) {
                VHitem.recycle_lay.setBackground(mctx.getResources().getDrawable(R.drawable.drawable_rounded_button));
                VHitem.txtName.setTextColor(mctx.getResources().getColor(R.color.white));
            } else {
                VHitem.recycle_lay.setBackground(mctx.getResources().getDrawable(R.color.white));
                VHitem.txtName.setTextColor(mctx.getResources().getColor(R.color.black));
            }

        }
    }


    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header; for example 3 products give 4 rows, and positions 1 to 3
        // read list indexes 0 to 2.
        return productList == null ? 0 : productList.size() + 1;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    /**
     * Holder for the custom_recycler_header layout, made once per header view.
     */
    class VHHeader extends RecyclerView.ViewHolder {
        TextView txtTitle;
        ImageView img;
        LinearLayout lay_back;

        public VHHeader(View itemView) {
            super(itemView);
            this.txtTitle = (TextView) itemView.findViewById(R.id.headerr);
            this.lay_back = (LinearLayout) itemView.findViewById(R.id.lay_back);
            this.img = (ImageView) itemView.findViewById(R.id.iv);
        }
    }

    /**
     * Holder for the item_recycler_sales_top_list layout; it reuses the iv id for its image.
     */
    class VHItem extends RecyclerView.ViewHolder {
        TextView txtName;
        ImageView img;
        LinearLayout recycle_lay;

        public VHItem(View itemView) {
            super(itemView);
            this.txtName = (TextView) itemView.findViewById(R.id.topItem);
            this.recycle_lay = (LinearLayout) itemView.findViewById(R.id.recycle_lay);
            this.img = (ImageView) itemView.findViewById(R.id.iv);
        }
    }

}
