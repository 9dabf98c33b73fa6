/*
 * Shows the profile of one user found by shaking, taken from intent extras, and lets the viewer
 * start a greeting. initDate copies photourl, name, userid, sex, address, signatures and meter
 * into fields and views, after initViews has bound those views. The greeting button forwards
 * photourl, name, userid, sex and meter to App_activity_SayHelloActivity, which reads those
 * extras; address and signatures are only shown here.
 */
package com.normelin.royal.activity.yingyong;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.view.CircleImageView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 摇一摇摇到的界面
 */
public class App_activity_ShakeResultForDetails extends BaseActivity implements
		View.OnClickListener {
	private ImageView iv_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_shakeresultfordetails);
		initViews();
		// initViews has to come first, since initDate writes into the views it binds.
		initDate();
	}

	private TextView tv_sayhello;
	private CircleImageView iv_ouserhead;
	private TextView mUsername;
	private TextView mJuli;
	private TextView tv_address;
	private TextView tv_gxqm;

	private void initViews() {
		tv_sayhello = (TextView) findViewById(R.id.tv_sayhello);
		iv_ouserhead = (CircleImageView) findViewById(R.id.img_ouserhead);
		mUsername = (TextView) findViewById(R.id.tv_uname);
		mJuli = (TextView) findViewById(R.id.tv_juli);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_gxqm = (TextView) findViewById(R.id.tv_gxqm);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tv_sayhello.setOnClickListener(this);
	}

	/**
	 * Kept as fields because onClick forwards them later.
	 */
	private String photourl;
	private String name;
	private String userid;
	private String sex;
	private String address;
	private String signatures;
	private String meter;

	private void initDate() {
		Intent intent = this.getIntent();
		if (intent != null) {
			photourl = intent.getStringExtra("photourl");
			name = intent.getStringExtra("name");
			userid = intent.getStringExtra("userid");
			sex = intent.getStringExtra("sex");
			address = intent.getStringExtra("address");
			signatures = intent.getStringExtra("signatures");
			meter = intent.getStringExtra("meter");
			ImageLoader.getInstance().displayImage(photourl, iv_ouserhead,
					ImageLoaderConfig.initDisplayOptions(4));
			mUsername.setText(name);
			// The list screen sends a blank meter as "0", which shows as "距离0米".
			mJuli.setText("距离" + meter + "米");
			tv_address.setText(address);
			tv_gxqm.setText(signatures);
			// Only "0" and "1" set an icon, placed left of the name. Bounds must be set for
			// setCompoundDrawables to draw it.
			if (sex.equals("0")) {// 男
				Drawable drawable = getResources().getDrawable(R.drawable.male);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				mUsername.setCompoundDrawables(drawable, null, null, null);
			} else if (sex.equals("1")) {// 女
				Drawable drawable = getResources().getDrawable(
						R.drawable.female);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				mUsername.setCompoundDrawables(drawable, null, null, null);
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// These extra keys must match the ones App_activity_SayHelloActivity reads.
		case R.id.tv_sayhello:
			Intent intent = new Intent(this,
					App_activity_SayHelloActivity.class);
			intent.putExtra("photourl", photourl);
			intent.putExtra("name", name);
			intent.putExtra("userid", userid);
			intent.putExtra("sex", sex);
			intent.putExtra("meter", meter);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
