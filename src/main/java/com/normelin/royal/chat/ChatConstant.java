/*
 * Shared constants for the chat module: storage subdirectory names, video size caps, link-type
 * codes, server status strings, relative server endpoint paths, a status bar color, and key
 * strings for a message counter and cached friend and group lists. Every member is a constant set
 * at compile time or class load, with no state or behavior.
 */
package com.normelin.royal.chat;

import android.graphics.Color;

public class ChatConstant{


	/**
	 * Each directory name ends with "/" so a file name can be appended directly, as in IMAGE +
	 * name giving "image/" followed by that name.
	 */
	public final static String COLLECTION = "collection/";
	public final static String IMAGE = "image/";
	public final static String FACE = "face/";
	public final static String CACHE = "cache/";
	public final static String VOICE = "voice/";
	public final static String VIDEO = "video/";
	public final static String FILE = "chatFile/";

	
	/**
	 * Byte limits: 160 * 1024 * 1024 = 167,772,160 for selection and 20 * 1024 * 1024 = 20,971,520
	 * for upload, both well inside int range.
	 */
	public static final int MAX_VIDEO_SELECT_SIZE = 160 * 1024 * 1024;
	public static final int MAX_VIDEO_UPLOAD_SIZE = 20 * 1024 * 1024;


	/**
	 * Distinct int codes 0 through 4 naming kinds of shared link; any added kind needs a value not
	 * already taken.
	 */
	public static final int URL_TYPE_NORMAL = 0;
	public static final int URL_TYPE_PERSON_CARD = 1;
	public static final int URL_TYPE_STORE_CARD = 2;
	public static final int URL_TYPE_GOODS = 3;
	public static final int URL_TYPE_REBATE_GOODS = 4;
	
	
	/**
	 * Plain lowercase strings; a comparison with equals is case-sensitive, so only these exact
	 * spellings match.
	 */
	public static final String STATUS_SUCCESS = "success";//正确
	public static final String STATUS_ERROR = "error";//服务器错误
	public static final String STATUS_FAILED = "failed";//操作失败

	/**
	 * Endpoint paths are relative, with no host and no leading slash, and end in ".do"; a base
	 * address has to be prepended before a request can be made.
	 */
	public static final String SET_DISTURBT = "disturb/setDisturb.do";//设置免打扰
	public static final String GET_MY_DISTURBS = "disturb/getMyDisturbs.do";//获取免打扰用户
	public static final String SEARCH_FRIENDS = "user/searchUserInfos.do";//搜索好友
	public static final String GET_GROUP_CHAT = "groupChat/getGroupChat.do";//获取单个群
	public static final String GROUP_CHAT_LIST = "groupChat/groupchatList.do";//获取群列表
	public static final String ADD_GROUP_CHAT = "groupChat/addGroupChat.do";//添加群
	public static final String UPDATE_GROUP_CHAT = "groupChat/updateGroupChat.do";//更新群
	public static final String GET_GROUP_USER_INFOS = "groupUser/getGroupUserInfos.do";//获取群用户列表
	public static final String GET_GROUP_USER_INFO = "groupUser/getGroupUserInfo.do";//获取单个群用户
	public static final String GET_USER_INFO = "user/getUserInfo.do";//获取用户详情
	public static final String GET_CUSTOM_INFO = "custom/getCustomById.do";//获取用户详情
	public static final String INVITE_GROUP_CHAT = "groupChat/InviteGroupchat.do";//邀请好友
	public static final String DEL_GROUP_CHAT_USERS = "groupChat/delGroupchatUsers.do";//删除群好友
	public static final String DEL_MY_GROUP_CHAT = "groupChat/delMyGroupchat.do";//删除我的群
	public static final String UPDATE_GROUP_USER = "groupUser/updateGroupUser.do";//更新群用户
	public static final String ADD_FRIEND_CATEGORY = "friendCategory/addFriendCategory.do";//新增朋友分类
	public static final String EDIT_FRIEND_CATEGORY  = "friendCategory/updateFriendCategory.do";//修改朋友分类
	public static final String DEL_FRIEND_CATEGORY = "friendCategory/delFriendCategory.do";//删除朋友分类
	public static final String GET_MY_FRIEND_Category = "goodFriend/getMyFriendCategory.do";//获取朋友分类
	public static final String GET_GOOD_FRIENDS = "goodFriend/getGoodFriends.do";//获取好友列表
	public static final String DEL_FRIEND = "goodFriend/delFriend.do";//删除好友
	public static final String UPDATE_FRIEND = "goodFriend/updateGoodFriend.do";//更新好友分组
	public static final String ACCEPT_FRIEND = "goodFriend/acceptFriend.do";//接受好友
	public static final String GET_ADD_GROUP_QRCODE = "QrCode/getAddgroupInterface.do";//获取群二维码
	public static final String GET_ADD_GROUP_INFO = "groupChat/groupQrCode.do";//获取群二维码信息
	public static final String JOIN_GROUP = "groupChat/joinByGroupQrCode.do";//加入群
	public static final String ADD_FRIEND = "goodFriend/addFriend.do";//加朋友
	public static final String ADD_BLACK_LIST = "black/addBlackList.do";//加入黑名单
	public static final String SEND_BROADCAST_MSG = "broadcast/sendMsg.do";//发送广播消息
	public static final String GET_BLACK_LIST = "black/getBlackList.do";//获取黑名单
	public static final String DEL_BLACK_LIST = "black/delBlackList.do";//删除黑名单
	
	public static final String GET_DYNAMICS_IMAGES = "dynamics/getDynamicsImages.do";//获取朋友圈图片
	
	public static final String UPLOAD_FRIEND_CIRCLE_STATE = "dynamics/uploadLook.do";//上传朋友圈查看状态

	/**
	 * Parsed once, when the class loads, into a packed ARGB int; Color.parseColor throws
	 * IllegalArgumentException on a malformed string, which would fail class initialization.
	 */
	public static final int STATUS_BAR_COLOR = Color.parseColor("#333237");
	
	/**
	 * These are key strings, not values; the two ACACHE keys name the cache entries for the friend
	 * list and the group list.
	 */
	public static final String NO_READ_MSG_NUM = "no_read_msg_num";
	
	public static final String ACACHE_GOOD_FRIENDS_LIST = "good_friends_list";
	public static final String ACACHE_GROUP_CHAT_LIST = "group_chat_list";
	
	
}
