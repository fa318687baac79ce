/*
 * Lists product sub-categories from a ProductModel.Data.Product array, one row for each of the
 * first length entries. getView caches the single text view in a ViewHolder tag and shows the
 * product's sub-category, or the category name given at construction when that is empty.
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

public class DialogSubcategoryAdapter extends BaseAdapter
{
    private Context context;
    private ProductModel.Data.Product[] product;
    private String categoryName;
    private ArrayList<ProductModel.Data.Product> arrayList;
    private int length;

    public DialogSubcategoryAdapter(Context context, ProductModel.Data.Product[] objects, int length, String categoryNameForSubcategory)
    {
        this.product = objects;
        this.context = context;
        this.length = length;
        this.categoryName = categoryNameForSubcategory;
    }

    @Override
    public int getCount()
    {
        // A zero or negative length gives no rows; a positive length must not exceed the array
        // size.
        return length > 0 ? length : 0;
    }

    @Override
    public Object getItem(int i)
    {
        // No item object is offered; callers read the array by position.
        return null;
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_subcategory, null);
            holder = new ViewHolder();
            holder.model = (MyTextView) convertView.findViewById(R.id.model);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows past length keep whatever a recycled view showed.
        if (length > i)
        {
            // An empty sub-category falls back to the category name, so every row shows some text.
            if (!product[i].getSub_category().equals("") && !product[i].getSub_category().isEmpty())
            {
                holder.model.setText(product[i].getSub_category());
            } else
            {
                holder.model.setText(categoryName);
            }
        }

        return convertView;
    }

    class ViewHolder
    {
        MyTextView model;
    }
}
