/*
 * Pages through the comments of one news item ten at a time and gathers them into one list.
 * firstRequest clears the held list and fetches page 1, loadMore fetches a page the caller names,
 * and each reply is appended. The canLoadmore flag is taken from isNextPage inside each reply's
 * dataInfo.
 */
package com.britetec.spark.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.spark.AppHolder;
import com.britetec.spark.entity.NewsDetail;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯评论http请求类
 */

public class ZixunCommentHttp extends HttpRequest {
    /**
     * Null until the first reply; firstRequest clears it in place so a caller holding the list
     * sees the reset.
     */
    private List<NewsDetail.CommentBean> commentList;
    Gson gson = new Gson();
    private boolean canLoadmore = false;

    public List<NewsDetail.CommentBean> getCommentList() {
        return commentList;
    }

    public boolean isCanLoadmore() {
        return canLoadmore;
    }

    public ZixunCommentHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }

    public void firstRequest(String newsId) {
        if (commentList != null) {
            commentList.clear();
        }
        // Clearing first makes the page-1 reply land in an empty list instead of after an older
        // item's comments.
        request(newsId, 1);
    }

    public void loadMore(String newsId, int currentPage) {
        // The caller tracks the page number, e.g. 2 after the first page.
        request(newsId, currentPage);
    }

    private void request(String newsId, int currentPage) {
        RequestParams params = new RequestParams();
        params.put("act", "getCommentList");
        params.put("newsId", newsId);
        params.put("currentPage", currentPage);
        params.put("rowCountPerPage", 10);
        if (AppHolder.getInstance().getUser() != null) {
            // Sent under the key userId here, where the other requests in this package use uId.
            params.put("userId", AppHolder.getInstance().getUser().getId());
        }
        postRequest("http://api.learnapp.example:8988/phoneMobile.do", params, 0);
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
        try {
            // isNextPage is read first, so a reply whose dataInfo lacks comment still updates
            // canLoadmore but adds nothing; a reply without dataInfo changes neither.
            canLoadmore = jsonObject.getJSONObject("dataInfo").getBoolean("isNextPage");
            // Example: page 1 yields 10 comments and page 2 yields 3, leaving 13 in commentList.
            if (commentList == null) {
                commentList = gson.fromJson(jsonObject.getJSONObject("dataInfo").getString("comment"),
                        new TypeToken<List<NewsDetail.CommentBean>>() {
                        }.getType());
            } else {
                List<NewsDetail.CommentBean> list = gson.fromJson(jsonObject.getJSONObject("dataInfo").getString("comment"),
                        new TypeToken<List<NewsDetail.CommentBean>>() {
                        }.getType());
                if (list != null) {
                    commentList.addAll(list);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
