/*
 * Shows the member-details layout as its own screen, with no behaviour beyond inflating that view.
 */
package com.app.triad.adoreretailer.activities;

import android.app.Activity;
import android.os.Bundle;

import com.app.triad.adoreretailer.R;

public class RegistrationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberdetails);

    }
}
