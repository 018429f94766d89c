/*
 * Shows one cached worked-example item. The record with the given id is read from the local cache
 * database, and its question and answer images are loaded from files with Glide. A button toggles
 * the answer image and its own label. onCreateView must bind the views and fetch the record before
 * initDate runs, because initDate reads both bean and the injected views.
 */
package com.britetec.spark.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.britetec.spark.DatabaseHelper.MyCacheHelper;
import com.britetec.spark.R;
import com.britetec.spark.base.BaseFragment;
import com.britetec.spark.databean.ExerJiexiBean;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

@SuppressLint("ValidFragment")
public class CacheJiexiFragment extends BaseFragment {

    @InjectView(R.id.imageview_ti)
    ImageView imageViewTi;
    @InjectView(R.id.lookAnswerBtn)
    TextView lookAnswerBtn;
    @InjectView(R.id.imageview_answer)
    ImageView imageViewAnswer;

    private MyCacheHelper helper;
    private ExerJiexiBean bean;
    private String targetId;

    /**
     * For the system to recreate the fragment; targetId is then read back from the arguments.
     */
    public CacheJiexiFragment() {
    }

    /**
     * Stores the id both in the field and in the arguments, so a fragment recreated through the
     * empty constructor can still restore it in onCreateView.
     */
    public CacheJiexiFragment(String targetId) {
        this.targetId = targetId;
        Bundle args = new Bundle();
        args.putString("targetId", targetId);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cachejiexi, container, false);
        // The field is null only after recreation through the empty constructor; the id is then
        // taken from the arguments bundle.
        if (targetId == null) {
            targetId = getArguments().getString("targetId");
        }
        ButterKnife.inject(this, view);
        helper = new MyCacheHelper(getActivity());
        try {
            // The string id is converted to an Integer to match the numeric id column. An
            // SQLException is only printed, and the inflated view is still returned.
            List<ExerJiexiBean> getlist = helper.getExerJiexiDao().queryBuilder().where().eq("id",
                    Integer.valueOf(targetId)).query();
            if (getlist.size() > 0) {
                bean = getlist.get(0);// 取第一个对象结构,调用其方法,获取缓存信息
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        initDate();
        return view;
    }

    /**
     * Both image paths are file paths stored in the cached record. Glide loads them off the UI
     * thread into the two bound ImageViews.
     */
    private void initDate() {
        Glide.with(getActivity()).load(new File(bean.getContent())).into(imageViewTi);
        Glide.with(getActivity()).load(new File(bean.getDetail())).into(imageViewAnswer);

        lookAnswerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any visibility other than GONE, including INVISIBLE, counts as shown, so a tap
                // hides the image and restores the other label.
                if (imageViewAnswer.getVisibility() == View.GONE) {
                    imageViewAnswer.setVisibility(View.VISIBLE);
                    lookAnswerBtn.setText("隐藏答案");
                } else {
                    imageViewAnswer.setVisibility(View.GONE);
                    lookAnswerBtn.setText("查看答案");
                }
            }
        });
    }

}
