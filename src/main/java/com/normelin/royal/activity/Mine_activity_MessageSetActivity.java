/*
 * Shows two reminder switches whose states are read from MsgRemindSharedPrefer when the screen
 * opens. The states are written back under the same keys only when the screen is destroyed.
 */
package com.normelin.royal.activity;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.alrevex.core.storages.sharedprefer.MsgRemindSharedPrefer;
import com.alrevex.switchbutton.SwitchButton;

public class Mine_activity_MessageSetActivity extends BaseActivity implements
        CompoundButton.OnCheckedChangeListener {
    private SwitchButton tb_msgShake;
    private SwitchButton tb_vidioremind;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_messagesetactivity);
        setTitle("消息设置");
        tb_msgShake = (SwitchButton) findViewById(R.id.tb_xxzd);
        tb_vidioremind = (SwitchButton) findViewById(R.id.tb_sytx);
        tb_msgShake.setOnCheckedChangeListener(this);
        tb_vidioremind.setOnCheckedChangeListener(this);
        // The listeners are attached before the stored states are applied; a key that was never
        // stored defaults to off.
        tb_msgShake.setChecked(MsgRemindSharedPrefer.getInstance().getBoolean("msgBoolean", false));
        tb_vidioremind.setChecked(MsgRemindSharedPrefer.getInstance().getBoolean("vidioBoolean", false));
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // States are only persisted in onDestroy
        button.getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These keys must match the ones read in onCreate; the switch states are stored only here,
        // so nothing is saved until the screen is torn down.
        MsgRemindSharedPrefer.getInstance().setBoolean("msgBoolean", tb_msgShake.isChecked());
        MsgRemindSharedPrefer.getInstance().setBoolean("vidioBoolean", tb_vidioremind.isChecked());
    }
}
