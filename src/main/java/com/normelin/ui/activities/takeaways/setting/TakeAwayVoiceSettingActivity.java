/*
 * Lets the user choose, for one of four takeaway alert kinds (new order, cancellation, refund
 * request, reminder), which of two sound types to use and how many times it repeats, and preview
 * either clip. The kind arrives as an int extra built by obtainIntent and is held in settingType.
 * onCreate reads that extra and binds the views, then getTipsSelector reads the saved choices from
 * TakeAwayVolumeSetting to set the title and the check marks. A click on an option row stores the
 * value through setTipsSelector and updates the marks directly, so the screen and the stored
 * setting change together.
 */
package com.normelin.ui.activities.takeaways.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.alrevex.core.utils.medias.audios.AudioCommonPlayerManager;

/**
 * Registers itself as the click listener for every tappable view, so onClick dispatches on the
 * view id.
 */
public class TakeAwayVoiceSettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvTitle;
    private RelativeLayout layoutTypeTipsVoice;
    private TextView tvGirl;
    private ImageView ivTipsVolume;
    private RelativeLayout layoutTypeTipsVibration;
    private TextView tvBoy;
    private ImageView ivTipsVibration;
    private RelativeLayout layoutTipsOnceTime;
    private ImageView ivOnce;
    private RelativeLayout layoutTipsThirdTimes;
    private ImageView ivHtird;
    private RelativeLayout layoutTipsLoopTimes;
    private ImageView ivLoop;
    /**
     * Selector that setTipsSelector reads as the sound type setting; testPlayTips also uses it to
     * pick the girl clip.
     */
    private final int VOICE_TYPE = 1;
    /**
     * Selector that setTipsSelector reads as the repeat count setting; in testPlayTips it picks
     * the boy clip.
     */
    private final int TIPS_TYPE = 2;
    //1、新订单 2、取消订单 3、申请退款 4、催单提示音类型的
    private int settingType;

    /**
     * type should be 1 to 4, one per alert kind, because every switch in this class ignores other
     * values.
     */
    public static Intent obtainIntent(Context context, int type) {
        Intent intent = new Intent(context, TakeAwayVoiceSettingActivity.class);
        //类型
        intent.putExtra("key_volume_type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.takeaway_voicesetting_activity);

        // A missing extra defaults to 1, the new-order alert. A value outside 1 to 4 leaves the
        // title unchanged, shows the first option of each group checked, and makes option clicks
        // store nothing.
        settingType = getIntent().getIntExtra("key_volume_type", 1);

        // initView must run first, because getTipsSelector writes to tvTitle and to the check-mark
        // views.
        initView();
        getTipsSelector(settingType);
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        // The title view id comes from the com.alrevex.api resource class rather than this
        // module's R.
        tvTitle = (TextView) findViewById(com.alrevex.api.R.id.tv_title);
        layoutTypeTipsVoice = (RelativeLayout) findViewById(R.id.layout_typeTipsVoice);
        tvGirl = (TextView) findViewById(R.id.tv_girl);
        ivTipsVolume = (ImageView) findViewById(R.id.iv_tipsVolume);
        layoutTypeTipsVibration = (RelativeLayout) findViewById(R.id.layout_typeTipsVibration);
        tvBoy = (TextView) findViewById(R.id.tv_boy);
        ivTipsVibration = (ImageView) findViewById(R.id.iv_tipsVibration);
        layoutTipsOnceTime = (RelativeLayout) findViewById(R.id.layout_tipsOnceTime);
        ivOnce = (ImageView) findViewById(R.id.iv_once);
        layoutTipsThirdTimes = (RelativeLayout) findViewById(R.id.layout_tipsThirdTimes);
        ivHtird = (ImageView) findViewById(R.id.iv_third);
        layoutTipsLoopTimes = (RelativeLayout) findViewById(R.id.layout_tipsLoopTimes);
        ivLoop = (ImageView) findViewById(R.id.iv_loop);

        // The two text views get their own listeners, so tapping them plays a preview instead of
        // selecting a row.
        ivBack.setOnClickListener(this);
        layoutTypeTipsVoice.setOnClickListener(this);
        tvGirl.setOnClickListener(this);
        layoutTypeTipsVibration.setOnClickListener(this);
        tvBoy.setOnClickListener(this);
        layoutTipsOnceTime.setOnClickListener(this);
        layoutTipsThirdTimes.setOnClickListener(this);
        layoutTipsLoopTimes.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each selection case stores the setting first and then toggles the check marks itself
        // rather than calling getTipsSelector again; exactly one mark per group stays visible.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_typeTipsVoice://通用声音
                // Stores sound type 1 for the current kind; TakeAwayVolumePlayUtil then plays the
                // girl clip for that kind.
                setTipsSelector(settingType, VOICE_TYPE, 1);
                ivTipsVolume.setVisibility(View.VISIBLE);
                ivTipsVibration.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_girl://测试小姐姐音色
                testPlayTips(settingType, VOICE_TYPE);
                break;
            case R.id.layout_typeTipsVibration://震动样式
                // Stores sound type 2; for any type other than 1, TakeAwayVolumePlayUtil plays the
                // boy clip.
                setTipsSelector(settingType, VOICE_TYPE, 2);
                ivTipsVolume.setVisibility(View.INVISIBLE);
                ivTipsVibration.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_boy://测试小哥哥音色
                // TIPS_TYPE only picks the boy clip here; it does not touch the repeat setting.
                testPlayTips(settingType, TIPS_TYPE);
                break;
            case R.id.layout_tipsOnceTime://最低响一次
                // Count setting 1 means a single play in TakeAwayVolumePlayUtil.
                setTipsSelector(settingType, TIPS_TYPE, 1);
                ivOnce.setVisibility(View.VISIBLE);
                ivHtird.setVisibility(View.INVISIBLE);
                ivLoop.setVisibility(View.INVISIBLE);
                break;
            case R.id.layout_tipsThirdTimes://最低响三次
                // Count setting 2 means three plays in TakeAwayVolumePlayUtil.
                setTipsSelector(settingType, TIPS_TYPE, 2);
                ivOnce.setVisibility(View.INVISIBLE);
                ivHtird.setVisibility(View.VISIBLE);
                ivLoop.setVisibility(View.INVISIBLE);
                break;
            case R.id.layout_tipsLoopTimes://循环响到手动取消为止
                // Count setting 3 means MAX_PLAY_NUM plays, which is 20, in
                // TakeAwayVolumePlayUtil.
                setTipsSelector(settingType, TIPS_TYPE, 3);
                ivOnce.setVisibility(View.INVISIBLE);
                ivHtird.setVisibility(View.INVISIBLE);
                ivLoop.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Reads the stored type and count for settingType and mirrors them into the title and check
     * marks.
     */
    private void getTipsSelector(int settingType) {
        // Defaults of 1 leave the first option of each group checked when settingType is not 1 to
        // 4.
        int type = 1;//声音类型 1、通用声音  2、震动样式
        int num = 1;//次数 1：响起一次 2：循环响3次 3：循环响到手动取消为止
        switch (settingType) {
            case 1://新订单提示音
                tvTitle.setText("新订单提示音设置");
                type = TakeAwayVolumeSetting.getIntance().getNewOrderSoundType();
                num = TakeAwayVolumeSetting.getIntance().getNewOrderSoundNum();
                break;
            case 2://取消订单提示音
                tvTitle.setText("取消订单提示音设置");
                type = TakeAwayVolumeSetting.getIntance().getCancelSoundType();
                num = TakeAwayVolumeSetting.getIntance().getCancelSoundNum();
                break;
            case 3://申请退款提示音
                tvTitle.setText("申请退款提示音设置");
                type = TakeAwayVolumeSetting.getIntance().getRefundSoundType();
                num = TakeAwayVolumeSetting.getIntance().getRefundSoundNum();
                break;
            case 4://催单提示音
                tvTitle.setText("催单提示音设置");
                type = TakeAwayVolumeSetting.getIntance().getRemindSoundType();
                num = TakeAwayVolumeSetting.getIntance().getRemindSoundNum();
                break;
        }
        // A stored type other than 1 or 2 leaves both type marks as they were.
        switch (type) {
            case 1://通用声音
                ivTipsVolume.setVisibility(View.VISIBLE);
                ivTipsVibration.setVisibility(View.INVISIBLE);
                break;
            case 2://震动
                ivTipsVolume.setVisibility(View.INVISIBLE);
                ivTipsVibration.setVisibility(View.VISIBLE);
                break;
        }
        // Likewise, a stored count outside 1 to 3 leaves the three count marks unchanged.
        switch (num) {
            case 1://最低响一次
                ivOnce.setVisibility(View.VISIBLE);
                ivHtird.setVisibility(View.INVISIBLE);
                ivLoop.setVisibility(View.INVISIBLE);
                break;
            case 2://最低响3次
                ivOnce.setVisibility(View.INVISIBLE);
                ivHtird.setVisibility(View.VISIBLE);
                ivLoop.setVisibility(View.INVISIBLE);
                break;
            case 3://最低响到手动取消为止
                ivOnce.setVisibility(View.INVISIBLE);
                ivHtird.setVisibility(View.INVISIBLE);
                ivLoop.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Sends one value to the matching TakeAwayVolumeSetting setter: settingType picks the alert
     * kind, and seletcorType picks the type (VOICE_TYPE) or the repeat count (TIPS_TYPE). An
     * unknown kind or selector stores nothing. Example: (3, TIPS_TYPE, 2) calls
     * setRefundSoundNum(2).
     */
    private void setTipsSelector(int settingType, int seletcorType, int value) {
        switch (settingType) {
            case 1:
                if (VOICE_TYPE == seletcorType) {
                    TakeAwayVolumeSetting.getIntance().setNewOrderSoundType(value);
                } else if (TIPS_TYPE == seletcorType) {
                    TakeAwayVolumeSetting.getIntance().setNewOrderSoundNum(value);
                }
                break;
            case 2:
                if (VOICE_TYPE == seletcorType) {
                    TakeAwayVolumeSetting.getIntance().setCancelSoundType(value);
                } else if (TIPS_TYPE == seletcorType) {
                    TakeAwayVolumeSetting.getIntance().setCancelSoundNum(value);
                }
                break;
            case 3:
                if (VOICE_TYPE == seletcorType) {
                    TakeAwayVolumeSetting.getIntance().setRefundSoundType(value);
                } else if (TIPS_TYPE == seletcorType) {
                    TakeAwayVolumeSetting.getIntance().setRefundSoundNum(value);
                }
                break;
            case 4:
                if (VOICE_TYPE == seletcorType) {
                    TakeAwayVolumeSetting.getIntance().setRemindSoundType(value);
                } else if (TIPS_TYPE == seletcorType) {
                    TakeAwayVolumeSetting.getIntance().setRemindSoundNum(value);
                }
                break;
        }

    }

    /**
     * Plays one preview through the play util's test methods. These release the current audio
     * first and attach no listeners, so a preview never repeats and never opens a dialog. Example:
     * (2, TIPS_TYPE) plays the boy cancellation clip.
     */
    private void testPlayTips(int settingType, int seletcorType) {//测试声音

        switch (settingType) {
            case 1:
                if (VOICE_TYPE == seletcorType) {
                    TakeAwayVolumePlayUtil.getInstance().testGirlNewTakeAwayOrder();
                } else if (TIPS_TYPE == seletcorType) {
                    TakeAwayVolumePlayUtil.getInstance().testBoyNewTakeAwayOrder();
                }
                break;
            case 2:
                if (VOICE_TYPE == seletcorType) {
                    TakeAwayVolumePlayUtil.getInstance().testGirlCancleTakeAwayOrder();
                } else if (TIPS_TYPE == seletcorType) {
                    TakeAwayVolumePlayUtil.getInstance().testBoyCancleTakeAwayOrder();
                }
                break;
            case 3:
                if (VOICE_TYPE == seletcorType) {
                    TakeAwayVolumePlayUtil.getInstance().testGirlApplyRefundTakeAwayOrder();
                } else if (TIPS_TYPE == seletcorType) {
                    TakeAwayVolumePlayUtil.getInstance().testBoyApplyRefundTakeAwayOrder();
                }
                break;
            case 4:
                if (VOICE_TYPE == seletcorType) {
                    TakeAwayVolumePlayUtil.getInstance().testGirlRemindTakeAwayOrder();
                } else if (TIPS_TYPE == seletcorType) {
                    TakeAwayVolumePlayUtil.getInstance().testBoyRemindTakeAwayOrder();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the shared AudioCommonPlayerManager, the same instance the live alerts play
        // through, so a preview started here does not outlive the screen.
        AudioCommonPlayerManager.getInstance().releaseAudio();
    }
}
