/*
 * Entry screen with three text links, which open RegisterActivity, LoadingActivity and
 * RegularActivity. onCreate stores the activity in the static instance field and adds it to
 * FinishActivity.loadSuccess. onDestroy clears instance only if it still points to this object,
 * then empties loadSuccess entirely.
 */
package com.evromex.lawyer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evromex.tool.FinishActivity;

public class FirstActivity extends Activity {
	public static FirstActivity instance;
	TextView first_loading;
	TextView first_register;
	TextView first_tiaokuan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the layout is inflated, so the static reference is available for the whole of
		// onCreate.
		instance = this;
		setContentView(R.layout.activity_first);
		init();
		FinishActivity.loadSuccess.add(this);
	}

	public void init() {
		first_loading = (TextView) findViewById(R.id.first_loading);
		first_register = (TextView) findViewById(R.id.first_register);
		first_tiaokuan = (TextView) findViewById(R.id.first_tiaokuan);
		first_register.setOnClickListener(new RegisterClick());
		first_loading.setOnClickListener(new LoadingClick());
		first_tiaokuan.setOnClickListener(new GoToRegular());
	}

	public class RegisterClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(FirstActivity.this,
					RegisterActivity.class);
			startActivity(intent);
		}
	}

	public class LoadingClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(FirstActivity.this,
					LoadingActivity.class);
			startActivity(intent);
		}
	}

	public class GoToRegular implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(FirstActivity.this,
					RegularActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check stops an older instance, when it is destroyed, from wiping a reference that a
		// newer instance has already set.
		if (instance == this) {
			instance = null;
		}
		// Clears the whole list, not only this activity's entry.
		FinishActivity.loadSuccess.clear();
	}
}
