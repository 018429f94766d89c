/*
 * Fills a pager page with a fixed image, cropped to fill the page, that opens MallActivity when
 * tapped; the fragment keeps no state.
 */
package com.britetec.spark.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.britetec.spark.R;
import com.britetec.spark.activities.MallActivity;

public class PagerImageFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code with no layout file; CENTER_CROP scales the image to cover the whole page
        // and cuts off what overflows.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.test_pager);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MallActivity.class);
                startActivity(intent);
            }
        });
        return imageView;
    }

}
