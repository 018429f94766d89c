/*
 * Loads the cached knowledge records whose subject column equals the "subject" extra and shows
 * their titles. beanList and titles are parallel lists: index i in both is the same record, and
 * the adapter displays titles. A tap opens the record's saved path. A confirmed long-press deletes
 * the record from the database and from both lists.
 */
package com.britetec.spark.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.britetec.spark.DatabaseHelper.MyCacheHelper;
import com.britetec.spark.R;
import com.britetec.spark.base.BaseActivity;
import com.britetec.spark.databean.KnowledgeBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的离线知识点: cached knowledge points of the "subject" extra. Tap opens the saved image,
 * long-press deletes the row.
 */
public class MyKnowledgeActivity extends BaseActivity {

	private ListView listview;
	/**
	 * Must stay index-aligned with titles. Every removal happens in both lists at the same
	 * position.
	 */
	private List<KnowledgeBean> beanList = new ArrayList<KnowledgeBean>();
	private List<String> titles = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private MyCacheHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cacheknowledge);
		listview = (ListView) findViewById(R.id.listview);
		helper = new MyCacheHelper(this);
		try {
			// If the query throws, beanList keeps its initial empty list and the screen shows no
			// rows.
			beanList = helper.getKnowledgeDao().queryBuilder().where()
					.eq("subject", getIntent().getStringExtra("subject")).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		for (KnowledgeBean bean : beanList) {
			titles.add(bean.getTitle());
		}
		// The adapter is backed by the titles list itself, so removing from titles and then
		// notifying refreshes the rows.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes beanList directly, which relies on the two lists being
				// aligned.
				startActivity(new Intent(MyKnowledgeActivity.this, CacheKnowledgeDetailActivity.class)
						.putExtra("path", beanList.get(position).getPath()));
			}
		});
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				new AlertDialog.Builder(MyKnowledgeActivity.this)
				.setMessage("确定删除 " + titles.get(position) + "吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							// The database delete comes first. The lists change only if it does
							// not throw, so the screen never drops a row that is still stored.
							helper.getKnowledgeDao().delete(beanList.get(position));
							beanList.remove(position);
							titles.remove(position);
							adapter.notifyDataSetChanged();
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				})
				.setNegativeButton("取消", null).show();
				// Returning true consumes the long press, so the item click listener does not also
				// open the record.
				return true;
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		setHeadTitle("我的离线知识点");
		setHeadLeftBtn(R.drawable.head_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyKnowledgeActivity.this.finish();
			}
		});
	}
}
