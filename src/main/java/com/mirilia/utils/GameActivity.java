/*
 * Extends the Unity player activity so that each lifecycle callback (create, resume, pause,
 * destroy) first runs the base behavior and then calls VivoApi, VivoAdApi and GameLifeCircle in
 * that fixed order. The back key is sent to AdManager.on_app_exit instead of the default handling.
 */
package com.mirilia.utils;

import android.os.Bundle;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayerActivity;

public class GameActivity extends UnityPlayerActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VivoApi.onCreate(this);
		VivoAdApi.onCreate(this);
		GameLifeCircle.onCreate(this);
	}

	protected void onResume() {
		super.onResume();
		VivoApi.onResume();
		VivoAdApi.onResume();
		GameLifeCircle.onResume();
	}
	
	protected void onPause() {
		super.onPause();
		VivoApi.onPause();
		VivoAdApi.onPause();
		GameLifeCircle.onPause();
	}
	
	protected void onDestroy() {
		super.onDestroy();
		VivoApi.onDestroy();
		VivoAdApi.onDestroy();
		GameLifeCircle.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			AdManager.on_app_exit();
			// Returning false without calling super.onKeyDown keeps the base activity's back-key
			// handling from running here.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}
}
