/*
 * Binds a list of Ke items into RecyclerView rows for a BaseLoadMoreListFragment, showing each
 * item's image, name, favourite state and a pay badge, and lets the user add or remove a favourite
 * from the row. A tap on the like area checks login, stores the row index in currentPosition,
 * starts an add or delete request through one shared FavorHttp and shows a progress dialog. The
 * FavorHttp callback then hides the dialog and, on success, updates the item at currentPosition
 * and redraws the list. Because one index field is shared, the callback updates whichever row was
 * tapped last. Taps elsewhere on a row go to the fragment's onItemClick.
 */
package com.britetec.spark.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.britetec.asynchttp.dialog.ProgressHUD;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.spark.R;
import com.britetec.spark.base.BaseLoadMoreListFragment;
import com.britetec.spark.entity.Ke;
import com.britetec.spark.http.FavorHttp;
import com.britetec.spark.utils.LoginUtil;

import java.util.List;

public class WekeListAdapter extends RecyclerView.Adapter {
    private BaseLoadMoreListFragment baseLoadMoreListFragment;
    private List<Ke> kes;
    /**
     * Index of the row whose favourite request was started last; written on each like tap and read
     * by the request callback.
     */
    private int currentPosition;
    private String favorId;
    private FavorHttp favorHttp;
    public WekeListAdapter(BaseLoadMoreListFragment baseLoadMoreListFragment) {
        this.baseLoadMoreListFragment = baseLoadMoreListFragment;
        // One FavorHttp serves every row, and every outcome of its callback closes the progress
        // dialog.
        favorHttp = new FavorHttp(baseLoadMoreListFragment.getContext(), new INetResult() {
            @Override
            public void onRequestSuccess(int requestCode) {
                showProgress(false);
                // On the add success (107) the item is marked as favourite and takes the new
                // favourite id from favorHttp, which a later delete on the same item sends.
                if(requestCode==107){
                    kes.get(currentPosition).setIsCollection(1);
                    kes.get(currentPosition).setFavorId(favorHttp.getFavorId());
                    notifyDataSetChanged();
                }
                // On the delete success (108) the item goes back to state 0 with no favourite id.
                if(requestCode==108){
                    kes.get(currentPosition).setIsCollection(0);
                    kes.get(currentPosition).setFavorId(null);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onRequestError(int requestCode, String errorCode, String errorInfo) {
                showProgress(false);
            }

            @Override
            public void onRequestFaild(String errorNo, String errorMessage) {
                showProgress(false);
            }

            @Override
            public void onNoConnect() {
                showProgress(false);
            }
        });
    }

    public void setKes(List<Ke> kes) {
        this.kes = kes;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(baseLoadMoreListFragment.getContext()).inflate(R.layout.weike_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final Ke ke = kes.get(position);
        // A null or empty icon URL cancels any earlier load into the recycled view and empties it.
        if (!TextUtils.isEmpty(ke.getIcon())) {
            Glide.with(baseLoadMoreListFragment.getContext()).load(ke.getIcon()).into(viewHolder.ivCourseImage);
        } else {
            Glide.clear(viewHolder.ivCourseImage);
            viewHolder.ivCourseImage.setImageDrawable(null);
        }
        viewHolder.tvCourseName.setText(ke.getName());
        //isCollection: 0-没收藏、1-收藏
        if (ke.getIsCollection() == 0) {
            viewHolder.favorIcon.setImageResource(R.drawable.eart_no);
        } else {
            viewHolder.favorIcon.setImageResource(R.drawable.eart);
        }

        // A new listener is set on every bind so it captures this row's item and position,
        // replacing the one left from the row's earlier item.
        viewHolder.llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtil.checkLogin(baseLoadMoreListFragment.getActivity(), true)) {
                    //收藏
                    currentPosition=position;
                    // The choice reads the item's current state: 0 sends an add with type 2, any
                    // other value sends a delete by the stored favourite id.
                    if (ke.getIsCollection() == 0) {
                        favorHttp.addFavor(ke.getId(), 2);
                        showProgressWithText(true, "正在收藏...");
                    } else {
                        //取消收藏
                        favorHttp.delFavor(ke.getFavorId());
                        showProgressWithText(true, "取消收藏...");
                    }
                } else {
                    //登录
                    UiUtil.showLongToast(baseLoadMoreListFragment.getContext(), "登录才能收藏");
                }
            }
        });
        //收费显示付费图标
        if(ke.getIsCharge()==1){
            // Only a charge value of 1 shows the pay badge; every other value hides it, which also
            // clears the badge on recycled rows.
            viewHolder.payIcon.setVisibility(View.VISIBLE);
        }else{
            viewHolder.payIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return kes == null ? 0 : kes.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView favorBtn;
        ImageView favorIcon;
        TextView tvCourseName;
        ImageView ivCourseImage;
        LinearLayout llLike;
        ImageView payIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            favorBtn = (TextView) itemView.findViewById(R.id.favorBtn);
            favorIcon = (ImageView) itemView.findViewById(R.id.favorIcon);
            tvCourseName = (TextView) itemView.findViewById(R.id.tvCourseName);
            ivCourseImage = (ImageView) itemView.findViewById(R.id.ivCourseImage);
            payIcon= (ImageView) itemView.findViewById(R.id.payIcon);
            llLike = (LinearLayout) itemView.findViewById(R.id.llLike);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() < 0) return;
                    baseLoadMoreListFragment.onItemClick(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Holds the most recently shown progress dialog; hiding dismisses only that one.
     */
    ProgressHUD mProgressHUD;

    /**
     * Shows the dialog with the default loading text, or hides it when isShow is false.
     */
    public void showProgress(boolean isShow) {
        showProgressWithText(isShow, "加载中...");
    }

    public void showProgressWithText(boolean isShow, String msg) {
        if (isShow) {
            mProgressHUD = ProgressHUD.show(baseLoadMoreListFragment.getContext(), msg, true, true,
                    null);
        } else {
            // A hide before any show does nothing.
            if (mProgressHUD != null) {
                mProgressHUD.dismiss();
            }
        }
    }
}
