/*
 * Shows the home grid of Subject tiles, each a square image with a name, and routes a tap on a
 * tile to a course screen. A tap on the last tile opens ZixunActivity. On any other tile, an
 * education grade of "C" together with exactly one sub-entry jumps straight to
 * XueLianKeTingActivity. Otherwise a bottom dialog with a WheelView lets the user pick a sub-entry
 * first. The pick is remembered per tile in Global.courseNum, and while a dialog is open it is
 * held in the adapter-wide wheelViewSelectPosition, which the OK button reads. Each launch of
 * XueLianKeTingActivity carries the sub-entry id, the subject's special flag and name, a copy of
 * all subjects, and the tile and sub-entry indexes.
 */
package com.britetec.spark.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.britetec.spark.AppHolder;
import com.britetec.spark.Global;
import com.britetec.spark.R;
import com.britetec.spark.activities.HomeActivity;
import com.britetec.spark.activities.XueLianKeTingActivity;
import com.britetec.spark.activities.ZixunActivity;
import com.britetec.spark.entity.Subject;
import com.britetec.spark.utils.LoginUtil;
import com.britetec.spark.widgets.WheelView;

import java.util.ArrayList;
import java.util.List;

public class HomeGridAdapter extends RecyclerView.Adapter {
    private Activity mActivity;
    private List<Subject> subjects;

    public HomeGridAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * Held by reference. The click handler reads it at tap time, so the special last tile is the
     * last entry of whatever list is current when the tap happens.
     */
    public void setSubjects(List<Subject> subjects) {
        this.subjects = subjects;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.home_grid_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Subject subject = subjects.get(position);


        // An empty image path cancels any earlier load into the reused ImageView and empties it.
        if (!TextUtils.isEmpty(subject.getImgPath())) {
            Glide.with(mActivity).load(subject.getImgPath()).into(viewHolder.image);
        } else {
            Glide.clear(viewHolder.image);
            viewHolder.image.setImageDrawable(null);
        }
        viewHolder.subject.setText(subject.getName());
    }

