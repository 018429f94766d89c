/*
 * Shows a three-level catalog on three wheels with the knowledge list of the selected Sub3 below,
 * and opens a detail page for a clicked item. onCreate requests the catalog with the host
 * activity's sub id. onRequestSuccess handles code 0 by filling the wheels, code 1 by feeding the
 * list adapter, and code 2 by building the extras for KnowledgeDetailActivity. A selection on any
 * wheel resets the wheels beneath it to their first entry. Only initWheelView3 and the third
 * wheel's listener start a knowledge request.
 */
package com.britetec.spark.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.britetec.spark.R;
import com.britetec.spark.activities.KnowledgeDetailActivity;
import com.britetec.spark.activities.XueLianKeTingActivity;
import com.britetec.spark.adapter.XueBottomListAdapter;
import com.britetec.spark.base.BaseFragment;
import com.britetec.spark.entity.Knowledge;
import com.britetec.spark.entity.XueSub1;
import com.britetec.spark.entity.XueSub2;
import com.britetec.spark.entity.XueSub3;
import com.britetec.spark.http.XueHttp;
import com.britetec.spark.widgets.CatalogWheelView;
import com.britetec.spark.widgets.CatalogWheelView1;
import com.britetec.spark.widgets.CatalogWheelView2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XueFragment extends BaseFragment {
    CatalogWheelView1 wheelView1;
    CatalogWheelView2 wheelView2;
    CatalogWheelView wheelView3;
    ListView listView;

    private View rootView;
    /**
     * Padding passed to each wheel through setOffset and subtracted from selectedIndex in the
     * listeners; the third wheel uses 2, so a selectedIndex of 2 there picks the first Sub3.
     */
    private final int wheel1Offset = 1;
    private final int wheel2Offset = 1;
    private final int wheel3Offset = 2;

    /**
     * Position each wheel is set to on every refill, matching the element 0 that the code makes
     * current.
     */
    private final int wheel1DefaultSelection = 0;
    private final int wheel2DefaultSelection = 0;
    private final int wheel3DefaultSelection = 0;

    private XueHttp http;
    private XueSub1 currentXueSub1;
    /**
     * Static, like childTitle below, so the selected Sub2 and its 'parent>child' title are shared
     * by every instance.
     */
    public static XueSub2 currentXueSub2;
    private XueSub3 currentXueSub3;
    private List<String> item1;
    private List<String> item2;
    private List<String> item3;

    private String subId;


    private XueBottomListAdapter xueBottomListAdapter;

    /**
     * Set when a list row is clicked and read when the chapter result arrives as code 2.
     */
    private Knowledge currentClickKnowledge;

    public XueFragment() {
        item1 = new ArrayList<String>();
        item2 = new ArrayList<String>();
        item3 = new ArrayList<String>();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof XueLianKeTingActivity) {
            subId = ((XueLianKeTingActivity) getActivity()).getSubId();
        }

        xueBottomListAdapter = new XueBottomListAdapter(getContext());
        http = new XueHttp(getContext(), XueFragment.this);
        // The catalog request starts in onCreate, before the wheels exist. initWheelView1,
        // initWheelView2 and initWheelView3 return early if their wheels are not yet bound.
        http.requestSub(subId);
        showProgress(true);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Code 0 makes the first Sub1 current and fills the second wheel with its children. Only
        // when that Sub1 has a child does its first child become currentXueSub2; that child then
        // fills the third wheel, which requests the list of the first Sub3.
        if (requestCode == 0) {
            initWheelView1(http.getXueSub1s());
            if (http.getXueSub1s() != null && http.getXueSub1s().size() > 0) {
                currentXueSub1 = http.getXueSub1s().get(0);
                initWheelView2(currentXueSub1.getDyll());
                if (currentXueSub1.getDyll() != null && currentXueSub1.getDyll().size() > 0) {
                    currentXueSub2 = currentXueSub1.getDyll().get(0);
                    childTitle = currentXueSub1.getName() + ">" + currentXueSub2.getName();
                    initWheelView3(currentXueSub2.getJll());
                }
            }
        }


        if (requestCode == 1) {
            xueBottomListAdapter.setKnowledges(http.getKnowledges());
        }

        // Code 2 is the chapter loaded for a click, and it is ignored when no click was recorded.
        if (requestCode == 2) {
            if (currentClickKnowledge != null) {
                // p ends as the last index whose id equals the clicked id and stays 0 when none
                // matches; for a chapter [a, b, c] with b clicked, p is 1.
                int p = 0;

                for (int i = 0; i < http.getKnowledges_zhang().size(); i++) {
                    Knowledge knowledge = http.getKnowledges_zhang().get(i);
                    if (knowledge.getId().equals(currentClickKnowledge.getId())) {
                        p = i;
                    }
                }

                // Breadcrumb of the current Sub1 and Sub2 names, each followed by '>', such as
                // 'A>B>'.
                String index = "";
                if (currentXueSub1 != null) {
                    index += currentXueSub1.getName() + ">";
                }
                if (currentXueSub2 != null) {
                    index += currentXueSub2.getName() + ">";
                }
                if (currentXueSub3 != null) {
                }

                // unlearned knowledges before and after the clicked one, plus the clicked one itself
                List<Knowledge> knowledges = new ArrayList<>();
                // Example: chapter [a, b, c, d] with c clicked (p = 2), where a is learned
                // (getIsLearn() is 1) and d is not, gives [b, c, d]; the clicked item is kept
                // whatever its state.
                for (int i = 0; i < p; i++) {
                    Knowledge k = http.getKnowledges_zhang().get(i);
                    if (k.getIsLearn() != 1) {
                        knowledges.add(k);
                    }
                }
                knowledges.add(http.getKnowledges_zhang().get(p));
                for (int i = p + 1; i < http.getKnowledges_zhang().size(); i++) {
                    Knowledge k = http.getKnowledges_zhang().get(i);
                    if (k.getIsLearn() != 1) {
                        knowledges.add(k);
                    }
                }

                // position carries p, the index in the full chapter list, not in the filtered one;
                // both lists travel as Serializable extras, so their elements are serialized too.
                Intent intent = new Intent(getContext(), KnowledgeDetailActivity.class);
                intent.putExtra("knowledgeList", (Serializable) knowledges);
                intent.putExtra("sub1List", (Serializable) http.getXueSub1s());
                intent.putExtra("index", index);
                intent.putExtra("position", p);
                intent.putExtra("id", currentClickKnowledge.getId());
                startActivity(intent);
            }
        }
    }

    private void initWheelView1(List<XueSub1> xueSub1s) {

        // A null or empty list, or an unbound wheel, leaves item1 and the wheel unchanged.
        if (xueSub1s == null || xueSub1s.size() == 0)
            return;
        if (wheelView1 == null)
            return;

        item1.clear();
        for (int i = 0; i < xueSub1s.size(); i++) {
            item1.add(xueSub1s.get(i).getName());
        }
        wheelView1.setSeletion(wheel1DefaultSelection);
        wheelView1.setOffset(wheel1Offset);
        wheelView1.setItems(item1);

    }


    @Override
    public void onResume() {
        super.onResume();
        // On each resume, a XueLianKeTingActivity host has its head title set again from
        // getHeadTitle().
        if (getActivity() instanceof XueLianKeTingActivity) {
            ((XueLianKeTingActivity) getActivity()).setActivityHeadTitle(((XueLianKeTingActivity) getActivity()).getHeadTitle());
        }
    }

    /**
     * Follows the same rules as initWheelView1 and requests nothing, leaving the request to
     * initWheelView3.
     */
    private void initWheelView2(List<XueSub2> xueSub2s) {

        if (xueSub2s == null || xueSub2s.size() == 0)
            return;
        if (wheelView2 == null)
            return;

        item2.clear();
        for (int i = 0; i < xueSub2s.size(); i++) {
            item2.add(xueSub2s.get(i).getName());
        }
        wheelView2.setSeletion(wheel2DefaultSelection);
        wheelView2.setOffset(wheel2Offset);
        wheelView2.setItems(item2);
    }

    public static String childTitle;

    /**
     * An empty Sub3 list still changes the screen: the wheel and the list are hidden and
     * currentXueSub3 is cleared, so requestKnowledge sends nothing. A non-empty list shows both
     * again, makes the first Sub3 current and requests its knowledge.
     */
    private void initWheelView3(List<XueSub3> xueSub3s) {
        if (wheelView3 == null)
            return;
        if (xueSub3s == null || xueSub3s.size() == 0) {
            currentXueSub3 = null;
            wheelView3.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        } else {
            currentXueSub3 = xueSub3s.get(0);
            wheelView3.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
        }

        if (xueSub3s == null || xueSub3s.size() == 0)
            return;

        item3.clear();
        for (int i = 0; i < xueSub3s.size(); i++) {
            item3.add(xueSub3s.get(i).getName());
        }
        wheelView3.setSeletion(wheel3DefaultSelection);
        wheelView3.setOffset(wheel3Offset);
        wheelView3.setItems(item3);

        requestKnowledge();

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up on the first call only and are never cleared, so later calls reuse
        // both the view tree and the fields.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_xue, null);
            wheelView1 = (CatalogWheelView1) rootView.findViewById(R.id.wheelView1);
            wheelView2 = (CatalogWheelView2) rootView.findViewById(R.id.wheelView2);
            wheelView3 = (CatalogWheelView) rootView.findViewById(R.id.wheelView3);
            listView = (ListView) rootView.findViewById(R.id.listView);
            // A catalog that came before the view (a restored fragment whose tab was not shown)
            // fills the wheels now.
            if (http.getXueSub1s() != null) {
                onRequestSuccess(0);
            }
        }

        // Android throws when a view that still has a parent is added to a new container, so the
        // view is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Runs on every call, setting the listeners and the adapter again on the kept views.
        initData();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initData() {
        wheelView1.setOnWheelViewListener(new CatalogWheelView1.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                Log.d("mylog", "wheel1 selectedIndex: " + selectedIndex);

                // The second wheel is refilled before the first child is checked, so a Sub1
                // without children leaves currentXueSub2 and the third wheel on the earlier
                // selection.
                currentXueSub1 = http.getXueSub1s().get(selectedIndex - wheel1Offset);
                initWheelView2(currentXueSub1.getDyll());


                if (currentXueSub1.getDyll() != null && currentXueSub1.getDyll().size() > 0
                        && currentXueSub1.getDyll().get(0) != null) {
                    currentXueSub2 = currentXueSub1.getDyll().get(0);
                    childTitle = currentXueSub1.getName() + ">" + currentXueSub2.getName();
                    initWheelView3(currentXueSub1.getDyll().get(0).getJll());
                }
            }
        });

        wheelView2.setOnWheelViewListener(new CatalogWheelView2.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                Log.d("mylog", "wheel2 selectedIndex: " + selectedIndex);

                // Indexes the children of currentXueSub1, the list last shown on wheelView2, and
                // passes the chosen Sub2's Sub3 list to initWheelView3.
                currentXueSub2 = currentXueSub1.getDyll().get(selectedIndex - wheel2Offset);
                childTitle = currentXueSub1.getName() + ">" + currentXueSub2.getName();
                initWheelView3(currentXueSub2.getJll());
            }
        });

        wheelView3.setOnWheelViewListener(new CatalogWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                Log.d("mylog", "wheel3 selectedIndex: " + selectedIndex);

                // Selections past the end of the Sub3 list are ignored; with 3 entries, a
                // selectedIndex of 5 gives 3 and is skipped.
                if (selectedIndex - wheel3Offset < currentXueSub2.getJll().size()) {
                    currentXueSub3 = currentXueSub2.getJll().get(selectedIndex - wheel3Offset);
                    requestKnowledge();
                }
            }
        });

        listView.setAdapter(xueBottomListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // load the whole chapter, then open the detail page in onRequestSuccess
                http.requestKnowledgeByZhang(currentXueSub2.getId());
                showProgress(true);
                // position indexes http.getKnowledges(), the list given to the adapter on code 1,
                // while the request loads the chapter of currentXueSub2.
                currentClickKnowledge = http.getKnowledges().get(position);
            }
        });

    }

    /**
     * Sends nothing while no Sub3 is current, which is the case after an empty Sub3 list.
     */
    private void requestKnowledge() {
        if (currentXueSub3 != null) {
            http.requestKnowledge(currentXueSub3.getId());
            showProgress(true);
        }
    }
}
