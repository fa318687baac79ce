package com.app.triad.adoreretailer.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.adapters.DialogSubcategoryAdapter;
import com.app.triad.adoreretailer.models.ProductModel;

/** Lists a category's sub-categories; the caller listens for the pick on listView. */
public class DialogSubCategorySelection extends Dialog {

    public ListView listView;
    protected final ProductModel.Data.Product[] products;
    protected final int length;
    protected final String category;

    public DialogSubCategorySelection(Context context, int themeResId, ProductModel.Data.Product[] products, int length, String category) {
        super(context, themeResId);
        this.products = products;
        this.length = length;
        this.category = category;
        create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_subcategory);
        ((TextView) findViewById(R.id.dialog_title)).setText(category);
        listView = findViewById(R.id.listView);
        listView.setAdapter(adapter());
    }

    protected ListAdapter adapter() {
        return new DialogSubcategoryAdapter(getContext(), products, length, category);
    }
}
