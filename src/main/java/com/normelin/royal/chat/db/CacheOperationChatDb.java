/*
 * Reads display names, photos and sync version numbers for friends, groups and group members from
 * the local chat database, and rewrites a group member's nickname. Each method builds a SQL string
 * with its string arguments passed through escapeSql, runs it through the inherited helper, reads
 * the first row and closes the cursor. Name lookups walk a fixed column order and take the first
 * usable value. Photo lookups prefer a local file that still exists over the stored photo value.
 */
package com.normelin.royal.chat.db;

import android.database.Cursor;

import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.tools.AppTools;
import com.alrevex.utils.StringUtil;

import java.io.File;

/**
 * 聊天缓存表操作：好友或者群组缓存
 */
public class CacheOperationChatDb extends BaseOperationChatDb {

	/**
	 * 转义 SQL 字符串字面量中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubling each single quote keeps the value inside its quoted literal, e.g. O'Neil
		// becomes O''Neil; null passes through and is concatenated as the text null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 返回好友的显示名称
	 * 
	 * @param userid
	 * @return 昵称、店铺名、名称、用户名或手机号
	 */
	public String getFriendsName(String userid) {
		// Column order is the priority order: nickname, then store name, then name, then masked
		// username, then masked phone.
		String sql = "select nickname,storename,name,username,phone from friends where userid='" + escapeSql(userid) + "'";
		Cursor cursor = helper.rawQuery(sql, null);
		// Stays empty when the cursor is null or no column is usable.
		String name = "";
		if (null != cursor) {
			// Only the first row is read, so any later row with the same userid is ignored.
			cursor.moveToFirst();
			if (!AppTools.isEmptyString(cursor.getString(0))) {
				name = cursor.getString(0);
			} else if (!AppTools.isEmptyString(cursor.getString(1))) {
				name = cursor.getString(1);
			} else if (!AppTools.isEmptyString(cursor.getString(2))) {
				name = cursor.getString(2);
			} else if (!AppTools.isEmptyString(cursor.getString(3)) && !"未填写".equals(cursor.getString(3))) {
				name = MessageUtils.getPrivacyUserName(cursor.getString(3));
			} else if (!AppTools.isEmptyString(cursor.getString(4))) {
				name = MessageUtils.getPrivacyPhone(cursor.getString(4));
			}
			// Closed inside the null check, after the value has been copied out.
			cursor.close();
		}
		return name;
	}

	/**
	 * 返回好友的店铺名称
	 * 
	 * @param userid
	 * @return 店铺名、昵称、名称、用户名或手机号
	 */
	public String getFriendsStoreName(String userid) {
		// Store name comes first here, and the username is returned without getPrivacyUserName,
		// unlike getFriendsName.
		String sql = "select storename,nickname,name,username,phone from friends where userid='" + escapeSql(userid) + "'";
		Cursor cursor = helper.rawQuery(sql, null);
		// Null rather than empty when nothing qualifies, so callers must handle null.
		String name = null;
		if (null != cursor) {
			cursor.moveToFirst();
			// The first four columns are taken when MessageUtils.clearNoWrite returns true; only
			// the phone uses an isEmptyString test and is masked.
			if (MessageUtils.clearNoWrite(cursor.getString(0))) {
				name = cursor.getString(0);
			} else if (MessageUtils.clearNoWrite(cursor.getString(1))) {
				name = cursor.getString(1);
			} else if (MessageUtils.clearNoWrite(cursor.getString(2))) {
				name = cursor.getString(2);
			} else if (MessageUtils.clearNoWrite(cursor.getString(3))) {
				name = cursor.getString(3);
			} else if (!AppTools.isEmptyString(cursor.getString(4))) {
				name = MessageUtils.getPrivacyPhone(cursor.getString(4));
			}
			cursor.close();
		}
		return name;
	}

