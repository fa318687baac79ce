package com.app.triad.adoreretailer.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.adapters.DialogAdapterForFsnIssueSubCategory;
import com.app.triad.adoreretailer.models.ProductModel;

/** Lists a category's single-DSN sub-categories; the caller listens for the pick on listView. */
public class DialogForFsnIssueSubCategorySelction extends Dialog {

    public ListView listView;
    private final ProductModel.Data.Product[] products;
    private final int length;
    private final String category;

    public DialogForFsnIssueSubCategorySelction(Context context, int themeResId, ProductModel.Data.Product[] products, int length, String category) {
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
        listView.setAdapter(new DialogAdapterForFsnIssueSubCategory(getContext(), products, length, category));
    }
}
