/*
 * Posts a reply to a review: grid and parentid come from the intent, and the top bar's save text
 * starts a CommentThread that sends the reply text with an MD5 key. The thread passes the raw
 * response to the handler as message 1. The handler shows the server's message and finishes the
 * activity, or on a parse failure shows a failure toast and keeps the screen open.
 */
package com.normelin.royal.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RevertCommentActivity extends BaseActivity implements View.OnClickListener {
	EditText et_content;
	
	private LoadingDialog dialog;
	
	/**
	 * Created on the UI thread with no Looper argument, so handleMessage runs there and can touch
	 * views.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1){
				try {
					// The BOM is stripped before parsing; the toast shows the response's "message"
					// field.
					JSONObject temp = new JSONObject(AppTools.removeUtf8_BOM((String)msg.obj));
					Toast.makeText(RevertCommentActivity.this, temp.getString("message"), Toast.LENGTH_SHORT).show();
					
					dialog.dismiss();
					
					// The activity closes only when the response parsed and had a message field.
					finish();
				} catch (Exception e) {
					// On failure the dialog closes but the activity stays, so the user can press
					// save again.
					e.printStackTrace();
					dialog.dismiss();
					Toast.makeText(RevertCommentActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
	};
	
	String grid;
	String parentid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.revert_comment);
		// The starting intent must carry extras with grid and parentid.
		Bundle bundle = getIntent().getExtras();
		grid = bundle.getString("grid");
		parentid = bundle.getString("parentid");
		init();
	}
	
	private void init(){
		
		setTitle("用户评价");
		
		TextView tv_right = topBar.getTv_right();
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("保存");
		tv_right.setOnClickListener(this);
		
		dialog = new LoadingDialog(this, null);
		
		et_content = (EditText) findViewById(R.id.et_content);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == topBar.getTv_right().getId()){
			// Every press starts a new thread and sends a new request.
			new Thread(new CommentThread()).start();
		}
	}

	
	class CommentThread implements Runnable{

		/**
		 * The constructor runs on the UI thread inside onClick, so the dialog is shown before the
		 * background work starts.
		 */
		public CommentThread() {
			dialog.show();
		}
		
		@Override
		public void run() {
			
			
			// The key hashes login id, grid and parentid concatenated in that order with a fixed
			// suffix; the same values are sent as parameters below.
			String key = MD5.getInstance().getMD5String(AppTools.getLoginId() + grid + parentid + "<SIGN_SALT>");
			
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("action", "replyreview"));
			params.add(new BasicNameValuePair("ruserid", AppTools.getLoginId()));
			params.add(new BasicNameValuePair("grid", grid));
			// The reply text is trimmed before it is sent.
			params.add(new BasicNameValuePair("content", et_content.getText().toString().trim()));
			params.add(new BasicNameValuePair("parentid", parentid));
			params.add(new BasicNameValuePair("key", key));
			String json = MyHttpClientHelper.doPostSubmit(UrlContainer.getServerUrl() +"personcenter.php", params);
			// The response string travels as msg.obj to the handler above.
			Message msg = handler.obtainMessage(1,json);
			handler.sendMessage(msg);
		}
			
	}
}
