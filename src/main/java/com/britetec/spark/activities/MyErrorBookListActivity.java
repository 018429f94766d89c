/*
 * Shows the question list of one error-book catalog. The catalog arrives as a serialized intent
 * extra, and its id builds a MyErrorBookListFragment placed in the container. Its name is added to
 * the header title each time the screen starts.
 */
package com.britetec.spark.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.britetec.spark.R;
import com.britetec.spark.base.BaseActivity;
import com.britetec.spark.entity.ErrorBookCatalog;
import com.britetec.spark.fragments.MyErrorBookListFragment;

public class MyErrorBookListActivity extends BaseActivity {

	private ErrorBookCatalog catalog;
	private MyErrorBookListFragment myErrorBookListFragment;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_error_text_course);
		
		catalog = (ErrorBookCatalog) getIntent().getSerializableExtra("catalog");
		// The catalog extra must be present, because its id is the fragment's only input, so each
		// catalog opens its own list.
		myErrorBookListFragment = MyErrorBookListFragment.newInstance(catalog.getId());
		// A recreated screen gets its fragment back from the saved state.
		if (savedInstanceState == null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.container, myErrorBookListFragment);
			transaction.commit();
		}
	};
	@Override
	protected void onStart() {
		super.onStart();
		// The title is set in onStart, which runs after onCreate has read the catalog, so catalog
		// is already assigned here.
		setHeadTitle("我的错题本—"+catalog.getName());
		setHeadLeftBtn(R.drawable.head_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyErrorBookListActivity.this.finish();
			}
		});
	}
}
