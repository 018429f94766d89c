/*
 * Shows one cached multiple-choice exercise. onCreateView loads the row whose id equals targetId
 * from the local cache database. initDate then fills in the question image, one clickable row per
 * option, and the answer section. Picking an option marks it right or wrong, disables that row and
 * reveals the answer section, while lookAnswerBtn toggles that section and its label.
 */
package com.britetec.spark.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.britetec.spark.DatabaseHelper.MyCacheHelper;
import com.britetec.spark.R;
import com.britetec.spark.base.BaseFragment;
import com.britetec.spark.databean.ExerXuanzeBean;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

/**
 * The lint check is silenced because of the constructor that takes an argument; the system only
 * ever calls the empty one.
 */
@SuppressLint("ValidFragment")
public class CacheXuanzeFragment extends BaseFragment {
    private String targetId;
    private ExerXuanzeBean bean;

    @InjectView(R.id.imageviewTitle)
    ImageView imageViewTitle;

    @InjectView(R.id.optionLayout)
    LinearLayout optionLayout;

    @InjectView(R.id.lookAnswerBtn)
    TextView lookAnswerBtn;

    @InjectView(R.id.rightAnswer)
    TextView rightAnswer;

    @InjectView(R.id.imageview_answer)
    ImageView imageViewAnswer;

    @InjectView(R.id.answerLayout)
    LinearLayout answerLayout;

    private MyCacheHelper helper;

    /**
     * For the system to recreate the fragment; targetId is then read back from the arguments.
     */
    public CacheXuanzeFragment() {
    }

    /**
     * Putting targetId into the arguments as well as the field keeps it available when the system
     * rebuilds the fragment through the empty constructor.
     */
    public CacheXuanzeFragment(String targetId) {
        this.targetId = targetId;
        Bundle args = new Bundle();
        args.putString("targetId", targetId);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cachexuanze, container, false);
        // targetId is null only on that rebuilt path, so the arguments written by the other
        // constructor supply it.
        if (targetId == null) {
            targetId = getArguments().getString("targetId");
        }
        // Views are bound before initDate runs, since it writes to all of them.
        ButterKnife.inject(this, view);

        helper = new MyCacheHelper(getActivity());
        try{
            // Integer.valueOf needs targetId to be a decimal integer string; of any matching rows,
            // only the first is kept.
            List<ExerXuanzeBean> getlist =  helper.getExerXuanzeDao().queryBuilder().where().eq("id", Integer.valueOf(targetId)).query();
            if(getlist.size() > 0){
                bean = getlist.get(0);
            }

        }catch(SQLException e){
            e.printStackTrace();
        }
        initDate();
        return view;
    }

    private void initDate() {
        // content and detail are read as local file paths to the question and explanation images.
        Glide.with(getActivity()).load(new File(bean.getContent())).into(imageViewTitle);
        Glide.with(getActivity()).load(new File(bean.getDetail())).into(imageViewAnswer);
        // options is a comma-separated list of image file paths, one row per path:
        // "a.png,b.png,c.png" gives three rows labelled A, B and C.
        String[] answers = bean.getOptions().split(",");
        for (int i = 0; i < answers.length; i++) {
            // A final copy lets the listener compare this row's index with getAnswer, which holds
            // the zero-based index of the correct option.
            final int thisIndex = i;
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.xuanze_item2, null);
            final ImageView isRightImage = (ImageView) view.findViewById(R.id.isRightImage);
            TextView optionName = (TextView) view.findViewById(R.id.optionName);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageviewOption);
            Glide.with(getActivity()).load(new File(answers[i])).into(imageView);
            final LinearLayout layout = (LinearLayout) view.findViewById(R.id.xuanzeLayout);
            optionName.setText(getOptionIndex(i));
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getAnswer() == thisIndex)
                        isRightImage.setImageResource(R.drawable.right);
                    else
                        isRightImage.setImageResource(R.drawable.wrong);
                    // Only the tapped row is disabled. Other rows stay clickable and each shows
                    // its own right or wrong mark.
                    layout.setEnabled(false);
                    answerLayout.setVisibility(View.VISIBLE);
                    lookAnswerBtn.setText("隐藏答案");
                }
            });
            optionLayout.addView(view);
        }

        // Appends the correct letter after the layout's text: an answer of 2 appends " C".
        rightAnswer.append(" " + getOptionIndex(bean.getAnswer()));

        lookAnswerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answerLayout.getVisibility() == View.GONE) {
                    answerLayout.setVisibility(View.VISIBLE);
                    lookAnswerBtn.setText("隐藏答案");
                } else {
                    answerLayout.setVisibility(View.GONE);
                    lookAnswerBtn.setText("查看答案");
                }
            }
        });
    }

    /**
     * Maps 0 to 3 onto A to D. Any other index yields an empty string, so a fifth option row gets
     * no label.
     */
    private String getOptionIndex(int index) {
        String option = "";
        switch (index) {
            case 0:
                option = "A";
                break;
            case 1:
                option = "B";
                break;
            case 2:
                option = "C";
                break;
            case 3:
                option = "D";
                break;

        }
        return option;
    }
}
