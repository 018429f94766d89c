/*
 * Shows a list of Knowledge items as swipeable pages, one KnowledgeDetailFragment per item.
 * onCreate reads the item list, a shared XueSub1 list and a header title from the launching
 * Intent. It picks the start page from an "id" extra or else a "position" extra, then attaches the
 * adapter. The adapter builds each page on demand from both lists, so they are read before
 * setAdapter. onStart sets the title, a back button that finishes the activity, and a right button
 * icon with no listener.
 */
package com.britetec.spark.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britetec.spark.R;
import com.britetec.spark.base.BaseActivity;
import com.britetec.spark.entity.Knowledge;
import com.britetec.spark.entity.XueSub1;
import com.britetec.spark.fragments.KnowledgeDetailFragment;

import java.io.Serializable;
import java.util.List;

public class KnowledgeDetailActivity extends BaseActivity {

    @InjectView(R.id.viewPager)
    ViewPager viewPager;
    @InjectView(R.id.head_rightBtn)
    ImageView headRightBtn;

    private List<Knowledge> knowledges;
    private List<XueSub1> xueSub1s;
    private MyPagerAdapter myPagerAdapter;
    private int position;
    private String index;
    private KnowledgeDetailFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_detail);
        ButterKnife.inject(this);
        // index is used only as the header title, applied in onStart.
        index = getIntent().getStringExtra("index");
        knowledges = (List<Knowledge>) getIntent().getSerializableExtra("knowledgeList");
        xueSub1s = (List<XueSub1>) getIntent().getSerializableExtra("sub1List");
        String id = getIntent().getStringExtra("id");
        // An "id" extra takes priority over "position". The loop keeps the last index whose id
        // matches, and if none match position keeps its default 0; e.g. ids [a, b, b] with id "b"
        // give position 2.
        if (id == null) {
            position = getIntent().getIntExtra("position", 0);
        } else {
            for (int i = 0; i < knowledges.size(); i++) {
                if (knowledges.get(i).getId().equals(id)) {
                    position = i;
                }
            }
        }
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myPagerAdapter);
        // Called after setAdapter so the pager already has pages to move to.
        viewPager.setCurrentItem(position);
        // Keeps one page on each side of the visible one alive, so a neighbour is usually built
        // before the user swipes to it.
        viewPager.setOffscreenPageLimit(1);
    }


    /**
     * The header is set here rather than in onCreate, so it is applied again each time the screen
     * starts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle(index);
        setHeadLeftBtn(R.drawable.head_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setHeadRightBtn(R.drawable.head_more, null);
    }


    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The state adapter calls this whenever a page must be created, including when a page
         * dropped earlier is rebuilt. Each fragment gets its own Knowledge item and the whole
         * XueSub1 list as arguments.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("knowledge", knowledges.get(position));
            bundle.putSerializable("xueSub1s", (Serializable) xueSub1s);
            KnowledgeDetailFragment fragment = new KnowledgeDetailFragment();
            fragment.setArguments(bundle);
            currentFragment = fragment;
            return fragment;
        }


        @Override
        public int getCount() {
            // A null list yields zero pages instead of failing.
            return knowledges == null ? 0 : knowledges.size();
        }

    }

}
