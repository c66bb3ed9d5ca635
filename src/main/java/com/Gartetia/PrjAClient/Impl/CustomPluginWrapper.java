/*
 * Forwards game calls to a plugin object whose class name is read from the manifest meta-data key
 * "plugin_name", created by reflection and kept in static fields. getInstance records the context,
 * loads the plugin while either static is null, and returns the single instance. Every public
 * method hands a method name and arguments to callFunc or callFuncForResult, which find a matching
 * public method on the plugin class and invoke it. With no plugin loaded, or on any caught
 * failure, void calls do nothing and result calls return their default.
 */
package com.Gartetia.PrjAClient.Impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CustomPluginWrapper {
	private CustomPluginWrapper() {
	}

	/**
	 * Set together by loadPlugin; both helpers treat either one being null as no plugin and skip
	 * the call.
	 */
	private static Object sdkInstance = null;
	private static Class<?> pluginClass = null;
	private static final CustomPluginWrapper instance = new CustomPluginWrapper();
	/**
	 * Overwritten on every getInstance call, so getPluginName, showSplash and init use the most
	 * recent context.
	 */
	private static Context mContext = null;

	/**
	 * The load is retried on each call while the plugin is absent, so a missing meta-data key or a
	 * failed load costs a package lookup every time.
	 */
	public static CustomPluginWrapper getInstance(Context context) {
		CustomPluginWrapper.mContext = context;
		if (pluginClass == null || sdkInstance == null) {
			instance.loadPlugin(getPluginName());
		}

		return instance;
	}

	/**
	 * Yields null when the package lookup fails, there is no meta-data, or the key is absent;
	 * loadPlugin then does nothing.
	 */
	private static String getPluginName() {
		Bundle metaData = null;
		String pluginName = null;

		try {
			ApplicationInfo appInfo = mContext
					.getPackageManager().getApplicationInfo(
							mContext.getPackageName(),
							PackageManager.GET_META_DATA);
			metaData = appInfo.metaData;
			if (null != metaData) {
				pluginName = metaData.getString("plugin_name");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Log.d("customPluginWrapper", "channelId: " + pluginName);
		return pluginName;
	}

	private void loadPlugin(String pluginName) {
		if (null != pluginName) {
			try {
				Log.d("customPluginWrapper", "loadPlugin with " + pluginName);
				pluginClass = Class.forName(pluginName);
				// Needs an accessible no-argument constructor; if this fails after forName
				// succeeded, pluginClass stays set but sdkInstance stays null, so the plugin still
				// counts as absent.
				sdkInstance = pluginClass.newInstance();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Arguments must not be null, because each one's getClass() picks the method signature and
	 * that exception is not caught; onActivityResult's intent, which may be null, is typed as
	 * Intent. Declared parameter types must equal the runtime classes exactly.
	 */
	private void callFunc(String methodName, Object... params) {
		if (pluginClass == null || sdkInstance == null) {
			return;
		}

		try {
			if (params.length > 0) {
				Class<?>[] paramTypes = new Class<?>[params.length];
				// Example: init(ctx, "a", "b") gives {Context, String, String}, and
				// onActivityResult(1, 2, data) gives {Integer, Integer, Intent}, so the plugin
				// must declare Integer rather than int parameters for getMethod to match.
				for (int i = 0; i < params.length; i++) {
					// the plugin's showSplash and init take a plain Context first
					if ((methodName.equals("showSplash") || methodName
							.equals("init")) && i == 0) {
						// Without this pin, getClass would give the context's concrete subclass
						// and getMethod would throw NoSuchMethodException.
						paramTypes[0] = Context.class;
					} else if (methodName.equals("onActivityResult") && i == 2) {
						paramTypes[2] = Intent.class;
					} else {
						paramTypes[i] = params[i].getClass();
						Log.d("customPluginWrapper", "class: " + paramTypes[i]
								+ " param: " + params[i]);
						Log.d("customPluginWrapper", "class0: " + paramTypes[0]);
					}
				}
				// getMethod sees only public methods, inherited ones included; a miss is printed
				// and the call is dropped.
				Method declaredMethod = pluginClass.getMethod(methodName,
						paramTypes);
				declaredMethod.setAccessible(true);
				// An exception thrown inside the plugin arrives wrapped in
				// InvocationTargetException and is printed, not passed to the caller.
				declaredMethod.invoke(sdkInstance, params);
			} else {
				Method declaredMethod = pluginClass.getMethod(methodName);
				declaredMethod.setAccessible(true);
				declaredMethod.invoke(sdkInstance);
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike callFunc, every argument's type comes from getClass with no overrides, so arguments
	 * must be non-null and match the declared types exactly.
	 */
	private <T> T callFuncForResult(String methodName, T defaultValue, Object... params) {
		if (pluginClass == null || sdkInstance == null) {
			return defaultValue;
		}

		// Starting from the default means any caught exception leaves the default as the return
		// value.
		T result = defaultValue;

		try {
			if (params.length > 0) {
				Class<?>[] paramTypes = new Class<?>[params.length];
				for (int i = 0; i < params.length; i++) {
					paramTypes[i] = params[i].getClass();
					Log.d("customPluginWrapper", "class: " + paramTypes[i]
							+ " param: " + params[i]);
				}
				Method declaredMethod = pluginClass.getMethod(methodName,
						paramTypes);
				declaredMethod.setAccessible(true);
				result = (T) declaredMethod.invoke(sdkInstance, params);
			} else {
				Method declaredMethod = pluginClass.getMethod(methodName);
				declaredMethod.setAccessible(true);
				result = (T) declaredMethod.invoke(sdkInstance);
			}

		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			// any other failure falls back to the default value
		}

		return result;
	}

	public String getChannelId() {
		// Empty string when no plugin is loaded or the call fails.
		return callFuncForResult("getChannelId", "");
	}

	public void showFloatWindow() {
		callFunc("showFloatWindow");
	}

	public void hideFloatWindow() {
		callFunc("hideFloatWindow");
	}

	public void showSplash() {
		callFunc("showSplash", mContext);
	}

	public void init() {
		// The callback names must be set in PluginCallbackHandle first; a null one makes callFunc
		// throw on getClass.
		callFunc("init", mContext,
				PluginCallbackHandle.getInitSuccessCallback(),
				PluginCallbackHandle.getInitFailCallback());
	}

	public void login() {
		callFunc("login", PluginCallbackHandle.getLoginSuccessCallback(),
				PluginCallbackHandle.getLoginFailCallback(),
				PluginCallbackHandle.getLoginCancelCallback());
	}

	public boolean isLogined() {
		// Returns false when no plugin is loaded or the call fails.
		return callFuncForResult("isLogined", false);
	}

	public void pay(String info) {
		// Matches a plugin method pay(String, String, String, String).
		callFunc("pay", info, PluginCallbackHandle.getPaySuccessCallback(),
				PluginCallbackHandle.getPayFailCallback(),
				PluginCallbackHandle.getPayCancelCallback());
	}

	public void logout() {
		callFunc("logout", PluginCallbackHandle.getLogoutSuccessCallback());
	}

	public void onResume() {
		callFunc("onResume");
	}

	public void onPause() {
		callFunc("onPause");
	}

	public void onRestart() {
		callFunc("onRestart");
	}

	public void onStop() {
		callFunc("onStop");
	}

	public void onServerChoose(String serverId) {
		callFunc("onServerChoose", serverId);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		callFunc("onActivityResult", Integer.valueOf(requestCode),
				Integer.valueOf(resultCode), intent);
	}

	public void setUid(String uid) {
		callFunc("setUid", uid);
	}
}