    @Override
    public int getItemCount() {
        return subjects == null ? 0 : subjects.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView subject;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            // Makes each image a square of one eighth of HomeActivity.windowWidth, read when the
            // holder is built. For example, a width of 1080 gives 135-pixel sides. If the static
            // is still 0 at that moment, the images get zero size.
            image.setLayoutParams(new LinearLayout.LayoutParams(HomeActivity.windowWidth / 8, HomeActivity.windowWidth / 8));
            subject = (TextView) itemView.findViewById(R.id.subject);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() < 0) return;
                    // The last position is reserved: whatever Subject sits there, a tap opens
                    // ZixunActivity and nothing else. With 9 subjects, that is position 8.
                    if (getAdapterPosition() == subjects.size() - 1) {
                        mActivity.startActivity(new Intent(mActivity, ZixunActivity.class));
                        return;
                    }
                    final Subject subject = subjects.get(getAdapterPosition());
                    // The grade comes from the logged-in user's uEducation, or from AppHolder's
                    // stored education grade when no one is logged in. Apart from that source, the
                    // two branches do the same thing.
                    if (LoginUtil.checkLogin()) {
                        // Grade "C" with exactly one sub-entry skips the dialog and opens that
                        // sub-entry with rightindex 0. A null sublist, or one with zero or several
                        // entries, falls through to the checks below.
                        if ("C".equals(AppHolder.getInstance().getUser().getuEducation()) && (subject.getSublist() != null && subject.getSublist().size() == 1)) {
                            Intent intent = new Intent(mActivity, XueLianKeTingActivity.class);
                            intent.putExtra("id", subject.getSublist().get(0).getId());
                            intent.putExtra("flag", subject.getSpecial());
                            intent.putExtra("title", subject.getName());
                            ArrayList<Subject> subjectList = new ArrayList<>();
                            // Copied into an ArrayList so the whole subject list goes into the
                            // intent as one Serializable extra. leftindex marks which of those
                            // subjects was tapped.
                            subjectList.addAll(subjects);
                            intent.putExtra("list", subjectList);
                            intent.putExtra("leftindex", getAdapterPosition());
                            intent.putExtra("rightindex", 0);
                            mActivity.startActivity(intent);
                            return;
                        }
                    } else {
                        if (AppHolder.getInstance().getEducationGrade().equals("C") && (subject.getSublist() != null && subject.getSublist().size() == 1)) {
                            Intent intent = new Intent(mActivity, XueLianKeTingActivity.class);
                            intent.putExtra("id", subject.getSublist().get(0).getId());
                            intent.putExtra("flag", subject.getSpecial());
                            intent.putExtra("title", subject.getName());
                            ArrayList<Subject> subjectList = new ArrayList<>();
                            subjectList.addAll(subjects);
                            intent.putExtra("list", subjectList);
                            intent.putExtra("leftindex", getAdapterPosition());
                            intent.putExtra("rightindex", 0);
                            mActivity.startActivity(intent);
                            return;
                        }
                    }
                    // A subject without sub-entries does nothing on tap, whatever the grade.
                    if (subject.getSublist() == null || subject.getSublist().size() <= 0) {
                        return;
                    }
                    List<String> items = new ArrayList<>();
                    for (int i = 0; i < subject.getSublist().size(); i++) {
                        items.add(subject.getSublist().get(i).getName());
                    }
                    final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
                    dialog.show();
                    final View view = LayoutInflater.from(mActivity).inflate(R.layout.home_bottom_dialog, null);
                    WheelView wheelView = (WheelView) view.findViewById(R.id.wheelView);
                    // The offset of 2 set here is the amount onSelected below subtracts from the
                    // index the wheel reports.
                    wheelView.setOffset(2);
                    wheelView.setItems(items);
                    // Restores this tile's last pick from Global.courseNum, indexed by tile
                    // position, so the array needs an entry for every tile that can open a dialog.
                    // The same value seeds wheelViewSelectPosition, so OK works even if the wheel
                    // is never moved.
                    wheelView.setSeletion(Global.courseNum[getAdapterPosition()]);
                    wheelViewSelectPosition = Global.courseNum[getAdapterPosition()];
                    wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                        @Override
                        public void onSelected(int selectedIndex, String item) {
                            // Turns the reported index into a sublist index: a reported 3 becomes
                            // 1, the second sub-entry. The result is kept for the OK button and
                            // also written to Global.courseNum, so the next dialog for this tile
                            // starts there.
                            wheelViewSelectPosition = selectedIndex - 2;
                            Log.d("mylog", "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                            // The tile position is read when the wheel moves, not when the dialog
                            // opened.
                            Global.courseNum[getAdapterPosition()] = wheelViewSelectPosition;
                        }
                    });
                    TextView okBtn = (TextView) view.findViewById(R.id.okBtn);
                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            //跳转到相应课程表
                            if (wheelViewSelectPosition < subject.getSublist().size()) {
                                Intent intent = new Intent(mActivity, XueLianKeTingActivity.class);
                                intent.putExtra("id", subject.getSublist().get(wheelViewSelectPosition).getId());
                                intent.putExtra("flag", subject.getSpecial());
                                intent.putExtra("title", subject.getName());
                                ArrayList<Subject> subjectList = new ArrayList<>();
                                subjectList.addAll(subjects);
                                intent.putExtra("list", subjectList);
                                intent.putExtra("leftindex", getAdapterPosition());
                                intent.putExtra("rightindex", wheelViewSelectPosition);
                                mActivity.startActivity(intent);
                            }
                        }
                    });
                    //dialog在底部出现
                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    //设置dialog的进出动画
                    window.setWindowAnimations(R.style.DialogBottomStyle);
                    // Set on the window after show(), so this view replaces the dialog's own
                    // content, with the bottom gravity and animation style applied above.
                    window.setContentView(view);
                }
            });
        }
    }

    /**
     * The pick of the open dialog: its tile's remembered pick until the wheel moves.
     */
    private int wheelViewSelectPosition = 0;//wheelview 默认选中第一个，需要记录这个值
}
