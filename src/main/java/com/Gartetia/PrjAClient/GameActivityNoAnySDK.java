/*
 * Runs the game as a NativeActivity whose content view is a UnityPlayer3. It bridges calls from
 * the game to a CustomPluginWrapper (login, pay, float window), to the CCAnalyse statistics SDK
 * and to the CCPush push service. onCreate builds the player, applies the power and memory
 * settings, records the current activity, creates the wrapper, starts analytics and push, and then
 * starts push delivery. Lifecycle callbacks forward to the wrapper, CCAnalyse and the player. The
 * player, wrapper and currentActivity are static, so activity instances in one process share them.
 * SDK results return to Unity through sdkCallbackListener.
 */
package com.Gartetia.PrjAClient;

import android.app.Activity;
import android.app.NativeActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.Gartetia.PrjAClient.Impl.CustomPluginWrapper;
import com.Gartetia.PrjAClient.Impl.PluginCallbackHandle;
import com.valnetec.CCAnalyse;
import com.cocos.CCPush;
import com.unity3d.player.SavePowerAndMemory;
import com.unity3d.player.UnityPlayer3;

import java.util.ArrayList;
import java.util.List;

public class GameActivityNoAnySDK extends NativeActivity {
    /**
     * Gates creation of cstWrapper in onCreate and its forwarding in onPause, onResume, onStop,
     * onRestart and onActivityResult.
     */
    private static boolean m_bUseAnysdk                   = true;
	private static CustomPluginWrapper cstWrapper = null;
	
	 static {
	        // Loaded once when the class initializes, before any onCreate, so the native methods
	        // declared below can be bound.
	        System.loadLibrary("logameGetSignGameActivity");
	        System.loadLibrary("PluginProtocol");
	    } 
	/**
	 * Static, so a recreated activity in the same process reuses the existing player instead of
	 * building a new one.
	 */
	private static UnityPlayer3 mUnityPlayer              = null;
	public static Activity currentActivity = null;
    protected void onCreate(Bundle savedInstanceState) {		
        super.onCreate(savedInstanceState);
		initUnityPlayer();
		initSPAM();
		// Read after the player is built; CCAnalyse here and in onPause/onResume receives this
		// value rather than this.
		currentActivity = UnityPlayer3.currentActivity;
		
		//初始化SDK（无SDK可去掉）
		if(m_bUseAnysdk){
			Log.d("GameActivity","init customPluginWrapper");
			cstWrapper = CustomPluginWrapper.getInstance(this);
			Log.d("GameActivity","init customPluginWrapper finished");
			
		}
        // 初始化统计SDK
        CCAnalyse.init(currentActivity);
        //推送初始化
        CCPush.init(getApplicationContext());
        //获取是否在有推送消息(开机或唤醒状态下)
        CCPush.getParams(getIntent());
        //开启推送
        startPush();
    }
   
