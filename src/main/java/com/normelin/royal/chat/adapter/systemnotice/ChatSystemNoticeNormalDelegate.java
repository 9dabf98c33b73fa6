/*
 * Renders system notices whose msgtype is one of nine fixed strings. For each it fills in an
 * optional timestamp, an optional title, content formatted by SystemItemNormalHelper and a label
 * for the detail button.
 */
package com.normelin.royal.chat.adapter.systemnotice;

import android.content.Context;
import android.widget.TextView;

import com.normelin.royal.chat.adapter.SystemItemNormalHelper;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DateUtil;
import com.normelin.royal_home.R;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

public class ChatSystemNoticeNormalDelegate implements ItemViewDelegate<SystemNoticeBean> {

	/**
	 * Passed to SystemItemNormalHelper together with the content view and the item.
	 */
	private Context mContext;

	public ChatSystemNoticeNormalDelegate(Context context) {
		this.mContext = context;
	}

	@Override
	public boolean isForViewType(SystemNoticeBean item, int position) {
		// Matching uses exact, case-sensitive string comparison; any other msgtype is not claimed
		// by this delegate.
		return "statementAccount".equals(item.getMsgtype()) || "openSmarket".equals(item.getMsgtype()) || "smarketBill".equals(item.getMsgtype()) || "smarketPayMoney".equals(item.getMsgtype()) || "receiveSmarketMoney".equals(item.getMsgtype()) || "advance".equals(item.getMsgtype()) || "advancePayTips".equals(item.getMsgtype())
				// 问答相关类型在此处理
				|| "askQ".equals(item.getMsgtype()) || "answerQ".equals(item.getMsgtype());
	}

	@Override
	public void convert(ViewHolder holder, SystemNoticeBean item, int position) {

		if (item == null) {
			return;
		}

		// Empty fields hide their views, because list rows are recycled and could otherwise show a
		// previous notice's text.
		if (!AppTools.isEmptyString(item.getSendtime())) {
			holder.setVisible(R.id.tv_time_stamp, true);
			holder.setText(R.id.tv_time_stamp, DateUtil.getTimestampString(item.getSendtime()));
		} else {
			holder.setVisible(R.id.tv_time_stamp, false);
		}

		if (!AppTools.isEmptyString(item.getTitle())) {
			holder.setVisible(com.alrevex.api.R.id.tv_title, true);
			holder.setText(com.alrevex.api.R.id.tv_title, item.getTitle());
		} else {
			holder.setVisible(com.alrevex.api.R.id.tv_title, false);
		}

		TextView contentTv = holder.getView(com.alrevex.api.R.id.tv_content);

		// The content text is left to the helper instead of being set directly, as the fallback
		// delegate does.
		SystemItemNormalHelper.getIntance().showNormalContent(mContext, contentTv, item);

		// The two advance types get the label 去补款; the seven other matched types get 查看详情.
		if ("advance".equals(item.getMsgtype()) || "advancePayTips".equals(item.getMsgtype())) {
			holder.setText(R.id.tv_show_detail, "去补款");
		} else {
			holder.setText(R.id.tv_show_detail, "查看详情");
		}

	}

	@Override
	public int getItemViewLayoutId() {
		return R.layout.chat_system_notice_normal_item;
	}
}
