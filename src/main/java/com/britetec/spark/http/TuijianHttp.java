/*
 * Builds POST requests for a recommended feed, three paged lists, and three lookups by point id,
 * then turns each JSON reply into a list held on this instance. Each request method sends a
 * request code from 0 to 6, and onRequestSuccess switches on that code to choose which list field
 * to fill, so callers read the matching getter after the success callback. Codes 0 to 2 page
 * through three kinds of list ten rows at a time: firstRequest clears the held list and asks for
 * page 1, loadMore asks for a later page, and each reply is appended. Codes 3 to 6 replace their
 * list outright.
 */
package com.britetec.spark.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.britetec.asynchttp.HttpRequest;
import com.britetec.asynchttp.interf.INetResult;
import com.britetec.spark.AppHolder;
import com.britetec.spark.entity.Knowledge;
import com.britetec.spark.entity.Lian;
import com.britetec.spark.entity.Ting;
import com.britetec.spark.entity.TuijianBean;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TuijianHttp extends HttpRequest {

    /**
     * Filled only by request code 3, replaced on each reply, and null until the first reply
     * arrives.
     */
    private List<TuijianBean> tuijianList;
    /**
     * One parser shared by every reply this instance handles.
     */
    private Gson gson = new Gson();
    /**
     * Written by two codes: code 0 appends paged results while code 4 replaces the whole list, so
     * the two kinds of request share this field and its contents depend on which reply came last.
     */
    private List<Knowledge> knowledgeList;
    private List<Lian> lianList;
    private List<Ting> tings;
    /**
     * Starts false and is overwritten by every successful reply that carries isNextPage, whatever
     * its request code; if the key is absent the previous value stays.
     */
    private boolean canLoadMore = false;

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public TuijianHttp(Context context, INetResult iNetResult) {
        super(context, iNetResult);
    }

    /**
     * 请求推荐列表。
     */
    public void requestTujianList() {
        // Sends no paging parameters, so the reply is taken as one complete list.
        RequestParams params = new RequestParams();
        params.put("act", "getTopRecommend");
        // uId is added only when a user is held, so the request can also go out with no user id.
        if (AppHolder.getInstance().getUser() != null) {
            params.put("uId", AppHolder.getInstance().getUser().getId());
        }
        // Code 3 routes the reply into tuijianList.
        postRequest("http://api.learnapp.example:8988/phoneMobile.do", params, 3);
    }

    public List<TuijianBean> getTuijianList() {
        return tuijianList;
    }

    /**
     * 推荐知识列表
     *
     * @param type 1:知识列表 2 练 3 听
     */
    public void firstRequest(int type) {
        // Types 1, 2 and 3 map to request codes 0, 1 and 2; any other type does nothing. Clearing
        // in place, rather than setting the field to null, keeps the same list object that callers
        // got from the getter, and makes the page-1 reply land in an empty list instead of after
        // older pages.
        switch (type) {
            case 1:
                if (knowledgeList != null) {
                    knowledgeList.clear();
                }
                requestKnowledge(1);
                break;
            case 2:
                if (lianList != null) {
                    lianList.clear();
                }
                requestLian(1);
                break;
            case 3:
                if (tings != null) {
                    tings.clear();
                }
                requestTings(1);
                break;
        }
    }

    /**
     * Does not clear, so the reply is appended to what earlier pages gathered; the caller tracks
     * the page number, e.g. 2 after firstRequest. Types outside 1 to 3 are ignored.
     */
    public void loadMore(int type, int index) {
        switch (type) {
            case 1:
                requestKnowledge(index);
                break;
            case 2:
                requestLian(index);
                break;
            case 3:
                requestTings(index);
                break;
        }
    }

    /**
     * Page numbers start at 1, as firstRequest shows, and each page asks for ten rows of type 1.
     */
    private void requestKnowledge(int index) {
        RequestParams params = new RequestParams();
        params.put("act", "getRecommendList");
        params.put("type", "1");
        params.put("currentPage", index);
        params.put("rowCountPerPage", "10");
        if (AppHolder.getInstance().getUser() != null) {
            params.put("uId", AppHolder.getInstance().getUser().getId());
        }
        // Code 0 makes onRequestSuccess append to knowledgeList.
        postRequest("http://api.learnapp.example:8988/phoneMobile.do", params, 0);
    }

    public List<Knowledge> getKnowledgeList() {
        return knowledgeList;
    }

    private void requestLian(int index) {
        RequestParams params = new RequestParams();
        params.put("act", "getRecommendList");
        params.put("type", "2");
        params.put("currentPage", index);
        params.put("rowCountPerPage", "10");
        if (AppHolder.getInstance().getUser() != null) {
            params.put("uId", AppHolder.getInstance().getUser().getId());
        }
        // Code 1 appends to lianList.
        postRequest("http://api.learnapp.example:8988/phoneMobile.do", params, 1);
    }

    public List<Lian> getLianList() {
        return lianList;
    }

    private void requestTings(int index) {
        RequestParams params = new RequestParams();
        params.put("act", "getRecommendList");
        params.put("type", "3");
        params.put("currentPage", index);
        params.put("rowCountPerPage", "10");
        if (AppHolder.getInstance().getUser() != null) {
            params.put("uId", AppHolder.getInstance().getUser().getId());
        }
        // Code 2 appends to tings.
        postRequest("http://api.learnapp.example:8988/phoneMobile.do", params, 2);
    }

    public List<Ting> getTings() {
        return tings;
    }

    /**
     * 根据知识点id,获得知识点列表
     */
    public void getKnowledgeById(String KId) {
        // Replies under code 4, which overwrites knowledgeList and discards any pages gathered
        // through code 0.
        RequestParams params = new RequestParams();
        params.put("act", "getSubListByKId");
        params.put("KId", KId);
        if (AppHolder.getInstance().getUser() != null) {
            params.put("uId", AppHolder.getInstance().getUser().getId());
        }
        postRequest("http://api.learnapp.example:8988/phoneMobile.do", params, 4);
    }

    /**
     * 根据知识点id,获得练习列表
     */
    public void getExerciseDetail(String id) {
        // Replies under code 5, which overwrites lianList, the same field code 1 pages into.
        final RequestParams params = new RequestParams();
        params.put("act", "exercisesByPointId");
        params.put("id", id);
        if (AppHolder.getInstance().getUser() != null) {
            params.put("uId", AppHolder.getInstance().getUser().getId());
        }
        postRequest("http://api.learnapp.example:8988/phoneMobile.do", params, 5);
    }

    /**
     * 根据知识点id,获得听力 根据知识点获取听力接口
     */
    public void getTingliDetail(String id) {
        // Replies under code 6, which overwrites tings, the same field code 2 pages into.
        final RequestParams params = new RequestParams();
        params.put("act", "lBookByPointId");
        params.put("id", id);
        if (AppHolder.getInstance().getUser() != null) {
            params.put("uId", AppHolder.getInstance().getUser().getId());
        }
        postRequest("http://api.learnapp.example:8988/phoneMobile.do", params, 6);
    }

    @Override
    public void onRequestSuccess(JSONObject jsonObject, int requestCode) throws IOException {
        try {
            // Read before the switch so it applies to every code; a reply without isNextPage
            // throws JSONException, which is logged, and the switch still runs.
            canLoadMore = jsonObject.getBoolean("isNextPage");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (requestCode) {
            case 0:
                try {
                    // A null field means no page is held yet, so the parsed list is assigned;
                    // otherwise the new page is appended. Example: page 1 returns 10 items and
                    // loadMore page 2 returns 4, leaving 14 items in knowledgeList.
                    if (knowledgeList == null) {
                        knowledgeList = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<List<Knowledge>>() {
                        }.getType());
                    } else {
                        List<Knowledge> knowledges = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<List<Knowledge>>() {
                        }.getType());
                        // A page that parses to null is skipped so addAll is never passed null.
                        if (knowledges != null) {
                            knowledgeList.addAll(knowledges);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    if (lianList == null) {
                        lianList = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<List<Lian>>() {
                        }.getType());
                    } else {
                        List<Lian> lians = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<List<Lian>>() {
                        }.getType());
                        if (lians != null) {
                            lianList.addAll(lians);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    if (tings == null) {
                        tings = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<List<Ting>>() {
                        }.getType());
                    } else {
                        List<Ting> newTings = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<List<Ting>>() {
                        }.getType());
                        if (newTings != null) {
                            tings.addAll(newTings);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    // Replaced each time, never appended.
                    tuijianList = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<List<TuijianBean>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    // Overwrites the same field that code 0 appends to, so a later loadMore of
                    // type 1 adds onto this list.
                    knowledgeList = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<List<Knowledge>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                try {
                    lianList = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<List<Lian>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                try {
                    tings = gson.fromJson(jsonObject.getString("dataInfo"), new TypeToken<List<Ting>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }
}
