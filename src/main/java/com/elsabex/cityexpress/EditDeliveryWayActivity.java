/*
 * Lets a store pick which of four delivery ways it offers, set a fare for each, and choose one as
 * the default, then saves the choice. On create it reads the releaseToEditDefault extra, builds
 * the toolbar and submit button, and requests the store's shipping list; the response adds one
 * inflated row per recognised smid to the content layout. Each row records its smid in boxes and
 * defaultViews and may set choosedSmid, which the checkbox listeners use to keep the default way
 * checked and which a long-press dialog can change. Submitting joins the checked ways' smids and
 * fares into two comma lists and sends them with choosedSmid, while back presses go through a
 * confirm dialog.
 */
package com.elsabex.cityexpress;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.goods.ReleaseGoodsActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.deliver.DeliverWayApi;
import com.alrevex.bean.cityexpress.AllShippingListResponse;
import com.alrevex.bean.cityexpress.AllShippingListResponse.WayList;
import com.alrevex.bean.cityexpress.DeliverBasicResponse;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps the per-row views as fields, so each add method overwrites its own checkbox and fare
 * field; submitData reads them, and a null checkbox means that way's row was never built.
 */
public class EditDeliveryWayActivity extends MBaseActivity implements OnClickListener{
    private RelativeLayout takeAwayyourselfSet;
	private TopView topbar;
	private TextView rvSubmit;
	private LinearLayout content;
	/**
	 * Comma-joined smids of the checked ways, rebuilt from empty on every submit; fares is filled
	 * in the same steps, so both lists line up by position.
	 */
	private StringBuilder smIds;
	private CheckBox cbDispense;
	private CheckBox cbDeliver;
	private CheckBox cbDoorToDoor;
	private CheckBox cbSelf;
	/**
	 * Maps a row checkbox's view id to that row's smid; the add methods fill it and submitData
	 * reads it through the checkbox's getId().
	 */
	private SparseArray<String> boxes;
	private StringBuilder fares;
	private EditText etDispense;
	private EditText etDeliver;
	private EditText etDoorToDoor;
	private EditText etSelf;
    private TextView tvSelfDes;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
	    super.onMBaseCreate(savedInstanceState);
	    setContentView(R.layout.activity_default_delivery_way);
	    // releaseToEditDefault decides whether a RESULT_OK result is set before finishing after a
	    // successful save.
	    if (getIntent()!=null){
	        releaseToEditDefault = getIntent().getBooleanExtra("releaseToEditDefault",false);
	    }
	    initView();
	    // Runs after initView because showDeliver adds rows to content, which initView looks up.
	    getStoreShippingList();
    }
    /**
     * Validates and sends the selection; any checked way with an empty trimmed fare shows a toast
     * and returns before any request is made.
     */
    private void submitData(){
    	// Clearing both builders first keeps an aborted or repeated submit from carrying earlier
    	// entries into the next request.
    	smIds.delete(0, smIds.length());
    	fares.delete(0, fares.length());
    	// Ways are appended in the fixed order dispense, express, self-pickup, door-to-door,
    	// whatever order the server listed the rows in.
    	if(cbDispense != null && cbDispense.isChecked()){
    		if(AppTools.isEmpty(etDispense.getText().toString().trim())){
    			showToast("请在无需配送模块处填写统一运费");
    			return;
    		}
    		// The smid and fare are appended together and only when boxes holds a non-empty smid
    		// for this box, so the two lists always have the same number of entries.
    		if(!AppTools.isEmpty(boxes.get(cbDispense.getId())) ){
    			smIds.append(boxes.get(cbDispense.getId())).append(",");
    			fares.append(etDispense.getText().toString().trim()).append(",");
    		}
    	}
    	if(cbDeliver != null && cbDeliver.isChecked()){
    		if(AppTools.isEmpty(etDeliver.getText().toString().trim())){
    			showToast("请在快递模块处填写统一运费");
    			return;
    		}
    		if(!AppTools.isEmpty(boxes.get(cbDeliver.getId())) ){
    			smIds.append(boxes.get(cbDeliver.getId())).append(",");
    			fares.append(etDeliver.getText().toString().trim()).append(",");
    		}
    	}
    	if(cbSelf != null && cbSelf.isChecked()){
    		if(AppTools.isEmpty(etSelf.getText().toString().trim())){
    			showToast("请在到店自提模块处填写统一运费");
    			return;
    		}
    		if(!AppTools.isEmpty(boxes.get(cbSelf.getId())) ){
    			smIds.append(boxes.get(cbSelf.getId())).append(",");
    			fares.append(etSelf.getText().toString().trim()).append(",");
    		}
    	}
    	if(cbDoorToDoor != null && cbDoorToDoor.isChecked()){
    		if(AppTools.isEmpty(etDoorToDoor.getText().toString().trim())){
    			showToast("请在送货上门模块处填写统一运费");
    			return;
    		}
    		if(!AppTools.isEmpty(boxes.get(cbDoorToDoor.getId())) ){
    			smIds.append(boxes.get(cbDoorToDoor.getId())).append(",");
    			fares.append(etDoorToDoor.getText().toString().trim()).append(",");
    		}
    	}
    	// The trailing comma is cut from each list before sending; for example, express (smid 24,
    	// fare 5) and door-to-door (smid 1, fare 0) checked give "24,1" and "5,0". If no row was
    	// built, both lists are empty strings. choosedSmid goes along as the default way.
    	DeliverWayApi.saveStoreShipping(
                (smIds.toString().endsWith(",") ?
                smIds.toString().substring(0, smIds.toString().length()-1) :
                smIds.toString()),
                (fares.toString().endsWith(",") ?
                fares.toString().substring(0,fares.toString().length()-1) :
                fares.toString()),
                choosedSmid,
                "saveStoreShipping",
    		new BaseMetaCallBack<DeliverBasicResponse>() {
    		@Override
    		public void onSuccess(DeliverBasicResponse response, int id) {
    			showToast("保存成功");
                // The result intent carries no extras, so only the RESULT_OK code reaches the
                // caller.
                if (releaseToEditDefault){
                    Intent intent = new Intent(EditDeliveryWayActivity.this, ReleaseGoodsActivity.class);
                    setResult(RESULT_OK,intent);
                }
    			finish();
    		}

    		@Override
    		public void onError(int id, String errorMsg, int showType) {
    			showToast(errorMsg);
    		}
    	});
    }
    /**
     * Fetches the store's shipping ways asynchronously; on success the body goes to showDeliver,
     * while on error only a toast is shown and no rows are built.
     */
    private void getStoreShippingList(){
    	DeliverWayApi.getStoreShippingList("getAllShippingList",new BaseMetaCallBack<AllShippingListResponse>() {
    		
    		@Override
    		public void onSuccess(AllShippingListResponse response, int id) {
    			showDeliver(response.body);
    		}
    		
    		@Override
    		public void onError(int id, String errorMsg, int showType) {
    			showToast(errorMsg);
    		}
    	});
    }
	/**
	 * Creates the two builders submitData clears, wires the toolbar's left image to the back
	 * dialog and its right text to the templates screen, and routes the submit button through
	 * onClick.
	 */
	private void initView() {
		smIds = new StringBuilder();
		fares = new StringBuilder();
		topbar = (TopView) findViewById(R.id.topbar);
		rvSubmit = (TextView) findViewById(R.id.rv_submit);
		content = (LinearLayout) findViewById(com.alrevex.R.id.content);
		topbar.setTitle("修改配送方式");
		topbar.getTv_right().setText("运费模板");
		topbar.setLeftImgVListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back();
			}
		});
		topbar.getTv_right().setVisibility(View.VISIBLE);
		topbar.getTv_right().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityJumpManager.toCityExpressMyTemplatesActivity(EditDeliveryWayActivity.this, false);
			}
		});
		rvSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rv_submit:
			submitData();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key and asks for confirmation instead of leaving the screen directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back() {
		showBackDialog() ;
	}
	private Dialog backDialog;
	private boolean releaseToEditDefault = false;

	/**
	 * Builds a new confirmation dialog on each call and stores it in backDialog, replacing any
	 * earlier one; of the two listeners, the first dismisses it and finishes the activity, the
	 * second only dismisses it.
	 */
	private void showBackDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_tv, null);
		TextView tvTishi = ((TextView) view.findViewById(R.id.tv_tishi));
		tvTishi.setGravity(Gravity.CENTER);
		tvTishi.setText("是否放弃本次编辑？");
		backDialog = DialogUtil.createOkCancleNoTitleDialog(view, this,
				"取消", "确认", new OnClickListener() {

					@Override
					public void onClick(View v) {
						backDialog.dismiss();
						EditDeliveryWayActivity.this.finish();
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						backDialog.dismiss();
					}
				});
		if (backDialog != null)
			backDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a still-showing back dialog so it is not left on a destroyed activity's
		// window, then drops the reference.
		if (backDialog != null) {
			if (backDialog.isShowing()) {
				backDialog.dismiss();
			}
			backDialog = null;
		}
	}
    /**
     * Maps each built row's smid to its default tag view, so setDefault can show the tag for one
     * smid and hide the rest.
     */
    private Map<String, TextView> defaultViews;
    /**
     * Smid sent as the default on submit; stays "1" unless a row arrives with isDef "1" or a new
     * default is picked in the long-press dialog. If several rows have isDef "1", the last one
     * built wins.
     */
    private String choosedSmid = "1";

    /**
     * Shows the tag whose key equals smid and hides every other one; a smid with no row hides all
     * tags.
     */
    private void setDefault(String smid) {
        Iterator<Map.Entry<String, TextView>> iterator = defaultViews.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, TextView> next = iterator.next();
            if(smid.equals(next.getKey())) {
                next.getValue().setVisibility(View.VISIBLE);
               
            } else {
                next.getValue().setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Starts fresh boxes and defaultViews, then walks the list in server order, building a row for
     * smid "27", "24", "25" or "1" and skipping any other smid; a null body or empty list builds
     * nothing.
     */
    private void showDeliver(AllShippingListResponse.Body body) {
		boxes = new SparseArray<>();
        defaultViews = new HashMap<>();
        if(body != null) {
        	List<WayList> list = body.getList();
        	if(list != null && list.size()>0){
        		for (WayList wayList : list) {
        			if("27".equals(wayList.getSmid())) {
        				addDispense(wayList);
        			}else if("24".equals(wayList.getSmid())) {
        				addDeliver(wayList);
        			}else if("25".equals(wayList.getSmid())) {
        				addSelfDeliver(wayList);
        			}else if("1".equals(wayList.getSmid())) {
        				addDoorToDoor(wayList);
        			}
				}
        	}
        }
	}
    
    /**
     * Builds the dispense row: the saved fare is shown if non-empty, else the default fare, so a
     * saved "0" is kept as is.
     */
    private void addDispense(final WayList wayCell) {
    	final View vDispense = LayoutInflater.from(this)
    			.inflate(R.layout.layout_dispense_deliver, null);
    	cbDispense = (CheckBox) vDispense.findViewById(R.id.cbDispense);
    	etDispense = (EditText) vDispense.findViewById(R.id.etDispense);
    	// Keyed under R.id.cbDispense, the same id cbDispense.getId() returns, which is how
    	// submitData finds this smid.
    	boxes.put(R.id.cbDispense,wayCell.getSmid());
    	if (!AppTools.isEmpty(wayCell.getFare())) {
    		etDispense.setText(wayCell.getFare());
    	} else if (!AppTools.isEmpty(wayCell.getDefaultFare()) ) {
    		etDispense.setText(wayCell.getDefaultFare());
    	}
    	final TextView defaultTag = (TextView) vDispense.findViewById(R.id.tvDefault);
    	// The box is checked before its listener is attached, so restoring the saved state cannot
    	// trigger the default-way guard.
    	if("1".equals(wayCell.getIsSelected())){
    		cbDispense.setChecked(true);
    	}
    	if("1".equals(wayCell.getIsDef())){
    	    defaultTag.setVisibility(View.VISIBLE);
    		choosedSmid = wayCell.getSmid();
    	}
    	cbDispense.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking the current default way is undone by re-checking the box; choosedSmid
				// is read at event time, so once another default is picked the old one can be
				// unchecked.
				if(!isChecked && choosedSmid.equals(wayCell.getSmid())){
					showToast("请先设置其他配送方式为默认配送方式");
					cbDispense.setChecked(true);
				}
			}
		});
        defaultViews.put(wayCell.getSmid(), defaultTag);

	    // The row's rl_deliver carries the smid as its tag, which mLongClickListener reads to know
	    // which way was long-pressed.
	    RelativeLayout layoutDeliver = (RelativeLayout) vDispense.findViewById(R.id.rl_deliver);
	    layoutDeliver.setTag(wayCell.getSmid());
	    layoutDeliver.setOnLongClickListener(mLongClickListener);

	    content.addView(vDispense);
    }
    
    /**
     * Builds the express row the same way as addDispense, keyed in boxes under R.id.cbDeliver so
     * submitData finds it via cbDeliver.getId().
     */
    private void addDeliver(final WayList wayCell) {
    	View vDeliver = LayoutInflater.from(this)
    			.inflate(R.layout.layout_default_delivery_way_express, null);
    	cbDeliver = (CheckBox) vDeliver.findViewById(R.id.cbDeliver);
    	etDeliver = (EditText) vDeliver.findViewById(R.id.etDeliver);
        TextView defaultTag = (TextView) vDeliver.findViewById(R.id.tvDefault);
        RelativeLayout layoutDeliver = (RelativeLayout) vDeliver.findViewById(R.id.rl_deliver);
        // Unlike the dispense and door-to-door rows, the saved fare is used only when it parses
        // above zero; for example, fare "0" with default fare "8" shows "8", while an empty
        // default fare leaves the field blank.
        if (!AppTools.isEmpty(wayCell.getFare()) && Double.parseDouble(wayCell.getFare()) > 0) {
    		etDeliver.setText(wayCell.getFare());
    	} else if (!AppTools.isEmpty(wayCell.getDefaultFare()) ) {
    		etDeliver.setText(wayCell.getDefaultFare());
    	}
    	if("1".equals(wayCell.getIsSelected())){
    		cbDeliver.setChecked(true);
    	}
    	if("1".equals(wayCell.getIsDef())){
    	    defaultTag.setVisibility(View.VISIBLE);
            choosedSmid = wayCell.getSmid();
    	}
        defaultViews.put(wayCell.getSmid(), defaultTag);
        layoutDeliver.setTag(wayCell.getSmid());
        layoutDeliver.setOnLongClickListener(mLongClickListener);
    	cbDeliver.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(!isChecked && choosedSmid.equals(wayCell.getSmid())){
					showToast("请先设置其他配送方式为默认配送方式");
					cbDeliver.setChecked(true);
				}
			}
		});
    	boxes.put(R.id.cbDeliver,wayCell.getSmid());
    	content.addView(vDeliver);
    }
    
    /**
     * Builds the self-pickup row, which adds two links: the settings row opens
     * TakeAwaySelfSettingActivity with this way's smid, and the description text opens a web page
     * from UrlContainer.
     */
    private void addSelfDeliver(final WayList wayCell) {
    	View vSelf = LayoutInflater.from(this)
    			.inflate(R.layout.layout_self_deliver, null);
        takeAwayyourselfSet = (RelativeLayout)vSelf.findViewById(R.id.takeAway_yourself_set);
    	cbSelf = (CheckBox) vSelf.findViewById(R.id.cbSelf);
    	etSelf = (EditText) vSelf.findViewById(R.id.etSelf);
        takeAwayyourselfSet.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent =new Intent(EditDeliveryWayActivity.this,TakeAwaySelfSettingActivity.class);
                intent.putExtra("key_sendway_id",wayCell.getSmid());
                startActivity(intent);

            }
        });
        tvSelfDes = (TextView) vSelf.findViewById(R.id.tvSelfDes);
        tvSelfDes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityJumpManager.toLoadHtmlActivity(EditDeliveryWayActivity.this, UrlContainer.getTakeAwaySelfTeachUrl(), false, true);
            }
        });
    	// Same above-zero rule as the express row, falling back to the default fare.
    	if (!AppTools.isEmpty(wayCell.getFare()) && Double.parseDouble(wayCell.getFare()) > 0) {
    		etSelf.setText(wayCell.getFare());
    	} else if (!AppTools.isEmpty(wayCell.getDefaultFare()) ) {
    		etSelf.setText(wayCell.getDefaultFare());
    	}
    	if("1".equals(wayCell.getIsSelected())){
    		cbSelf.setChecked(true);
    	}
        TextView defaultTag = (TextView) vSelf.findViewById(R.id.tvDefault);
        if ("1".equals(wayCell.getIsDef())) {
            defaultTag.setVisibility(View.VISIBLE);
            choosedSmid = wayCell.getSmid();
        }
        cbSelf.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(!isChecked && choosedSmid.equals(wayCell.getSmid())){
					showToast("请先设置其他配送方式为默认配送方式");
					cbSelf.setChecked(true);
				}
			}
		});
        RelativeLayout layoutDeliver = (RelativeLayout) vSelf.findViewById(R.id.rl_deliver);
        defaultViews.put(wayCell.getSmid(),defaultTag);
        layoutDeliver.setTag(wayCell.getSmid());
        layoutDeliver.setOnLongClickListener(mLongClickListener);

    	boxes.put(R.id.cbSelf,wayCell.getSmid());
    	content.addView(vSelf);
    }
    /**
     * Builds the door-to-door row; like the dispense row, any non-empty saved fare, including "0",
     * takes priority over the default fare.
     */
    private void addDoorToDoor(final WayList wayCell) {
    	View vDoor = LayoutInflater.from(this)
    			.inflate(R.layout.layout_default_delivery_way_express_door_to_door, null);
    	cbDoorToDoor = (CheckBox) vDoor.findViewById(R.id.cbDoorToDoor);
    	etDoorToDoor = (EditText) vDoor.findViewById(R.id.etDoorToDoor);
    	if (!AppTools.isEmpty(wayCell.getFare())) {
    		etDoorToDoor.setText(wayCell.getFare());
    	} else if (!AppTools.isEmpty(wayCell.getDefaultFare()) ) {
    		etDoorToDoor.setText(wayCell.getDefaultFare());
    	}
    	if("1".equals(wayCell.getIsSelected())){
    		cbDoorToDoor.setChecked(true);
    	}
        TextView defaultTag = (TextView) vDoor.findViewById(R.id.tvDefault);
    	if("1".equals(wayCell.getIsDef())){
            defaultTag.setVisibility(View.VISIBLE);
    		choosedSmid = wayCell.getSmid();
    	}
        cbDoorToDoor.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(!isChecked && choosedSmid.equals(wayCell.getSmid())){
					showToast("请先设置其他配送方式为默认配送方式");
					cbDoorToDoor.setChecked(true);
				}
			}
		});
		RelativeLayout layoutDeliver = (RelativeLayout) vDoor.findViewById(R.id.rl_deliver);
        defaultViews.put(wayCell.getSmid(), defaultTag);
        layoutDeliver.setTag(wayCell.getSmid());
        layoutDeliver.setOnLongClickListener(mLongClickListener);
    	boxes.put(R.id.cbDoorToDoor,wayCell.getSmid());
    	content.addView(vDoor);
    }

    /**
     * Shared by the rl_deliver of all four rows; returning false leaves the long press unconsumed.
     */
    private View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // The tag is the smid set on each row's rl_deliver. The long-pressed way becomes
            // choosedSmid only when it is set as default in the dialog.
            String smid = (String)v.getTag();
            pendingSmid = smid;
            getDialogShow();
            return false;
        }
    };
    private Dialog dialog;
    private String pendingSmid;

    private TextView setDefault;
    private TextView deleteWay;
    private TextView cancel;
