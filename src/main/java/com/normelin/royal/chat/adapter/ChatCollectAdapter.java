/*
 * Supplies rows to an Android list widget: each row shows one entry that holds one or more chat
 * messages, plus the sender's avatar, name, a formatted time and an optional label strip.
 * getItemViewType sorts each entry into one of nine row kinds by how many messages it holds and
 * the type of the first one or two. getView then inflates that kind's layout once and caches its
 * child views in a holder stored as the view's tag, or it reuses the holder from a recycled view.
 * Once the holder is ready, it fills the views. Private helpers load images or video thumbnails,
 * choose a file icon, build one-line summaries and resolve sender names, and label taps are
 * reported with the row position through OnLabelClickListener.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Images;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.FaceConversionUtil;
import com.normelin.royal.chat.bean.ChatMessageCollectionBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal_home.R;
import com.elsabex.util.AppStrUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class ChatCollectAdapter extends BaseAdapter{
	/**
	 * Entries in display order; getCount, getItem and getView all read this list, so it is never
	 * null unless setAdapterList is given null.
	 */
	private ArrayList<ChatMessageCollectionBean> adapterList;
	private Context context;
	/**
	 * Row kinds returned by getItemViewType; they run from 0 to 8 without gaps, which the list
	 * widget needs because it files recycled views by this number.
	 */
	public static final int TYPE_SINGLE_TEXT = 0;
	public static final int TYPE_SINGLE_IMAGE = 1;
	public static final int TYPE_SINGLE_MOVIE = 2;
	public static final int TYPE_SINGLE_VOICE = 3;
	public static final int TYPE_SINGLE_URL = 4;
	public static final int TYPE_SINGLE_POSITION = 5;
	public static final int TYPE_MULTIPLE_TEXT = 6;
	public static final int TYPE_MULTIPLE_IMAGE = 7;
	public static final int TYPE_SINGLE_FILE = 8;
	
	/**
	 * Rectangular placeholder options, used for message images, link previews and remote video
	 * covers.
	 */
	private DisplayImageOptions options_avatar = null;
	/**
	 * Circular placeholder options, used only for the sender avatar in every row kind.
	 */
	private DisplayImageOptions options_circle_avatar = null;//用户头像
	
	/**
	 * 标签样式
	 */
	private OnLabelClickListener onLabelClickListener;
	
	/**
	 * The list starts empty and the two image option sets are built here, before any row can be
	 * bound.
	 */
	public ChatCollectAdapter(Context context) {
		this.context=context;
		adapterList = new ArrayList<ChatMessageCollectionBean>();
		initImageOptions();
	}
	public ArrayList<ChatMessageCollectionBean> getAdapterList() {
		return adapterList;
	}
	/**
	 * The list is kept by reference, not copied; the rows change only after the adapter is told
	 * its data changed and the list binds again.
	 */
	public void setAdapterList(ArrayList<ChatMessageCollectionBean> adapterList) {
		this.adapterList = adapterList;
	}
	/**
	 * Must equal the number of distinct values getItemViewType can return, which is 9 for types 0
	 * through 8.
	 */
	@Override
	public int getViewTypeCount() {
		return 9;
	}
	@Override
	public int getItemViewType(int position) {
		// Only the first element decides the kind of a one-message entry, while the first two
		// decide it for larger entries.
		ChatMessageCollectionBean cmcb=getItem(position);
		if(cmcb.sendMsgBeanNewList != null && cmcb.sendMsgBeanNewList.size() == 1){
			//单条 
			SendMsgBeanNew smbn=cmcb.sendMsgBeanNewList.get(0);
			if("text".equals(smbn.getMsgtype())){//文字
				return TYPE_SINGLE_TEXT;
			}else if("image".equals(smbn.getMsgtype())){//图片
				return TYPE_SINGLE_IMAGE;
			}else if("movie".equals(smbn.getMsgtype())){//小视频
				return TYPE_SINGLE_MOVIE;
			}else if("voice".equals(smbn.getMsgtype())){//语音
				return TYPE_SINGLE_VOICE;
			}else if("url".equals(smbn.getMsgtype())){//链接
				return TYPE_SINGLE_URL;
			}else if("position".equals(smbn.getMsgtype())){//位置
				return TYPE_SINGLE_POSITION;
			}else if("file".equals(smbn.getMsgtype())){
				return TYPE_SINGLE_FILE;
			}
		}else if(cmcb.sendMsgBeanNewList != null && cmcb.sendMsgBeanNewList.size() > 1){
			//多条
			boolean isImage=false;
			// Only indexes 0 and 1 are checked, because the multi-message layouts show two
			// messages; for example [text, voice, image] gives TYPE_MULTIPLE_TEXT, while [text,
			// movie] gives TYPE_MULTIPLE_IMAGE.
			for(int i=0;i<2;i++){
				if("image".equals(cmcb.sendMsgBeanNewList.get(i).getMsgtype()) || "movie".equals(cmcb.sendMsgBeanNewList.get(i).getMsgtype())){
					isImage=true; 
					break;
				}
			}
			if(isImage){
				return TYPE_MULTIPLE_IMAGE;
			}else{
				return TYPE_MULTIPLE_TEXT;
			}
		}
		// BaseAdapter returns 0 here, so a null or empty list, or a single message with an
		// unlisted or null msgtype, is drawn as TYPE_SINGLE_TEXT.
		return super.getItemViewType(position);
	}
	@Override
	public int getCount() {
		return adapterList.size();
	}

	@Override
	public ChatMessageCollectionBean getItem(int position){
		return adapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move whenever entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The kind is computed before touching convertView because the list widget only hands back
		// a view made for the same kind, which is what makes the holder casts in the reuse branch
		// valid.
		int type = getItemViewType(position);
		TextViewHolder tvh=null;
		ImageViewHolder ivh=null;
		MovieViewHolder mvh=null;
		VoiceViewHolder voh=null;
		PositionViewHolder pvh=null;
		MultipleTextViewHolder mtvh=null;
		MultipleImageViewHolder mivh=null;
		FileViewHolder fvh=null;
		UrlViewHolder uvh=null;
		
		// First use of a view for this kind: the layout is inflated with parent for layout params
		// but not attached, since the list widget attaches it itself.
		if ( convertView == null ){
			switch ( type ){
			case TYPE_SINGLE_TEXT:
				tvh=new TextViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.chatcollect_single_text_item_layout, parent, false);
				// The avatar id comes from the library's R class, while the other ids come from
				// the app's own R class.
				tvh.item_icon=(RoundedImageView) convertView.findViewById(com.alrevex.api.R.id.item_icon);
				tvh.item_time= (TextView) convertView.findViewById(R.id.item_time);
				tvh.item_name= (TextView) convertView.findViewById(R.id.item_name);
				tvh.item_content= (TextView) convertView.findViewById(R.id.item_content);
				//标签
				tvh.labellay = (LinearLayout)convertView.findViewById(R.id.ll_label);
				tvh.item_label = (TextView)convertView.findViewById(R.id.tv_label);
				
				// Storing the holder as the tag lets later binds skip every findViewById call.
				convertView.setTag(tvh);
				break;
			case TYPE_SINGLE_IMAGE:
				ivh=new ImageViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.chatcollect_single_image_item_layout, parent, false);
				ivh.item_icon=(RoundedImageView) convertView.findViewById(com.alrevex.api.R.id.item_icon);
				ivh.item_time= (TextView) convertView.findViewById(R.id.item_time);
				ivh.item_name= (TextView) convertView.findViewById(R.id.item_name);
				ivh.item_content=(ImageView) convertView.findViewById(R.id.item_content);
				//标签
				ivh.labellay = (LinearLayout)convertView.findViewById(R.id.ll_label);
				ivh.item_label = (TextView)convertView.findViewById(R.id.tv_label);
				
				convertView.setTag(ivh);
				break;
			case TYPE_SINGLE_MOVIE:
				mvh=new MovieViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.chatcollect_single_movie_item_layout, parent, false);
				mvh.item_icon=(RoundedImageView) convertView.findViewById(com.alrevex.api.R.id.item_icon);
				mvh.item_time= (TextView) convertView.findViewById(R.id.item_time);
				mvh.item_name= (TextView) convertView.findViewById(R.id.item_name);
				mvh.item_content=(ImageView) convertView.findViewById(R.id.item_content);
				//标签
				mvh.labellay = (LinearLayout)convertView.findViewById(R.id.ll_label);
				mvh.item_label = (TextView)convertView.findViewById(R.id.tv_label);
				
				convertView.setTag(mvh);
				break;
			case TYPE_SINGLE_VOICE:
				voh=new VoiceViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.chatcollect_single_voice_item_layout, parent, false);
				voh.item_icon=(RoundedImageView) convertView.findViewById(com.alrevex.api.R.id.item_icon);
				voh.item_time= (TextView) convertView.findViewById(R.id.item_time);
				voh.item_name= (TextView) convertView.findViewById(R.id.item_name);
				voh.item_voice_content=(TextView) convertView.findViewById(R.id.item_voice_content);
				//标签
				voh.labellay = (LinearLayout)convertView.findViewById(R.id.ll_label);
				voh.item_label = (TextView)convertView.findViewById(R.id.tv_label);
				
				convertView.setTag(voh);
				break;
			case TYPE_SINGLE_URL:
				uvh=new UrlViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.chatcollect_single_url_item_layout, parent, false);
				uvh.item_icon=(RoundedImageView) convertView.findViewById(com.alrevex.api.R.id.item_icon);
				uvh.item_time= (TextView) convertView.findViewById(R.id.item_time);
				uvh.item_name= (TextView) convertView.findViewById(R.id.item_name);
				uvh.item_image=(ImageView) convertView.findViewById(R.id.item_image);
				uvh.item_title= (TextView) convertView.findViewById(R.id.item_title);
				uvh.item_content= (TextView) convertView.findViewById(R.id.item_content);
				//标签
				uvh.labellay = (LinearLayout)convertView.findViewById(R.id.ll_label);
				uvh.item_label = (TextView)convertView.findViewById(R.id.tv_label);
				
				convertView.setTag(uvh);
				break;
			case TYPE_SINGLE_POSITION:
				pvh=new PositionViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.chatcollect_single_position_item_layout, parent, false);
				pvh.item_icon=(RoundedImageView) convertView.findViewById(com.alrevex.api.R.id.item_icon);
				pvh.item_time= (TextView) convertView.findViewById(R.id.item_time);
				pvh.item_name= (TextView) convertView.findViewById(R.id.item_name);
				pvh.item_position_title=(TextView) convertView.findViewById(R.id.item_position_title);
				pvh.item_position_content=(TextView) convertView.findViewById(R.id.item_position_content);
				//标签
				pvh.labellay = (LinearLayout)convertView.findViewById(R.id.ll_label);
				pvh.item_label = (TextView)convertView.findViewById(R.id.tv_label);
				
				convertView.setTag(pvh);
				break;
			case TYPE_MULTIPLE_TEXT:
				mtvh=new MultipleTextViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.chatcollect_multiple_text_item_layout, parent, false);
				mtvh.item_icon=(RoundedImageView) convertView.findViewById(com.alrevex.api.R.id.item_icon);
				mtvh.item_time= (TextView) convertView.findViewById(R.id.item_time);
				mtvh.item_name= (TextView) convertView.findViewById(R.id.item_name);
				mtvh.item_title1=(TextView) convertView.findViewById(R.id.item_title1);
				mtvh.item_content1=(TextView) convertView.findViewById(R.id.item_content1);
				mtvh.item_title2=(TextView) convertView.findViewById(R.id.item_title2);
				mtvh.item_content2=(TextView) convertView.findViewById(R.id.item_content2);
				//标签
				mtvh.labellay = (LinearLayout)convertView.findViewById(R.id.ll_label);
				mtvh.item_label = (TextView)convertView.findViewById(R.id.tv_label);
				
				convertView.setTag(mtvh);
				break;
			case TYPE_MULTIPLE_IMAGE:
				mivh=new MultipleImageViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.chatcollect_multiple_image_item_layout, parent, false);
				mivh.item_icon=(RoundedImageView) convertView.findViewById(com.alrevex.api.R.id.item_icon);
				mivh.item_time= (TextView) convertView.findViewById(R.id.item_time);
				mivh.item_name= (TextView) convertView.findViewById(R.id.item_name);
				mivh.item_image=(ImageView) convertView.findViewById(R.id.item_image);
				mivh.item_title=(TextView) convertView.findViewById(R.id.item_title);
				mivh.item_content=(TextView) convertView.findViewById(R.id.item_content);
				//标签
				mivh.labellay = (LinearLayout)convertView.findViewById(R.id.ll_label);
				mivh.item_label = (TextView)convertView.findViewById(R.id.tv_label);
				
				convertView.setTag(mivh);
				break;
			case TYPE_SINGLE_FILE:
				fvh=new FileViewHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.chatcollect_single_file_item_layout, parent, false);
				fvh.item_icon=(RoundedImageView) convertView.findViewById(com.alrevex.api.R.id.item_icon);
				fvh.item_time= (TextView) convertView.findViewById(R.id.item_time);
				fvh.item_name= (TextView) convertView.findViewById(R.id.item_name);
				fvh.tag_image= (ImageView) convertView.findViewById(R.id.tag_image);
				fvh.item_file_title=(TextView) convertView.findViewById(R.id.item_file_title);
				fvh.item_file_content=(TextView) convertView.findViewById(R.id.item_file_content);
				//标签
				fvh.labellay = (LinearLayout)convertView.findViewById(R.id.ll_label);
				fvh.item_label = (TextView)convertView.findViewById(R.id.tv_label);
				
				convertView.setTag(fvh);
				break;
			default:
				break;
			}
		}else{
			// Recycled view: only the matching holder is recovered, and every other holder
			// variable stays null.
			switch ( type ){
			case TYPE_SINGLE_TEXT:
				tvh=(TextViewHolder) convertView.getTag();
				break;
			case TYPE_SINGLE_IMAGE:
				ivh=(ImageViewHolder) convertView.getTag();
				break;
			case TYPE_SINGLE_MOVIE:
				mvh=(MovieViewHolder) convertView.getTag();
				break;
			case TYPE_SINGLE_VOICE:
				voh=(VoiceViewHolder) convertView.getTag();
				break;
			case TYPE_SINGLE_URL:
				uvh=(UrlViewHolder) convertView.getTag();
				break;
			case TYPE_SINGLE_POSITION:
				pvh=(PositionViewHolder) convertView.getTag();
				break;
			case TYPE_MULTIPLE_TEXT:
				mtvh=(MultipleTextViewHolder) convertView.getTag();
				break;
			case TYPE_MULTIPLE_IMAGE:
				mivh=(MultipleImageViewHolder) convertView.getTag();
				break;
			case TYPE_SINGLE_FILE:
				fvh=(FileViewHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}
		
		// Binding phase; every kind sets avatar, name and time and then calls displayLabel, so no
		// value from a recycled row is left showing in those views.
		ChatMessageCollectionBean cmcb=getItem(position);
		switch ( type ){
		case TYPE_SINGLE_TEXT:
			// Every other single type reads index 0, which holds because getItemViewType only returns
			// these types when the list has exactly one element. The text type is also the fallback
			// for a null or empty list, so it checks first.
			SendMsgBeanNew smbn=(cmcb.sendMsgBeanNewList == null || cmcb.sendMsgBeanNewList.isEmpty()) ? null : cmcb.sendMsgBeanNewList.get(0);
			ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(cmcb.userIcon), tvh.item_icon,options_circle_avatar);
			tvh.item_name.setText(cmcb.userName);
			// collectionTime is turned into a string by concatenation before it is handed to
			// AppStrUtil.formatDateGap.
			tvh.item_time.setText(AppStrUtil.formatDateGap(cmcb.collectionTime+""));
			if(smbn == null){
				tvh.item_content.setText("");
			}else{
				// The message text passes through FaceConversionUtil, which returns a
				// SpannableString set directly on the view.
				SpannableString spString = FaceConversionUtil.getInstace().getExpressionString(context,smbn.getContent());
				tvh.item_content.setText(spString);
			}
			//标签
			displayLabel(cmcb.collectionLabel, tvh.item_label, tvh.labellay, position);
			break;
		case TYPE_SINGLE_IMAGE:
			SendMsgBeanNew imageMsg=cmcb.sendMsgBeanNewList.get(0);
			ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(cmcb.userIcon), ivh.item_icon,options_circle_avatar);
			ivh.item_name.setText(cmcb.userName);
			ivh.item_time.setText(AppStrUtil.formatDateGap(cmcb.collectionTime+""));
			// The image path comes from ChatUtil.getFilePath and goes through displayMyImage, so
			// an empty path shows the placeholder.
			displayMyImage(ChatUtil.getFilePath(imageMsg), ivh.item_content);
			//标签
			displayLabel(cmcb.collectionLabel, ivh.item_label, ivh.labellay, position);
			break;
		case TYPE_SINGLE_MOVIE:
			SendMsgBeanNew movieMsg=cmcb.sendMsgBeanNewList.get(0);
			ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(cmcb.userIcon), mvh.item_icon,options_circle_avatar);
			mvh.item_name.setText(cmcb.userName);
			mvh.item_time.setText(AppStrUtil.formatDateGap(cmcb.collectionTime+""));
			displayMovieThumbPic(movieMsg, mvh.item_content);
			//标签
			displayLabel(cmcb.collectionLabel, mvh.item_label, mvh.labellay, position);
			break;
		case TYPE_SINGLE_VOICE:
			SendMsgBeanNew voiceMsg=cmcb.sendMsgBeanNewList.get(0);
			ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(cmcb.userIcon), voh.item_icon,options_circle_avatar);
			voh.item_name.setText(cmcb.userName);
			voh.item_time.setText(AppStrUtil.formatDateGap(cmcb.collectionTime+""));
			// The voice content is shown with a seconds suffix, so content "12" appears as "12秒".
			voh.item_voice_content.setText(voiceMsg.getContent()+"秒");
			//标签
			displayLabel(cmcb.collectionLabel, voh.item_label, voh.labellay, position);
			break;
		case TYPE_SINGLE_URL:
			SendMsgBeanNew urlMsg=cmcb.sendMsgBeanNewList.get(0);
			ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(cmcb.userIcon), uvh.item_icon,options_circle_avatar);
			uvh.item_name.setText(cmcb.userName);
			uvh.item_time.setText(AppStrUtil.formatDateGap(cmcb.collectionTime+""));
			// The link preview image is loaded from the message's filepath with the rectangular
			// placeholder.
			ImageLoader.getInstance().displayImage(urlMsg.getFilepath(), uvh.item_image,options_avatar);
			uvh.item_title.setText(urlMsg.getTitle());
			// Null content or content equal to the literal 未填写 leaves the description empty.
			if(urlMsg.getContent() == null || "未填写".equals(urlMsg.getContent())){
				uvh.item_content.setText("");
			}else{
				uvh.item_content.setText(urlMsg.getContent());
			}
			//标签
			displayLabel(cmcb.collectionLabel, uvh.item_label, uvh.labellay, position);
			break;
		case TYPE_SINGLE_POSITION:
			SendMsgBeanNew positionMsg=cmcb.sendMsgBeanNewList.get(0);
			ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(cmcb.userIcon), pvh.item_icon,options_circle_avatar);
			pvh.item_name.setText(cmcb.userName);
			pvh.item_time.setText(AppStrUtil.formatDateGap(cmcb.collectionTime+""));
			// The position text is cleared when content is null.
			if(positionMsg.getContent() != null){
				pvh.item_position_content.setText(positionMsg.getContent());
			}else{
				pvh.item_position_content.setText("");
			}
			//标签
			displayLabel(cmcb.collectionLabel, pvh.item_label, pvh.labellay, position);
			break;
		case TYPE_MULTIPLE_TEXT:
			// Indexes 0 and 1 both exist here, since this kind is only chosen when the list has
			// more than one element.
			SendMsgBeanNew firstTextMsg=cmcb.sendMsgBeanNewList.get(0);
			SendMsgBeanNew secondTextMsg=cmcb.sendMsgBeanNewList.get(1);
			ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(cmcb.userIcon), mtvh.item_icon,options_circle_avatar);
			mtvh.item_name.setText(cmcb.userName);
			mtvh.item_time.setText(AppStrUtil.formatDateGap(cmcb.collectionTime+""));
			// Each half shows the message's chatname as its title and a summary from
			// checkMultipleText; image and movie summaries cannot occur here, because such entries
			// become TYPE_MULTIPLE_IMAGE.
			mtvh.item_title1.setText(firstTextMsg.getChatname());
			mtvh.item_content1.setText(checkMultipleText(firstTextMsg));
			mtvh.item_title2.setText(secondTextMsg.getChatname());
			mtvh.item_content2.setText(checkMultipleText(secondTextMsg));
			//标签
			displayLabel(cmcb.collectionLabel, mtvh.item_label, mtvh.labellay, position);
			break;
		case TYPE_MULTIPLE_IMAGE:
			SendMsgBeanNew firstMsg=cmcb.sendMsgBeanNewList.get(0);
			SendMsgBeanNew secondMsg=cmcb.sendMsgBeanNewList.get(1);
			ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(cmcb.userIcon), mivh.item_icon,options_circle_avatar);
			mivh.item_name.setText(cmcb.userName);
			mivh.item_time.setText(AppStrUtil.formatDateGap(cmcb.collectionTime+""));
			// One message supplies the picture and the other supplies title and summary, checked
			// in this order: first image, first movie, second image, second movie. For example,
			// [text, image] shows the second message's picture with the first message's sender
			// name and text.
			if("image".equals(firstMsg.getMsgtype())){
				displayMyImage(ChatUtil.getFilePath(firstMsg), mivh.item_image);
				mivh.item_title.setText(getHeadName(secondMsg));
				mivh.item_content.setText(checkMultipleImage(secondMsg));
			}else if("movie".equals(firstMsg.getMsgtype())){
				displayMovieThumbPic(firstMsg, mivh.item_image);
				mivh.item_title.setText(getHeadName(secondMsg));
				mivh.item_content.setText(checkMultipleImage(secondMsg));
			}else if("image".equals(secondMsg.getMsgtype())){
				displayMyImage(ChatUtil.getFilePath(secondMsg), mivh.item_image);
				mivh.item_title.setText(getHeadName(firstMsg));
				mivh.item_content.setText(checkMultipleImage(firstMsg));
			}else if("movie".equals(secondMsg.getMsgtype())){
				displayMovieThumbPic(secondMsg, mivh.item_image);
				mivh.item_title.setText(getHeadName(firstMsg));
				mivh.item_content.setText(checkMultipleImage(firstMsg));
			}
			//标签
			displayLabel(cmcb.collectionLabel, mivh.item_label, mivh.labellay, position);
			break;
		case TYPE_SINGLE_FILE:
			SendMsgBeanNew fileMsg=cmcb.sendMsgBeanNewList.get(0);
			ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(cmcb.userIcon), fvh.item_icon,options_circle_avatar);
			fvh.item_name.setText(cmcb.userName);
			fvh.item_time.setText(AppStrUtil.formatDateGap(cmcb.collectionTime+""));
			// The icon is chosen from the file path's type, not from the message type.
			showFileLogo(fileMsg.getFilepath(), fvh.tag_image);
			// Each text is cleared when it is empty.
			if(fileMsg.getContent() != null && !fileMsg.getContent().isEmpty()){
				fvh.item_file_title.setText(fileMsg.getContent());
			}else{
				fvh.item_file_title.setText("");
			}
			if(fileMsg.getTitle() != null && !fileMsg.getTitle().isEmpty()){
				fvh.item_file_content.setText(fileMsg.getTitle());
			}else{
				fvh.item_file_content.setText("");
			}
			//标签
			displayLabel(cmcb.collectionLabel, fvh.item_label, fvh.labellay, position);
			break;
		default:
			break;
		}
		return convertView;
	}
	
	/**
	 * Both option sets cache in memory and on disk and use the same drawable for loading, empty
	 * URI and failure, differing only in shape.
	 */
	private void initImageOptions() {
		options_avatar = new DisplayImageOptions.Builder().showImageOnLoading(com.alrevex.api.R.drawable.app_rect_image_load_def)
				.showImageForEmptyUri(com.alrevex.api.R.drawable.app_rect_image_load_def)
				.showImageOnFail(com.alrevex.api.R.drawable.app_rect_image_load_def).cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		options_circle_avatar = new DisplayImageOptions.Builder().showImageOnLoading(com.alrevex.api.R.drawable.app_circle_image_load_def)
				.showImageForEmptyUri(com.alrevex.api.R.drawable.app_circle_image_load_def)
				.showImageOnFail(com.alrevex.api.R.drawable.app_circle_image_load_def).cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	/**
	 * Matching uses contains, tested in the order doc, ppt, xls, pdf, so "docx" maps to the word
	 * icon and "xlsx" to the excel icon; anything else gets the generic icon.
	 */
	private void showFileLogo(String fileUrl, ImageView image){
		// With an empty url the generic file icon is shown.
		if (AppTools.isEmptyString(fileUrl)){
			image.setImageResource(R.drawable.file_other);
			return;
		}
		String type = FileUtils.getFileType(fileUrl);
		if (type.contains("doc")){
			//word
			image.setImageResource(R.drawable.file_word);
		} else if (type.contains("ppt")){
			//ppt
			image.setImageResource(R.drawable.file_ppt);
		} else if (type.contains("xls")){
			//excel
			image.setImageResource(R.drawable.file_excel);
		} else if (type.contains("pdf")){
			//pdf
			image.setImageResource(R.drawable.file_pdf);
		} else {
			image.setImageResource(R.drawable.file_other);
		}
	}
	
	private void displayMyImage(String url, ImageView iv){
		// An empty url shows the placeholder, and no request is made.
		if (AppTools.isEmptyString(url)){
			// Cancelling matters for recycled rows: an earlier load still bound to this ImageView
			// could otherwise finish later and replace the placeholder.
			ImageLoader.getInstance().cancelDisplayTask(iv);
			iv.setImageResource(com.alrevex.api.R.drawable.app_rect_image_load_def);
			return;
		}
		ImageLoader.getInstance().displayImage(url, iv, options_avatar);
	}
	
	/**
	 * A null message returns at once and leaves the ImageView as it was.
	 */
	private void displayMovieThumbPic(SendMsgBeanNew smb, ImageView iv){
		if (smb == null){
			return;
		}
		// A remote URL, when present, is preferred and loaded through the image loader with the
		// rectangular options.
		if (!AppTools.isEmptyString(smb.getUrl())){
			ImageLoader.getInstance().displayImage(smb.getUrl(), iv, options_avatar);
			return;
		}
		String realMoviePath = ChatUtil.getFilePath(smb);
		if (realMoviePath == null || (!realMoviePath.contains("file://"))){
			iv.setImageResource(R.drawable.no_image);
			return;
		}
		// The scheme is removed to get a plain file path, and the thumbnail is decoded on the
		// calling thread each time the row binds, with no caching in this class.
		Bitmap getThumPicBitmap = ThumbnailUtils.createVideoThumbnail(realMoviePath.replace("file://", ""), Images.Thumbnails.MINI_KIND); //缩略图
		if (getThumPicBitmap != null){
			iv.setImageBitmap(getThumPicBitmap);
		} else {
			iv.setImageResource(R.drawable.no_image);
		}
	}
	
	/**
	 * Summary line for one half of a multi-text row: text gives its content, voice a fixed tag,
	 * and url or position a tag followed by the content. Any other type, a null message or a null
	 * msgtype gives the empty string.
	 */
	private String checkMultipleText(SendMsgBeanNew smb){
		String multiple="";
		if(smb != null && smb.getMsgtype() != null){
			if("text".equals(smb.getMsgtype())){//文字
				multiple=smb.getContent();
			}else if("voice".equals(smb.getMsgtype())){//语音
				multiple="[语音]";
			}else if("url".equals(smb.getMsgtype())){//链接
				multiple="[链接]"+smb.getContent();
			}else if("position".equals(smb.getMsgtype())){//位置
				multiple="[位置]"+smb.getContent();
			}
		}
		return multiple;
	}
	
	/**
	 * Same summaries as checkMultipleText, plus fixed tags for image and movie, since the message
	 * paired with the picture in a multi-image row may itself be media.
	 */
	private String checkMultipleImage(SendMsgBeanNew smb){
		String multiple="";
		if(smb != null && smb.getMsgtype() != null){
			if("text".equals(smb.getMsgtype())){//文字
				multiple=smb.getContent();
			}else if("image".equals(smb.getMsgtype())){//图片
				multiple="[图片]";
			}else if("movie".equals(smb.getMsgtype())){//小视频
				multiple="[小视频]";
			}else if("voice".equals(smb.getMsgtype())){//语音
				multiple="[语音]";
			}else if("url".equals(smb.getMsgtype())){//链接
				multiple="[链接]"+smb.getContent();
			}else if("position".equals(smb.getMsgtype())){//位置
				multiple="[位置]"+smb.getContent();
			}
		}
		return multiple;
	}
	
	private String getHeadName(SendMsgBeanNew smb){
		if(smb == null){
			return "";
		}
		// groupid falls back to the empty string, while mixid stays null when there is no sender
		// id, and both go to ChatCacheUtil's name lookup.
		String groupid="";
		String mixid=null;
		if(smb.getGroupid() != null){
			groupid=smb.getGroupid();
		}
		if(smb.getSenderid() != null){
			mixid=""+smb.getSenderid();
			// For operation "sendUser" the key combines sender id and mix id, so sender 42 with
			// mix id 7 becomes "42_7"; otherwise it is the sender id alone.
			if("sendUser".equals(smb.getOperation())){
				mixid=mixid+"_"+smb.getMixId();
			}
		}
		return ChatCacheUtil.getInstance().getName(groupid,mixid);
	}
	
	/**
	 * 标签样式展示
	 */
	private void displayLabel(String label,TextView labelTv,LinearLayout labellay,final int position){
		// An empty label hides the whole strip; the label text is not cleared, because the strip
		// stays hidden until a non-empty label is shown.
		if(AppTools.isEmptyString(label)){
			labellay.setVisibility(View.GONE);
		}else {
			labellay.setVisibility(View.VISIBLE);
			labelTv.setText(label);
		}
		// A new click listener is attached on each bind so that a recycled row reports its current
		// position, not the one it was first created for.
		if(onLabelClickListener != null ){
			labellay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onLabelClickListener.onClick(v,position);
				}
			});
		}
	}
	/**
	 * @return the onLabelClickListener
	 */
	public OnLabelClickListener getOnLabelClickListener() {
		return onLabelClickListener;
	}
	/**
	 * @param onLabelClickListener the onLabelClickListener to set
	 */
	public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
		this.onLabelClickListener = onLabelClickListener;
	}
	
	/**
	 * Holders are filled once when their layout is inflated and kept as the row view's tag; every
	 * kind shares the avatar, name, time and label fields and adds its own content views.
	 */
	public static class TextViewHolder{
		RoundedImageView item_icon;
		TextView item_name;
		TextView item_time;
		TextView item_content;
		
		LinearLayout labellay;//标签
		TextView item_label;//标签文字
	}
	public static class ImageViewHolder{
		RoundedImageView item_icon;
		TextView item_name;
		TextView item_time;
		ImageView item_content;
		
		LinearLayout labellay;//标签
		TextView item_label;//标签文字
	}
	/**
	 * item_content shows the video cover produced by displayMovieThumbPic.
	 */
	public static class MovieViewHolder{
		RoundedImageView item_icon;
		TextView item_name;
		TextView item_time;
		ImageView item_content;
		
		LinearLayout labellay;//标签
		TextView item_label;//标签文字
	}
	public static class VoiceViewHolder{
		RoundedImageView item_icon;
		TextView item_name;
		TextView item_time;
		TextView item_voice_content;
		
		LinearLayout labellay;//标签
		TextView item_label;//标签文字
	}
	/**
	 * Holds the link preview image, the title and the description text.
	 */
	public static class UrlViewHolder{
		RoundedImageView item_icon;
		TextView item_name;
		TextView item_time;
		ImageView item_image;
		TextView item_title;
		TextView item_content;
		
		LinearLayout labellay;//标签
		TextView item_label;//标签文字
	}
	public static class PositionViewHolder{
		RoundedImageView item_icon;
		TextView item_name;
		TextView item_time;
		TextView item_position_title;
		TextView item_position_content;
		
		LinearLayout labellay;//标签
		TextView item_label;//标签文字
	}
	/**
	 * Two title and content pairs, one for each of the first two messages in the entry.
	 */
	public static class MultipleTextViewHolder{
		RoundedImageView item_icon;
		TextView item_name;
		TextView item_time;
		TextView item_title1;
		TextView item_content1;
		TextView item_title2;
		TextView item_content2;
		
		LinearLayout labellay;//标签
		TextView item_label;//标签文字
	}
	/**
	 * item_image shows the media message, and item_title and item_content describe the other
	 * message of the pair.
	 */
	public static class MultipleImageViewHolder{
		RoundedImageView item_icon;
		TextView item_name;
		TextView item_time;
		ImageView item_image;
		TextView item_title;
		TextView item_content;
		
		LinearLayout labellay;//标签
		TextView item_label;//标签文字
	}
	/**
	 * tag_image shows the type icon chosen by showFileLogo.
	 */
	public static class FileViewHolder{
		RoundedImageView item_icon;
		TextView item_name;
		TextView item_time;
		ImageView tag_image;
		TextView item_file_title;
		TextView item_file_content;
		
		LinearLayout labellay;//标签
		TextView item_label;//标签文字
	}
	
	/**
	 * 标签样式
	 *
	 */
	public interface OnLabelClickListener{
		/**
		 * position is the adapter index of the row whose label strip was tapped, as captured when
		 * that row was last bound.
		 */
		public void onClick(View v,int position);
	}
}
