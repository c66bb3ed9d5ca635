/*
 * Holds, in static fields, the callback names and the game object name that CustomPluginWrapper
 * passes to the plugin as String arguments for init, login, pay and logout. Values start null and
 * change only through the setters, and the getters return the stored strings as they are.
 */
package com.Gartetia.PrjAClient.Impl;

import android.util.Log;

public class PluginCallbackHandle {
	private static String initSuccessCallback = null;
	private static String initFailCallback = null;
	private static String loginSuccessCallback = null;
	private static String loginFailCallback = null;
	private static String loginCancelCallback = null;
	private static String logoutSuccessCallback = null;
	private static String logoutFailCallback = null;
	private static String paySuccessCallback = null;
	private static String payFailCallback = null;
	private static String payCancelCallback = null;
	/**
	 * Changed only by setGameObject, which never stores null, so once set it cannot be cleared.
	 */
	private static String gameObject = null;
	
	public static String getGameObject() {
		return gameObject;
	}

	public static String getInitFailCallback() {
		return initFailCallback;
	}

	public static String getInitSuccessCallback() {
		return initSuccessCallback;
	}

	public static String getLoginCancelCallback() {
		return loginCancelCallback;
	}

	public static String getLoginFailCallback() {
		return loginFailCallback;
	}

	public static String getLoginSuccessCallback() {
		return loginSuccessCallback;
	}

	/**
	 * logout in CustomPluginWrapper passes only the success name, so this value is not forwarded
	 * there.
	 */
	public static String getLogoutFailCallback() {
		return logoutFailCallback;
	}

	public static String getLogoutSuccessCallback() {
		return logoutSuccessCallback;
	}

	public static String getPayCancelCallback() {
		return payCancelCallback;
	}

	public static String getPayFailCallback() {
		return payFailCallback;
	}

	public static String getPaySuccessCallback() {
		return paySuccessCallback;
	}

	/**
	 * Both init callback names must be set first: concat on a null receiver or with a null
	 * argument throws NullPointerException.
	 */
	public static void logString() {
		Log.d("PluginCallbackHandle",
				initSuccessCallback.concat(",").concat(initFailCallback));
	}

	/**
	 * Null and an unchanged name both return early; for example, after setting "A", a later null
	 * leaves "A" in place.
	 */
	public static void setGameObject(String name) {
		if ((name == null)
				|| ((gameObject != null) && (gameObject.equals(name)))) {
			return;
		}
		
		gameObject = name;
	}

	/**
	 * These setters accept null, which clears the name; the wrapper's callFunc then fails on that
	 * null argument.
	 */
	public static void setInitFailCallback(String callback) {
		initFailCallback = callback;
	}

	public static void setInitSuccessCallback(String callback) {
		initSuccessCallback = callback;
	}

	public static void setLoginCancelCallback(String callback) {
		loginCancelCallback = callback;
	}

	public static void setLoginFailCallback(String callback) {
		loginFailCallback = callback;
	}

	public static void setLoginSuccessCallback(String callback) {
		loginSuccessCallback = callback;
	}

	public static void setLogoutFailCallback(String callback) {
		logoutFailCallback = callback;
	}

	public static void setLogoutSuccessCallback(String callback) {
		logoutSuccessCallback = callback;
	}

	public static void setPayCancelCallback(String callback) {
		payCancelCallback = callback;
	}

	public static void setPayFailCallback(String callback) {
		payFailCallback = callback;
	}

	public static void setPaySuccessCallback(String callback) {
		paySuccessCallback = callback;
	}
}
