/*
 * Full-width popup for picking a subject from the left list and one of its versions from the right
 * list. Picking a version reports it through CheckedListener and slides the window shut. setIndex
 * must run before the lists are used, since it creates both adapters. leftIndex and rightIndex
 * hold the committed choice, while SubjectAdapter's index follows the subject being browsed.
 */
package com.britetec.spark.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.britetec.spark.R;
import com.britetec.spark.activities.HomeActivity;
import com.britetec.spark.entity.Subject;
import com.britetec.spark.entity.SubjectItem;

import java.util.ArrayList;

/**
 * 选择科目、版本 控件
 */
public class SelectSubjectWindow extends PopupWindow{
    /**
     * The panel that slides; the rest of the content view closes the window when tapped.
     */
    private LinearLayout content;
    private Context context;
    private ListView lv_version;
    private ArrayList<Subject> subjects;
    /**
     * With rightIndex, the committed subject and version; only that pair shows a checked box.
     */
    private int leftIndex;
    private int rightIndex;
    public CheckedListener listener;
    private SubjectAdapter subjectAdapter;
    private ListView lv_subject;
    private VersionAdapter versionAdapter;

    /**
     * Any tap on the inflated view that no child handles closes the window with the slide-up
     * animation.
     */
    public SelectSubjectWindow(Context context, ArrayList<Subject> subjects) {
        this.context = context;
        this.subjects = subjects;
        View contentview = LayoutInflater.from(context).inflate(R.layout.selectwindow, null);
        contentview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAnimator();
            }
        });
        initAttribute(contentview);
        initViews(contentview);
    }

    /**
     * Example: setIndex(1, 2) highlights subject 1, lists its versions and checks version 2.
     * leftIndex must be a valid index into subjects.
     */
    public void setIndex(int leftIndex,int rightIndex){
        this.leftIndex = leftIndex;
        this.rightIndex = rightIndex;
        subjectAdapter = new SubjectAdapter(leftIndex);
        lv_subject.setAdapter(subjectAdapter);
        lv_subject.setSelection(leftIndex);

        lv_version.setAdapter(new VersionAdapter(subjects.get(leftIndex).getSublist(), leftIndex));
        lv_version.setSelection(rightIndex);
    }

    private void initAttribute(View contentview) {
        setContentView(contentview);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        // Uses the screen size kept in HomeActivity's static fields, minus one action bar height,
        // so those fields must be set before construction.
        setHeight((int) (HomeActivity.windowHeight - context.getResources().getDimension(R.dimen.abc_action_bar_default_height_material)));
        setWidth(HomeActivity.windowWidth);
        setFocusable(true);
        setClippingEnabled(false);
        setSoftInputMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initViews(View contentview) {
        content = (LinearLayout) contentview.findViewById(R.id.content);
        lv_subject = (ListView) contentview.findViewById(R.id.lv_subject);
        lv_version = (ListView) contentview.findViewById(R.id.lv_version);
    }

    /**
     * Only shows and animates when the window is not already showing.
     */
    public void showWindow(View view) {
        if (!isShowing()) {
            showAtLocation(view, Gravity.BOTTOM, 0, 0);
            startAnimator();
        }
    }

    private void startAnimator() {
        // Starts the panel a full bottom-plus-height above its place and slides it to 0 over 300
        // ms.
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(content, "translationY", -(content.getBottom()+content.getHeight()), 0);
        fadeAnim.setDuration(300);
        fadeAnim.start();
    }

    public void closeAnimator() {
        // The reverse slide over 400 ms. The window is dismissed only when the animation ends, so
        // the panel leaves the screen first.
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(content, "translationY", 0, -(content.getBottom()+content.getHeight()));
        fadeAnim.setDuration(400);
        fadeAnim.start();
        fadeAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                SelectSubjectWindow.this.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public void setListener(CheckedListener listener) {
        this.listener = listener;
    }

    /**
     * Left list; index is the highlighted subject, which can differ from leftIndex until a version
     * is picked.
     */
    class SubjectAdapter extends BaseAdapter {

        int index;

        SubjectAdapter(int index) {
            this.index = index;
        }

        @Override
        public int getCount() {
            return subjects.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        private int getIndex(){
            return index;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // A new TextView is built on every call and convertView is ignored.
            TextView subjectName = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.common35dp));
            subjectName.setLayoutParams(layoutParams);
            subjectName.setGravity(Gravity.CENTER_VERTICAL);
            subjectName.setTextSize(13);
            subjectName.setPadding((int) context.getResources().getDimension(R.dimen.common8dp), 0 ,0, 0);
            subjectName.setText(subjects.get(position).getName());

            if(index == position){
                subjectName.setBackgroundColor(Color.parseColor("#f6f6f6"));
                subjectName.setTextColor(Color.parseColor("#f38711"));
            }else{
                subjectName.setBackgroundColor(Color.parseColor("#ffffff"));
                subjectName.setTextColor(Color.parseColor("#333333"));
            }

            subjectName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a subject only browses: it moves the highlight and swaps in that
                    // subject's versions without changing the committed choice.
                    index = position;
                    notifyDataSetChanged();
                    lv_version.setAdapter(new  VersionAdapter(subjects.get(position).getSublist(), index));
                }
            });
            return subjectName;
        }
    }

    /**
     * subjectIndex records which subject this version list belongs to, for deciding the checked
     * row.
     */
    class VersionAdapter extends BaseAdapter {

        ArrayList<SubjectItem> itemList;
        int subjectIndex;

        VersionAdapter(ArrayList<SubjectItem> itemList, int leftindex) {
            this.itemList = itemList;
            subjectIndex = leftindex;
        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.common35dp));
            row.setLayoutParams(layoutParams);
            row.setGravity(Gravity.CENTER_VERTICAL);

            CheckBox checkBox = new CheckBox(context);
            final LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            checkBox.setLayoutParams(layoutParams1);
            checkBox.setPadding((int) context.getResources().getDimension(R.dimen.common8dp), 0, 0, 0);
            // Example: with leftIndex 1 and rightIndex 2, browsing subject 0 shows no box checked,
            // and subject 1 checks row 2.
            if(subjectIndex== leftIndex && position== rightIndex){
                checkBox.setChecked(true);
            }else {
                checkBox.setChecked(false);
            }
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Forwards to the row so that a checkbox tap and a row tap do the same thing.
                    row.performClick();
                }
            });
            row.addView(checkBox);

            final TextView versionName = new TextView(context);
            versionName.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            versionName.setText(itemList.get(position).getName());
            versionName.setTextColor(Color.parseColor("#333333"));
            versionName.setTextSize(13);
            row.addView(versionName);

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //更改索引
                    leftIndex = subjectAdapter.getIndex();
                    rightIndex = position;
                    notifyDataSetChanged();
                    SubjectItem item = itemList.get(position);

                    if(listener!= null){
                        // Reports the item's id, the subject's special value and name, and both
                        // committed indices.
                        listener.checked(item.getId(), subjects.get(leftIndex).getSpecial(), subjects.get(leftIndex).getName(), leftIndex, rightIndex);
                    }

                    closeAnimator();
                }

            });

            return row;
        }
    }

    /**
     * Called once for each version picked, before the window closes.
     */
    public  interface CheckedListener{
        void checked(String classIds,int subject, String subjectName, int leftindex, int rightIndex);
    }
}
