/*
 * Collects a red-packet count, amount and blessing text, checks them against limits that differ
 * between one-to-one and group chats, builds a RedPageBean and opens the payment screen for a
 * result. Callers build the launch intent with goToRedPaperActivity; onCreate reads those extras
 * before initView binds the views and initData configures them, so that order must stay. When the
 * payment screen returns data under request code 1, the trade number, message and send time go
 * back to the caller with result code 1 and this screen closes.
 */
package com.normelin.royal.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.bean.RedPageBean;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

public class RedPaperActivity extends ChatBaseActivity implements View.OnClickListener{
	
	private ImageView iv_back;
	private EditText et_redPaperNumber;
	private EditText et_redPaperMoney;
	private EditText et_message;
	private Button btn_giveMoney;
	private LinearLayout layout_number;
	private TextView tv_showMoney;
	private TextView tv_moneyType;
	private TextView tv_groupNum;
	
	private boolean isgroupchat;
	private String recevierid;
	private String groupNum;
	/**
	 * Filled from the input boxes on every click; message is also what onActivityResult sends
	 * back, so it holds the text from the last click.
	 */
	private String number;
	private String money;
	private String message;
	
	/**
	 * Both are overwritten on each send click before use, so these starting values are never read
	 * by the checks.
	 */
	private int mNumber = 0;
	private double mMoney = -1;
	
