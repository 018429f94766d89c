/*
 * Shows a list of ZixunBean entries in a ListView, one row per bean with its title image and
 * title. The list is given once in the constructor and there is no setter, so the rows follow
 * whatever list the caller passed. Rows are reused through a holder kept in each view's tag.
 */
package com.britetec.spark.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.britetec.spark.R;
import com.britetec.spark.entity.ZixunBean;

import java.util.List;

public class ZixunAdapter extends BaseAdapter {
    private Context context;
    private int type = 0;
    private List<ZixunBean> beanList;

    public ZixunAdapter(Context context, int type, List<ZixunBean> beanList) {
        this.context = context;
        this.type = type;
        this.beanList = beanList;
    }

    @Override
    public int getCount() {
        // The list has to be non-null, as it is sized without a check.
        return beanList.size();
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
        Viewhoder viewhoder = null;
        if (convertView == null) {
            // Inflated without a parent, so layout parameters on the layout's root are not
            // resolved against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_zixun, null);
            // The holder looks up the image and title views once per new row and is then reused
            // through the tag.
            viewhoder = new Viewhoder(convertView);
            convertView.setTag(viewhoder);
        } else {
            viewhoder = (Viewhoder) convertView.getTag();
        }
        ZixunBean bean = beanList.get(position);
        // The image is loaded only when its URL is not null; otherwise the reused view is emptied.
        if (bean.getTitleImgUrl() != null)
            Glide.with(context).load(bean.getTitleImgUrl()).into(viewhoder.zixun_img);
        else {
            Glide.clear(viewhoder.zixun_img);
            viewhoder.zixun_img.setImageDrawable(null);
        }
        viewhoder.zixun_title.setText(bean.getTitle());
        return convertView;
    }

    class Viewhoder {
        ImageView zixun_img;

        TextView zixun_title;

        Viewhoder(View view) {
            zixun_img = (ImageView) view.findViewById(R.id.zixun_img);
            zixun_title = (TextView) view.findViewById(R.id.zixun_title);
        }
    }
}
