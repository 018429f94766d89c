/*
 * Shows a two-level English catalog on two wheels with a knowledge list below them, plus a keyword
 * search over that list. onCreate starts the catalog request with the sub id of a
 * XueLianKeTingActivity host. onRequestSuccess routes each result by request code: 0 fills the
 * wheels, and 1 and 2 feed the list adapter. Turning the first wheel makes its first child current
 * and refills the second wheel, and every refill of the second wheel requests the knowledge list
 * of currentXueSub2. The root view is built once and reused, and the Player made in onCreate is
 * shared with the list adapter until onDestroy releases it.
 */
package com.britetec.spark.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.spark.R;
import com.britetec.spark.activities.XueLianKeTingActivity;
import com.britetec.spark.adapter.XueEnglishBottomListAdapter;
import com.britetec.spark.base.BaseFragment;
import com.britetec.spark.entity.XueEnglishSub1;
import com.britetec.spark.entity.XueEnglishSub2;
import com.britetec.spark.http.XueEnglishHttp;
import com.britetec.spark.utils.Player;
import com.britetec.spark.widgets.CatalogWheelView;

import java.util.ArrayList;
import java.util.List;

public class XueEnglishFragment extends BaseFragment implements View.OnClickListener {
    @InjectView(R.id.wheelView1)
    CatalogWheelView wheelView1;
    @InjectView(R.id.wheelView2)
    CatalogWheelView wheelView2;
    @InjectView(R.id.listView)
    ListView listView;

    EditText etSearchBar;
    ImageView searchBtn;
    ImageView searchClear;

    private View rootView;
    private XueEnglishHttp http;
    /**
     * Padding passed to each wheel through setOffset and subtracted from selectedIndex in the
     * listeners, so with 1 a selectedIndex of 1 picks element 0.
     */
    private final int wheel1Offset = 1;
    private final int wheel2Offset = 1;

    private XueEnglishSub1 currentXueSub1;
    /**
     * Static, so the selected Sub2 and its 'parent>child' title, such as 'A>B', are shared by
     * every instance and outlive the fragment.
     */
    public static XueEnglishSub2 currentXueSub2;
    public static String childTitle;
    private List<String> item1;
    private List<String> item2;

    private String subId;
    private Player player;

    public XueEnglishFragment() {
        item1 = new ArrayList<String>();
        item2 = new ArrayList<String>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof XueLianKeTingActivity) {
            subId = ((XueLianKeTingActivity) getActivity()).getSubId();
        }
        http = new XueEnglishHttp(getContext(), this);
        http.request(subId);
        showProgress(true);
        player = new Player();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Code 0 makes the first Sub1 and its first Sub2 current before initWheelView2 runs,
        // because initWheelView2 ends in requestKnowledge, which reads currentXueSub2. A first
        // Sub1 with no children leaves currentXueSub2 at its earlier value and requests nothing.
        if (requestCode == 0) {
            initWheelView1(http.getXueEnglishSub1s());
            if (http.getXueEnglishSub1s() != null && http.getXueEnglishSub1s().size() > 0) {
                currentXueSub1 = http.getXueEnglishSub1s().get(0);
                if (currentXueSub1.getDyll() != null && currentXueSub1.getDyll().size() > 0) {
                    currentXueSub2 = currentXueSub1.getDyll().get(0);
                    childTitle = currentXueSub1.getName() + ">" + currentXueSub2.getName();
                }
                initWheelView2(currentXueSub1.getDyll());
            }
        }

        // Code 1 clears the search text and shows the fresh knowledge list, while code 2 shows
        // search results and leaves the text as it is.
        if (requestCode == 1) {
            etSearchBar.setText(null);
            bottomListAdapter.setKnowledgeEnglishs(http.getKnowledgeEnglishs());
        }

