/*
 * Lists product sub-categories from a ProductModel.Data.Product array, showing only products whose
 * FSN count is at most one. The row count comes from the length passed in, not from the array, and
 * a row's text falls back to the category name when its sub-category is empty. Hidden rows keep
 * their position, so positions still match array indices.
 */
package com.app.triad.adoreretailer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.customfonts.MyTextView;
import com.app.triad.adoreretailer.models.ProductModel;

import java.util.ArrayList;

public class DialogAdapterForFsnIssueSubCategory extends BaseAdapter
{
    private Context context;
    private ProductModel.Data.Product[] product;
    private String categoryName;
    private ArrayList<ProductModel.Data.Product> arrayList;
    private int length;

    public DialogAdapterForFsnIssueSubCategory(Context context, ProductModel.Data.Product[] objects, int length, String categoryNameForSubcategory) {
        this.product = objects;
        this.context = context;
        this.length = length;
        this.categoryName = categoryNameForSubcategory;

    }

    @Override
    public int getCount() {
        // A zero or negative length gives no rows; a positive length must not exceed the array
        // size.
        return length > 0 ? length : 0;
    }

    @Override
    public Object getItem(int position) {
        // No item object is offered; callers read the product array by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_subcategory, null);
            holder = new ViewHolder();
            holder.model = (MyTextView) convertView.findViewById(R.id.model);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // rows for products with more than one FSN are hidden
        if (Integer.parseInt(product[position].getNo_of_fsn()) > 1) {
            convertView.setVisibility(View.GONE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        // An empty sub-category shows the category name passed to the constructor instead.
        if (!product[position].getSub_category().equals("") && !product[position].getSub_category().isEmpty()) {
            holder.model.setText(product[position].getSub_category());
        } else {
            holder.model.setText(categoryName);
        }
        return convertView;
    }

    class ViewHolder {
        MyTextView model;
    }
}
