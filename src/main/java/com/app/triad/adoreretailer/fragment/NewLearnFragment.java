/*
 * Shows learning images as a grid; a tap opens a full-screen dialog where the images can be swiped
 * and zoomed, starting from the tapped one. bindView fills the GridView from a NewLearnAdapter,
 * and the item click passes the grid position to viewImageDialog. viewImageDialog builds a fresh
 * adapter and creates one TouchImageView per item from its mThumbIds. It then wraps those views in
 * an ImagePagerAdapter and opens the pager at that position. The dialog, pager and image list are
 * rebuilt on every tap.
 */
package com.app.triad.adoreretailer.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.triad.adoreretailer.R;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.ImagePagerAdapter;
import com.app.triad.adoreretailer.adapters.NewLearnAdapter;
import com.app.triad.adoreretailer.interfaces.AddFragmentCallBack;
import com.app.triad.adoreretailer.utility.TouchImageView;

import java.util.ArrayList;
import java.util.List;

public class NewLearnFragment extends Fragment {
    private View rootView;
    private Context mCtx;
    Dialog mDialog;
    private AddFragmentCallBack mListener;
    ImageView backIcon;
    NewLearnAdapter imageAdapter;
    GridView gridView;
    ImagePagerAdapter pageradapter;
    ViewPager viewpager;
    TouchImageView imageView;
    BitmapFactory.Options mBitmapOptions;
    List<ImageView> images;
    int xDim, yDim;
    /**
     * Index of the image the dialog opens on, copied from the tapped grid cell.
     */
    int position = 0;
    int mCurrentIndex = 0;
    Bitmap mCurrentBitmap = null;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.toolbar.setTitle("Learn");

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // mCtx is refreshed on every call, even when the cached view is reused.
        mCtx = getActivity();
        // Inflated and bound only once; later calls return the same view with its grid and click
        // listener.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_new_learn, container, false);

            bindView();
        }
        return rootView;
    }

    public void bindView() {

        gridView = (GridView) rootView.findViewById(R.id.gridview);
        gridView.setFastScrollEnabled(true);
        gridView.setAdapter(new NewLearnAdapter(mCtx));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long p1)
            {
                Log.e("image position", "" + position);
                viewImageDialog(position);


            }
        });

    }






    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching fails with a RuntimeException unless the host implements AddFragmentCallBack.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void viewImageDialog(int position) {
        try {
            mCtx = getActivity();

            // A full-window theme with the title removed lets the pager fill the screen. The
            // dialog is built on the static MainActivity.context rather than on mCtx.
            mDialog = new Dialog(MainActivity.context,
                    android.R.style.Theme_Light);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.dialog_learn_viewpager);
            imageAdapter = new NewLearnAdapter(mCtx);
            images = new ArrayList<ImageView>(); // Pulling images

            backIcon = (ImageView) mDialog.findViewById(R.id.back_imageview);
            this.position = position;

            // The dialog is shown before its pager is filled. If the steps below stop early, it
            // stays open without pages and can still be closed with the back icon.
            mDialog.show();
            backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

            // One view is built per adapter item, indexed into mThumbIds, so pager page i matches
            // grid cell i.
            for (int i = 0; i < imageAdapter.getCount(); i++) {
                imageView = new TouchImageView(mCtx);
                mBitmapOptions = new BitmapFactory.Options();
                // With inJustDecodeBounds set, this decode reads only the size into outWidth and
                // outHeight and returns no pixels.
                mBitmapOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getActivity().getResources(),
                        imageAdapter.mThumbIds[i], mBitmapOptions);

                // ARGB_8888 takes four bytes per pixel, so a 1000 by 800 image needs 3,200,000
                // bytes. Allocations like this can raise the OutOfMemoryError caught below.
                Bitmap bm = Bitmap.createBitmap(mBitmapOptions.outWidth, mBitmapOptions.outHeight, Bitmap.Config.ARGB_8888);

                mBitmapOptions.inJustDecodeBounds = false;
                mBitmapOptions.inBitmap = mCurrentBitmap;
                mBitmapOptions.inSampleSize = 1;
                Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), imageAdapter.mThumbIds[i], mBitmapOptions);

                // The view loads straight from the resource id, and FIT_CENTER scales the whole
                // image to fit its page.
                imageView.setImageResource(imageAdapter.mThumbIds[i]);
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);


                images.add(imageView);
            }
            ///Set Image and Details to view pager
            pageradapter = new ImagePagerAdapter(images);
            viewpager = (ViewPager) mDialog.findViewById(R.id.pager);

            viewpager.setAdapter(pageradapter);

            // Opens on the tapped cell; for example, tapping the fourth cell shows page 3.
            viewpager.setCurrentItem(this.position);


        } catch(OutOfMemoryError e) {
            // Running out of memory shows a long toast instead of crashing; other exceptions are
            // only printed.
            Toast.makeText(MainActivity.context, "Not sufficient space to run learn section", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