        if (requestCode == 2) {
            bottomListAdapter.setKnowledgeEnglishs(http.getSearchKnowledgeEnglishs());
        }
    }

    private void initWheelView1(List<XueEnglishSub1> xueEnglishSub1s) {

        if (xueEnglishSub1s == null || xueEnglishSub1s.size() == 0)
            return;
        if (wheelView1 == null)
            return;


        // item1 is cleared and refilled with one name per Sub1 in list order, so wheel index minus
        // offset equals the Sub1 index.
        item1.clear();
        for (int i = 0; i < xueEnglishSub1s.size(); i++) {
            item1.add(xueEnglishSub1s.get(i).getName());
        }
        wheelView1.setSeletion(0);
        wheelView1.setOffset(wheel1Offset);
        wheelView1.setItems(item1);

    }

    private void initWheelView2(List<XueEnglishSub2> xueEnglishSub2s) {

        if (xueEnglishSub2s == null || xueEnglishSub2s.size() == 0)
            return;
        if (wheelView2 == null)
            return;

        item2.clear();
        for (int i = 0; i < xueEnglishSub2s.size(); i++) {
            item2.add(xueEnglishSub2s.get(i).getName());
        }
        wheelView2.setSeletion(0);
        wheelView2.setOffset(wheel2Offset);
        wheelView2.setItems(item2);

        // Every successful refill requests knowledge for currentXueSub2, which callers set to the
        // first child beforehand; a null or empty child list returns earlier and sends nothing.
        requestKnowledge();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and given listeners only once, then reused on later calls. It is
        // injected again on each call because onDestroyView resets the injected fields.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_xue_english, null);

            ButterKnife.inject(this, rootView);

            initData();
            // A catalog that came before the view (a restored fragment whose tab was not shown)
            // fills the wheels now.
            if (http.getXueEnglishSub1s() != null) {
                onRequestSuccess(0);
            }
        } else {
            ButterKnife.inject(this, rootView);
        }
        // The kept view may still be attached to an earlier container, and Android throws when a
        // view that has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }


        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        searchBtn = (ImageView) view.findViewById(R.id.searchBtn);
        searchClear = (ImageView) view.findViewById(R.id.searchClear);
        etSearchBar = (EditText) view.findViewById(R.id.etSearchBar);

        searchBtn.setOnClickListener(this);
        searchClear.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == searchBtn) {
            String keyword = etSearchBar.getText().toString();
            // An empty keyword shows a long toast and sends no request.
            if (!TextUtils.isEmpty(keyword)) {
                http.requestSearch(keyword);
                showProgress(true);
            } else {
                UiUtil.showLongToast(getContext(), "请输入关键字");
            }
        }
        // Clearing restores the last non-search list that http holds, without a new request.
        if (v == searchClear) {
            etSearchBar.setText(null);
            bottomListAdapter.setKnowledgeEnglishs(http.getKnowledgeEnglishs());
        }
    }

    private XueEnglishBottomListAdapter bottomListAdapter;

    /**
     * Runs only when the view is first inflated, so the listeners and the adapter are set once and
     * reused by later onCreateView calls.
     */
    private void initData() {
        wheelView1.setOnWheelViewListener(new CatalogWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                Log.d("mylog", "wheel1 selectedIndex: " + selectedIndex);

                // With offset 1, selectedIndex 1 picks the first Sub1; without a usable first
                // child, currentXueSub2 and childTitle keep the earlier selection.
                currentXueSub1 = http.getXueEnglishSub1s().get(selectedIndex - wheel1Offset);

                // select the first child before the second wheel requests its knowledge list
                if (currentXueSub1.getDyll() != null && currentXueSub1.getDyll().size() > 0
                        && currentXueSub1.getDyll().get(0) != null) {
                    currentXueSub2 = currentXueSub1.getDyll().get(0);
                    childTitle = currentXueSub1.getName() + ">" + currentXueSub2.getName();
                }
                initWheelView2(currentXueSub1.getDyll());

            }
        });


        wheelView2.setOnWheelViewListener(new CatalogWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                Log.d("mylog", "wheel2 selectedIndex: " + selectedIndex);

                // Indexes the children of currentXueSub1, the list last given to wheelView2, then
                // requests the chosen child's knowledge.
                currentXueSub2 = currentXueSub1.getDyll().get(selectedIndex - wheel2Offset);
                childTitle = currentXueSub1.getName() + ">" + currentXueSub2.getName();
                requestKnowledge();
            }
        });

        // The adapter shares the Player made in onCreate, which onDestroy releases.
        bottomListAdapter = new XueEnglishBottomListAdapter(getContext(), player);
        listView.setAdapter(bottomListAdapter);

    }

    /**
     * Sends nothing while no Sub2 is selected.
     */
    private void requestKnowledge() {
        if (currentXueSub2 != null) {
            http.requestKnowledge(currentXueSub2.getId());
            showProgress(true);
        }
    }

    @Override
    public void onDestroy() {
        player.release();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Only the injected views are cleared; rootView and the search views from onViewCreated
        // stay referenced.
        ButterKnife.reset(this);
    }
}
