/*
 * Hosts a two-page ViewPager kept in step with a RadioGroup of two buttons. Page 0 is a new
 * WekeListFragment and page 1 a new MyCollectionsCourseFragment. Checking a button moves the
 * pager, and selecting a page checks the matching button. When the host is XueLianKeTingActivity,
 * the fragment reads that activity's flag and, on resume, sets its head title from XueFragment or
 * XueEnglishFragment.
 */
package com.britetec.spark.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.britetec.spark.R;
import com.britetec.spark.activities.XueLianKeTingActivity;
import com.britetec.spark.base.BaseFragment;

import java.util.ArrayList;

public class KeFragment extends BaseFragment {
    private WekeListFragment wekeListFragment;
    private MyCollectionsCourseFragment myCollectionsCourseFragment;
    ViewPager viewPager;
    RadioButton radio01;
    RadioButton radio02;
    RadioGroup radioGroup;
    private String subId;
    private int flag;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // flag is read again in onCreateView, so a rebuilt view picks up the activity's current
        // value.
        if (getActivity() instanceof XueLianKeTingActivity)
            flag = ((XueLianKeTingActivity) getActivity()).getFlag();
    }

    @Override
    public void onResume() {
        super.onResume();
        // These are separate checks; a flag matching neither constant leaves the title as it is.
        if (flag == XueLianKeTingActivity.FLAG_COMMON)
            ((XueLianKeTingActivity) getActivity()).setHeadTitle(XueFragment.childTitle);
        if (flag == XueLianKeTingActivity.FLAG_ENGLISH)
            ((XueLianKeTingActivity) getActivity()).setHeadTitle(XueEnglishFragment.childTitle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ke, container, false);
        if (getActivity() instanceof XueLianKeTingActivity)
            flag = ((XueLianKeTingActivity) getActivity()).getFlag();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        radio01 = (RadioButton) view.findViewById(R.id.radio01);
        radio02 = (RadioButton) view.findViewById(R.id.radio02);
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        myCollectionsCourseFragment = new MyCollectionsCourseFragment();

        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        MyOnPageChangeListener listener = new MyOnPageChangeListener();
        // setOnPageChangeListener replaces any earlier listener instead of adding another.
        viewPager.setOnPageChangeListener(listener);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than radio01's selects page 1.
                if (checkedId == radio01.getId()) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(1);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> listFragments;

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment for the position is already
         * attached, so each call builds a fresh page.
         */
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new WekeListFragment();
            } else {
                return new MyCollectionsCourseFragment();
            }
        }

        @Override
        public int getCount() {
            // This count must match the two branches of getItem and the two radio buttons.
            return 2;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            Log.w("kefragment", "onPageScrollStateChanged");
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Log.w("kefragment", "onPageScrolled");

        }

        @Override
        public void onPageSelected(int position) {
            Log.w("kefragment", "onPageSelected" + position);
            // Checking a button fires the group listener, which sets the pager to the page already
            // shown.
            switch (position) {
                case 0:
                    radio01.setChecked(true);
                    break;
                case 1:
                    radio02.setChecked(true);
                    break;
                default:
                    break;
            }
        }
    }
}
