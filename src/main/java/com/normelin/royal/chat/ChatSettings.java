/*
 * Stores chat preferences such as notifications, sound, vibration, enter-to-send, earphone, float
 * window, chat background and voice mode in a SharedPreferences file tied to the current login id.
 * The file is chosen once when the singleton is built, so after a login change setSettingNull must
 * run before the next getInstance, or reads and writes keep going to the old user's file. Each
 * setter commits synchronously through a fresh editor. Each getter returns a per-key default when
 * the key is absent and a fallback when the stored value has another type.
 */
package com.normelin.royal.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;

/**
 * 保存聊天中的设置信息
 */
public class ChatSettings {
	private static final String TAG = "ChatSettings";
	/**
	 * 配置文件名前缀
	 */
	private static final String SHAREDPREFERENCES_NAME = "chat_settings";
	/**
	 * 消息通知开启
	 */
	public final static String NEWS_NOTIFY = "news_notify";
	/**
	 * 通知栏显示
	 */
	public final static String NOTIFICATION_BAR_NOTIFY = "notification_bar_notify";
	/**
	 * 声音提示
	 */
	public final static String SOUND_NOTIFY = "sound_notify";
	/**
	 * 震动提示
	 */
	public final static String VIBRATE_NOTIFY = "vibrate_notify";
	/**
	 * 按回车发送消息
	 */
	public final static String ENTER_KEY_SEND = "enter_key_send";
	/**
	 * 录音是否使用耳机
	 */
	public final static String USE_EARPHONE = "use_earphone";
	/**
	 * 是否显示悬浮窗口
	 */
	public final static String FLOAT_WINDOW_DISPLAY = "float_window_display";
	/**
	 * 全局聊天背景
	 */
	public final static String GLOBAL_CHAT_BG = "global_chat_bg";
	/**
	 * 录音模式
	 */
	public final static String VOICE_MODE_SETTINGS = "voice_settings";
	/**
	 * Stored under VOICE_MODE_SETTINGS, and getVoiceMode falls back to VOICE_MODE_SPEAKER (0);
	 * setVoiceMode accepts any int, not only these three.
	 */
	public final static int VOICE_MODE_SPEAKER = 0;
	public final static int VOICE_MODE_EARPHONE = 1; 
	public final static int VOICE_MODE_AUTO = 2;
	/**
	 * 聊天设置单例
	 */
	private static ChatSettings mSettings;

	/**
	 * Bound to the file named chat_settings_ plus the login id, for example "chat_settings_42" for
	 * login id 42.
	 */
	private SharedPreferences preferences;
	
	public static synchronized ChatSettings getInstance() {
		if (mSettings == null) {
			mSettings = new ChatSettings();
		}
		return mSettings;
	}


	private ChatSettings() {
		// The login id is read only here, so the file name stays fixed for the lifetime of this
		// instance.
		preferences = RoyalApplication.getInstance().getSharedPreferences(SHAREDPREFERENCES_NAME + "_" + AppTools.getLoginId(), Context.MODE_PRIVATE);
	}
	
	/**
	 * 变量设为空
	 */
	public static void setSettingNull(){
		// Drops the singleton so the next getInstance reopens preferences for the login id current
		// at that time; references to the old instance still point at the old file.
		mSettings = null;
	}

	public void setNewsNotify(Boolean newsNotify) {
		try {
			// commit() writes on the calling thread and returns a success flag, which is ignored
			// here.
			getEditor().putBoolean(NEWS_NOTIFY, newsNotify).commit();
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	public boolean getNewsNotify() {
		try {
			// An absent key gives true, but if this key holds a value of another type,
			// ClassCastException is caught and the method returns false, not the true default.
			return preferences.getBoolean(NEWS_NOTIFY, true);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return false;
	}


	public void setNotificationBarNotify(Boolean notificationBarNotify) {
		try {
			getEditor().putBoolean(NOTIFICATION_BAR_NOTIFY, notificationBarNotify).commit();
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	public boolean getNotificationBarNotify() {
		try {
			return preferences.getBoolean(NOTIFICATION_BAR_NOTIFY, true);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void setSoundNotify(Boolean soundNotify) {
		try {
			getEditor().putBoolean(SOUND_NOTIFY, soundNotify).commit();
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	public boolean getSoundNotify() {
		try {
			return preferences.getBoolean(SOUND_NOTIFY, true);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void setVibrateNotify(Boolean vibrateNotify) {
		try {
			getEditor().putBoolean(VIBRATE_NOTIFY, vibrateNotify).commit();
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	public boolean getVibrateNotify() {
		try {
			// Vibration, enter-to-send and earphone default to false, so an absent key and a
			// wrongly typed value give the same result.
			return preferences.getBoolean(VIBRATE_NOTIFY, false);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void setEnterKeySend(Boolean enterKeySend) {
		try {
			getEditor().putBoolean(ENTER_KEY_SEND, enterKeySend).commit();
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	public boolean getEnterKeySend() {
		try {
			return preferences.getBoolean(ENTER_KEY_SEND, false);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void setUseEarphone(Boolean useEarphone) {
		try {
			getEditor().putBoolean(USE_EARPHONE, useEarphone).commit();
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	public boolean getUseEarphone() {
		try {
			return preferences.getBoolean(USE_EARPHONE, false);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 是否显示悬浮窗口
	 * @param checked
	 */
	public void setFloatWindowDisplay(Boolean checked) {
		try {
			getEditor().putBoolean(FLOAT_WINDOW_DISPLAY, checked).commit();
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 是否显示悬浮窗口
	 */
	public boolean getFloatWindowDisplay() {
		try {
			// Same split as the news setting: an absent key gives true, a wrong type gives false.
			return preferences.getBoolean(FLOAT_WINDOW_DISPLAY, true);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * 保存全局聊天背景
	 * @param nameAndPath
	 */
	public void setGlobalChatBg(String nameAndPath) {
		try {
			getEditor().putString(GLOBAL_CHAT_BG, nameAndPath).commit();
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取全局聊天背景
	 */
	public String getGlobalChatBg() {
		try {
			// Null both when nothing was saved and when the key holds another type, so callers
			// cannot tell the two apart.
			return preferences.getString(GLOBAL_CHAT_BG, null);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return null;
	}

	
	/**
	 * 设置录音模式
	 * @param i
	 */
	public void setVoiceMode(int i) {
		try {
			getEditor().putInt(VOICE_MODE_SETTINGS, i).commit();
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	public int getVoiceMode() {
		try {
			return preferences.getInt(VOICE_MODE_SETTINGS, ChatSettings.VOICE_MODE_SPEAKER);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return ChatSettings.VOICE_MODE_SPEAKER;
	}
	
	
	/**
	 * 获取编辑器
	 */
	private SharedPreferences.Editor getEditor() {
		// Returns a new editor on each call; every setter chains its put with commit on that
		// editor, so each write is applied on its own.
		return preferences.edit();
	}

}
