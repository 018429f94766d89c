/*
 * Shows one cached fill-in-the-blank item. The record found by id supplies a question image, an
 * answer image and a comma-separated answer string. initDate adds one input row to answerLayout
 * per answer and hands the same array to the list adapter; submit later compares each row's text
 * with the answer at the same index. That index pairing relies on answerLayout holding only the
 * rows added here, in order. onCreateView must bind the views and load the record before
 * setListener and initDate.
 */
package com.britetec.spark.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.britetec.baselibrary.widget.NoScrollListView;
import com.britetec.spark.DatabaseHelper.MyCacheHelper;
import com.britetec.spark.R;
import com.britetec.spark.adapter.TiankongItemAdapter;
import com.britetec.spark.base.BaseFragment;
import com.britetec.spark.databean.ExerTiankongBean;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

@SuppressLint("ValidFragment")
public class CacheTiankongFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(R.id.imageview_ti)
    ImageView imageViewTi;

    @InjectView(R.id.answerLayout)
    LinearLayout answerLayout;

    @InjectView(R.id.submitBtn)
    TextView submitBtn;

    @InjectView(R.id.lookAnswerBtn)
    TextView lookAnswerBtn;

    @InjectView(R.id.imageview_answer)
    ImageView imageViewAnswer;

    @InjectView(R.id.showAnswerLayout)
    LinearLayout showAnswerLayout;

    @InjectView(R.id.answerListView)
    NoScrollListView answerListView;

    private MyCacheHelper helper;
    private ExerTiankongBean bean;
    /**
     * Filled in initDate and read by onClick; its length sets both the number of input rows and
     * the number checked on submit.
     */
    private String[] answers;
    private String targetId;
    private TiankongItemAdapter answerListAdapter;

    /**
     * For the system to recreate the fragment; targetId is then read back from the arguments.
     */
    public CacheTiankongFragment() {
    }

    /**
     * Stores the id both in the field and in the arguments, so recreation through the empty
     * constructor can restore it.
     */
    public CacheTiankongFragment(String targetId) {
        this.targetId = targetId;
        Bundle args = new Bundle();
        args.putString("targetId", targetId);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cachetiankong, container, false);
        // The field is null only after recreation through the empty constructor; the id is then
        // read from the arguments.
        if (targetId == null) {
            targetId = getArguments().getString("targetId");
        }
        ButterKnife.inject(this, view);
        helper = new MyCacheHelper(getActivity());
        try {
            // The string id is converted to an Integer for the numeric id column. An SQLException
            // is only printed, and the view is still returned.
            List<ExerTiankongBean> getlist = helper.getExerTiankongDao().queryBuilder().where().eq("id",
                    Integer.valueOf(targetId)).query();
            if (getlist.size() > 0) {
                bean = getlist.get(0);// 取第一个对象结构,调用其方法,获取缓存信息
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        setListener();
        initDate();

        return view;
    }

    private void initDate() {
        Glide.with(getActivity()).load(new File(bean.getContent())).into(imageViewTi);
        Glide.with(getActivity()).load(new File(bean.getDetail())).into(imageViewAnswer);
        // For example, "3,7" splits into ["3", "7"], giving two rows hinted 1 and 2, while "x"
        // gives one unhinted row. String.split drops trailing empty strings, so "a,b," yields two
        // entries.
        answers = bean.getAnswer().split(",");
        for (int i = 0; i < answers.length; i++) {
            // Inflated with no parent, so the root layout attributes of the item layout are not
            // applied; addView gives the row default layout params instead.
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.lian_detail_tiankong_list_item, null);
            EditText etAnswer = (EditText) inflate.findViewById(R.id.etContent);
            // Numbered hints are added only when there are several blanks, so a single blank stays
            // unlabelled.
            if (answers.length > 1) {
                etAnswer.setHint(i + 1 + "");
            }
            answerLayout.addView(inflate);
        }
        answerListAdapter = new TiankongItemAdapter(getContext(), answers);
        answerListView.setAdapter(answerListAdapter);
    }

    private void setListener() {
        submitBtn.setOnClickListener(this);
        lookAnswerBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submitBtn:
                // Row i is paired with answers[i]. The match is exact and case-sensitive, so "3 "
                // against "3" is marked red.
                for (int i = 0; i < answers.length; i++) {
                    View childView = answerLayout.getChildAt(i);
                    EditText etContent = (EditText) childView.findViewById(R.id.etContent);
                    if (etContent.getText().toString().equals(answers[i])) {
                        etContent.setBackgroundResource(R.drawable.gray_stroke_bg);
                    } else {
                        etContent.setBackgroundResource(R.drawable.red_stroke_bg);
                    }
                }
                // Submitting always reveals the answer panel and sets the label the toggle below
                // treats as the shown state.
                showAnswerLayout.setVisibility(View.VISIBLE);
                lookAnswerBtn.setText("隐藏答案");
                break;

            case R.id.lookAnswerBtn:
                // Any visibility other than GONE counts as shown, so the next tap hides the panel
                // and restores the other label.
                if (showAnswerLayout.getVisibility() == View.GONE) {
                    showAnswerLayout.setVisibility(View.VISIBLE);
                    lookAnswerBtn.setText("隐藏答案");
                } else {
                    showAnswerLayout.setVisibility(View.GONE);
                    lookAnswerBtn.setText("查看答案");
                }
                break;
        }
    }
}
