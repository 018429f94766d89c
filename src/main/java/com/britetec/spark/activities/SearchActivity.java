/*
 * Searches knowledge points by keyword. A click on the search button validates the keyword, reads
 * the filter boxes and empties the result list. It then sends one SearchHttp.request for each
 * chosen volume, or a single SearchHttp.search when none is chosen. Each successful answer with
 * requestCode 0 or 1 appends http.getKnowledges() to results and refreshes the adapter, so answers
 * from several volumes add up. sub1s comes from the starting intent and is replaced by what
 * FenceListActivity returns. A tapped result opens KnowledgeDetailActivity with the whole result
 * list.
 */
package com.britetec.spark.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.britetec.baselibrary.utils.UiUtil;
import com.britetec.spark.R;
import com.britetec.spark.adapter.XueBottomListAdapter;
import com.britetec.spark.base.BaseActivity;
import com.britetec.spark.entity.Knowledge;
import com.britetec.spark.entity.XueSub1;
import com.britetec.spark.http.SearchHttp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Keyword search over knowledge points. Started with a "sub1List" extra, the header offers
 * FenceListActivity to choose volumes, and the chosen volumes are searched one request each;
 * with none chosen the search is global. The check boxes are the isN/isK/isP/isC filters.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private EditText etSearchBar;
    private View searchBtn;
    private CheckBox cbNote;
    private CheckBox cbKnown;
    private CheckBox cbQuestion;
    private CheckBox cbFavor;
    private ListView listView;

    private XueBottomListAdapter adapter;
    private SearchHttp http;
    private List<XueSub1> sub1s;
    /**
     * Accumulates across answers and is emptied only when a new search starts.
     */
    private List<Knowledge> results = new ArrayList<Knowledge>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        etSearchBar = (EditText) findViewById(R.id.etSearchBar);
        searchBtn = findViewById(R.id.searchBtn);
        cbNote = (CheckBox) findViewById(R.id.cbNote);
        cbKnown = (CheckBox) findViewById(R.id.cbKnown);
        cbQuestion = (CheckBox) findViewById(R.id.cbQuestion);
        cbFavor = (CheckBox) findViewById(R.id.cbFavor);
        listView = (ListView) findViewById(R.id.listView);
        // Unchecked cast. When the extra is absent sub1s stays null, the 分册 button is never added,
        // and every search is global.
        sub1s = (List<XueSub1>) getIntent().getSerializableExtra("sub1List");
        http = new SearchHttp(this, this);
        adapter = new XueBottomListAdapter(this);
        listView.setAdapter(adapter);
        searchBtn.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchActivity.this, KnowledgeDetailActivity.class);
                // Passes the whole result list plus the tapped position, and that item's name
                // under "index".
                intent.putExtra("knowledgeList", (Serializable) results);
                intent.putExtra("sub1List", (Serializable) sub1s);
                intent.putExtra("index", results.get(position).getName());
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Code 0 is one volume's answer (several may arrive), code 1 the global search.
        if ((requestCode == 0 || requestCode == 1) && http.getKnowledges() != null) {
            // Appends instead of replacing, so with two chosen volumes the second answer is added
            // after the first one's items.
            results.addAll(http.getKnowledges());
            adapter.setKnowledges(results);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 matches the startActivityForResult call for FenceListActivity. Any other result,
        // such as a cancel, keeps the previous selection.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            sub1s = (List<XueSub1>) data.getSerializableExtra("sub1List");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("搜索");
        setHeadLeftBtn(R.drawable.head_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Added only when the screen was started with a volume list.
        if (sub1s != null) {
            setHeadRightText("分册", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SearchActivity.this, FenceListActivity.class);
                    intent.putExtra("sub1List", (Serializable) sub1s);
                    startActivityForResult(intent, 1);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v == searchBtn) {
            String keyword = etSearchBar.getText().toString();
            // An empty keyword shows a toast, sends nothing and leaves the current results on
            // screen.
            if (TextUtils.isEmpty(keyword)) {
                UiUtil.showLongToast(this, "请输入关键字");
                return;
            }
            // Filters go out as 1 or 0. Per-volume requests send only isN and isK; the question
            // and favourite boxes apply only to the global search.
            int isN = cbNote.isChecked() ? 1 : 0;
            int isK = cbKnown.isChecked() ? 1 : 0;
            // Cleared before any request goes out, so the new answers do not append to the
            // previous search's list.
            results.clear();
            adapter.setKnowledges(results);
            // Becomes true once any volume is chosen. For example, 3 volumes with 2 chosen send 2
            // requests and skip the global search.
            boolean byBook = false;
            if (sub1s != null) {
                for (XueSub1 sub1 : sub1s) {
                    if (sub1.isChoose()) {
                        http.request(sub1.getId(), keyword, isN, isK);
                        byBook = true;
                    }
                }
            }
            if (!byBook) {
                http.search(keyword, isN, isK, cbQuestion.isChecked() ? 1 : 0, cbFavor.isChecked() ? 1 : 0);
            }
            // Shown once, however many requests were sent.
            showProgress(true);
        }
    }
}
