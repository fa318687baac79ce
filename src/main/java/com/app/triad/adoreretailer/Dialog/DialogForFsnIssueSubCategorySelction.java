package com.app.triad.adoreretailer.Dialog;

import android.content.Context;
import android.widget.ListAdapter;

import com.app.triad.adoreretailer.adapters.DialogAdapterForFsnIssueSubCategory;
import com.app.triad.adoreretailer.models.ProductModel;

/** Lists a category's single-DSN sub-categories; the caller listens for the pick on listView. */
public class DialogForFsnIssueSubCategorySelction extends DialogSubCategorySelection {

    public DialogForFsnIssueSubCategorySelction(Context context, int themeResId, ProductModel.Data.Product[] products, int length, String category) {
        super(context, themeResId, products, length, category);
    }

    @Override
    protected ListAdapter adapter() {
        return new DialogAdapterForFsnIssueSubCategory(getContext(), products, length, category);
    }
}
