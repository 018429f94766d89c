/*
 * Lists the distinct subjects found in one of three cache tables, chosen by type: 0 for knowledge,
 * 1 for exercises, 2 for listening. They appear in a three-column grid, or as a centred message
 * when the table yields none. getSubjectFromCache is queried afresh when the view is built, again
 * on every resume to refresh the adapter, and again on each click to map a position to a subject.
 * That subject is sent to the matching activity. Clicks rely on a fresh query returning the
 * subjects in the same order as the list currently in the grid's adapter.
 */
package com.britetec.spark.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britetec.spark.DatabaseHelper.MyCacheHelper;
import com.britetec.spark.activities.MyExerciseActivity;
import com.britetec.spark.activities.MyKnowledgeActivity;
import com.britetec.spark.activities.MyListeningActivity;
import com.britetec.spark.adapter.CacheitemAdapter;
import com.britetec.spark.base.BaseFragment;
import com.britetec.spark.databean.ExercisesBean;
import com.britetec.spark.databean.KnowledgeBean;
import com.britetec.spark.databean.ListeningBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class CacheSubjectFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    /**
     * Stays null when the empty-message view is shown; onResume uses that to skip refreshing.
     */
    private GridView gridView;
    private int type;

    /**
     * For the system to recreate the fragment; type is then read back from the arguments.
     */
    public CacheSubjectFragment() {
    }

    /**
     * Keeps type in the arguments so that recreation through the empty constructor still knows
     * which table to list.
     */
    public CacheSubjectFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        View view = null;
        // The arguments override the field; when neither was set, type keeps its default of 0, the
        // knowledge table.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        // The table is scanned here and again below for the adapter, so the empty check and the
        // grid use two separately built lists.
        if (getSubjectFromCache(type).size() == 0) {
            TextView tv = new TextView(getActivity());
            tv.setLayoutParams(lp);
            tv.setGravity(Gravity.CENTER);
            // Shown instead of the grid. Because gridView then stays null, a later onResume will
            // not swap in a grid even if cached items have since appeared.
            tv.setText("您暂未添加相关缓存~");
            tv.setTextSize(20);
            view = tv;
        } else {
            gridView = new GridView(getActivity());
            gridView.setNumColumns(3);
            gridView.setLayoutParams(lp);
            CacheitemAdapter adapter = new CacheitemAdapter(getSubjectFromCache(type), getActivity());
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this);
            view = gridView;
        }
        return view;
    }

    /**
     * Builds a fresh helper and returns each subject once, in first-seen order. For example, rows
     * with subjects A, B, A give [A, B]. The contains check makes this quadratic in the number of
     * rows. A type outside 0 to 2, or an SQLException, returns whatever was collected, which may
     * be an empty list.
     */
    private List<String> getSubjectFromCache(int type) {
        MyCacheHelper helper = new MyCacheHelper(getActivity());
        List<String> subjectList = new ArrayList<>();
        switch (type) {
            case 0:
                try {
                    List<KnowledgeBean> knowledgeList = helper.getKnowledgeDao().queryForAll();
                    for (KnowledgeBean knowledgeBean : knowledgeList) {
                        if (!subjectList.contains(knowledgeBean.getSubject())) {
                            subjectList.add(knowledgeBean.getSubject());
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    List<ExercisesBean> exercisesBeanList = helper.getExercisesDao().queryForAll();
                    for (ExercisesBean exercisesBean : exercisesBeanList) {
                        if (!subjectList.contains(exercisesBean.getSubject())) {
                            subjectList.add(exercisesBean.getSubject());
                        }
                    }
                    // Whether this break or the one after the try runs, control leaves the switch
                    // once the scan ends or fails.
                    break;
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    List<ListeningBean> listeningBeanList = helper.getListeningDao().queryForAll();
                    for (ListeningBean listeningBean : listeningBeanList) {
                        if (!subjectList.contains(listeningBean.getSubject())) {
                            subjectList.add(listeningBean.getSubject());
                        }
                    }
                    break;
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                break;

        }
        return subjectList;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the adapter each time the page returns to the foreground, so subjects added or
        // removed while away are reflected.
        if (gridView != null) {
            gridView.setAdapter(new CacheitemAdapter(getSubjectFromCache(type), getActivity()));
        }

    }

    /**
     * type picks the target activity. The subject is re-read by position from a new query and
     * passed under the "subject" extra.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (type) {
            case 0:
                getActivity().startActivity(new Intent(getActivity(),
                        MyKnowledgeActivity.class).putExtra("subject", getSubjectFromCache(type).get(position)));
                break;
            case 1:
                getActivity().startActivity(new Intent(getActivity(),
                        MyExerciseActivity.class).putExtra("subject", getSubjectFromCache(type).get(position)));
                break;
            case 2:
                getActivity().startActivity(new Intent(getActivity(),
                        MyListeningActivity.class).putExtra("subject", getSubjectFromCache(type).get(position)));
                break;
        }

    }
}
