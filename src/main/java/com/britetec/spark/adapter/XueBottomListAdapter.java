/*
 * Fills a ListView with Knowledge items, one row per item, each showing a numbered title and up to
 * three status icons. setKnowledges swaps the whole list and redraws, and getView reuses old rows
 * through the ViewHolder kept in the view's tag.
 */
package com.britetec.spark.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.britetec.spark.R;
import com.britetec.spark.entity.Knowledge;

import java.util.List;

public class XueBottomListAdapter extends BaseAdapter {
    private Context mContext ;
    private List<Knowledge> knowledges;
    public XueBottomListAdapter(Context mContext){
        this.mContext=mContext;
    }
    public void setKnowledges(List<Knowledge> knowledges){
        this.knowledges=knowledges;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list shows no rows.
        return knowledges==null? 0:knowledges.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem gives null and getItemId gives 0 for every position; the row data is reached
        // only through the list passed to setKnowledges.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         ViewHolder holder;
        // A new row is inflated and its views looked up once; a recycled row gets its holder back
        // from the tag.
        if(convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.xue_bottom_list_item,parent,false);
            holder.title=(TextView)convertView.findViewById(R.id.title);
            holder.noteIcon=(ImageView)convertView.findViewById(R.id.notesIcon);
            holder.yiwenIcon=(ImageView)convertView.findViewById(R.id.yiwenIcon);
            holder.yihuiIcon=(ImageView)convertView.findViewById(R.id.yihuiIcon);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        Knowledge knowledge=knowledges.get(position);
        // The number shown is 1-based: position 0 shows number 1, position 4 shows number 5.
        holder.title.setText("考点"+(position+1)+"："+knowledge.getName());
        // Each flag shows its icon only when it equals 1, and every icon is set both ways so a
        // recycled row does not keep icons from its last item.
        if(knowledge.getIsLearn()==1){
            holder.yihuiIcon.setVisibility(View.VISIBLE);
        }else{
            holder.yihuiIcon.setVisibility(View.GONE);
        }
        if(knowledge.getIsNote()==1){
            holder.noteIcon.setVisibility(View.VISIBLE);
        }else{
            holder.noteIcon.setVisibility(View.GONE);
        }
        if(knowledge.getIsQuestion()==1){
            holder.yiwenIcon.setVisibility(View.VISIBLE);
        }else{
            holder.yiwenIcon.setVisibility(View.GONE);
        }
        return convertView;
    }
    class ViewHolder{
        TextView title;
        ImageView noteIcon;
        ImageView yiwenIcon;
        ImageView yihuiIcon;
    }
}