	/**
	 * 返回群用户姓名
	 * 
	 * @param groupid
	 * @param userid
	 * @return 群名片、昵称、名称、用户名或手机号
	 */
	public String getGroupFriendName(String groupid, String userid) {
		// Same priority as getFriendsName, but starts with the member's fname and matches on both
		// groupid and userid.
		String sql = "select fname,nickname,name,username,phone from chat_group_members where groupid='" + escapeSql(groupid) + "' and userid='" + escapeSql(userid) + "'";
		Cursor cursor = helper.rawQuery(sql, null);
		String name = "";
		if (null != cursor) {
			cursor.moveToFirst();
			if (!AppTools.isEmptyString(cursor.getString(0))) {
				name = cursor.getString(0);
			} else if (!AppTools.isEmptyString(cursor.getString(1))) {
				name = cursor.getString(1);
			} else if (!AppTools.isEmptyString(cursor.getString(2))) {
				name = cursor.getString(2);
			} else if (!AppTools.isEmptyString(cursor.getString(3)) && !"未填写".equals(cursor.getString(3))) {
				name = MessageUtils.getPrivacyUserName(cursor.getString(3));
			} else if (!AppTools.isEmptyString(cursor.getString(4))) {
				name = MessageUtils.getPrivacyPhone(cursor.getString(4));
			}
			cursor.close();
		}
		return name;
	}

	/**
	 * 取群用户昵称
	 * 
	 * @param groupid
	 * @param userid
	 */
	public String getGroupMemberNickname(int groupid, String userid) {
		// groupid is an int here, so it is concatenated without escaping; the order skips fname
		// and starts at nickname.
		String sql = "select nickname,name,username,phone from chat_group_members where groupid='" + groupid + "' and userid='" + escapeSql(userid) + "'";
		Cursor cursor = helper.rawQuery(sql, null);
		// Null when nothing qualifies.
		String nickname = null;
		if (null != cursor) {
			cursor.moveToFirst();
			if (!AppTools.isEmptyString(cursor.getString(0))) {
				nickname = cursor.getString(0);
			} else if (!AppTools.isEmptyString(cursor.getString(1))) {
				nickname = cursor.getString(1);
			} else if (!AppTools.isEmptyString(cursor.getString(2)) && !"未填写".equals(cursor.getString(2))) {
				nickname = MessageUtils.getPrivacyUserName(cursor.getString(2));
			} else if (!AppTools.isEmptyString(cursor.getString(3))) {
				nickname = MessageUtils.getPrivacyPhone(cursor.getString(3));
			}
			cursor.close();
		}
		return nickname;
	}

	public String getGroupName(String groupid) {
		String sql = "select groupname from chat_group_setting where groupid='" + escapeSql(groupid) + "'";
		Cursor cursor = helper.rawQuery(sql, null);
		String groupname = "";
		if (null != cursor) {
			cursor.moveToFirst();
			// The groupname column is returned as stored, with no fallback to another column.
			groupname = cursor.getString(0);
			cursor.close();
		}
		return groupname;
	}

	/**
	 * 取用用户头像
	 * 
	 * @param myuserid
	 * @return photo localphoto
	 */
	public String getFirendsPhoto(String myuserid) {
		String sql = "select photo,localphoto from friends where userid='" + escapeSql(myuserid) + "'";
		Cursor cursor = helper.rawQuery(sql, null);
		// Null only when the cursor is null; otherwise a local path, the photo value or an empty
		// string.
		String r = null;
		if (null != cursor) {
			cursor.moveToFirst();
			String photo = cursor.getString(0);
			r = cursor.getString(1);
			if (AppTools.isEmptyString(r) || !(new File(r.replace("file://", ""))).exists()) {
				r = !AppTools.isEmptyString(photo) ? photo : "";
			}
			cursor.close();
		}
		return r;
	}

