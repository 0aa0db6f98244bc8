package com.solbetro.ilearn;

import android.app.Activity;
import android.os.Bundle;

import com.solbetro.ilearn.view.BaseView;
import com.solbetro.ilearn.view.SplashView;

/**
 * 應用程式進入點：一次顯示一個全螢幕的BaseView
 *
 */
public class ApplicationContext extends Activity {

	/** 目前顯示的畫面 */
	private BaseView currentView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		switchToView(new SplashView(this));
	}

	/** 切換畫面 */
	public void switchToView(BaseView view) {
		// The old view is unloaded before the new one loads, because a game's unloadView removes
		// the engbg sound that the next menu view adds again.
		if (currentView != null) {
			currentView.unloadView();
		}
		currentView = view;
		currentView.loadView();
		setContentView(currentView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (currentView != null) {
			currentView.pauseView();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (currentView != null) {
			currentView.resumeView();
		}
	}
}
