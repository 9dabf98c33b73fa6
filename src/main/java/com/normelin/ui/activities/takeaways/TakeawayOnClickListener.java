/*
 * Turns a click on an order button into one ITakeAwayCallbck call for the list item at the stored
 * position, with the view's tag, parsed as an integer, choosing the callback method. A null tag, a
 * null callback or a tag that is not a whole number does nothing. Each listed code maps to exactly
 * one method; for example, tag "205" calls takeAwayPrinterOrder(position), and code 14 calls
 * takeAwayReplyEvaluation.
 */
package com.normelin.ui.activities.takeaways;

import android.view.View;

public class TakeawayOnClickListener implements View.OnClickListener{
	/**
	 * Passed unchanged to whichever callback method the tag selects.
	 */
	public int position ;
	ITakeAwayCallbck iTakeAwayCallbck;
	public TakeawayOnClickListener(int position, ITakeAwayCallbck iTakeAwayCallbck) {
		super();
		this.position = position;
		this.iTakeAwayCallbck = iTakeAwayCallbck;
	}

	@Override
	public void onClick(View v) {
		if(v.getTag() == null || iTakeAwayCallbck == null)
			return;
		// toString lets both String and Integer tags work; a tag of 108 or "108" becomes "108".
		String btnType = v.getTag().toString();
		int btnCase = 0 ;
		try {
			// Text such as "abc" throws NumberFormatException, which is caught below, so the click
			// is dropped.
			btnCase = Integer.parseInt(btnType);
		}catch (Exception e) {
			return;
		}
		// 按钮的 tag 为操作类型编号
		switch (btnCase) {
		case 101://取消订单
			if(iTakeAwayCallbck != null)iTakeAwayCallbck.takeAwayCancleOrder(position);
			break;

		case 102://立即支付
			if(iTakeAwayCallbck != null)iTakeAwayCallbck.takeAwayPayNow(position);
			break;

		case 103:
			if(iTakeAwayCallbck != null)iTakeAwayCallbck.takeAwayApplyRefund(position);
			break;

		case 104:
			if(iTakeAwayCallbck != null)iTakeAwayCallbck.takeAwayRequestRefund(position);
			break;

		case 105:
			if(iTakeAwayCallbck != null)iTakeAwayCallbck.takeAwayOnRefunding(position);
			break;

		case 106:
			if(iTakeAwayCallbck != null)iTakeAwayCallbck.takeAwayCheckRefund(position);
			break;

		case 107:
			if(iTakeAwayCallbck != null)iTakeAwayCallbck.takeAwayEvaluation(position);
			break;

		case 108:
			if(iTakeAwayCallbck != null)iTakeAwayCallbck.takeAwayComfirmOrder(position);
			break;

		case 109:
			if(iTakeAwayCallbck != null)iTakeAwayCallbck.takeAwayTrack(position);
			break;

		case 110:
			if(iTakeAwayCallbck != null)iTakeAwayCallbck.takeAwayComfirmPickUp(position);
			break;

		case 111:
			if(iTakeAwayCallbck != null)iTakeAwayCallbck.takeAwayProcessingRefunds(position);
			break;

		case 112:
			if(iTakeAwayCallbck != null)iTakeAwayCallbck.takeAwayApplyCancle(position);
			break;

		case 113:
			if(iTakeAwayCallbck != null)iTakeAwayCallbck.takeAwayRefundInfo(position);
			break;

		case 114:
			if(iTakeAwayCallbck != null)iTakeAwayCallbck.takeAwayConfirmReceipt(position);
			break;

		case 115:
			if(iTakeAwayCallbck != null)iTakeAwayCallbck.takeAwayConfirmArrive(position);
			break;

		case 116:
			if(iTakeAwayCallbck != null)iTakeAwayCallbck.takeAwayConfirmSent(position);
			break;

		case 117:
			if(iTakeAwayCallbck != null)iTakeAwayCallbck.takeAwayChangeStoreSend(position);
			break;

		case 118:
			if(iTakeAwayCallbck != null)iTakeAwayCallbck.takeAwayLookCode(position);
			break;

		case 201:
			if(iTakeAwayCallbck != null)iTakeAwayCallbck.takeAwayRefusedOrder(position);
			break;

		case 203:
			if(iTakeAwayCallbck != null)iTakeAwayCallbck.takeAwayReminderOrder(position);
			break ;

		case 204:
			if(iTakeAwayCallbck != null)iTakeAwayCallbck.takeAwayImmediatelyOrder(position);
			break ;

		case 205:
			if(iTakeAwayCallbck != null)iTakeAwayCallbck.takeAwayPrinterOrder(position);
			break ;

		case 206:
			if(iTakeAwayCallbck != null)iTakeAwayCallbck.takeAwayRefundOrder(position);
			break ;

		case 207:
			if(iTakeAwayCallbck != null)iTakeAwayCallbck.takeAwayCheckOrder(position);
			break ;

		case 208:
			if(iTakeAwayCallbck != null)iTakeAwayCallbck.takeAwayOrderPickUp(position);
			break ;

		case 14://回复评论
			if(iTakeAwayCallbck != null)iTakeAwayCallbck.takeAwayReplyEvaluation(position);
			break ;

		// Codes without a case, including 0 and 202, do nothing.
		default:
			break;
		}
	}
}
