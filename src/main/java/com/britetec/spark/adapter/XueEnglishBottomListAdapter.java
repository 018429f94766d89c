/*
 * Fills a ListView with KnowledgeEnglish words, each row showing the word, meaning, phonetic text,
 * test frequency and a WebView with detail content that can be opened or closed. Tapping the top
 * area flips the item's show flag and redraws, so the open state lives in the data item rather
 * than in the recycled view. Tapping the frequency area stops the shared Player and, when the item
 * is not flagged as playing, starts its audio.
 */
package com.britetec.spark.adapter;

import android.content.Context;
import android.net.http.SslError;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britetec.spark.R;
import com.britetec.spark.entity.KnowledgeEnglish;
import com.britetec.spark.utils.Player;

import java.util.List;

public class XueEnglishBottomListAdapter extends BaseAdapter {
    private Context mContext ;
    /**
     * Player handed in by the owner and shared by all rows, so each row's tap acts on the same
     * playback.
     */
    private Player player;
    private List<KnowledgeEnglish> knowledgeEnglishs;
    public XueEnglishBottomListAdapter(Context mContext, Player player){
        this.mContext=mContext;
        this.player = player;
    }
    public void setKnowledgeEnglishs(List<KnowledgeEnglish> knowledgeEnglishs){
        this.knowledgeEnglishs=knowledgeEnglishs;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return knowledgeEnglishs==null? 0:knowledgeEnglishs.size();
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
         ViewHolder holder;
        // A new row is inflated and its views looked up once; a recycled row gets its holder back
        // from the tag.
        if(convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.xue_english_bottom_list_item,parent,false);
            holder=new ViewHolder();
            holder.word = (TextView) convertView.findViewById(R.id.word);
            holder.mean = (TextView) convertView.findViewById(R.id.mean);
            holder.playSoundBtn = (ImageView) convertView.findViewById(R.id.playSoundBtn);
            holder.read = (TextView) convertView.findViewById(R.id.read);
            holder.kaoPin = (TextView) convertView.findViewById(R.id.kaoPin);
            holder.webViewDetail = (WebView) convertView.findViewById(R.id.webview_detail);
            holder.kaoDianBtn = (TextView) convertView.findViewById(R.id.kaoDianBtn);
            holder.clickLayout = (LinearLayout) convertView.findViewById(R.id.clickLayout);
            holder.kaopinLayout=(LinearLayout)convertView.findViewById(R.id.kaopinLayout);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        final KnowledgeEnglish knowledgeEnglish =knowledgeEnglishs.get(position);
        holder.word.setText(knowledgeEnglish.getName());
        holder.mean.setText(knowledgeEnglish.getIntro());
        // The phonetic text is wrapped in brackets with spaces, e.g. ab becomes "[ ab ]"; a null
        // value prints as the word null.
        holder.read.setText("[ " + knowledgeEnglish.getPhonogram() + " ]");
        // Concatenating with an empty string turns the frequency into text; an int passed straight
        // to setText would be read as a resource id.
        holder.kaoPin.setText(knowledgeEnglish.getTestFrequency()+"");
        // The client is set on every bind: links load inside the same WebView rather than being
        // handed to another app, and any SSL error cancels the load.
        holder.webViewDetail.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        // The detail page is loaded on each bind, also while the WebView is hidden.
        holder.webViewDetail.loadUrl(knowledgeEnglish.getDetailURL());

        if(knowledgeEnglish.isShowKaodian()){
            holder.webViewDetail.setVisibility(View.VISIBLE);
        }else{
            holder.webViewDetail.setVisibility(View.GONE);
        }
        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on the data item and redraws all rows, which shows or hides the
                // WebView through the branch above.
                knowledgeEnglish.setIsShowKaodian(!knowledgeEnglish.isShowKaodian());
                notifyDataSetChanged();
            }
        });
        holder.kaopinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped first; a new play starts only when the item's isPlaying is
                // false, so a tap on an item flagged as playing only stops the player.
                player.stop();
                if(!knowledgeEnglish.isPlaying()){
                    player.playUrl(knowledgeEnglish.getAudioPath());
                }
            }
        });
        return convertView;
    }
    class ViewHolder{
        TextView word;
        TextView mean;
        ImageView playSoundBtn;
        TextView read;
        TextView kaoPin;
        TextView kaoDianBtn;
        LinearLayout clickLayout;
        WebView webViewDetail;
        LinearLayout kaopinLayout;
    }
}
