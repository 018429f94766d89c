/*
 * Lists comments on a news item in a ListView, each row showing the author, time, text, like
 * count, avatar and any replies beneath it. Tapping the reply button points the shared EditText at
 * that comment: it gets focus and a hint, the comment id and a flag are written into static fields
 * of ZixunDetailActivity, and the soft keyboard is toggled. The like action is abstract, so a
 * subclass decides what happens with the comment id. Replies are rebuilt as plain TextViews each
 * time a row is bound.
 */
package com.britetec.spark.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.britetec.spark.R;
import com.britetec.spark.activities.ZixunDetailActivity;
import com.britetec.spark.entity.NewsDetail;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public abstract class ZixunCommentAdapter extends BaseAdapter {
    private List<NewsDetail.CommentBean> comments;
    private Context context;
    private EditText editText;

    public ZixunCommentAdapter(final Context context, List<NewsDetail.CommentBean> comments, EditText editText) {
        this.comments = comments;
        this.context = context;
        this.editText = editText;
    }

    @Override
    public int getCount() {
        // The comment list has to be non-null, as it is sized without a check.
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is built with its holder, and a recycled row gets its holder back from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comments, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final NewsDetail.CommentBean bean = comments.get(position);
        holder.name.setText(bean.getNickName());
        holder.time.setText(bean.getCommentTime());
        holder.comment_content.setText(bean.getContent());
        holder.like_num.setText(bean.getLikes());
        holder.btn_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.requestFocus();
                editText.setHint("回复  " + bean.getNickName() + ":");
                // Static fields carry the reply target to ZixunDetailActivity, so they hold one
                // target at a time, shared across all instances.
                ZixunDetailActivity.commentId = bean.getCommentId();
                ZixunDetailActivity.flag = true;
                InputMethodManager inputMethodManager =
                        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput shows the keyboard when it is hidden and hides it when it is
                // shown.
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        // The avatar loads only for a non-null, non-empty URL, with a placeholder shown while it
        // loads; without one the reused view shows the placeholder.
        if (bean.getHeaderImg() != null && bean.getHeaderImg().length() > 0) {
            Glide.with(context).load(bean.getHeaderImg()).placeholder(R.drawable.touxiang2).dontAnimate().into(holder.header);
        } else {
            Glide.clear(holder.header);
            holder.header.setImageResource(R.drawable.touxiang2);
        }
        holder.btn_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the subclass the comment id captured when this row was bound.
                like(bean.getCommentId());
            }
        });
        List<NewsDetail.CommentBean.SubCommentBean> subCommentList = bean.getSubComment();
        if (subCommentList != null && subCommentList.size() > 0) {
            holder.ll_comment.setVisibility(View.VISIBLE);
            // Old reply views are removed first so a recycled row does not keep replies from
            // another comment.
            holder.ll_comment.removeAllViews();
            for (NewsDetail.CommentBean.SubCommentBean subBean : subCommentList) {
                int count = holder.ll_comment.getChildCount();
                // Starting from an empty container, one view is added per reply, so the count
                // checked here runs from 0 up to size minus 1, e.g. 0, 1, 2 for three replies.
                if(count >= subCommentList.size())return convertView;
                TextView subTv = new TextView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(20,20,20,20);
                subTv.setTextSize(13);
                String color = "<font color='#3F51B5'>";
                // The author's name and colon sit in a font tag and the reply follows it, e.g.
                // name A and text hi yield <font color='#3F51B5'>A: </font>hi, which Html.fromHtml
                // renders with only the name coloured.
                String content = color + subBean.getNickName() + ": " + "</font>" + subBean.getContent();
                subTv.setText(Html.fromHtml(content));
                holder.ll_comment.addView(subTv);
            }
        } else {
            // Without replies the container is hidden; its earlier children stay in it but are not
            // shown.
            holder.ll_comment.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Called with the comment id when a row's like area is tapped.
     */
    public abstract void like(String commentId);

    class ViewHolder {
        CircleImageView header;

        TextView name;

        TextView time;

        TextView like_num;

        TextView comment_content;

        LinearLayout btn_like;

        ImageView btn_comment;

        LinearLayout ll_comment;

        ViewHolder(View contentView) {
            header = (CircleImageView) contentView.findViewById(R.id.header);
            name = (TextView) contentView.findViewById(R.id.name);
            time = (TextView) contentView.findViewById(R.id.time);
            like_num = (TextView) contentView.findViewById(R.id.like_num);
            comment_content = (TextView) contentView.findViewById(R.id.comment_content);
            btn_like = (LinearLayout) contentView.findViewById(R.id.btn_like);
            btn_comment = (ImageView) contentView.findViewById(R.id.btn_comment);
            ll_comment = (LinearLayout) contentView.findViewById(R.id.ll_comment);
        }
    }
}
