/*
 * Builds the main menu screen: a set of icon tiles, each ringed by a coloured circle, whose clicks
 * all report a view id to MainActivity. onCreateView inflates the layout once and gives every icon
 * the circle_primary background. It then recolours each ring's stroke through setcirclebackground
 * and shows or hides the stock reorder tile according to the stored trade type. Finally it
 * attaches a listener to each tile. Every listener forwards to onClickMenu, so
 * MainActivity.onMenuItemSelected decides from the clicked view's id which screen opens. The
 * background resource must be set before the stroke is recoloured.
 */
package com.app.triad.adoreretailer.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;

/**
 * Menu Fragment Performing Functionality which has some menu items
 */
public class MenuFragment extends Fragment {

    /**
     * Cached root view, kept across calls so the layout is inflated and wired only once per
     * fragment instance.
     */
    View mainView;
    /**
     * Icon views whose circular backgrounds are tinted; they are only touched during the first
     * onCreateView.
     */
    private ImageView stocksaleimg;
    private ImageView scheme_img;
    private ImageView support_img;
    private ImageView stock_reorder_img;
    private ImageView logout_img;
    private ImageView product_master_img;
    private ImageView learn_img;
    private ImageView prof_img;
    private ImageView tpr_img;
    private ImageView return_img;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call builds and wires the view. Later calls, for example after returning
        // from another screen, reuse the same view with its listeners and colours intact.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_menu, container, false);


            stocksaleimg = (ImageView) mainView.findViewById(R.id.stocknsale_img);
            scheme_img = (ImageView) mainView.findViewById(R.id.schemes_img);
            support_img = (ImageView) mainView.findViewById(R.id.support_img);
            product_master_img = (ImageView) mainView.findViewById(R.id.product_master_img);
            learn_img = (ImageView) mainView.findViewById(R.id.learn_img);
            tpr_img = (ImageView) mainView.findViewById(R.id.tpr_img);
            return_img = (ImageView) mainView.findViewById(R.id.return_process_img);
            stock_reorder_img = (ImageView) mainView.findViewById(R.id.stock_reorder_img);
            logout_img = (ImageView) mainView.findViewById(R.id.log_out_img);
            prof_img = (ImageView) mainView.findViewById(R.id.prof_img);

            // Each icon needs circle_primary as its background first, because setcirclebackground
            // casts the current background to GradientDrawable before changing its stroke.
            stocksaleimg.setBackgroundResource(R.drawable.circle_primary);
            scheme_img.setBackgroundResource(R.drawable.circle_primary);
            support_img.setBackgroundResource(R.drawable.circle_primary);
            product_master_img.setBackgroundResource(R.drawable.circle_primary);
            learn_img.setBackgroundResource(R.drawable.circle_primary);
            stock_reorder_img.setBackgroundResource(R.drawable.circle_primary);
            logout_img.setBackgroundResource(R.drawable.circle_primary);
            prof_img.setBackgroundResource(R.drawable.circle_primary);
            tpr_img.setBackgroundResource(R.drawable.circle_primary);
            return_img.setBackgroundResource(R.drawable.circle_primary);

            // Stroke colour per icon; several icons share a colour, for example prof_img and
            // learn_img both use omron_voilet.
            setcirclebackground(prof_img, getResources().getColor(R.color.omron_voilet));
            setcirclebackground(stocksaleimg, getResources().getColor(R.color.mandy_red));
            setcirclebackground(scheme_img, getResources().getColor(R.color.fab_color_1));
            setcirclebackground(support_img, getResources().getColor(R.color.login_btn_color));
            setcirclebackground(product_master_img, getResources().getColor(R.color.login_btn_color));
            setcirclebackground(learn_img, getResources().getColor(R.color.omron_voilet));
            setcirclebackground(stock_reorder_img, getResources().getColor(R.color.mandy_red));
            setcirclebackground(logout_img, getResources().getColor(R.color.fab_color_1));
            setcirclebackground(tpr_img, getResources().getColor(R.color.light_brown));
            setcirclebackground(return_img, getResources().getColor(R.color.blue));

            PreferenceConfigration.getPreference("KRE_TYPE");

            // The stock reorder tile is visible only when trade_type equals "GT" or "ROT",
            // ignoring case. For example, "gt" shows it, while "MT" hides it with GONE so it takes
            // no space.
            if (PreferenceConfigration.getPreference("trade_type").equalsIgnoreCase("GT") || PreferenceConfigration.getPreference("trade_type").equalsIgnoreCase("ROT")) {
                mainView.findViewById(R.id.stock_reorder).setVisibility(View.VISIBLE);
            } else {
                mainView.findViewById(R.id.stock_reorder).setVisibility(View.GONE);
            }


            // MainActivity.onMenuItemSelected receives the id of the view the listener is set on,
            // here R.id.profile_view. A new tile therefore needs both a listener here and handling
            // of its id in onMenuItemSelected.
            mainView.findViewById(R.id.profile_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onClickMenu(v);
                }
            });


            mainView.findViewById(R.id.nav_stock_sales).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)

                {
                    onClickMenu(v);
                }
            });

            // This listener is set even when the tile is hidden; a GONE view cannot be tapped, so
            // it fires only for the GT or ROT trade types.
            mainView.findViewById(R.id.stock_reorder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenu(v);

                }
            });
            mainView.findViewById(R.id.support).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenu(v);
                }
            });
            mainView.findViewById(R.id.scheme).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenu(v);
                }
            });

            mainView.findViewById(R.id.leads).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenu(v);
                }
            });

            mainView.findViewById(R.id.product_master).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenu(v);
                }
            });
            mainView.findViewById(R.id.learn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenu(v);
                }
            });

            mainView.findViewById(R.id.walkin).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenu(v);
                }
            });


            mainView.findViewById(R.id.merchandise).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenu(v);

                }
            });

            mainView.findViewById(R.id.activity).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenu(v);

                }
            });

            mainView.findViewById(R.id.competition).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenu(v);
                }
            });

            mainView.findViewById(R.id.echo_feedback).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenu(v);


                }
            });
            // Logout goes through the same path as every other tile; what it does is decided in
            // onMenuItemSelected.
            mainView.findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenu(v);
                }
            });
            mainView.findViewById(R.id.checklist).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onClickMenu(v);
                }
            });
            mainView.findViewById(R.id.tpr_prices).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenu(v);
                }
            });

            mainView.findViewById(R.id.sales_history).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenu(v);
                }
            });

            mainView.findViewById(R.id.return_process).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenu(v);
                }
            });

            mainView.findViewById(R.id.display_unit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMenu(v);
                }
            });


        }
        return mainView;

    }

    /**
     * Reaches the activity through the static MainActivity.context and casts it, so that field
     * must hold a MainActivity whenever a tile is tapped.
     */
    public void onClickMenu(View v) {
        ((MainActivity) MainActivity.context).onMenuItemSelected(v.getId());
    }


    private void setcirclebackground(final ImageView view, int color) {
        // mutate() gives this view its own drawable state, so changing the stroke does not
        // recolour other views loaded from the same circle_primary resource. getCurrent() returns
        // the drawable currently shown when the background has several states.
        GradientDrawable bgShape = (GradientDrawable) view.getBackground().mutate().getCurrent();
        // The stroke width of 3 is in raw pixels, so the ring looks thinner on denser screens.
        bgShape.setStroke(3, color);

    }


}
