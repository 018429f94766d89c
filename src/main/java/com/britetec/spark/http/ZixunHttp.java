/*
 * Builds POST requests to Constant.URL for paged news lists, recommendations, news details,
 * comments and likes, and turns the JSON replies into fields that the getters return. Each request
 * is told apart by an "act" parameter and a request code. onRequestSuccess switches on that code:
 * 0 fills or extends the news list and the next-page flag, 1 stores the detail, and 5 stores the
 * comment list. Replies to codes 2 and 3 change no state here. Callers start a list with
 * requestFirst, page with loadMore, and read getZixunList and isCanLoadMore once the reply has
 * been handled.
 */
package com.britetec.spark.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.spark.AppHolder;
import com.britetec.spark.Constant;
import com.britetec.spark.entity.NewsDetail;
import com.britetec.spark.entity.ZixunBean;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询model
 */
public class ZixunHttp extends HttpRequest {
    /**
     * Holds the rows of every page received so far. It is null until the first code 0 reply, and
     * requestFirst later empties it in place rather than replacing it.
     */
    private List<ZixunBean> zixunList;

    Gson gson = new Gson();
    /**
     * Set from each list reply, and stays false until one arrives.
     */
    private boolean canLoadMore = false;
    private NewsDetail newsDetail;
    private List<NewsDetail.CommentBean> commentList;

    public ZixunHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /**
     * Empties the kept list before asking for page 1, so the reply takes the place of old rows.
     * After the clear, a first page of 10 rows leaves 10 items, and loadMore with index 2 then
     * brings the total to 20.
     */
    public void requestFirst(boolean isTuijian, String type) {
        if(zixunList!=null) {
            zixunList.clear();
        }

        if(isTuijian) {
            requestZixunList(1);
        } else {
            requestZixunList(type, 1);
        }
    }

    /**
     * Sends no clear, so each page's rows are added after those already held. index is the page
     * number, and 1 is the first page.
     */
    public void loadMore(boolean isTuijian, String type, int index) {
        if(isTuijian) {
            requestZixunList(index);
        } else {
            requestZixunList(type, index);
        }
    }
    /**
     * 获取咨询列表资讯
     *
     * @param type
     * @param index
     */
    private void requestZixunList(String type, int index) {
        RequestParams params = new RequestParams();
        params.put("act", "getNewsList");
        params.put("type", type);
        params.put("currentPage", index);
        params.put("rowCountPerPage", "10");
        postRequest(Constant.URL, params, 0);
    }

    /**
     * 获取推荐
     * @param index
     */
    private void requestZixunList(int index) {
        // Recommendations always ask for type "4". They share code 0 and the page size of 10 with
        // the typed list, so both kinds of reply feed the same zixunList.
        RequestParams params = new RequestParams();
        params.put("act", "getRecommendList");
        params.put("type", "4");
        params.put("currentPage", index);
        params.put("rowCountPerPage", "10");
        postRequest(Constant.URL, params, 0);
    }

    public List<ZixunBean> getZixunList() {
        return zixunList;
    }

    /**
     * 获取咨询详情
     *
     * @param newsId
     */
    public void requestZixunDetail(String newsId) {
        RequestParams params = new RequestParams();
        params.put("act", "getNewsDetail");
        params.put("newsId", newsId);
        // userId is sent only when a user object exists; otherwise the parameter is left out.
        if(AppHolder.getInstance().getUser()!=null) {
            params.put("userId", AppHolder.getInstance().getUser().getId());
        }
        postRequest(Constant.URL, params, 1);
    }

    public NewsDetail getNewsDetail() {
        return newsDetail;
    }

    /**
     * 往服务器添加咨询评论
     * @param newsId
     * @param commentId
     * @param content
     */
    public void addNewsComment(String newsId, String commentId, String content) {
        RequestParams params = new RequestParams();
        params.put("act", "addNewsComment");
        params.put("commentId", commentId);
        params.put("content", content);
        params.put("newsId", newsId);
        // Reads the current user's id with no null check, so a logged-in user is a precondition
        // here. The same holds for addLike.
        params.put("userId", AppHolder.getInstance().getUser().getId());
        postRequest(Constant.URL, params, 2);
    }

    public List<NewsDetail.CommentBean> getCommentList() {
        return commentList;
    }

    /**
     * Only starts the fetch. The list arrives under code 5 and is read with getCommentList.
     */
    public void firstRequest(String newsId) {
        getCommentList(newsId);
    }


    private void getCommentList(String newsId) {
        RequestParams params = new RequestParams();
        params.put("act", "commentList");
        params.put("newsId", newsId);
        if (AppHolder.getInstance().getUser() != null) {
            params.put("userId", AppHolder.getInstance().getUser().getId());
        }
        postRequest(Constant.URL, params, 5);
    }

    public void addLike(String relationId, String type, int status) {
        RequestParams params = new RequestParams();
        params.put("act", "addLikes");
        params.put("relationId", relationId);
        params.put("type", type);
        params.put("status", status);
        params.put("userId", AppHolder.getInstance().getUser().getId());
        postRequest(Constant.URL, params, 3);
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
        switch (requestCode) {
            case 0:
                try {
                    // The first reply creates the list from dataInfo, and later replies append to
                    // it. A reply whose dataInfo parses to null is skipped, so earlier pages stay.
                    if(zixunList==null) {
                        zixunList = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<List<ZixunBean>>() {}.getType());
                    } else {
                        List<ZixunBean> newZixunList = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<List<ZixunBean>>() {}.getType());
                        if (newZixunList != null) {
                            zixunList.addAll(newZixunList);
                        }
                    }
                    // The next-page flag can come under either of two keys. If neither is present,
                    // getBoolean throws and the exception is printed. canLoadMore then keeps its
                    // previous value, although the rows were already added.
                    if(jsonObject.has("hasNextPage")) {
                        canLoadMore = jsonObject.getBoolean("hasNextPage");
                    } else {
                        canLoadMore = jsonObject.getBoolean("isNextPage");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    newsDetail = gson.fromJson(jsonObject.getString("dataInfo"), NewsDetail.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    // Comments sit in a nested "comment" field inside the dataInfo object. In the
                    // detail reply, by contrast, dataInfo itself is the object.
                    commentList = gson.fromJson(jsonObject.getJSONObject("dataInfo").getString("comment"),
                            new TypeToken<List<NewsDetail.CommentBean>>() {
                            }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
