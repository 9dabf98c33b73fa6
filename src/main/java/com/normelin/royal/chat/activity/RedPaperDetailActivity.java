/*
 * Shows the details of one red packet: the sender's avatar, name and message, the claimed count
 * and amounts, and a paged list of grab records. onCreate reads the intent extras, then initView
 * builds the list with its header and initData renders either the JSON string passed in or the
 * first page fetched from the server. openRedPage and getRedPageDetail post signed parameters and
 * hand each response to analysis, which parses it into RedPageBean, fills the header and appends
 * records to the list shared with RedPaperDetailAdapter. pageNumber, wheatherReflush and
 * requestDetailType are shared across these calls and decide the page asked for, the progress
 * indicator to close and the endpoint used by the footer pull.
 */
package com.normelin.royal.chat.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.adapter.RedPaperDetailAdapter;
import com.normelin.royal.chat.bean.RedDetailBean;
import com.normelin.royal.chat.bean.RedGrabDetailBean;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class RedPaperDetailActivity extends ChatBaseActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{

	private final String TAG = RedPaperDetailActivity.class.getCanonicalName();
	
	private PullToRefreshView pull_refersh;
	private ListView lv_grabPeople ;
	private ImageView iv_back,circle_head;
	private TextView tv_redPaperName,tv_message,tv_grabNum,tv_totalMoney,tv_getGrabTips,tv_oneRedPageReceiverTips;
	public TextView tv_grabMoney;
	private RelativeLayout layout_allTips;
	private LinearLayout layout_showGradMoney;
	
	/**
	 * Last parsed response; on later pages its redpageid goes out as the paging cursor.
	 */
	private RedPageBean redPageBean;
	private RedDetailBean detailBean;
	private List<RedGrabDetailBean> list;
	private RedPaperDetailAdapter adapter;
	/**
	 * Page number of the next or current request; footer pulls raise it, and it is lowered again
	 * when a page fails or comes back empty.
	 */
	private int pageNumber = 1;
	private int pageSize = 10;
	private LoadingDialog loading;
	private String tradeno;
	private String operation;
	private String redPageGroupId;
	private int redPageState = 0; // 0,代表我没抢过,1代表我抢过
	private String redPageResult;
	private int requestDetailType = 1;  // 1 为通过openredpage接口获取详情，2为通过searchredpagelist接口获取详情
	
	//判断是否刷新
	private boolean wheatherReflush = false;
	Gson gson = null;
	
	/**
	 * Built lazily on the first code "11" response and reused for later ones.
	 */
	private Dialog noRedPage;
	private String name = "", photo = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_chat_red_paper_detail);
		
		// tradeno is sent as the "pagetype" parameter in both requests.
		tradeno = getIntent().getStringExtra("tradeno");
		operation = getIntent().getStringExtra("operation");
		redPageGroupId = getIntent().getStringExtra("redPageGroupId");
		redPageState = getIntent().getIntExtra("redPageState", 0);
		redPageResult = getIntent().getStringExtra("redPageResult");
		name = getIntent().getStringExtra("name");
		photo = getIntent().getStringExtra("photo");
		
		initView();
		initData();
	}
	
	private void initView(){
		iv_back =(ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		
		pull_refersh = (PullToRefreshView) findViewById(R.id.pull_refersh);
		// Top refresh is switched off and only the footer listener is registered, so paging
		// happens by pulling up.
		pull_refersh.setWheatherTopRefresh(false);
		pull_refersh.setOnFooterRefreshListener(this);
		lv_grabPeople = (ListView) findViewById(R.id.lv_grabPeople);
		View headViewTmp = getLayoutInflater().inflate(R.layout.chat_red_paper_detail_list_headview, null);
		initHeadView(headViewTmp);
		lv_grabPeople.addHeaderView(headViewTmp);
	}

	private void initHeadView(View view){
		
		circle_head = (ImageView) view.findViewById(R.id.circle_head);
		tv_redPaperName = (TextView) view.findViewById(R.id.tv_redPaperName);
		tv_message = (TextView) view.findViewById(R.id.tv_message);
		tv_grabMoney = (TextView) view.findViewById(R.id.tv_grabMoney);
		tv_grabNum = (TextView) view.findViewById(R.id.tv_grabNum);
		tv_totalMoney = (TextView) view.findViewById(R.id.tv_totalMoney);
		layout_allTips = (RelativeLayout) view.findViewById(R.id.layout_allTips);
		tv_oneRedPageReceiverTips = (TextView) view.findViewById(R.id.tv_oneRedPageReceiverTips);
		layout_showGradMoney = (LinearLayout) view.findViewById(R.id.layout_showGradMoney);
		tv_getGrabTips = (TextView) view.findViewById(R.id.tv_getGrabTips);
	}
	
	private void initData() {
		gson = new Gson();
		loading = new LoadingDialog(this,null);
		list = new ArrayList<RedGrabDetailBean>();
		adapter = new RedPaperDetailAdapter(RedPaperDetailActivity.this,list);
		lv_grabPeople.setAdapter(adapter);
		// For "sendmsg" a single line of tips replaces the group counters block; analysis fills
		// whichever block is shown.
		if("sendmsg".equals(operation)){
			layout_allTips.setVisibility(View.GONE);
			tv_oneRedPageReceiverTips.setVisibility(View.VISIBLE);
		}else{
			layout_allTips.setVisibility(View.VISIBLE);
			tv_oneRedPageReceiverTips.setVisibility(View.GONE);
		}
		
		// Keeps the groupid parameter and the key input as empty text instead of the literal
		// "null" that string concatenation would produce.
		if(redPageGroupId == null){
			redPageGroupId = "";
		}
		
		// A result string passed in the intent is rendered directly with first=true, so no request
		// is made for page one.
		if(!AppTools.isEmptyString(redPageResult)){
			analysis(redPageResult, true);
		}else{
			getRedPageDetail(tradeno, operation, redPageGroupId);
		}
		// Set after the first load starts, so from then on footer pulls go through
		// getRedPageDetail; only onCreate's initial value makes requestDetailType 1.
		requestDetailType = 2;
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Posts to open_redpacket.do with the same parameters and key as getRedPageDetail; the loading
	 * dialog is shown for page one even during a refresh.
	 */
	private void openRedPage(String pagetype, String operation, String groupid){
		
		if(pageNumber == 1){
			loading.show();
		}
		String detailUrl = UrlContainer.getBaseHost().getRedPageServerUrl() + "open_redpacket.do";
		Map<String, String> detailParams = new HashMap<String, String>();
		detailParams.put("pagetype", pagetype);
		detailParams.put("userid", RoyalApplication.getInstance().getUserInfoBean().getUserid());
		detailParams.put("operation", operation);
		detailParams.put("groupid", groupid);
		detailParams.put("pageNo", "" + pageNumber);
		detailParams.put("pageSize", "" + pageSize);
		// The signature is the MD5 of pagetype, userid, operation and groupid followed by a fixed
		// suffix; pageNo, pageSize and redpageid are not part of it.
		String detailSrcKey = pagetype + RoyalApplication.getInstance().getUserInfoBean().getUserid() + operation + groupid + "1234567890aAbBcCdDeEfFgGhHiIjJkKmMnNoOpPqQrRsStTuUvVwWxXyYzZ";
		detailParams.put("key", MD5.getInstance().getMD5String(detailSrcKey));
		// From page two on, the redpageid of the previous response is sent with the page number.
		if(pageNumber > 1){
			if(redPageBean != null && redPageBean.getRedpageid() != null){
				detailParams.put("redpageid",redPageBean.getRedpageid()+"");
			}
		}
		
		OkHttpClientManager.postAsyn(detailUrl, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				// When the call came from a pull, the refresh view's header or footer animation is
				// ended instead of the loading dialog.
				if(wheatherReflush){
					if(pageNumber == 1){
						pull_refersh.onHeaderRefreshComplete();
					}else{
						pull_refersh.onFooterRefreshComplete();
					}
				}else{
					loading.dismiss();
				}
			}

			@Override
			public void onResponse(String response) {

				if(wheatherReflush){
					if(pageNumber == 1){
						pull_refersh.onHeaderRefreshComplete();
					}else{
						pull_refersh.onFooterRefreshComplete();
					}
				}else{
					loading.dismiss();
				}
				analysis(response, false);
			}
		}, detailParams);
		
	}
	
	/**
	 * Posts to search_redpagelist.do; the loading dialog is shown only for a first page that did
	 * not come from a pull.
	 */
	private void getRedPageDetail(String pagetype, String operation, String groupid){
		if(pageNumber == 1 && !wheatherReflush){
			loading.show();
		}
		String detailUrl = UrlContainer.getBaseHost().getRedPageServerUrl() + "search_redpagelist.do";
		Map<String, String> detailParams = new HashMap<String, String>();
		detailParams.put("pagetype", pagetype);
		detailParams.put("userid", RoyalApplication.getInstance().getUserInfoBean().getUserid());
		detailParams.put("operation", operation);
		detailParams.put("groupid", groupid);
		detailParams.put("pageNo", "" + pageNumber);
		detailParams.put("pageSize", "" + pageSize);
		String detailSrcKey = pagetype + RoyalApplication.getInstance().getUserInfoBean().getUserid() + operation + groupid + "1234567890aAbBcCdDeEfFgGhHiIjJkKmMnNoOpPqQrRsStTuUvVwWxXyYzZ";
		detailParams.put("key", MD5.getInstance().getMD5String(detailSrcKey));
		if(pageNumber > 1){
			if(redPageBean != null && redPageBean.getRedpageid() != null){
				detailParams.put("redpageid",redPageBean.getRedpageid()+"");
			}
		}
		
		OkHttpClientManager.postAsyn(detailUrl,new OkHttpClientManager.ResultCallback<String>() {
			
			@Override
			public void onError(Request request, Exception e) {
				if(wheatherReflush){
					if(pageNumber == 1){
						pull_refersh.onHeaderRefreshComplete();
					}else{
						// A failed footer pull steps pageNumber back, so the next pull asks for
						// the same page again (for example 3 fails, back to 2, next pull asks 3).
						pageNumber = pageNumber - 1;
						pull_refersh.onFooterRefreshComplete();
					}
				}else{
					loading.dismiss();
				}
			}

			@Override
			public void onResponse(String response) {

				if(wheatherReflush){
					if(pageNumber == 1){
						pull_refersh.onHeaderRefreshComplete();
					}else{
						pull_refersh.onFooterRefreshComplete();
					}
				}else{
					loading.dismiss();
				}
				analysis(response, false);
			}
		}, detailParams);
	}
	
	/**
	 * Parses the JSON into RedPageBean, and on code "0" updates the header and appends the
	 * returned records to list; first=true forces code "0" so a passed-in result is shown as a
	 * success.
	 */
	private void analysis(String resultStr, boolean first){
		
		try{
			redPageBean = gson.fromJson(resultStr, RedPageBean.class);
			
			if(first){
				redPageBean.setCode("0");
			}
			
			if(redPageBean != null && "0".equals(redPageBean.getCode())){
				
				if("sendmsg".equals(operation)){
					String tipsStr = "";
					// With no records yet the tip reports the total as still waiting to be
					// claimed; otherwise it states the total and lists the records.
					if(redPageBean.getRedpagelist() == null || redPageBean.getRedpagelist().size() == 0){
						
						tipsStr = "红包金额" + redPageBean.getAllmoney() + "元，等待对方领取";
					}else{
						tipsStr = "一个红包共" + redPageBean.getAllmoney() + "元";
						list.addAll(redPageBean.getRedpagelist());
						adapter.notifyDataSetChanged();
					}
					tv_oneRedPageReceiverTips.setText(tipsStr);
				}else{
					String grabNumStr = "";
					// When redPageState is 1 the viewer's own grab is added to count: count 2 of
					// num 5 gives "已领取3/5个，", and count 4 of num 5 gives "5个红包".
					if(redPageState == 1){
						if (redPageBean.getCount() + 1 == redPageBean.getNum()) {
							grabNumStr = redPageBean.getNum() + "个红包";
						}else{
							grabNumStr = "已领取" + String.valueOf(redPageBean.getCount() + 1) + "/" + redPageBean.getNum() +"个，";
						}
					}else{
						if (redPageBean.getCount() == redPageBean.getNum()) {
							grabNumStr = redPageBean.getNum() + "个红包";
						}else{
							grabNumStr = "已领取" + String.valueOf(redPageBean.getCount()) + "/" + redPageBean.getNum() +"个，";
						}
					}
					tv_grabNum.setText(grabNumStr);
					
					String totalMoneyStr = "";
					// Shows "received/total" only for a partial, non-zero amount: receivemoney 3.5
					// and allmoney 10 give "3.5/10.0"; 0 or the full amount shows just "10.0".
					if(redPageBean.getReceivemoney() != redPageBean.getAllmoney() && redPageBean.getReceivemoney() != 0){
						totalMoneyStr = redPageBean.getReceivemoney()+"/"+redPageBean.getAllmoney();
					}else{
						totalMoneyStr = String.valueOf(redPageBean.getAllmoney());
					}
					tv_totalMoney.setText(totalMoneyStr);
					// money holds the viewer's own share; an empty or missing value hides the
					// amount row and its tip.
					if(redPageBean != null && !AppTools.isEmptyString(redPageBean.getMoney())){
						layout_showGradMoney.setVisibility(View.VISIBLE);
						tv_getGrabTips.setVisibility(View.VISIBLE);
						String grabMoneyStr = (redPageBean != null && redPageBean.getMoney() != null) ? redPageBean.getMoney() : "";
						tv_grabMoney.setText(grabMoneyStr);
					}else{
						layout_showGradMoney.setVisibility(View.GONE);
						tv_getGrabTips.setVisibility(View.GONE);
					}
					// An empty page lowers pageNumber (never below 1), so the next pull requests
					// that page again instead of skipping ahead.
					if(redPageBean.getRedpagelist() == null || redPageBean.getRedpagelist().size() <= 0){
						if(pageNumber > 1){
							pageNumber = pageNumber - 1;
						}
					}else{
						list.addAll(redPageBean.getRedpagelist());
						adapter.notifyDataSetChanged();
					}
				}
				// Loads a thumbnail of the sender's photo into the round header image.
				ImageLoader.getInstance().displayImage(
						ChatUtil.getHeadPhotoThumb(redPageBean.getPhoto()),circle_head,
						ImageLoaderConfig.initDisplayOptions(7));
				
				tv_redPaperName.setText(redPageBean.getName());
				tv_message.setText(redPageBean.getContent());
				
			}else{
				// Code "11" opens the dialog only while requestDetailType is still 1; other
				// failure codes change nothing on screen.
				if(redPageBean != null && redPageBean.getCode().equals("11")){
					if(requestDetailType == 1){
						if (noRedPage == null) {
							// The intent may have left name and photo null; the dialog gets empty
							// strings instead.
							if(name == null){
								name = "";
							}
							if(photo == null){
								photo = "";
							}
							
							// The first listener closes the dialog and the screen; the second
							// switches to the list endpoint and requests the details again.
							noRedPage = DialogUtil.grabOverDialog(this, name, photo, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									noRedPage.dismiss();
									finish();
								}
							}, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									requestDetailType = 2;
									noRedPage.dismiss();
									getRedPageDetail(tradeno, operation, redPageGroupId);
								}
							});
							
						}
						noRedPage.show();
						
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "获取红包详情失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Gson target for both endpoints' replies: code "0" means success, num is the packet count,
	 * count the number claimed, and redpagelist one page of grab records.
	 */
	private class RedPageBean{
		
		private String name;
		private String content;
		private int num;
		private int count;
		private double allmoney;
		private String photo;
		private String code;
		private List<RedGrabDetailBean> redpagelist;
		private double receivemoney;  //已领取金额
		private String money;
		private Integer redpageid;
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public int getNum() {
			return num;
		}
		public void setNum(int num) {
			this.num = num;
		}
		public int getCount() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}
		public double getAllmoney() {
			return allmoney;
		}
		public void setAllmoney(double allmoney) {
			this.allmoney = allmoney;
		}
		public String getPhoto() {
			return photo;
		}
		public void setPhoto(String photo) {
			this.photo = photo;
		}
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public double getReceivemoney() {
			return receivemoney;
		}
		public void setReceivemoney(double receivemoney) {
			this.receivemoney = receivemoney;
		}
		public String getMoney() {
			return money;
		}
		public void setMoney(String money) {
			this.money = money;
		}
		public List<RedGrabDetailBean> getRedpagelist() {
			return redpagelist;
		}
		public void setRedpagelist(List<RedGrabDetailBean> redpagelist) {
			this.redpagelist = redpagelist;
		}
		public Integer getRedpageid() {
			return redpageid;
		}
		public void setRedpageid(Integer redpageid) {
			this.redpageid = redpageid;
		}
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		wheatherReflush = true;
		pageNumber++;
		if(requestDetailType == 1){
			openRedPage(tradeno, operation, redPageGroupId);
		}else if(requestDetailType == 2){
			getRedPageDetail(tradeno, operation, redPageGroupId);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		wheatherReflush = true;
		list.clear();
		pageNumber = 1;
		if(requestDetailType == 1){
			openRedPage(tradeno, operation, redPageGroupId);
		}else if(requestDetailType == 2){
			getRedPageDetail(tradeno, operation, redPageGroupId);
		}
	}

}
