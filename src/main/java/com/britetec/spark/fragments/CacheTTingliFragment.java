/*
 * Shows one cached listening item. The record with the given id is read from the local cache, its
 * detail image, word, reading and meaning are filled in, and a Player plays the stored audio file
 * on request. The user types the word; submit colours the input by a case-insensitive match and
 * opens the answer panel, which the other button toggles. onCreateView binds the views and loads
 * the record before setListener and initDate, which both need them. onDestroyView resets the
 * bindings and releases the player.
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
import com.britetec.spark.DatabaseHelper.MyCacheHelper;
import com.britetec.spark.R;
import com.britetec.spark.base.BaseFragment;
import com.britetec.spark.databean.ExerTingliBean;
import com.britetec.spark.utils.Player;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

@SuppressLint("ValidFragment")
public class CacheTTingliFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(R.id.playSoundBtn)
    ImageView playSoundBtn;

    @InjectView(R.id.etAnswer)
    EditText etAnswer;

    @InjectView(R.id.submitBtn)
    TextView submitBtn;

    @InjectView(R.id.lookAnswerBtn)
    TextView lookAnswerBtn;

    @InjectView(R.id.word)
    TextView word;

    @InjectView(R.id.read)
    TextView read;

    @InjectView(R.id.mean)
    TextView mean;

    @InjectView(R.id.imageview_detail)
    ImageView imageViewDetail;

    @InjectView(R.id.answerLayout)
    LinearLayout answerLayout;


    /**
     * Created in onCreateView and released in onDestroyView, so it lives exactly as long as the
     * fragment's view.
     */
    private Player player;
    private MyCacheHelper helper;
    private ExerTingliBean bean;
    private String targetId;

    /**
     * For the system to recreate the fragment; targetId is then read back from the arguments.
     */
    public CacheTTingliFragment() {
    }

    /**
     * Stores the id both in the field and in the arguments, so recreation through the empty
     * constructor can restore it.
     */
    public CacheTTingliFragment(String targetId) {
        this.targetId = targetId;
        Bundle args = new Bundle();
        args.putString("targetId", targetId);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cachetingli, container, false);
        ButterKnife.inject(this, view);
        helper = new MyCacheHelper(getActivity());
        player = new Player();
        // Restores the id after recreation; this only has to come before the query that parses it.
        if (targetId == null) {
            targetId = getArguments().getString("targetId");
        }
        try {
            // The string id is converted to an Integer to match the numeric id column. An
            // SQLException is only printed, and the view is still returned.
            List<ExerTingliBean> getlist = helper.getExerTingliDao().queryBuilder().where().eq("id",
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

    private void setListener() {
        submitBtn.setOnClickListener(this);
        lookAnswerBtn.setOnClickListener(this);
        playSoundBtn.setOnClickListener(this);
    }

    /**
     * Fills the answer panel's contents up front, so whether the answer shows depends only on
     * answerLayout's visibility.
     */
    private void initDate() {
        Glide.with(getActivity()).load(new File(bean.getDetail())).into(imageViewDetail);
        word.setText(bean.getWord());
        read.setText(bean.getRead());
        mean.setText(bean.getMean());

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected views so no field keeps the destroyed layout alive, and stops and
        // frees the player with the page.
        ButterKnife.reset(this);
        player.release();
    }

    @Override
    public void onClick(View v) {
        // The click is compared by identity with the bound views. A view can match at most one of
        // the three checks, so the separate ifs behave like a chain.
        if (v == playSoundBtn) {
            // A null or empty audio path skips playback without any message.
            if (bean.getFilepath()!=null&&bean.getFilepath().length()>0){
                player.playUrl(bean.getFilepath());
            }
        }
        if (v == submitBtn) {
            // Without a stored word nothing is checked, but the answer panel still opens. For
            // example, typing "Apple" against "apple" matches and gets the gray border, while
            // "aple" gets the red one.
            if (bean.getWord() != null && bean.getWord().length()>0) {
                String answer = etAnswer.getText().toString();
                if (answer.equalsIgnoreCase(bean.getWord())) {
                    etAnswer.setBackgroundResource(R.drawable.gray_stroke_bg);
                } else {
                    etAnswer.setBackgroundResource(R.drawable.red_stroke_bg);
                }
            }

            // Submitting always shows the panel and sets the same label the toggle below uses for
            // the shown state.
            answerLayout.setVisibility(View.VISIBLE);
            lookAnswerBtn.setText("隐藏答案");
        }
        if (v == lookAnswerBtn) {
            if (answerLayout.getVisibility() == View.GONE) {
                answerLayout.setVisibility(View.VISIBLE);
                lookAnswerBtn.setText("隐藏答案");

            } else {
                answerLayout.setVisibility(View.GONE);
                lookAnswerBtn.setText("查看答案");
            }
        }
    }
}
