/*
 * Shows the user's avatar, nickname, gender icon, education label and signature at the top of a
 * menu screen, and routes menu taps to other activities. setDataToView reads the user from
 * AppHolder while LoginUtil.checkLogin() reports a login, and otherwise shows a login prompt. It
 * runs when the view is created and again on every resume, so changes made on other screens appear
 * when the user returns. onClick gates the menu entries behind LoginUtil.checkLogin(getActivity(),
 * true). Most entries start an activity directly, but the shop entry first asks HomeHttp for the
 * mall URL and opens it in onRequestSuccess.
 */
package com.britetec.spark.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.britetec.spark.AppHolder;
import com.britetec.spark.R;
import com.britetec.spark.activities.MyCommunityActivity;
import com.britetec.spark.activities.MyErrorBookCatalogActivity;
import com.britetec.spark.activities.MyFavorActivity;
import com.britetec.spark.activities.MycacheActivity;
import com.britetec.spark.activities.ProgressWebViewActivity;
import com.britetec.spark.activities.SettingActivity;
import com.britetec.spark.activities.SuggestionActivity;
import com.britetec.spark.activities.UserInfoActivity;
import com.britetec.spark.base.BaseFragment;
import com.britetec.spark.http.HomeHttp;
import com.britetec.spark.utils.LoginUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener {

    @InjectView(R.id.llSetting)
    ImageView llSetting;
    @InjectView(R.id.header)
    CircleImageView header;
    @InjectView(R.id.tvName)
    TextView tvName;
    @InjectView(R.id.ivGender)
    ImageView ivGender;
    @InjectView(R.id.tvClass)
    TextView tvClass;
    @InjectView(R.id.tvQianMing)
    TextView tvQianMing;
    @InjectView(R.id.llCollection)
    LinearLayout llCollection;
    @InjectView(R.id.llErrorText)
    LinearLayout llErrorText;
    @InjectView(R.id.llShop)
    LinearLayout llShop;
    @InjectView(R.id.llcommunity)
    LinearLayout llcommunity;
    @InjectView(R.id.llmycache)
    LinearLayout llmycache;

    @InjectView(R.id.llSuggest)
    LinearLayout llSuggest;
    @InjectView(R.id.llExplain)
    LinearLayout llExplain;
    /**
     * Created in onCreateView with this fragment as the callback. The mall URL that
     * onRequestSuccess reads comes from this object after requestMall succeeds.
     */
    private HomeHttp homeHttp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_usercenter, container, false);
        // Must run before onViewCreated, because setListener and setDataToView dereference the
        // bound fields.
        ButterKnife.inject(this, view);
        homeHttp = new HomeHttp(getActivity(), this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setListener();
        setDataToView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display this runs right after onViewCreated, so the data is set twice.
        // Rerunning it here picks up a login or profile edit made in another activity.
        setDataToView();
    }

    /**
     * 获取商城之后跳转
     */
    @Override
    public void onRequestSuccess(int requestCode) {
        // The only request this fragment issues is requestMall, so requestCode is not checked
        // before the mall page is opened.
        super.onRequestSuccess(requestCode);
        Intent intent = new Intent(getActivity(), ProgressWebViewActivity.class);
        intent.putExtra("title", "商城");
        intent.putExtra("url", homeHttp.getMallUrl());
        startActivity(intent);
    }


    /**
     * 将用户数据显示到页面上
     */
    private void setDataToView() {
        if (LoginUtil.checkLogin()) {
            tvClass.setVisibility(View.VISIBLE);
            ivGender.setVisibility(View.VISIBLE);
            // A null or empty portrait URL falls back to the default drawable. Glide also shows
            // that drawable as the placeholder while the image loads.
            if (!TextUtils.isEmpty(AppHolder.getInstance().getUser().getuHeadPortrait())) {
                Glide.with(getContext()).load(AppHolder.getInstance().getUser().getuHeadPortrait()).placeholder(R.drawable.touxiang).dontAnimate().into(header);
            } else {
                header.setImageResource(R.drawable.touxiang);
            }

            tvName.setText(AppHolder.getInstance().getUser().getuNickName());
            // Any other value, including null, shows the girl icon.
            if ("M".equals(AppHolder.getInstance().getUser().getuGender())) {
                ivGender.setImageResource(R.drawable.boy);
            } else {
                ivGender.setImageResource(R.drawable.girl);
            }


            // Only "C" and "G" set a label. Any other value, null included, keeps whatever text
            // tvClass already had.
            if ("C".equals(AppHolder.getInstance().getUser().getuEducation())) {
                tvClass.setText("初中");
            } else if ("G".equals(AppHolder.getInstance().getUser().getuEducation())) {
                tvClass.setText("高中");
            }
            tvQianMing.setText(AppHolder.getInstance().getUser().getuSignature());

            //如果已经登录就没必要去执行登录操作了
            tvName.setOnClickListener(null);
        } else {
            header.setImageResource(R.drawable.touxiang);
            tvName.setText("点击登录");
            // Tapping the name while logged out opens login. The logged-in branch clears this
            // listener, so it does not outlive the logout state.
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginUtil.intentToLogin(getActivity());
                }
            });
            // Uses GONE so the row collapses. Because the same views are reused on every resume,
            // the logged-in branch has to set them back to VISIBLE.
            tvClass.setVisibility(View.GONE);
            ivGender.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        llSetting.setOnClickListener(this);
        llCollection.setOnClickListener(this);
        llErrorText.setOnClickListener(this);
        llcommunity.setOnClickListener(this);
        llmycache.setOnClickListener(this);
        llShop.setOnClickListener(this);
        llSuggest.setOnClickListener(this);
        llExplain.setOnClickListener(this);
        // tvName is left out because its listener depends on the login state and is set in
        // setDataToView.
        header.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the bound fields are null until the next onCreateView.
        ButterKnife.reset(this);
    }


    @Override
    public void onClick(View v) {
        // The header opens user info only while logged in. Logged out, the login check below sends
        // this click to the login screen.
        if (v == header && LoginUtil.checkLogin()) {
            Intent intent = new Intent(getContext(), UserInfoActivity.class);
            startActivity(intent);
        }
        // Each branch compares v by identity against one bound view. The views are distinct, so at
        // most one branch acts on a tap. A logged-in header tap also passes this check but matches
        // none of the branches.
        if (LoginUtil.checkLogin(getActivity(), true)) {
            if (v == llSetting) {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
            }
            if (v == llCollection) {
                Intent intent = new Intent(getContext(), MyFavorActivity.class);
                startActivity(intent);
            }
            if (v == llErrorText) {
                Intent intent = new Intent(getContext(), MyErrorBookCatalogActivity.class);
                startActivity(intent);
            }
            if (v == llcommunity) {
                Intent intent = new Intent(getContext(), MyCommunityActivity.class);
                startActivity(intent);
            }

            if (v == llmycache) {
                Intent intent = new Intent(getContext(), MycacheActivity.class);
                startActivity(intent);
            }
            if (v == llShop) {
              // The activity is not started here. onRequestSuccess opens the mall once homeHttp
              // has the URL.
              homeHttp.requestMall();
                showProgress(true);
            }
            if (v == llSuggest) {
                Intent intent = new Intent(getContext(), SuggestionActivity.class);
                startActivity(intent);
            }
            if (v == llExplain) {
                Intent intent = new Intent(getContext(), ProgressWebViewActivity.class);
                intent.putExtra("title", "使用说明");
                // The instructions page URL is fixed here, unlike the shop URL, which is fetched
                // through homeHttp.
                intent.putExtra("url", "http://docs.example:8988/phoneMobile.do?act=instructions");
                startActivity(intent);
            }
        }

    }
}
