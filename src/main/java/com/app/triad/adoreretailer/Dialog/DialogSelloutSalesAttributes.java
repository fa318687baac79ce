package com.app.triad.adoreretailer.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.models.TypeOfSaleModel;

import java.util.ArrayList;

/**
 * Picks the product, brand and variant of an attach sale from one entry of the type of sale data.
 * Picking a product lists its brands and picking a brand lists its variants; the caller listens
 * on sp_variant and reads the picks from the public fields. Position 0 of each spinner is its
 * placeholder.
 */
public class DialogSelloutSalesAttributes extends Dialog {

    public AppCompatSpinner sp_product, sp_brand, sp_variant;
    public View bacDialogSelloutSales;
    public int positionProduct, positionBrand, positionVariant;
    public String stringProduct = "", stringBrand = "", stringVariant = "";
    private final TypeOfSaleModel.Data data;

    public DialogSelloutSalesAttributes(Context context, int themeResId, TypeOfSaleModel typeOfSaleModel, int positionProduct, int positionBrand, int positionVariant, int dataPosition) {
        super(context, themeResId);
        this.data = typeOfSaleModel.getData()[dataPosition];
        this.positionProduct = positionProduct;
        this.positionBrand = positionBrand;
        this.positionVariant = positionVariant;
        create();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sellout_sales_attributes);
        sp_product = findViewById(R.id.sp_product);
        sp_brand = findViewById(R.id.sp_brand);
        sp_variant = findViewById(R.id.sp_variant);
        bacDialogSelloutSales = findViewById(R.id.back);

        ArrayList<String> products = new ArrayList<>();
        products.add("Select Product");
        for (TypeOfSaleModel.Product product : data.getProduct()) {
            products.add(product.getProduct());
        }
        fill(sp_product, products, positionProduct);
        sp_product.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != positionProduct) {
                    positionBrand = 0;
                    positionVariant = 0;
                }
                positionProduct = position;
                stringProduct = position > 0 ? products.get(position) : "";
                ArrayList<String> brands = new ArrayList<>();
                brands.add("Select Brand");
                if (position > 0 && data.getProduct()[position - 1].getBrand() != null) {
                    for (TypeOfSaleModel.Brand brand : data.getProduct()[position - 1].getBrand()) {
                        brands.add(brand.getBrand());
                    }
                }
                fill(sp_brand, brands, positionBrand);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        sp_brand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != positionBrand) {
                    positionVariant = 0;
                }
                positionBrand = position;
                stringBrand = position > 0 ? parent.getItemAtPosition(position).toString() : "";
                ArrayList<String> variants = new ArrayList<>();
                variants.add("Select Variant");
                if (positionProduct > 0 && position > 0) {
                    for (String variant : data.getProduct()[positionProduct - 1].getBrand()[position - 1].getVariant()) {
                        variants.add(variant);
                    }
                }
                fill(sp_variant, variants, positionVariant);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void fill(AppCompatSpinner spinner, ArrayList<String> entries, int position) {
        spinner.setAdapter(new ArrayAdapter<>(getContext(), R.layout.spinner_tile, entries));
        spinner.setSelection(position < entries.size() ? position : 0);
    }
}
