/*
 * Binds refund conversation messages to list rows. Each row's bubble background comes from the
 * message's roleid combined with the detailtype given to the constructor. System messages (roleid
 * 2) get white text and a visible system title. Attached image URLs fill a nested grid driven by
 * the static ImageAdapter, and tapping an image opens ImagePagerActivity with the whole URL list
 * and the tapped position. Message content is URL-decoded as UTF-8, then parsed as HTML and
 * flattened to plain text before display.
 */
package com.normelin.royal.activity.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.activity.ImagePagerActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.ViewSetUtil;
import com.normelin.royal.view.ProcessImageView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class RefundMessageAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this initial list with the caller's list by reference, so changes
	 * the caller makes show up after the adapter is notified.
	 */
	public List<RefundMessageBean> refundMessageList = new ArrayList<RefundMessageBean>();
	public Context context;
	/**
	 * Flips the bubble side for roles 1 and 3: with 1, role 1 uses the chatto background and role
	 * 3 the chatfrom one; any other value swaps them.
	 */
	private int detailtype;

	public RefundMessageAdapter(Context context, List<RefundMessageBean> refundMessageList,int detailtype) {
		super();
		this.refundMessageList = refundMessageList;
		this.context = context;
		this.detailtype = detailtype;
	}

	@Override
	public int getCount() {
		return this.refundMessageList.size();
	}

	@Override
	public Object getItem(int positon) {
		return this.refundMessageList.get(positon);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_refundmessage, null);

			viewHolder = new ViewHolder();
			viewHolder.itmRefundmsgTxtTime = (TextView) convertView.findViewById(R.id.itm_refundmsg_txt_time);
			viewHolder.itmRefundmsgTxtSystitle = (TextView) convertView.findViewById(R.id.itm_refundmsg_txt_systitle);
			viewHolder.itmRefundmsgTxtTitle = (TextView) convertView.findViewById(R.id.itm_refundmsg_txt_title);
			viewHolder.itmRefundmsgTxtContent = (TextView) convertView.findViewById(R.id.itm_refundmsg_txt_content);
			viewHolder.itmRefundmsgLyt = (LinearLayout) convertView.findViewById(R.id.itm_refundmsg_lyt);
			viewHolder.gridView = (GridView) convertView.findViewById(R.id.gridView);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row reuses the child views cached in its tag, so findViewById runs only
			// when a row is first inflated.
			viewHolder = (ViewHolder) convertView.getTag();
		}

		RefundMessageBean bean = refundMessageList.get(position);
		// The text colours and system-title visibility are reset on every bind, because a recycled
		// row may still carry the white text and visible title of an earlier system message.
		viewHolder.itmRefundmsgTxtTitle.setTextColor(context.getResources().getColor(R.color.textcolor));
		viewHolder.itmRefundmsgTxtContent.setTextColor(context.getResources().getColor(R.color.textcolor));
		viewHolder.itmRefundmsgTxtSystitle.setVisibility(View.GONE);
		// A roleid other than 1, 2 or 3 sets no background, so the row keeps whatever background
		// its recycled view already had.
		if(bean.roleid == 1){
			if(detailtype == 1){
				viewHolder.itmRefundmsgLyt.setBackgroundResource(R.drawable.refundmsg_chatto_bg);
			}else{
				viewHolder.itmRefundmsgLyt.setBackgroundResource(R.drawable.refundmsg_chatfrom_bg);
			}
		}else if(bean.roleid == 2){//系统消息
			viewHolder.itmRefundmsgLyt.setBackgroundResource(R.drawable.refundmsg_sys_bg);
			viewHolder.itmRefundmsgTxtTitle.setTextColor(context.getResources().getColor(com.alrevex.api.R.color.white));
			viewHolder.itmRefundmsgTxtContent.setTextColor(context.getResources().getColor(com.alrevex.api.R.color.white));
			viewHolder.itmRefundmsgTxtSystitle.setVisibility(View.VISIBLE);
			viewHolder.itmRefundmsgTxtSystitle.setText(bean.system);
		}else if(bean.roleid == 3){
			if(detailtype == 1){
				viewHolder.itmRefundmsgLyt.setBackgroundResource(R.drawable.refundmsg_chatfrom_bg);
			}else{
				viewHolder.itmRefundmsgLyt.setBackgroundResource(R.drawable.refundmsg_chatto_bg);
			}
		}

		if(bean.imgs != null && bean.imgs.length > 0){
			// The array is copied into an ArrayList because ImageAdapter takes one, and the same
			// list later goes into an intent extra as a Serializable.
			ArrayList<String> imgs = new ArrayList<String>();
			for(int i=0;i<bean.imgs.length;i++){
				imgs.add(bean.imgs[i]);
			}
			ImageAdapter imgAdapter = new ImageAdapter(context, imgs);
			viewHolder.gridView.setAdapter(imgAdapter);
			viewHolder.gridView.setVisibility(View.VISIBLE);
			// The context must be an Activity here or the cast fails. For example, a
			// 1080-pixel-wide screen gives (1080 - 80) / 3.5 = 285.7, truncated to 285.
			int retract = (int) ((AppTools.getScreenWidth((Activity) context) - 80)/3.5);
			ViewSetUtil.gridViewSpace(imgAdapter, viewHolder.gridView, retract);
		}else{
			viewHolder.gridView.setVisibility(View.GONE);
		}
		viewHolder.itmRefundmsgTxtTime.setText(bean.optime);
		viewHolder.itmRefundmsgTxtTitle.setText(bean.title);
		
		try {
			// Only UnsupportedEncodingException is caught, so a malformed percent escape raises
			// IllegalArgumentException out of getView. Html.fromHtml(...).toString() drops tags
			// and resolves entities, so no markup styling is kept.
			String substr = URLDecoder.decode(bean.content, "UTF-8");
			viewHolder.itmRefundmsgTxtContent.setText(Html.fromHtml(substr).toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHolder {
		TextView itmRefundmsgTxtTime;
		TextView itmRefundmsgTxtTitle;
		TextView itmRefundmsgTxtSystitle;
		TextView itmRefundmsgTxtContent;
		LinearLayout itmRefundmsgLyt;
		GridView gridView;
	}

	/**
	 * Being static, it holds no reference to the outer adapter and can be given any list of image
	 * URLs.
	 */
	public static class ImageAdapter extends BaseAdapter {

		ArrayList<String> lists = new ArrayList<String>();

		Context context;

		public ImageAdapter(Context context, ArrayList<String> lists) {
			super();
			this.context = context;
			this.lists = lists;
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ImageViewHodler hodler;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_select_image, null);
				hodler = new ImageViewHodler();
				hodler.iv_image = (ProcessImageView) convertView.findViewById(com.alrevex.api.R.id.iv_image);
				hodler.ibtn_del = (ImageButton) convertView.findViewById(R.id.ibtn_del);
				// The layout's delete button is always hidden here, so the images can only be
				// viewed.
				hodler.ibtn_del.setVisibility(View.GONE);
				convertView.setTag(hodler);
			} else {
				hodler = (ImageViewHodler) convertView.getTag();
			}
			String image = lists.get(position);
			ImageLoader.getInstance().displayImage(image, hodler.iv_image, ImageLoaderConfig.initDisplayOptions(2));
			// The listener is replaced on every bind, so the captured final position always
			// matches the image the recycled view now shows.
			hodler.iv_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ImagePagerActivity.class);
					// The whole URL list goes as a Serializable ArrayList extra, alongside the
					// tapped position under image_index.
					intent.putExtra("image_urls", lists);
					intent.putExtra("image_index", position);
					context.startActivity(intent);
				}
			});
			return convertView;
		}

		class ImageViewHodler {
			ImageView iv_image;
			ImageButton ibtn_del;
		}
	}
}
