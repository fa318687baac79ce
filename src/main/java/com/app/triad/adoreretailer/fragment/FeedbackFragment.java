/*
 * Shows a feedback form of seven checkbox groups, where group 1 has three choices and the rest
 * have two, and keeps each group to at most one checked box. onCreateView inflates and wires
 * everything once and reuses that view afterwards. The Completed button requires an answer in six
 * of the groups and only then calls submit. submit turns the boxes into a JSON body with stored
 * identity values and a token and posts it. It then shows the server's status in a snackbar and
 * pops the fragment off the back stack.
 */
package com.app.triad.adoreretailer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.interfaces.HTTPcallback;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.UtilityMethods;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONObject;

public class FeedbackFragment extends Fragment {
    private View view;
    ScrollView mainlay;
    LinearLayout lay2;
    /**
     * Boxes are named c<group><choice>; the second digit picks the choice within a group.
     */
    CheckBox c11,c12,c13;
    CheckBox c21,c22;
    CheckBox c31,c32;
    CheckBox c41,c42;
    CheckBox c51,c52;
    CheckBox c61,c62;
    CheckBox c71,c72;


    public FeedbackFragment() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Feedback");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and wiring run only once. A recreated view is the same object, with its
        // checked boxes and listeners intact.
        if(view == null)
        {
            view = inflater.inflate(R.layout.fragment_feedback, container, false);
            lay2 = (LinearLayout) view.findViewById(R.id.lay2);
            mainlay = (ScrollView) view.findViewById(R.id.mainlayout);

            c11 = (CheckBox) view.findViewById(R.id.c11);
            c12 = (CheckBox) view.findViewById(R.id.c12);
            c13 = (CheckBox) view.findViewById(R.id.c13);

            c21 = (CheckBox) view.findViewById(R.id.c21);
            c22 = (CheckBox) view.findViewById(R.id.c22);

            c31 = (CheckBox) view.findViewById(R.id.c31);
            c32 = (CheckBox) view.findViewById(R.id.c32);

            c41 = (CheckBox) view.findViewById(R.id.c41);
            c42 = (CheckBox) view.findViewById(R.id.c42);

            c51 = (CheckBox) view.findViewById(R.id.c51);
            c52 = (CheckBox) view.findViewById(R.id.c52);

            c61 = (CheckBox) view.findViewById(R.id.c61);
            c62 = (CheckBox) view.findViewById(R.id.c62);

            c71 = (CheckBox) view.findViewById(R.id.c71);
            c72 = (CheckBox) view.findViewById(R.id.c72);




            // Checking a box clears its sibling boxes, so a group holds at most one checked box.
            // Unchecking one clears nothing, or it would clear the box just checked.
            c11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) return;
                    c12.setChecked(false);
                    c13.setChecked(false);
                }
            });

            c12.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        c11.setChecked(false);
                        c13.setChecked(false);
                    }

                    // lay2 follows c12's actual state rather than the isChecked branch. Checking
                    // c11 unchecks c12, which fires this listener with false and hides lay2.
                    if(c12.isChecked())
                    {
                        lay2.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        lay2.setVisibility(View.GONE);
                    }
                }
            });

            c13.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) return;
                    c11.setChecked(false);
                    c12.setChecked(false);

                }
            });

            c21.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) return;
                    c22.setChecked(false);
                }
            });

            c22.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) return;
                    c21.setChecked(false);
                    if(c22.isChecked())
                    {

                    }
                }
            });


            c31.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) return;
                    c32.setChecked(false);
                }
            });

            c32.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) return;
                    c31.setChecked(false);
                    if(c32.isChecked())
                    {

                    }
                }
            });


            c41.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) return;
                    c42.setChecked(false);
                }
            });

            c42.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) return;
                    c41.setChecked(false);
                }
            });


            c51.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) return;
                    c52.setChecked(false);
                }
            });

            c52.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) return;
                    c51.setChecked(false);
                }
            });


            c61.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) return;
                    c62.setChecked(false);
                }
            });

            c62.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) return;
                    c61.setChecked(false);
                }
            });

            c71.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) return;
                    c72.setChecked(false);
                }
            });

            c72.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!isChecked) return;
                    c71.setChecked(false);
                }
            });





            // Save Button Click
            view.findViewById(R.id.CompletedBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Groups are checked in order and only the first unanswered one is reported.
                    // Group 2 (c21/c22) is not required, and the numbers in the messages skip it.
                    if(!c11.isChecked() && !c12.isChecked() && !c13.isChecked())
                    {
                        Toast.makeText(MainActivity.context, "Answer first question", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if(!c31.isChecked() && !c32.isChecked())
                    {
                        Toast.makeText(MainActivity.context, "Answer second question", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    else if(!c41.isChecked() && !c42.isChecked())
                    {
                        Toast.makeText(MainActivity.context, "Answer third question", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    else if(!c51.isChecked() && !c52.isChecked())
                    {
                        Toast.makeText(MainActivity.context, "Answer forth question", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    else if(!c61.isChecked() && !c62.isChecked())
                    {
                        Toast.makeText(MainActivity.context, "Answer fifth question", Toast.LENGTH_SHORT).show();
                        return;
                    }


                    else if(!c71.isChecked() && !c72.isChecked())
                    {
                        Toast.makeText(MainActivity.context, "Answer sixth question", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    else {
                        // Reached only when groups 1 and 3 to 7 each have a checked box.
                        submit();
                    }
                }
            });
        }
        return view;
    }


    private void submit()
    {
        JSONObject jsonObject=null;
        try {
            jsonObject=new JSONObject();
            // The stored unique code identifies the retailer in the request body.
            jsonObject.put("uniquecode",PreferenceConfigration.getPreference("uniquecode"));

            // Group 1 maps to three values: c11 gives "true", c12 gives "false", and c13 gives "No
            // fixture". Validation guarantees one of them is set.
            if(c11.isChecked()) {
                jsonObject.put("type_of_fixture", "true");
            }
            else if(c12.isChecked()) {
                jsonObject.put("type_of_fixture", "false");
            }
            else if(c13.isChecked()) {
                jsonObject.put("type_of_fixture", "No fixture");
            }

            // Group 2 is optional, so when neither box is checked third_side is sent as an empty
            // string.
            if(c21.isChecked()) {
                jsonObject.put("third_side", "true");
            }
            else if(c22.isChecked()) {
                jsonObject.put("third_side", "false");
            }
            else
            {
                jsonObject.put("third_side", "");
            }
            // Each remaining group sends only its first box's state as a string. For example, if
            // c42 is checked, c41 is not, so received_demo is "false"; validation already ensured
            // one box in the pair is checked.
            jsonObject.put("received_stock",""+c31.isChecked());
            jsonObject.put("received_demo",""+c41.isChecked());
            jsonObject.put("demo_fixture",""+c51.isChecked());
            jsonObject.put("wake_word",""+c61.isChecked());
            jsonObject.put("required_skills",""+c71.isChecked());
            jsonObject.put("device",PreferenceConfigration.getPreference("device"));
            jsonObject.put("token", UtilityMethods.tokenValue());
            jsonObject.put("store_id",PreferenceConfigration.getPreference("store_id"));


            // Hides the soft keyboard before the request, using the form's root view.
            UtilityMethods.hideKeyboard(MainActivity.context,view);


        } catch (Exception e) {
            // A failure while building the body is only printed; the request below is still sent
            // with whatever fields were already put.
            e.printStackTrace();
        }

        // Posts the body as a string and shows the loader while the request runs.
        OKhttpConnect.doPosttRequestWithLoader("https://retailer.example/api/kre-app/echo_status_check.php", jsonObject.toString(), new HTTPcallback() {
            @Override
            public void onResponse(final String response) {
                // Both the literal text "null" and an empty body count as no response.
                if (!"null".equals(response) && !response.isEmpty()) {
                    try {
                        JSONObject result = new JSONObject(response);
                        // Status "2" shows the server's data field; any other status shows its
                        // message field after a failure prefix.
                        if (result.getString("status").equals("2")) {

                            UtilityMethods.ShowSnackBarNotification(result.getString("data"));

                        } else {
                            UtilityMethods.ShowSnackBarNotification("Submission failed " + result.getString("message"));
                        }


                        // Runs after either snackbar, so the form is closed whether or not the
                        // submission succeeded.
                        if(MainActivity.context != null)
                        {
                            ((MainActivity)MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Pops only when the back stack holds at least one entry, and
                                    // flagForFeedback is cleared only together with that pop. It
                                    // is posted through runOnUiThread so the back-stack change
                                    // runs on the main thread.
                                    if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() >= 1) {
                                        getFragmentManager().popBackStack();
                                        MainActivity.flagForFeedback=false;
                                    }
                                }
                            });
                        }

                    } catch (Exception e) {
                    }
                } else {
                    // No pop happens here, so the form stays open and can be submitted again.
                    UtilityMethods.ShowSnackBarNotification("Error while fetching");
                }

            }

            @Override
            public void onFailure(Request request, IOException e) {

            }
        });
    }


}