/**
 * Creates a new bottom-style dialog on each long press and rebinds the three option views; the
 * delete option is hidden, so only set-as-default and cancel can be tapped.
 */
private void getDialogShow() {

    LayoutInflater inflater = getLayoutInflater();
    View layout = inflater.inflate(R.layout.shezhitouxiang, null);
    dialog = new Dialog(this, R.style.Translucent_NoTitle);
    dialog.setContentView(layout, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));

    setDefault = (TextView) layout.findViewById(R.id.txpztxt);
    setDefault.setText("设为默认");
    deleteWay = (TextView) layout.findViewById(R.id.txtptxt);
    deleteWay.setText("删除");
    deleteWay.setVisibility(View.GONE);
    cancel = (TextView) layout.findViewById(R.id.txqxtxt);

    setDefault.setOnClickListener(viewOnClick);
    deleteWay.setOnClickListener(viewOnClick);
    cancel.setOnClickListener(viewOnClick);

    Window dialogWindow = dialog.getWindow();
    dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);

    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    lp.x = 0; // 新位置X坐标
    lp.y = getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
    lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
    // Applies the adjusted position and full width to the dialog's window before it is shown.
    dialog.onWindowAttributesChanged(lp);

    dialog.setCanceledOnTouchOutside(true);// 点击窗口外部时关闭Dialog

    dialog.show();

}
    /**
     * Handles the options dialog: set-as-default commits pendingSmid, while the delete and cancel
     * ids only close the dialog.
     */
    private View.OnClickListener viewOnClick = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.txpztxt:
                // The long-pressed way becomes choosedSmid here, and the default tag moves to it.
                choosedSmid = pendingSmid;
                // From here on, the checkbox guards protect this way instead of the previous
                // default.
                setDefault(choosedSmid);
                dialog.dismiss();
                break;
            case R.id.txtptxt:
                dialog.dismiss();
                break;
            case R.id.txqxtxt:

                dialog.dismiss();
                break;
        }

    }
};

}
