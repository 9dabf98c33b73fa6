/*
 * Static helpers for the chat module: the operation strings that messages carry, send-status
 * codes, a per-user cache directory layout, display-name fallback chains, thumbnail URL rewriting,
 * search highlighting and conversation-id derivation. The folder helpers all build on
 * getUserFolder, which derives the user's root from the current login. The per-chat folder methods
 * then add a type folder and a "g" or "c" conversation subfolder, create them and drop a .nomedia
 * marker inside. The class keeps no state of its own; it reads login state from AppTools,
 * Home.loginType and the application's custom bean.
 */
package com.normelin.royal.chat.utils;

import android.text.Html;
import android.text.TextUtils;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.bean.ChatGroupUserBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.FileUtils;
import com.zalvalin.activity.Home;
import com.alrevex.bean.login.CustomBean;
import com.alrevex.core.host.UrlContainer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatUtil {

    /**
     * Operation strings compared with a message's operation field; getChatId, for example, tests
     * GroupChatType, SEND_CUSTOM and SEND_USER against bean.getOperation().
     */
    public final static String HeartType = "pong";
    public final static String PingType = "ping";
    public final static String OneToOneChatType = "sendmsg";
    public final static String GroupChatType = "sendgroup";
    public final static String SystemNoticeType = "notice";
    public final static String AuthErrorType = "auth_error";
    public static final String OnLineType = "online";
    public static final String OffLineType = "offline";
    public final static String CHAT_TIPS= "hint";
    
    public static final String GetOffMsgOkType = "readOffMsgOk";
    public static final String GetOffMsgType = "getOffMsg";
    public static final String NewFriendTips = "newfriend";
    public static final String UnLoginType = "unlogin";
    public static final String OrderType = "order";
    public static final String OrderNoticeType = "ordernotice";
    public static final String TextType = "text";
    public static final String ImageType = "image";
    public static final String VoiceType = "voice";
    public static final String RedPaperType = "page";
    public static final String PositionType = "position";
    /*发语音视频*/
    public static final String MovieType = "movie";
    /*发链接*/
    public static final String UrlType = "url";


    public static final String GetMsgOk = "getMsgOk";

    public static final String ClientType = "Android";
    public static final String OFFLINEMSG = "offlineMsg";

    public static final String StoreDaily="storeDaily";
    public static final String ACTION_CHAT_RECEIVER = "merchant_im_action_receiver";
    public static final String ACTION_CHAT_MSG = "action_chat_msg";
    public static final String BroadCastCache="merchant_im_cache";
    public static final String NOTIFICATIONRECEIVER = "merchant_im_msg_service_receiver";

    public static final String COMMAND = "command";
    public static final String ForceLineType = "forceline";

    public static final String OPEN_STORE_CHECK_NOTICE="store_audit_notice";
    public static final String OPEN_STORE_CHECK_RESULT="store_audit_result";
    /**
     * 基地推广通知信息
     */
    public static final String PROMOTION_CITY = "promotioncity";
    /**
     * 自建推广通知信息
     */
    public static final String PROMOTION_SELF = "promotionself";

    public static final String SYSTEM_PROMOTION_CASHCOUPON = "promotion_cashcoupon";//现金券
    public static final String SYSTEM_PROMOTION_DISCOUPON = "promotion_discoupon";//折扣券
    public static final String SYSTEM_PROMOTION_MEMBER = "promotion_member";//会员日
    public static final String SYSTEM_PROMOTION_GIFT = "promotion_gift";//赠品券
    public static final String SYSTEM_PROMOTION_DISCOUNT = "promotion_discount";//商品打折
    public static final String FileType ="file";
    public static final String ReceiverRedPage="redpage";

    /**
     * Send states for an outgoing message: -1 failed, 1 delivered, 2 still in flight.
     */
    public static final int SendMsgFail = -1;
    public static final int SendMsgSuccess = 1;
    public static final int SendMsging = 2;

    public static final String PROMOTION = "promotion";
    //提现信息
    public static final String WITHDRAW = "withdraw";
    //软件更新
    public static final String UPDATE = "update";
    public static final String VibrationType = "vibration";

    public static final String SEND_CUSTOM = "sendCustom";
    /**
     * 发信息 命令字sendUser 
     */
    public static final String SEND_USER = "sendUser";
    
    public final static int Notification_ID_MSG = 100;
    /**
     * 获取当前用户目录
     * @return
     */
    public static String getUserFolder() {
        //检查是否登陆，未登录返回null
        if (AppTools.isLogin()) {
        	// The folder name is an MD5 hash of the login identity, so each account gets its own
        	// directory under Constants.BASE_PATH.
        	String userID;
        	
        	// For a "custom" login the identity is custom_id + "_" + mix_id; custom id 12 and mix
        	// id 7 hash the string "12_7". If the custom bean is missing, userID stays empty and
        	// the root becomes BASE_PATH + "/".
        	if (Home.loginType.equals("custom")){
        		CustomBean bean = RoyalApplication.getInstance().getCustomBean();
        		if (bean != null){
        			userID = bean.getCustom_id() + "_" + bean.getMix_id();
        			userID = MD5.getInstance().getMD5String(userID);
        		}else{
        			userID = "";
        		}
        		
        	}else{
        		userID = MD5.getInstance().getMD5String(AppTools.getLoginId());
        	} 
            // The result always ends in "/", so callers append sub-folder names directly.
            return Constants.BASE_PATH + userID + "/";
        }else{
            // When logged out, null is returned; initUserFolder checks for this with isEmptyString
            // before creating anything.
            return null;
        }
    }


    /**
     * 获取当前用户头像缓存目录
     * @return
     */
    public static String getUserFaceFolder(){
        // Builds the path string only and does not create the folder; initUserFolder creates
        // face/, video/, image/ and voice/.
        return getUserFolder()+"face/";
    }
    
    /**
     * 获取当前用户视频缓存目录
     * @return
     */
    public static String getUserVideoFolder(){
        return getUserFolder()+"video/";
    }
    
    /**
     * 获取当前用户文件缓存目录
     * @return
     */
    public static String getUserFileFolder(){
        // initUserFolder does not create chatFile/; getChatFileFolder creates it through mkdirs
        // when a conversation subfolder is first requested.
        return getUserFolder()+"chatFile/";
    }
    
    /**
     * 获取当前用户图片缓存目录
     * @return
     */
    public static String getUserImageFolder(){
        return getUserFolder()+"image/";
    }
    
    /**
     * 获取当前用户语音缓存目录
     * @return
     */
    public static String getUserVoiceFolder(){
        return getUserFolder()+"voice/";
    }
    
    /**
     * 获取当前用户收藏目录
     * @return
     */
    public static String getUserCollectionFolder(){
    	String userCollection = getUserFolder()+"collection/";
    	// Unlike the plain path getters, this one creates the folder on demand.
    	File userCollectionFolder = new File(userCollection);
    	if (!userCollectionFolder.exists()){
    		userCollectionFolder.mkdirs();
    	}
    	// The .nomedia marker keeps Android's media scanner from indexing the folder; if creating
    	// it fails, the error is only printed and the path is still returned.
    	File facefilterfile = new File(userCollection+".nomedia");
    	if (!facefilterfile.exists()) {
    		try {
    			facefilterfile.createNewFile();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    	
    	return userCollection;
    }
    
    /**
     * 获取当前用户缓存目录
     * @return
     */
    public static String getUserCacheFolder(){
    	String userCache = getUserFolder()+"cache/";
    	return userCache;
    }
    
    /**
     * 根据会话id获得文件夹缓存名称
     * @param chat_id
     * @return
     */
    public static String getFolderNameByChatId(String chat_id,boolean is_groy){
    	String fileName = "";
    	// A null or empty chat_id yields "", so the per-chat methods fall back to the type folder
    	// itself. Chat 42 gives "g42/" as a group and "c42/" as a one-to-one chat.
    	if (!AppTools.isEmptyString(chat_id)){
    		if (is_groy){
    			fileName = "g"+chat_id+"/";
    		}else{
    			fileName = "c"+chat_id+"/";
    		}
    	}
    	return fileName;
    }
    
    
    /**
     * 获取当前会话视频缓存目录
     * @return
     */
    public static String getChatVideoFolder(String chat_id,boolean is_group){
        // mkdirs also creates any missing parents, so this works even if initUserFolder has not
        // run.
        String path = getUserVideoFolder()+getFolderNameByChatId(chat_id, is_group);
        File chatVideoFolder = new File(path);
        if (!chatVideoFolder.exists()){
        	chatVideoFolder.mkdirs();
        }
        File facefilterfile = new File(path+".nomedia");
        if (!facefilterfile.exists()) {
        	try {
        		facefilterfile.createNewFile();
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
        }
        return path;
    }

    /**
     * 获取当前会话文件缓存目录
     * @return
     */
    public static String getChatFileFolder(String chat_id,boolean is_group){
        // Same create-and-mark pattern as the video folder, under chatFile/.
        String path = getUserFileFolder()+getFolderNameByChatId(chat_id, is_group);
        File chatFileFolder = new File(path);
        if (!chatFileFolder.exists()){
        	chatFileFolder.mkdirs();
        }
        File facefilterfile = new File(path+".nomedia");
        if (!facefilterfile.exists()) {
        	try {
        		facefilterfile.createNewFile();
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
        }
        return path;
    }
    
    /**
     * 获取当前会话图片缓存目录
     * @return
     */
    public static String getChatImageFolder(String chat_id,boolean is_group){
    	// Same pattern under image/; voice/ below follows it as well.
    	String path = getUserImageFolder()+getFolderNameByChatId(chat_id, is_group);
    	File chatImageFolder = new File(path);
    	if (!chatImageFolder.exists()){
    		chatImageFolder.mkdirs();
    	}
    	File facefilterfile = new File(path+".nomedia");
    	if (!facefilterfile.exists()) {
    		try {
    			facefilterfile.createNewFile();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    	return path;
    }
    
    /**
     * 获取当前会话语音缓存目录
     * @return
     */
    public static String getChatVoiceFolder(String chat_id,boolean is_group){
    	String path = getUserVoiceFolder()+getFolderNameByChatId(chat_id, is_group);
    	File chatVoiceFolder = new File(path);
    	if (!chatVoiceFolder.exists()){
    		chatVoiceFolder.mkdirs();
    	}
    	File facefilterfile = new File(path+".nomedia");
    	if (!facefilterfile.exists()) {
    		try {
    			facefilterfile.createNewFile();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	}
    	return path;
    }
    
    /**
     * 初始化用户目录
     */
    public static void initUserFolder(){
        String path = getUserFolder();
        // Guards against the null root returned when no user is logged in.
        if (!AppTools.isEmptyString(path)){
            //用户目录
            File file = new File(path);
            if (!file.exists()){
                file.mkdirs();
            }
            
            //视频缓存目录
            File videoFile = new File(path+"video/");
            if (!videoFile.exists()){
            	videoFile.mkdirs();
            }
            //图片缓存目录
            File imageFile = new File(getUserFolder()+"image/");
            if (!imageFile.exists()){
            	imageFile.mkdirs();
            }
            
            //头像缓存目录
            File faceFile = new File(path+"face/");
            if (!faceFile.exists()){
            	faceFile.mkdirs();
            }
            
            //语音缓存目录
            File voiceFile = new File(path+"voice/");
            if (!voiceFile.exists()){
            	voiceFile.mkdirs();
            }
        }
    }
    /**
     * 获得其他文件消息的存储路径
     * @param routineMessage
     * @return
     *
     * 如果OriginalPath是个有效的文件路径,那么优先使用OriginalPath
     */
    public static String getFilePath(SendMsgBeanNew routineMessage){
        if(routineMessage == null ) return null;
        String filepath = routineMessage.getFilepath();
        if(!AppTools.isEmptyString(routineMessage.getOriginalPath()) && routineMessage.getOriginalPath().contains("file://")){
            filepath = routineMessage.getOriginalPath();
        }
        return filepath;
    }
    
    /**
     * Returns -1 for empty, non-numeric or out-of-range input: "12a" and "99999999999" both fail
     * Integer.parseInt and give -1. An input of "-1" gives the same result.
     */
    public static int parseId(String id) {
		int value;
		if (AppTools.isEmptyString(id)) {
			return -1;
		}
		
		try {
			value = Integer.parseInt(id);
		} catch (Exception e) {
			value = -1;
		}
		
		return value;
	}
	
    /**
     * 获取群成员名称
     * @param user
     * @return
     */
    public static String getDisplayName(ChatGroupUserBean user){
    	if (user != null){
    		// The logged-in user's own entry skips the remark name. It falls back through
    		// nickname, name, then username unless that holds the placeholder text, then the
    		// phone; username and phone are masked by MessageUtils.
    		if (!TextUtils.isEmpty(user.getUserid()) && user.getUserid().equals(AppTools.getLoginId())){
    			if (!AppTools.isEmptyString(user.getNickname())){
                    return user.getNickname();
                }
                else if (!AppTools.isEmptyString(user.getName())){
                    return user.getName();
                }
                else if (!AppTools.isEmptyString(user.getUsername()) && !"未填写".equals(user.getUsername())){
                    return MessageUtils.getPrivacyUserName(user.getUsername());
                }
                else if (!AppTools.isEmptyString(user.getPhone())){
                    return MessageUtils.getPrivacyPhone(user.getPhone());
                }
    		}else{
    			//备注名
    			if (!AppTools.isEmptyString(user.getFname())){
    				return user.getFname();
    			}
    			else if (!AppTools.isEmptyString(user.getNickname())){
                    return user.getNickname();
                }
                else if (!AppTools.isEmptyString(user.getName())){
                    return user.getName();
                }
                else if (!AppTools.isEmptyString(user.getUsername()) && !"未填写".equals(user.getUsername())){
                    return MessageUtils.getPrivacyUserName(user.getUsername());
                }
                else if (!AppTools.isEmptyString(user.getPhone())){
                    return MessageUtils.getPrivacyPhone(user.getPhone());
                }
    		}
    	}
        // Reached when the user is null or every candidate field is empty.
        return "";
    }
    
    /**
     * The same chain as the own-entry branch, applied to any member regardless of who it is.
     */
    public static String getDisplayNameNoFname(ChatGroupUserBean user){
    	if (user != null){
			if (!AppTools.isEmptyString(user.getNickname())){
                return user.getNickname();
            }
            else if (!AppTools.isEmptyString(user.getName())){
                return user.getName();
            }
            else if (!AppTools.isEmptyString(user.getUsername()) && !"未填写".equals(user.getUsername())){
                return MessageUtils.getPrivacyUserName(user.getUsername());
            }
            else if (!AppTools.isEmptyString(user.getPhone())){
                return MessageUtils.getPrivacyPhone(user.getPhone());
            }
    	}
    	return "";
    }
    
    /**
     * 获取用户名称
     * @param friend
     * @return
     */
    public static String getDisplayName(ChatFriendBean friend){
    	// Friend order: remark name, store name, name, username (not the placeholder), phone.
    	if (friend != null){
    		if (!AppTools.isEmptyString(friend.getFname())){
    			return friend.getFname();
    		}else if (!AppTools.isEmptyString(friend.getStoreName())){
    			return friend.getStoreName();
    		}
    		else if (!AppTools.isEmptyString(friend.getName())){
                return friend.getName();
            }
            else if (!AppTools.isEmptyString(friend.getUsername()) && !"未填写".equals(friend.getUsername())){
                return MessageUtils.getPrivacyUserName(friend.getUsername());
            }
            else if (!AppTools.isEmptyString(friend.getPhone())){
                return MessageUtils.getPrivacyPhone(friend.getPhone());
            }
    	}
        return "";
    }
    
    /**
     * Like getDisplayName but without the remark name, so the store name leads.
     */
    public static String getDisplayNameNoFname(ChatFriendBean friend){
    	if (friend != null){
    		if (!AppTools.isEmptyString(friend.getStoreName())){
    			return friend.getStoreName();
    		}
    		else if (!AppTools.isEmptyString(friend.getName())){
    			return friend.getName();
    		}
    		else if (!AppTools.isEmptyString(friend.getUsername()) && !"未填写".equals(friend.getUsername())){
    			return MessageUtils.getPrivacyUserName(friend.getUsername());
    		}
    		else if (!AppTools.isEmptyString(friend.getPhone())){
    			return MessageUtils.getPrivacyPhone(friend.getPhone());
    		}
    	}
    	return "";
    }

    public static String getVideoSaveName(String path) {
        Date date = new Date();
        // The name is a second-resolution timestamp, so two saves within the same second produce
        // the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd_HHmmss");
        String type=FileUtils.getFileType(path);
        String fileName=null;
        // The type from FileUtils.getFileType is appended exactly as returned; ".mp4" is used only
        // when it is empty.
        if (!AppTools.isEmptyString(type)){
            fileName=dateFormat.format(date)+type;
        }else{
            fileName=dateFormat.format(date)+".mp4";
        }
        // Constants.Video_PATH is a single shared folder, not the per-user video folder above.
        File file=new File(Constants.Video_PATH);
        if(!file.exists()){
            file.mkdirs();
        }
        return Constants.Video_PATH+fileName;
    }
    
    /**
     * 获取头像的压缩缩略图
     * @param head
     * @return
     */
    public static String getHeadPhotoThumb(String head){
    	String headUrl = head;
    	if (!AppTools.isEmptyString(headUrl)){
    		// Goods-image URLs are moved to the thumbnail host and given the "@100h_100w" size
    		// suffix. URLs already on the thumbnail host, or containing either bucket name from
    		// UrlContainer, get only the suffix. Any other URL is returned unchanged.
    		if (headUrl.startsWith("http://goodsimg.shop.example")){
    			headUrl = headUrl.replace("http://goodsimg.shop.example", "http://thumb.shop.example");
    			headUrl += "@100h_100w";
    		}else if (headUrl.startsWith("http://thumb.shop.example")){
    			headUrl += "@100h_100w";
    		}else if (headUrl.contains(UrlContainer.getAliYunGoodsBucketName()) || headUrl.contains(UrlContainer.getAliYunIMBucketname())){
    			headUrl += "@100h_100w";
    		}
    	}
    	return headUrl;
    }
    
    /**
     * 获取头像的中等尺寸缩略图
     * @param head
     * @return
     */
    public static String getHeadPhotoMiddleThumb(String head){
    	String headUrl = head;
    	if (!AppTools.isEmptyString(headUrl)){
    		// Same rewriting as getHeadPhotoThumb, but requesting a 400x400 size.
    		if (headUrl.startsWith("http://goodsimg.shop.example")){
    			headUrl = headUrl.replace("http://goodsimg.shop.example", "http://thumb.shop.example");
    			headUrl += "@400h_400w";
    		}else if (headUrl.startsWith("http://thumb.shop.example")){
    			headUrl += "@400h_400w";
    		}else if (headUrl.contains(UrlContainer.getAliYunGoodsBucketName()) || headUrl.contains(UrlContainer.getAliYunIMBucketname())){
    			headUrl += "@400h_400w";
    		}
    	}
    	return headUrl;
    }
    
    public static String getACacheKey(String key){
        // Prefixes the key with the login id so cached entries stay per account; login 88 and key
        // "list" give "88_list".
        return AppTools.getLoginId() + "_" + key;
    }
    
    public static CharSequence getSearchHighLightText(String text, String key) {
        // The text is HTML-encoded before Html.fromHtml, so user text cannot inject markup. The
        // key is encoded the same way so it still matches; "a&b" becomes "a&amp;b" in both.
        text = TextUtils.isEmpty(text) ? "" : TextUtils.htmlEncode(text);
        if (!AppTools.isEmptyString(key)) {
            // Matcher.quoteReplacement keeps a "$" or "\" in the key from being read as a group
            // reference; matching is case-sensitive.
            String highlightedKey = "<font color=#118a1c>" + TextUtils.htmlEncode(key) + "</font>";
            // the search key is matched literally, not as a regular expression
            text= text.replaceAll(Pattern.quote(TextUtils.htmlEncode(key)), Matcher.quoteReplacement(highlightedKey));
        }
        if (TextUtils.isEmpty(text)){
            text = "";
        }
        return Html.fromHtml(text);
    }
    
    public static String getChatId(SendMsgBeanNew bean) {
        String chat_id = "";
        if (bean != null) {
            // Group messages are keyed by group id, whatever their direction.
            if (GroupChatType.equals(bean.getOperation())){
                chat_id = String.valueOf(bean.getGroupid());
            }else{
                // MessageUtils.isSendMsg decides direction: outgoing messages are keyed by the
                // receiver, incoming ones by the sender.
                if (MessageUtils.isSendMsg(bean)){
                    chat_id = String.valueOf(bean.getRecevierid());
                    if (SEND_CUSTOM.equals(bean.getOperation())) {
                        // Custom sends add "_" + mixId, matching the id_mix form used for custom
                        // logins; an incoming sendUser from sender 5 with mix 3 gives "5_3".
                        chat_id = bean.getRecevierid() + "_" + bean.getMixId();
                    }
                }else{
                    chat_id = String.valueOf(bean.getSenderid());
                    if (SEND_USER.equals(bean.getOperation())) {
                        chat_id = bean.getSenderid() + "_" + bean.getMixId();
                    }
                }
            }
        }
        return chat_id;
    }
    
    public static boolean isLiveChattingActivity(){
    	// Reads the static flag that ChattingActivity maintains.
    	if (ChattingActivity.chattingIsLive){
    		return true;
    	}else {
    		return false;
    	}
    }
}