	/**
	 * 取群组头像
	 * 
	 * @param groupid
	 * @return photo localphoto
	 */
	public String getGroupPhoto(String groupid) {
		// Same local-then-stored choice as getFirendsPhoto, against the group settings row.
		String sql = "select photo,localphoto from chat_group_setting where groupid='" + escapeSql(groupid) + "'";
		Cursor cursor = helper.rawQuery(sql, null);
		String r = null;
		if (null != cursor) {
			cursor.moveToFirst();
			String photo = cursor.getString(0);
			r = cursor.getString(1);
			if (AppTools.isEmptyString(r) || !(new File(r.replace("file://", ""))).exists()) {
				r = !AppTools.isEmptyString(photo) ? photo : "";
			}
			cursor.close();
		}
		return r;
	}

	/**
	 * 取群用户头像
	 * 
	 * @param groupid
	 * @param friendId
	 * @return photo localphoto
	 */
	public String getGroupFriendPhoto(String groupid, String friendId) {
		// Same choice again for one member, matched on both groupid and userid.
		String sql = "select photo,localphoto from chat_group_members where groupid='" + escapeSql(groupid) + "' and userid='" + escapeSql(friendId) + "'";
		Cursor cursor = helper.rawQuery(sql, null);
		String r = null;
		if (null != cursor) {
			cursor.moveToFirst();
			String photo = cursor.getString(0);
			r = cursor.getString(1);
			if (AppTools.isEmptyString(r) || !(new File(r.replace("file://", ""))).exists()) {
				r = !AppTools.isEmptyString(photo) ? photo : "";
			}
			cursor.close();
		}
		return r;
	}

	/**
	 * 修改群用户别名
	 * 
	 * @param groupid
	 * @param targetid
	 * @param nicknname
	 */
	public void updateGroupMemberNickname(String groupid, String targetid, String nicknname) {
		// An empty nickname leaves the row untouched, so this method cannot clear a nickname.
		if (StringUtil.isEmpty(nicknname)) {
			return;
		}
		// Every row matching both ids is updated; nothing changes if the member is absent.
		String sql = "update chat_group_members set nickname='" + escapeSql(nicknname) + "' where groupid='" + escapeSql(groupid) + "' and userid='" + escapeSql(targetid) + "'";
		helper.update(sql);
	}

	/**
	 * 返回当前好友版本号
	 * 
	 * @param myuserid
	 */
	public int getFriendsVersion(String myuserid) {
		String sql = "select v1 from friends  where userid='" + escapeSql(myuserid) + "'";
		Cursor cursor = helper.rawQuery(sql, null);
		// 0 is returned when the cursor is null.
		int version = 0;
		if (null != cursor) {
			cursor.moveToFirst();
			version = cursor.getInt(0);
			cursor.close();
		}
		return version;
	}

	/**
	 * 返回当前群好友版本号
	 * 
	 * @param friendId
	 * @param groupid
	 */
	public int getGroupFriendsVersion(String friendId, String groupid) {
		// Arguments are friend id then group id, the reverse of getGroupFriendName's order.
		String sql = "select v1 from chat_group_members  where userid='" + escapeSql(friendId) + "' and groupid='" + escapeSql(groupid) + "'";
		Cursor cursor = helper.rawQuery(sql, null);
		int version = 0;
		if (null != cursor) {
			cursor.moveToFirst();
			version = cursor.getInt(0);
			cursor.close();
		}
		return version;
	}

	/**
	 * 返回当前群版本号
	 * 
	 * @param groupId
	 */
	public int getGroupVersion(String groupId) {
		// Group version is read from the v2 column, unlike the v1 column used for friends and
		// members.
		String sql = "select v2 from chat_group_setting  where  groupid='" + escapeSql(groupId) + "'";
		Cursor cursor = helper.rawQuery(sql, null);
		int version = 0;
		if (null != cursor) {
			cursor.moveToFirst();
			version = cursor.getInt(0);
			cursor.close();
		}
		return version;
	}
}
