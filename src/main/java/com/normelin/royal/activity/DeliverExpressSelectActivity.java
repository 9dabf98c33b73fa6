/*
 * Shows the same fare-or-template editor but works on data held in memory rather than saving to
 * the server. It takes its `WayList` from the shared `DeliverMethodsSelectModel` instance, picking
 * the entry whose smid equals the fixed `smid` field. On save it writes the chosen fare or
 * template straight into that entry, posts `tag_shippinf_chenage` and finishes, with no network
 * call. The template list is still fetched from the server on every `onResume`, and the `type` and
 * template fields behave as in the server-saving screen. Unlike that screen it has no default
 * switch; `isDef` only toggles the title icon.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.deliver.DeliverWayApi;
import com.alrevex.bean.cityexpress.AllShippingListResponse;
import com.alrevex.bean.cityexpress.TemplatesResponse;
import com.alrevex.core.utils.StringUtil;
import com.alrevex.dialog.common.MBaseBottomDialog;
import com.alrevex.widget.MBaseEditTextView;

import java.util.ArrayList;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

/**
 * @Description: 城送配送组件 选择配送方式编辑页面
 * 
 */
public class DeliverExpressSelectActivity extends MBaseActivity {
	public static final String TITLE_TAG="编辑配送方式";
	private static final String TYPE_1="统一运费";
	private static final String TYPE_2="运费模板";
	/**
	 * Fixed key that `initView` matches against each entry's smid in the model's list.
	 */
	private final String smid="24";
	
	private String type;
	
	private TopView mTopbar;
	
	private TextView mTitleTv,mEditTV,mEditTV2;
	private MBaseEditTextView mMoneyEditTv;
	private TextView mMoneyEditTv2,mTempletTv;
	
	private RelativeLayout mTempletRL;
	private RelativeLayout mSettingRl;
	private ImageView mArrowTag,mArrowTag2;
	
	private Button mSaveBtn;
	private TextView shipTemplatesHintTv;
	ArrayList<TemplatesResponse.Body> templatesList;
	
	private AllShippingListResponse.WayList info;
	private String shipTemplateId;  //快递模板id
	private String shipTemplateName;//快递模板名称
	private LinearLayout mTagLL;
	
