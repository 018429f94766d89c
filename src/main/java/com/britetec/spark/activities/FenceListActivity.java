/*
 * Lets the user pick entries from a list of XueSub1 passed in the intent and returns the choices
 * to the caller. Tapping a row flips that entry's isChoose flag and redraws the list. The OK
 * button puts the same list, with the updated flags, into a result intent and finishes with
 * RESULT_OK. The back button finishes without setting a result, so the caller gets
 * RESULT_CANCELED.
 */
package com.britetec.spark.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.britetec.spark.R;
import com.britetec.spark.adapter.FenceListAdapter;
import com.britetec.spark.base.BaseActivity;
import com.britetec.spark.entity.XueSub1;

import java.io.Serializable;
import java.util.List;

public class FenceListActivity extends BaseActivity implements View.OnClickListener{

    @InjectView(R.id.listView)
    ListView listView;
    @InjectView(R.id.okBtn)
    Button okBtn;

    private List<XueSub1> sub1s;
    private FenceListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fence_list);
        ButterKnife.inject(this);
        sub1s = (List<XueSub1>) getIntent().getSerializableExtra("sub1List");
        mAdapter = new FenceListAdapter(this, sub1s);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag is changed on the entry in sub1s itself, and that list is what the OK
                // button sends back.
                XueSub1 sub1 = sub1s.get(position);
                sub1.setIsChoose(!sub1.isChoose());
                mAdapter.notifyDataSetChanged();
            }
        });


        okBtn.setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        setHeadTitle("选择分册");
        setHeadLeftBtn(R.drawable.head_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FenceListActivity.this.finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        if(v == okBtn){
            Intent intent = new Intent();
            // The cast works because the list read in onCreate was itself delivered as a
            // Serializable extra.
            intent.putExtra("sub1List",(Serializable) sub1s);
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
