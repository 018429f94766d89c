/*
 * Lists the offline exercises saved for one subject and lets the user open or delete them.
 * onCreate loads the summary rows whose subject column equals the intent's subject extra into
 * beanList. CacheExcerciseAdapter shows that list, and both item listeners index it by position. A
 * tap hands the whole list and the tapped position to CacheExerciseDetailActivity. A long press
 * asks for confirmation; delete then removes the item's detail row, its summary row and the list
 * entry before refreshing the adapter.
 */
package com.britetec.spark.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.britetec.spark.DatabaseHelper.MyCacheHelper;
import com.britetec.spark.R;
import com.britetec.spark.base.BaseActivity;
import com.britetec.spark.databean.ExerJiexiBean;
import com.britetec.spark.databean.ExerTiankongBean;
import com.britetec.spark.databean.ExerTingliBean;
import com.britetec.spark.databean.ExerXuanzeBean;
import com.britetec.spark.databean.ExercisesBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MyExerciseActivity
 * @Description: 我的离线练习
 */
public class MyExerciseActivity extends BaseActivity {

	private ListView listview;
	/**
	 * Shared by the adapter, the click handlers and delete; a ListView position is used directly
	 * as an index here.
	 */
	private ArrayList<ExercisesBean> beanList;
	private CacheExcerciseAdapter adapter;
	private MyCacheHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cacheknowledge);
		listview = (ListView) findViewById(R.id.listview);
		helper = new MyCacheHelper(this);
		try {
			// Only rows whose subject column matches the subject extra are loaded; an SQLException
			// is only printed.
			beanList = (ArrayList<ExercisesBean>) helper.getExercisesDao()
					.queryBuilder()
					.where()
					.eq("subject", getIntent().getStringExtra("subject"))
					.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		adapter = new CacheExcerciseAdapter(beanList);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The list goes as a Serializable extra together with the index of the tapped row.
				MyExerciseActivity.this.startActivity(new Intent(
						MyExerciseActivity.this,
						CacheExerciseDetailActivity.class).putExtra("data",
						beanList).putExtra("position", position));
			}
		});
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				new AlertDialog.Builder(MyExerciseActivity.this)
				.setMessage(
						"确定删除 " + beanList.get(position).getTitle() + "吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// position is final so that this later dialog callback still deletes the
						// row that was long-pressed.
						delete(position);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
				// Returning true consumes the long press, so the normal item click does not also
				// fire.
				return true;
			}
		});
	}

	
	/**
	 * 删除所点择的条目
	 */
	private void delete(int position) {
		// type selects which of the four detail tables holds the exercise body, and targetId is
		// that row's id. For example, an entry of type "type_tingli" with targetId 7 deletes the
		// first ExerTingliBean whose id is 7, then the ExercisesBean itself. A type outside the
		// four cases skips the detail step and removes only the summary row.
		try {
			ExercisesBean bean = beanList.get(position);
			String type = bean.getType();
			switch (type) {
				case "type_xuanze":
					List<ExerXuanzeBean> xuanzeList = helper
							.getExerXuanzeDao().queryBuilder().where()
							.eq("id", bean.getTargetId()).query();
					// A missing detail row is tolerated: the summary row is still deleted below.
					if (xuanzeList.size() > 0) {
						helper.getExerXuanzeDao().delete(xuanzeList.get(0));
					}
					break;
				case "type_tingli":
					List<ExerTingliBean> tingliList = helper.getExerTingliDao()
							.queryBuilder().where().eq("id", bean.getTargetId())
							.query();
					if (tingliList.size() > 0) {
						helper.getExerTingliDao().delete(tingliList.get(0));
					}
					break;
				case "type_tiankong":
					List<ExerTiankongBean> tiankongList = helper
							.getExerTiankongDao().queryBuilder().where()
							.eq("id", bean.getTargetId()).query();
					if (tiankongList.size() > 0) {
						helper.getExerTiankongDao().delete(tiankongList.get(0));
					}
					break;
				case "type_jiexi":
					List<ExerJiexiBean> jiexiList = helper.getExerJiexiDao()
							.queryBuilder().where().eq("id", bean.getTargetId())
							.query();
					if (jiexiList.size() > 0) {
						helper.getExerJiexiDao().delete(jiexiList.get(0));
					}
					break;
			}
			// The list entry is removed only after the database deletes succeed. An SQLException
			// jumps to the catch and leaves the list and screen unchanged.
			helper.getExercisesDao().delete(bean);
			this.beanList.remove(position);
			adapter.notifyDataSetChanged();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		setHeadTitle("我的离线练习");
		setHeadLeftBtn(R.drawable.head_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyExerciseActivity.this.finish();
			}
		});

	}

	/**
	 * Holds the same list object as beanList, so removals made in delete show up after
	 * notifyDataSetChanged without rebuilding the adapter.
	 */
	class CacheExcerciseAdapter extends BaseAdapter {

		private List<ExercisesBean> exercisesList;

		public CacheExcerciseAdapter(List<ExercisesBean> exercisesList) {
			this.exercisesList = exercisesList;
		}

		@Override
		public int getCount() {
			return exercisesList.size();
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
			ViewHolder viewHolder = null;
			// Rows are recycled. A new view gets a ViewHolder stored in its tag, and a reused view
			// reads it back, so findViewById runs once per inflated row.
			if (convertView == null) {
				convertView = LayoutInflater.from(MyExerciseActivity.this).inflate(
						R.layout.lian_list_item, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			ExercisesBean exercisesBean = exercisesList.get(position);
			viewHolder.tvName.setText(exercisesBean.getTitle());
			// The type string picks the row icon; a type outside these four keeps whatever icon
			// the recycled view last showed.
			switch (exercisesBean.getType()) {
			case "type_tiankong":
				viewHolder.image.setImageResource(R.drawable.kong);
				break;
			case "type_tingli":
				viewHolder.image.setImageResource(R.drawable.tingli);
				break;
			case "type_xuanze":
				viewHolder.image.setImageResource(R.drawable.xuan);
				break;
			case "type_jiexi":
				viewHolder.image.setImageResource(R.drawable.da);
				break;
			}
			return convertView;
		}

		class ViewHolder {
			TextView tvName;
			ImageView image;

			ViewHolder(View view) {
				tvName = (TextView) view.findViewById(R.id.tvName);
				image = (ImageView) view.findViewById(R.id.image);
			}
		}
	}
}
