/*
 * Holds one current player account for CCAccount statistics in a lazily created singleton, plus a
 * static helper that reads font names. Despite the name, the class is not an Android activity.
 * setAccount parses a JSON string. The first Account_Id creates the account, later fields update
 * it, and Account_Operate reports LOGIN or LOGOUT. LOGOUT clears the state, so the next Account_Id
 * starts a new account. GetChineseFontName parses a TTF file and sends its family name to a Unity
 * object.
 */
package com.Gartetia.PrjAClient;

import android.util.Log;

import com.valnetec.analyse.game.CCAccount;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class MainActivity {
	/**
	 * "" means no account is held; it is set and cleared together with m_CurrentAccount.
	 */
	private String m_CurrentAccountID = "";
	CCAccount m_CurrentAccount = null; 

	public MainActivity() {
		Log.d("Unity", "MainActivity Constructor in Java");
	}

	private static MainActivity m_Instance = null;

	// 单例模式
	public static MainActivity getInstance() {
		// Created on the first call and reused for every later caller.
		if (m_Instance == null) {
			m_Instance = new MainActivity();
		}
		return m_Instance;
	}

	public static void GetChineseFontName(String ttfPath, String objName,
			String subMethod) {	
		Log.d("Unity", "GetChineseFontName in Java");
		// The preferred family name is sent when it is non-empty. Otherwise the plain family name
		// is sent, even if that is null. An IOException is printed and nothing is sent.
		TTFParser ttfParser = new TTFParser();
		try {
			ttfParser.parse(ttfPath);
			String fontFamilyName = ttfParser
					.getFontPropertie(TTFParser.PREFERRED_FAMILY_NAME);
			if (null != fontFamilyName && !fontFamilyName.isEmpty())
				UnityPlayer.UnitySendMessage(objName, subMethod, fontFamilyName);
			else 
			{
				fontFamilyName = ttfParser.getFontPropertie(TTFParser.FAMILY_NAME);
				UnityPlayer.UnitySendMessage(objName, subMethod, fontFamilyName);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}


	}

	public void setAccount(String info) {
		try {			
			Log.d("Unity", "setAccoun:t" + info);
			JSONObject obj = new JSONObject(info);
			//帐号ID 
			if (obj.has("Account_Id")) {
				Log.d("Unity", "enter Account_Id");
				String accountID = obj.getString("Account_Id");
				// Only the first id is taken: after "A", a later "B" is only logged and the
				// account stays "A" until LOGOUT.
				if (m_CurrentAccountID.isEmpty()) {
					m_CurrentAccountID = accountID;
					m_CurrentAccount = CCAccount.createAccount(accountID);
					 Log.d("Unity", "createAccount in Java :" + m_CurrentAccountID);
				} else {
					Log.d("Unity", "m_CurrentAccountID != -1");
					if (!accountID.equals(m_CurrentAccountID)) {
						Log.d("Unity", "setAccount warning, account diffent, you maybe need logout previous account ");
					}
				}

			}
			// Fields apply only once an account exists, so JSON with Account_Name but no earlier
			// Account_Id just logs the failure.
			if(null != m_CurrentAccount)
			{
				// 账号名
				if (obj.has("Account_Name")) {
					String accountName = obj.getString("Account_Name");
					m_CurrentAccount.setName(accountName);
					 Log.d("Unity", "Account_Name in Java :" + accountName);
				}
				//账号类型 
				if (obj.has("Account_Type")) {				
					String accountType = obj.getString("Account_Type");
					m_CurrentAccount.setAccountType(accountType);
					 Log.d("Unity", "Account_Type in Java :" + accountType);
				}
				// 角色等级 
				if (obj.has("Account_Level")) {
					// getInt accepts a number or numeric string such as "5". Otherwise it throws
					// JSONException, and fields set earlier in this call stay applied.
					int accountLevel = obj.getInt("Account_Level");					
					m_CurrentAccount.setLevel(accountLevel);
					 Log.d("Unity", "Account_Level in Java :" + accountLevel);
				}
				//区服ID
				if (obj.has("Server_Id")) {
					String serverId = obj.getString("Server_Id");
					m_CurrentAccount.setGameServer(serverId);
					 Log.d("Unity", "Server_Id in Java :" + serverId);
				}
				//账号操作类型
				if (obj.has("Account_Operate")) {
					Log.d("Unity", "enter Account_Operate");
					String op = obj.getString("Account_Operate");
                    // Upper-casing makes "login" match too; any value other than LOGIN or LOGOUT
                    // is ignored.
                    if(op.toUpperCase().equals("LOGIN"))
                    {
                    	CCAccount.accountLogin(m_CurrentAccount);
                    	Log.d("Unity", "Login in Java m_CurrentAccountID :" + m_CurrentAccountID);                    	
                    }
                    else if (op.toUpperCase().equals("LOGOUT"))
                    {
                    	CCAccount.accountLogout();
                    	Log.d("Unity", "Logout in Java m_CurrentAccountID :" + m_CurrentAccountID);
                    	// Resetting both fields lets the next Account_Id create a fresh CCAccount.
                    	m_CurrentAccountID = "";
                    	m_CurrentAccount = null;
                    }
					
				}
			}
			else 
			{
				Log.d("Unity", "setAccount failed, because Account not create");
			}
		
		} catch (JSONException e) {
			
			// On a parse error the message is printed and the account state is left as it was
			// after any updates already made.
			e.printStackTrace();
		}
	}
}
