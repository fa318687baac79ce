/*
 * Adds rows to a three-column list held by DSNAddListFragment. On submit it takes the typed text,
 * the spinner value from 1 to 7 and the "reason" argument, and appends a swipe row to the static
 * DSNAddListFragment.dynamic_layout. Each row gets its own delete handler on the same layout, so
 * that layout has to exist whenever a row is added or deleted.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.utility.SwipeRevealLayout;

public class DSNAddFragment extends Fragment {


    private View mView;
    private Spinner date_spinner;
     private EditText dsn_et;
    private TextView  submit;
    String reason="";
    /**
     * Spinner choices; the selected string is copied unchanged into the second column.
     */
    String[] arraySpinner = new String[]{
            "1", "2", "3", "4", "5", "6","7"
    };

    public DSNAddFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated once and reused, so the spinner adapter and submit listener are set up only
        // once per instance.
        if(mView == null) {
            mView= inflater.inflate(R.layout.fragment_dsnadd, container, false);

            dsn_et=mView.findViewById(R.id.dsn_et);
             date_spinner = mView.findViewById(R.id.date_spinner);
            submit=mView.findViewById(R.id.submit);

            ArrayAdapter<String> adapter = new ArrayAdapter<>(MainActivity.context, android.R.layout.simple_spinner_item, arraySpinner);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            date_spinner.setAdapter(adapter);

            Bundle bundle =getArguments();
            if(bundle !=null){
             // reason stays "" when the fragment has no arguments.
             reason=getArguments().getString("reason");
            }
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    addLayout();
                }
            });
        }
        return mView;
    }

    private void addLayout() {

        // Inflated with a null parent, so the row is attached only by the addView at the end.
        SwipeRevealLayout self_layout = (SwipeRevealLayout)((Activity)MainActivity.context).getLayoutInflater().inflate(R.layout.three_col_dynamic, null);

        TextView first_col = (TextView) self_layout.findViewById(R.id.first_col);
        TextView second_col = (TextView) self_layout.findViewById(R.id.second_col);
        TextView third_col = (TextView) self_layout.findViewById(R.id.third_col);

        FrameLayout delete_layout = (FrameLayout) self_layout.findViewById(R.id.delete_layout);

        // The typed text is copied as is, even when empty; no validation is done before adding.
        first_col.setText(dsn_et.getText().toString());
        second_col.setText(date_spinner.getSelectedItem().toString());
        third_col.setText(reason);
        delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the tapped delete area's parent from dynamic_layout; the row disappears
                // when that parent is the inflated row itself.
                DSNAddListFragment.dynamic_layout.removeView((View) view.getParent());
            }
        });



        DSNAddListFragment.dynamic_layout.addView(self_layout);
    }
}