	private static final String IS_GROUP_CHAT = "isgroupchat";
	private static final String RECEIVER_ID = "recevierid";
	private static final String GROUP_NUM = "groupNum";
	/**
	 * The extra keys written here are the same constants onCreate reads, so renaming one side
	 * breaks the other.
	 */
	public static Intent goToRedPaperActivity(Context context, String recevierid, String groupNum, boolean isgroupchat){
		Intent intent = new Intent(context, RedPaperActivity.class);
		intent.putExtra(RECEIVER_ID, recevierid);
		intent.putExtra(GROUP_NUM, groupNum);
		intent.putExtra(IS_GROUP_CHAT, isgroupchat);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_chat_red_paper);
		// Defaults to false when the extra is missing, which selects the one-to-one layout and
		// limits.
		isgroupchat = getIntent().getBooleanExtra(IS_GROUP_CHAT, false);
		recevierid = getIntent().getStringExtra(RECEIVER_ID);
		groupNum = getIntent().getStringExtra(GROUP_NUM);
		initView();
		initData();
	}
	
	private void initView(){
		iv_back = (ImageView)findViewById(R.id.iv_back);
		et_redPaperNumber = (EditText)findViewById(R.id.et_redPaperNumber);
		et_redPaperMoney = (EditText)findViewById(R.id.et_redPaperMoney);
		et_message = (EditText)findViewById(R.id.et_message);
		btn_giveMoney = (Button)findViewById(R.id.btn_giveMoney);
		layout_number = (LinearLayout)findViewById(R.id.layout_number);
		tv_showMoney = (TextView)findViewById(R.id.tv_showMoney);
		tv_moneyType = (TextView)findViewById(R.id.tv_moneyType);
		tv_groupNum = (TextView) findViewById(R.id.tv_groupNum);
		
		iv_back.setOnClickListener(this);
		btn_giveMoney.setOnClickListener(this);
	}
	
	/**
	 * In one-to-one mode the count row is hidden, so the count box stays empty and onClick treats
	 * it as a single packet.
	 */
	private void initData(){
		if(!isgroupchat){
			layout_number.setVisibility(View.GONE);
			tv_moneyType.setText("单个金额");
			tv_groupNum.setVisibility(View.GONE);
		} else {
			layout_number.setVisibility(View.VISIBLE);
			tv_moneyType.setText("总金额");
			tv_groupNum.setVisibility(View.VISIBLE);
			tv_groupNum.setText("本群共" + groupNum + "人");
		}
		
		et_redPaperMoney.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Live preview of the amount; text that does not parse, for example "1.2.3", shows
				// ¥0.00 instead of failing.
				String money = s.toString().trim();
				if(!AppTools.isEmptyString(money)){
					try {
						tv_showMoney.setText("¥" + AppTools.doubleFormatMoney2(Double.parseDouble(money)));
					} catch (Exception e) {
						tv_showMoney.setText("¥0.00");
					}
				} else {
					tv_showMoney.setText("¥0.00");
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Read before the switch, so this also runs when the back arrow is tapped.
		number = et_redPaperNumber.getText().toString().trim();
		money = et_redPaperMoney.getText().toString().trim();
		message = et_message.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_giveMoney:
			// Parse errors from Integer.parseInt or Double.parseDouble end up in the catch below,
			// which shows a toast to the user.
			try {
				if (AppTools.isEmptyString(number)) {
					// An empty count means one packet, which is always the case in one-to-one
					// chats.
					mNumber = 1;
				} else {
					mNumber = Integer.parseInt(number);
				}
				if (AppTools.isEmptyString(money)) {
					AppTools.showToast(getApplicationContext(), "请输入红包金额!");
					return;
				}
				mMoney = Double.parseDouble(money);
				if (isgroupchat) {
					// Group checks run in this order and the first failing rule wins, for example
					// count 150 with amount 10 shows the 1 to 100 message.
					if (mNumber <= 0) {
						AppTools.showToast(getApplicationContext(), "红包个数必须大于0!");
						return;
					}

					if (mMoney <= 0) {
						AppTools.showToast(getApplicationContext(), "红包金额必须大于0!");
						return;
					}
					if (mNumber>100) {
						AppTools.showToast(getApplicationContext(), "红包数量1到100个");
						return;
					}
					if (mMoney > 20000) {
						AppTools.showToast(getApplicationContext(), "单次支付总额不可超过20000");
						return;
					}
				} else {
					// One-to-one only caps the amount at 200; zero or negative amounts are caught
					// by the per-packet check below, since the count is 1.
					if (mMoney > 200) {
						AppTools.showToast(getApplicationContext(), "单个红包金额不可超过200元");
						return;
					}
				}
				// Per-packet minimum, for example 0.5 split over 100 packets gives 0.005 and is
				// rejected.
				if (mMoney / mNumber < 0.01) {
					AppTools.showToast(getApplicationContext(), "单个红包金额不可低于0.01元");
					return;
				}
				// Runs after the numeric checks, so a value that parses but fails this format test
				// is still rejected here.
				if (!AppTools.isMoney(money)) {
					AppTools.showToast(getApplicationContext(), "请输入正确的金额");
					return;
				}
				if (AppTools.isEmptyString(message)) {
					message = "恭喜发财，万事如意";
				}
				final RedPageBean redBean = new RedPageBean();
				redBean.setSenderid(ChatUtil.parseId(AppTools.getLoginId()));
				redBean.setTitle("我信红包");
				redBean.setContent(message);
				// Group sends fill groupid and private sends fill recevierid, both parsed from the
				// same launch extra.
				if (isgroupchat) {
					redBean.setOperation("sendgroup");
					redBean.setGroupid(ChatUtil.parseId(recevierid));
				} else {
					redBean.setOperation("sendmsg");
					redBean.setRecevierid(ChatUtil.parseId(recevierid));
				}
				redBean.setNum(mNumber);
				redBean.setMsgtype("page");
				redBean.setCountmoney(mMoney);
				redBean.setSendtime(AppTools.nowDateFrom());
				// Request code 1 must match the check in onActivityResult or the result is
				// ignored.
				startActivityForResult(RedPaperGiveMoneyActivity.obtainIntent(this, redBean, mMoney, mNumber), 1);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				AppTools.showToast(getApplicationContext(), "请输入正确的红包个数和金额");
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Payment finished: pass the trade number and message back to the chat
		if (requestCode == 1 && data != null) {
			String trade = data.getStringExtra("tradeno");
			String sendtime = data.getStringExtra("sendtime");
			Intent intent = new Intent();
			intent.putExtra("tradeno", trade);
			intent.putExtra("message", message);
			intent.putExtra("sendtime", sendtime);
			setResult(1, intent);
			finish();
		}
	}
}
