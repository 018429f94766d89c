/*
 * Shows listening items with a play-state look and a download-progress look per row, both read
 * from each ListeningBean. The class is abstract: a subclass supplies onItemclick and
 * onItemlongClick, which the holder calls with the row's adapter position on tap and long press.
 * The list passed to the constructor is used directly, so changes the caller makes to it show
 * after a notify call. It must not be null, since getItemCount reads its size without a check.
 */
package com.britetec.spark.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.britetec.spark.DatabaseHelper.MyCacheHelper;
import com.britetec.spark.R;
import com.britetec.spark.databean.ListeningBean;

import java.util.List;

public abstract class MyListenAdapter extends RecyclerView.Adapter {
    private Context context;
  /**
   * The caller's list itself; it is never replaced after construction.
   */
  private   List<ListeningBean>dataList;

    public MyListenAdapter(Context context, List<ListeningBean> dataList) {
        this.context = context;
        this.dataList=dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.item_mylisten, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ListeningBean bean=dataList.get(position);
        viewHolder.tvName.setText(bean.getTitle());
        viewHolder.tvTime.setText(bean.getTime());
        // Play state -1 shows the play icon in the highlight color, 0 the play icon with dark
        // text, and 1 the playing icon in the highlight color. Any other value changes none of
        // these views, so a recycled row keeps the look of the item it showed before.
        switch (bean.getPlayingState()){
            case -1:
                viewHolder.ivIcon.setImageResource(R.drawable.play);
                viewHolder.tvName.setTextColor(0xfff78e12);
                viewHolder.tvTime.setTextColor(0xfff78e12);
              break;
            case 0:
                viewHolder.ivIcon.setImageResource(R.drawable.play);
                viewHolder.tvName.setTextColor(0xff313131);
                viewHolder.tvTime.setTextColor(0xff313131);
                break;
            case 1:
                viewHolder.ivIcon.setImageResource(R.drawable.playing);
                viewHolder.tvName.setTextColor(0xfff78e12);
                viewHolder.tvTime.setTextColor(0xfff78e12);
                break;
        }
        // getState() must be non-null since equals is called on it. A downloading item shows both
        // the percent text and the bar; for example, progress 40 shows "40%" and sets the bar to
        // 40.
        if(bean.getState().equals(MyCacheHelper.STATE_DOWNING)){
            viewHolder.tv_progress.setVisibility(View.VISIBLE);
            viewHolder.tv_progress.setTextColor(context.getResources().getColor(R.color.text_gray));
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.tv_progress.setText(bean.getProgress()+"%");
            viewHolder.progressBar.setProgress(bean.getProgress());

        }else if(bean.getState().equals(MyCacheHelper.STATE_FINISH)){
            viewHolder.tv_progress.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.GONE);
        }else if(bean.getState().equals(MyCacheHelper.STATE_FAILED)){
            viewHolder.tv_progress.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.tv_progress.setText("下载失败");
            viewHolder.tv_progress.setTextColor(0xffff0000);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Lets a subclass read a row's play state, for example in its click handlers, without access
     * to the private list.
     */
    public int getPlayingState(int position){
       return  dataList.get(position).getPlayingState();
    }

    /**
     * Looks up the views once; both listeners call the abstract methods, so the subclass handles
     * every tap and long press.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvTime,tv_progress;
        ImageView ivIcon;
        ProgressBar progressBar;
        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            tv_progress = (TextView) itemView.findViewById(R.id.tv_progress);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row with no current position (-1) drops the tap.
                    if (getAdapterPosition() < 0) return;
                    onItemclick(getAdapterPosition());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The callback's result goes back to the view, so returning true consumes the
                    // long press. A row with no current position (-1) leaves it unhandled.
                    if (getAdapterPosition() < 0) return false;
                    return  onItemlongClick(getAdapterPosition());
                }
            });
        }
    }
   public abstract void onItemclick(int position);
    public abstract boolean onItemlongClick(int position);
}