    /**
     * Creates the player only on the first call. The window goes fullscreen unless the player
     * settings hold hide_status_bar as false. Focus is requested so key input reaches the player.
     */
    private void initUnityPlayer() {
        if (mUnityPlayer == null) {
        	mUnityPlayer = new UnityPlayer3(this);
        }
        if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true)) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // With no stored gles_mode, 1 is passed to init.
        int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
        mUnityPlayer.init(glesMode, false);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }
    
    /**
     * Needs mUnityPlayer, so it must follow initUnityPlayer in onCreate.
     */
    private void initSPAM()
    {
        SavePowerAndMemory.getInstance(this,mUnityPlayer).InitPlayerConfigToGame();
    }
    
	public native String encrySignData(int length);
	
	public native String signData();
	
	/**
	 * typeNum is passed as the native length argument. An Exception from native code yields "",
	 * but an Error such as UnsatisfiedLinkError is not caught and still propagates.
	 */
	public String GetEncrySignStr(int typeNum)
	{
		String encrySignStr = "";
		try {
			encrySignStr = encrySignData(typeNum);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return encrySignStr;
	}
	

	@Override
	protected void onDestroy(){
		// Quits the player before the activity itself is torn down.
		mUnityPlayer.quit();
		super.onDestroy();
	}

	@Override
	protected void onPause(){
		// The order is wrapper, analytics, the framework pause, and the Unity player last.
		if(m_bUseAnysdk){
			cstWrapper.onPause();			
		}
		CCAnalyse.onPause(currentActivity);
		super.onPause();
		mUnityPlayer.pause();
	}

	@Override
	protected void onResume(){
		if(m_bUseAnysdk){
			cstWrapper.onResume();
		}
		// onResume mirrors onPause: the SDKs resume first and the player resumes after
		// super.onResume.
		CCAnalyse.onResume(currentActivity);
		super.onResume();
		mUnityPlayer.resume();
		
		//获取是否在有推送消息(开机或唤醒状态下)
        CCPush.getParams(getIntent());
	}

	@Override
	protected void onStart(){
		super.onStart();
		
		// Called on every start, including after onRestart, not only on the first launch.
		cstWrapper.showSplash();
		
		//获取是否在有推送消息(开机状态下)
        CCPush.getParams(getIntent());
	}

	/**
	 * onStop and onRestart reach only the wrapper; analytics and the player have no matching
	 * calls.
	 */
	@Override
	protected void onStop(){
		if(m_bUseAnysdk){
			cstWrapper.onStop();

		}
		super.onStop();
	}

	@Override
	protected void onRestart(){
		if(m_bUseAnysdk){
			cstWrapper.onRestart();			
		}
		super.onRestart();		
	}

	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		// kept, so the push lookups in onResume read the intent that reopened the activity
		setIntent(intent);

	}	
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		Log.i("android method", "onConfigurationChanged start");
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		Log.i("android method", "onConfigurationChanged");
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}
	// andriod的物理按键回调监听
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Log.i("android method", "onConfigurationChanged");
		// ACTION_MULTIPLE events go to the Unity player's onKeyMultiple instead of the normal
		// dispatch.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
			return mUnityPlayer.onKeyMultiple(event.getKeyCode(),
					event.getRepeatCount(), event);
		}
		// Every action other than ACTION_MULTIPLE takes the normal dispatch.
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i("android method", "onTouchEvent");
		// Logs the coordinates and precision of each touch event that reaches the activity.
		Log.i("android method", "onTouchEvent X:" + event.getX()
				+ " Y:" + event.getY() + " RawX:" + event.getRawX()
				+ " RawY:" + event.getRawY() + " XPrecision:"
				+ event.getXPrecision() + " YPrecision:"
				+ event.getYPrecision());
		return super.onTouchEvent(event);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		if(m_bUseAnysdk){
    		Log.d("GameActivity","requestCode" + requestCode + ",resultCode " + resultCode + ",data:" + data);
        	cstWrapper.onActivityResult(requestCode, resultCode, data);
        }
		super.onActivityResult(requestCode, resultCode, data);		
	}
	/**
	 * The game-facing SDK methods below delegate one-to-one to cstWrapper, which onCreate creates.
	 */
	public void init(){
		
		cstWrapper.init();
		         
	}
	public void login(){

		     cstWrapper.login();
	}
	
	public void pay(String info){

		cstWrapper.pay(info);
		                   
	}
	
	public boolean isLogined(){
		return cstWrapper.isLogined();
	}

	public void logout(){
		cstWrapper.logout();
	}
	
	public void showFloatWindow(){
		cstWrapper.showFloatWindow();
	}
			
	public void hideFloatWindow(){
		cstWrapper.hideFloatWindow();
	}
	
	public void setUid(String uid){		
		cstWrapper.setUid(uid);		
	}
	

	public void onServerChoose(String serverId) {
		cstWrapper.onServerChoose(serverId);
	}

	public String getChannelId(){
		return cstWrapper.getChannelId();
	}

    /**
     * methodName is the Unity method to invoke and errMessage is its argument, sent to the object
     * named by PluginCallbackHandle.getGameObject.
     */
    public void sdkCallbackListener(String methodName, String errMessage) {
    	Log.d("gameActivity",methodName + errMessage + " in gameActivity");
    	UnityPlayer3.UnitySendMessage(PluginCallbackHandle.getGameObject(),methodName,errMessage);
    }
	public void setAccount(String info) {
		// The account JSON is handled by the MainActivity singleton, not by this activity.
		MainActivity.getInstance().setAccount(info);
	}

	/**
	 * 设置推送别名信息
	 * @param account 要设置的别名
	 */
	public void setPushAccount(String account) {
		// Leading and trailing whitespace is removed; a null account throws NullPointerException
		// at trim.
		CCPush.setAccount(this.getApplicationContext(), account.trim());
	}
	
	/**
	 * 设置推送标签信息
	 * @param tags 要设置的标签信息集合，标签信息之间以“,”分隔
	 */
	public void setPushTag(String tags) {
		// split(",") drops trailing empty pieces and trims nothing: "a,b," gives [a, b], "a, b"
		// keeps " b", and "" gives one empty tag.
		List<String> tagList = new ArrayList<String>();
		String[] tagArray = tags.split(",");
		for(int i = 0, l = tagArray.length; i < l; i ++) {
			tagList.add(tagArray[i]);
		}
		CCPush.setTags(this.getApplicationContext(), tagList);
	}
	
	/**
	 * 删除本设备上已设置的别名
	 */
	public void delPushAccount(String account) {
		// Only the context is passed to CCPush.delAccount.
		CCPush.delAccount(this.getApplicationContext());
	}
	
	/**
	 * 删除本设备上已设置的标签
	 * @param tags 待删除的标签集合，标签信息之间以“,”分隔
	 */
	public void delPushTag(String tags) {
		// Tags are split by the same rules as in setPushTag.
		List<String> tagList = new ArrayList<String>();
		String[] tagArray = tags.split(",");
		for(int i = 0, l = tagArray.length; i < l; i ++) {
			tagList.add(tagArray[i]);
		}
		CCPush.delTags(this.getApplicationContext(), tagList);
	}
	
	/**
	 * 启动推送
	 */
	public void startPush() {
		// onCreate calls this after CCPush.init, so push starts only once the service is
		// initialized.
		CCPush.startPush(this.getApplicationContext());
	}

}