	/**
	 * Shared instance. `info` is an element of its list, so the setters in `saveOnClick` change
	 * the object that other readers of the model see.
	 */
	private DeliverMethodsSelectModel model;
	
	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.deliverexpressselect_activity_layout);
		EventBus.getDefault().registerSticky(this);
		setTitle(TITLE_TAG);
		
		initView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);  
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		getStoreTemplateList();
	}
	
	private void initView(){
		model = DeliverMethodsSelectModel.getInstance();
		// Scans every entry. If several match, the last one wins; if none match, `info` stays null
		// and the flat fare is selected.
		for(int i =0;i<model.getResponse().body.getList().size();i++){
			if(smid.equals(model.getResponse().body.getList().get(i).getSmid())){
				info = model.getResponse().body.getList().get(i);
			}
		}
		mTopbar=(TopView) findViewById(R.id.topbar);
		mTagLL=(LinearLayout) findViewById(R.id.tagLL);
		
		mTitleTv=(TextView)findViewById(R.id.titleTv);
		shipTemplatesHintTv=(TextView)findViewById(R.id.shipTemplatesHintTv);
		mEditTV=(TextView)findViewById(R.id.editTV);
		mArrowTag=(ImageView)findViewById(R.id.arrowTag);
		mMoneyEditTv=(MBaseEditTextView)findViewById(R.id.moneyEditTv);
		mEditTV2=(TextView)findViewById(R.id.editTV2);
		mMoneyEditTv2=(TextView)findViewById(R.id.moneyEditTv2);
		mTempletRL=(RelativeLayout)findViewById(R.id.templetRL);
		mTempletTv=(TextView)findViewById(R.id.templetTv);
		mArrowTag2=(ImageView)findViewById(R.id.arrowTag2);
		mSettingRl=(RelativeLayout)findViewById(R.id.settingRl);
		mSaveBtn=(Button)findViewById(R.id.saveBtn);
		
		templatesList=new ArrayList<TemplatesResponse.Body>();
		// Only the title icon reflects `isDef` here; there is no switch to set.
		if(info!=null&&info.getIsDef()!=null){
			if (info.getIsDef().equals("0")) {
				mTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}else if(info.getIsDef().equals("1")){
				mTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_default, 0);
			}
		}
		
		// An empty string is treated like "0" and means no template, so the screen starts in
		// flat-fare mode.
		if (info!=null&&info.getShip_template_id()!=null&&!"".equals(info.getShip_template_id())&&!"0".equals(info.getShip_template_id())) {
			shipTemplateId=info.getShip_template_id();
			mTempletRL.setVisibility(View.VISIBLE);
			shipTemplatesHintTv.setVisibility(View.GONE);
			mEditTV.setCompoundDrawablesWithIntrinsicBounds(com.alrevex.api.R.drawable.checkbox_oval_nor, 0, 0, 0);
			mEditTV2.setCompoundDrawablesWithIntrinsicBounds(com.alrevex.api.R.drawable.checkbox_red_oval_sel, 0, 0, 0);
			type=TYPE_2;
			shipTemplateName=info.getShipTemplateName();
			mTempletTv.setText(shipTemplateName);
		}else{
			moneyWayOnClick(null);
		}
		
		if(info!=null){
			mMoneyEditTv.setMBaseEditText(info.getFare());
		}
	}
	
	public void addOnClick(View v){
		ActivityJumpManager.toCityExpressMyTemplatesActivity(this,false);
	}
	
	/**
	 * 保存
	 * @param v
	 */
	public void saveOnClick(View v){
		double maxDouble=StringUtil.parseDoubleValue(info.getMaxFare());
		double doubleValue=StringUtil.parseDoubleValue(mMoneyEditTv.getMBaseEditText());
		if(doubleValue>maxDouble){
			showToast("最大运费是"+maxDouble+"元");
			return;
		}
		// Flat fare resets the template id to "0" and the name to "", then stores the typed fare.
		// Template mode stores the id and name and leaves the stored fare untouched.
		if(TYPE_1.equals(type)){
			info.setShip_template_id("0");
			info.setShipTemplateName("");
			info.setFare(mMoneyEditTv.getMBaseEditText());
		}else if(TYPE_2.equals(type)){
			info.setShip_template_id(shipTemplateId);
			info.setShipTemplateName(shipTemplateName);
		}
		// Nothing is sent to the server, so success is reported right away.
		showToast("设置保存成功");
		// Listeners on this tag can read the updated entry from the shared model.
		EventBus.getDefault().post(new MBaseEvent(""), "tag_shippinf_chenage");
		finish();
	}
	
	/**
	 * 统一运费
	 * @param v
	 */
	public void moneyWayOnClick(View v){
		mEditTV.setCompoundDrawablesWithIntrinsicBounds(com.alrevex.api.R.drawable.checkbox_red_oval_sel, 0, 0, 0);
		mEditTV2.setCompoundDrawablesWithIntrinsicBounds(com.alrevex.api.R.drawable.checkbox_oval_nor, 0, 0, 0);
		type=TYPE_1;
	}
	
	/**
	 * 运费模板设置
	 * @param v
	 */
	public void templatesWayOnClick(View v){
		// Ignored until templates have loaded, so `TYPE_2` is never chosen without a list.
		if(templatesList.size()>0){
			mEditTV.setCompoundDrawablesWithIntrinsicBounds(com.alrevex.api.R.drawable.checkbox_oval_nor, 0, 0, 0);
			mEditTV2.setCompoundDrawablesWithIntrinsicBounds(com.alrevex.api.R.drawable.checkbox_red_oval_sel, 0, 0, 0);
			type=TYPE_2;
		}
	}
	
	/**
	 * 选择运费模板
	 * @param v
	 */
	public void shipTemplatesOnClick(View v){
		if(templatesList.size()>0){
			// Rows follow list order, so `position` maps directly to `templatesList`.
			MBaseBottomDialog mBottomDialog = new MBaseBottomDialog(DeliverExpressSelectActivity.this);
			for (TemplatesResponse.Body body : templatesList) {
				mBottomDialog.addItemView(body.getTemplateName());
			}
			mBottomDialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
				@Override
				public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
					String mMemo=templatesList.get(position).getTemplateName();
					
					shipTemplateId=""+templatesList.get(position).getShipTemplateId();
					shipTemplateName=mMemo;
					mTempletTv.setText(mMemo);
				}
			});
			mBottomDialog.show();
		}
	}
	
	private void getStoreTemplateList() {
		// Runs on every resume and replaces `templatesList` when templates come back.
		DeliverWayApi.getStoreTemplateList("getStoreTemplateList", new BaseMetaCallBack<TemplatesResponse>() {
			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				showMBaseWaitDialog();
			}
			@Override
			public void onAfter(int id) {
				super.onAfter(id);
				closeMBaseWaitDialog();
			}
			@Override
			public void onSuccess(TemplatesResponse response, int id) {
				if(response.getBody()!=null&&response.getBody().size()>0){
					templatesList.clear();
					mTempletRL.setVisibility(View.VISIBLE);
					shipTemplatesHintTv.setVisibility(View.GONE);
					// The first template is preselected only when none is chosen, so the current
					// choice survives a resume.
					if(shipTemplateId==null||"0".equals(shipTemplateId)){
						shipTemplateName=response.getBody().get(0).getTemplateName();
						mTempletTv.setText(shipTemplateName);
						shipTemplateId=""+response.getBody().get(0).getShipTemplateId();
					}
					templatesList.addAll(response.getBody());
				}else{
					//如果没有模板  默认给他选择统一运费
					templatesList.clear();
					mTempletRL.setVisibility(View.GONE);
					shipTemplatesHintTv.setVisibility(View.VISIBLE);
					// With an empty template list the screen switches back to the flat fare;
					// `saveOnClick` then writes template id "0".
					moneyWayOnClick(null);
				}
			}
			@Override
			public void onError(int id, String errMsg, int errCode) {
				// On failure the list keeps whatever it held before and only the server's message
				// is shown.
				showToast(errMsg);
			}
		});
	}
	
}
