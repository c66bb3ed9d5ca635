/*
 * Hosts the game on top of the AnySDK plugin framework by extending GameActivityNoAnySDK. onCreate
 * lets the parent build the Unity player, CustomPluginWrapper, analytics and push first, then
 * initializes PluginWrapper with this activity and loads the native plugins. Most lifecycle
 * overrides call super before PluginWrapper, so the parent's handlers run ahead of AnySDK's. The
 * login, payment, account and push methods only call the superclass, so game calls reach the
 * parent's implementations unchanged.
 */
package com.Gartetia.PrjAClient;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.anysdk.framework.PluginWrapper;
import com.anysdk.framework.unity.AnySDKActivity;

public class GameActivity extends GameActivityNoAnySDK {

	//使用AnySDK时建议在此处初始化，其它方法如登录、支付回调等实现在GameActivityNoAnySDK中;不适用AnySDK的游戏的代码实现在GameActivityNoAnySDK中
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 		
 		// Runs after super.onCreate, so the parent's player and SDK setup is already in place when
 		// AnySDK is initialized with this activity.
 		PluginWrapper.init(this);
 
        // Plugins load only after PluginWrapper.init has received the activity.
        AnySDKActivity.nativeLoadPlugins();
 
	}



	@Override
	protected void onResume() {
		super.onResume();
		PluginWrapper.onResume();
	}



	@Override
	protected void onPause() {
		super.onPause();
		PluginWrapper.onPause();
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When m_bUseAnysdk is set, the parent has already passed the same result to
		// CustomPluginWrapper, so both wrappers see each activity result.
		PluginWrapper.onActivityResult(requestCode, resultCode, data);
	}



	@Override
	protected void onStop() {
		super.onStop();
		PluginWrapper.onStop();
	}



	@Override
	protected void onRestart() {
		super.onRestart();
		PluginWrapper.onRestart();
	}



	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// super.onNewIntent also calls setIntent, so the activity's intent is already replaced
		// when PluginWrapper gets it.
		PluginWrapper.onNewIntent(intent);
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// super.onDestroy quits the Unity player before AnySDK is told to tear down.
		PluginWrapper.onDestroy();
	}

	/**
	 * From here on, overrides add nothing to the superclass; onStart in particular is not
	 * forwarded to PluginWrapper.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * These SDK entry points leave all work to GameActivityNoAnySDK, which forwards to
	 * CustomPluginWrapper, MainActivity or CCPush.
	 */
	@Override
	public void init() {
		super.init();
	}

	@Override
	public void login() {
		super.login();
	}

	@Override
	public void pay(String info) {
		super.pay(info);
	}

	@Override
	public boolean isLogined() {
		return super.isLogined();
	}

	@Override
	public void logout() {
		super.logout();
	}

	@Override
	public void showFloatWindow() {
		super.showFloatWindow();
	}

	@Override
	public void hideFloatWindow() {
		super.hideFloatWindow();
	}

	@Override
	public void setUid(String uid) {
		super.setUid(uid);
	}

	@Override
	public void onServerChoose(String serverId) {
		super.onServerChoose(serverId);
	}

	@Override
	public String getChannelId() {
		return super.getChannelId();
	}

	@Override
	public void sdkCallbackListener(String methodName, String errMessage) {
		super.sdkCallbackListener(methodName, errMessage);
	}

	@Override
	public void setAccount(String info) {
		super.setAccount(info);
	}

	@Override
	public void setPushAccount(String account) {
		super.setPushAccount(account);
	}

	@Override
	public void setPushTag(String tags) {
		super.setPushTag(tags);
	}

	@Override
	public void delPushAccount(String account) {
		super.delPushAccount(account);
	}

	@Override
	public void delPushTag(String tags) {
		super.delPushTag(tags);
	}

	@Override
	public void startPush() {
		super.startPush();
	}
}
