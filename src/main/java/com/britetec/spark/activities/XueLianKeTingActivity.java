/*
 * Hosts five bottom tabs for one subject in a FragmentTabHost. The subject id, flag, title and
 * subject list come from intent extras. The flag chooses which fragment fills the first tab. The
 * tab fragments read the id and flag back through getSubId and getFlag. Tapping the header title
 * opens a SelectSubjectWindow. Choosing a subject there starts a fresh instance of this activity
 * with new extras and finishes the current one, so switching subjects always rebuilds every tab.
 */
package com.britetec.spark.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.britetec.spark.R;
import com.britetec.spark.base.BaseActivity;
import com.britetec.spark.entity.Subject;
import com.britetec.spark.fragments.KeFragment;
import com.britetec.spark.fragments.LianListFragment;
import com.britetec.spark.fragments.TingFragment;
import com.britetec.spark.fragments.UserCenterFragment;
import com.britetec.spark.fragments.XueEnglishFragment;
import com.britetec.spark.fragments.XueFragment;
import com.britetec.spark.utils.CommonUtil;
import com.britetec.spark.widgets.SelectSubjectWindow;

import java.util.ArrayList;

public class XueLianKeTingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only FLAG_ENGLISH changes anything: it puts XueEnglishFragment in the first tab. Any other
     * value, including a missing extra, gives XueFragment.
     */
    public static final int FLAG_COMMON = 0;
    public static final int FLAG_ENGLISH = 1;

    private FragmentTabHost mTabHost;
    DrawerLayout drawLayout;

    private PopupWindow mPopWindow;
    private boolean isShowing = false;
    private int flag;
    private String subId;
    private String headTitle;
    /**
     * This is handed to the subject window and forwarded unchanged in the intent for the next
     * instance.
     */
    private ArrayList<Subject> subjects;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, which already runs onCreate of the tab fragments the system
        // restores, and those ask for subId and flag.
        subId = getIntent().getStringExtra("id");
        flag = getIntent().getIntExtra("flag", FLAG_COMMON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xue_lian_ke_ting);

        drawLayout = (DrawerLayout) findViewById(R.id.drawLayout);

        headTitle = getIntent().getStringExtra("title");
        // The field is static, so it holds the title of the most recently created instance, shared
        // by all instances.
        subjectName=getIntent().getStringExtra("title");
        // The intent must carry "list", because size() is called on the result with no null check.
        subjects = (ArrayList<Subject>) getIntent().getSerializableExtra("list");

        // Exactly 10 or 7 entries lose their last entry, so 10 becomes 9 and 7 becomes 6. The
        // trimmed list is what gets forwarded at the next subject change, and 9 or 6 entries are
        // not trimmed again.
        if(subjects.size()==10||subjects.size()==7){
            subjects.remove(subjects.size()-1);
        }

        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // setup must run before any addTab. Tab fragments are placed into R.id.realtabcontent.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setBackgroundResource(R.color.tab_bg);
        mTabHost.getTabWidget().setDividerDrawable(null);
        initFragments();
        // This has to follow initFragments, since the tab widget has no children before tabs are
        // added. Only the first tab's height is set here.
        mTabHost.getTabWidget().getChildAt(0).getLayoutParams().height = (int) getResources().getDimension(R.dimen.tab_height3);
    }

    public String getHeadTitle() {
        return headTitle;
    }

    public static String subjectName="";

    /**
     * 设置标题，可设置点击旁边的三角形
     * @param headTitle
     */
    public void setActivityHeadTitle(String headTitle) {
        // The title is parsed as HTML, so markup characters in it take effect. A missing "title"
        // extra concatenates as the text "null".
        setHeadTitle(Html.fromHtml(headTitle+"  <small><small><small>▼</small></small></small>"));
    }

    /**
     * Tab order fixes the indices: the first tab is index 0, the one whose height onCreate
     * adjusts.
     */
    private void initFragments() {
        if (flag == FLAG_ENGLISH) {
            mTabHost.addTab(mTabHost.newTabSpec("xue").setIndicator(getTabItemView(R.drawable.tab_xue_selector, "学")), XueEnglishFragment.class, null);
        } else {
            mTabHost.addTab(mTabHost.newTabSpec("xue").setIndicator(getTabItemView(R.drawable.tab_xue_selector, "学")), XueFragment.class, null);
        }
        mTabHost.addTab(mTabHost.newTabSpec("lian").setIndicator(getTabItemView(R.drawable.tab_lian_selector, "练")), LianListFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("ke").setIndicator(getTabItemView(R.drawable.tab_ke_selector, "课")), KeFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("ting").setIndicator(getTabItemView(R.drawable.tab_ting_selector, "听")), TingFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("wo").setIndicator(getTabItemView(R.drawable.tab_wo_selecter, "我")), UserCenterFragment.class, null);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs on every return to the screen, so the header is rebuilt each time.
        setActivityHeadTitle(headTitle);
        setHeadLeftBtn(R.drawable.head_home, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.intentToHome(XueLianKeTingActivity.this);
            }
        });
        setHeadTitleClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is built on the first tap only and then reused. Its initial selection
                // comes from the "leftindex" and "rightindex" extras this instance was started
                // with.
                if (subjectWindow == null) {
                    subjectWindow = new SelectSubjectWindow(XueLianKeTingActivity.this, subjects);
                    subjectWindow.setIndex(getIntent().getIntExtra("leftindex", 0), getIntent().getIntExtra("rightindex", 0));
                    subjectWindow.setListener(new SelectSubjectWindow.CheckedListener() {
                        @Override
                        public void checked(String id, int Flag, String HeadTitle, int left, int rignt) {
                            Intent intent = new Intent(XueLianKeTingActivity.this, XueLianKeTingActivity.class);
                            intent.putExtra("id", id);
                            intent.putExtra("flag", Flag);
                            intent.putExtra("title", HeadTitle);
                            intent.putExtra("list", subjects);
                            intent.putExtra("leftindex", left);
                            intent.putExtra("rightindex", rignt);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
                // The window is anchored to the tab host.
                subjectWindow.showWindow(mTabHost);
            }
        });

        setHeadRightBtn(R.drawable.ben_search,new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                startActivity(new Intent(XueLianKeTingActivity.this, SearchActivity.class));
            }
        });

    }


    private SelectSubjectWindow subjectWindow;

    /**
     * Fragments created during super.onCreate call this, which is why flag is read before that
     * call.
     */
    public int getFlag() {
        return flag;
    }

    public String getSubId() {
        return subId;
    }

    /**
     * 获取每个tab的view
     *
     * @return
     */
    private View getTabItemView(int id, String title) {
        // Inflating with a null root drops the layout params of the XML root, leaving the tab
        // widget to assign its own.
        View view = getLayoutInflater().inflate(R.layout.tab_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.tab_icon);
        ImageView iconView = (ImageView) view.findViewById(R.id.icon);
        imageView.setBackgroundResource(id);
        TextView textView = (TextView) view.findViewById(R.id.tab_title);
        textView.setText(title);
        return view;
    }


    @Override
    public void onClick(View v) {

    }

    private void showPopupWindow() {

    }

}
