/*
 * An Activity shell: every lifecycle call, click, list tap and download result is passed on to one
 * AppDetailActivity, which receives this activity in init and does the work.
 */
package com.draterel.tuhpu;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draterel.tuhpu.appdetail.AppDetailActivity;
import com.draterel.tuhpu.ui.ResultListener;

/**
 * The module's screen: hands itself to AppDetailActivity, which drives it.
 */
public class DetailActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ResultListener {
	private final AppDetailActivity detail = new AppDetailActivity();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		detail.init(this);
	}

	@Override
	public void onClick(View view) {
		detail.onButtonClick(view);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		detail.onAppClick(parent, view, position, id);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so detail.goBack alone decides whether back leaves a
		// card or finishes the activity.
		detail.goBack();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		detail.refreshOnConfigChange(newConfig);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// init may already have finished the activity, as for an Intent without an app, and then
		// no refresh runs.
		if (!isFinishing()) {
			detail.refreshIfNeeded();
		}
	}

	@Override
	public void onResult(int appId, String key) {
		detail.sendResultMessage(appId, key);
	}
}
