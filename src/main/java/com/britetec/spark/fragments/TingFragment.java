package com.britetec.spark.fragments;

import com.britetec.spark.activities.XueLianKeTingActivity;

/**
 * 听 tab of XueLianKeTingActivity: the chapter's listening list (TingListFragment) under the
 * chapter header, as the 练 and 课 tabs show it.
 */
public class TingFragment extends TingListFragment {

    @Override
    public void onResume() {
        super.onResume();
        XueLianKeTingActivity activity = (XueLianKeTingActivity) getActivity();
        if (activity.getFlag() == 0)
            activity.setHeadTitle(XueFragment.childTitle);
        if (activity.getFlag() == 1)
            activity.setHeadTitle(XueEnglishFragment.childTitle);
    }
}
