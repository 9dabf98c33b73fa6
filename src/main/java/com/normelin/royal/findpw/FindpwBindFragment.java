/*
 * Shows which recovery channels the found account has and lets the user pick one. initView hides
 * the phone or email row when FindpwActivity holds no value for it. initData fills the visible
 * rows with masked text and saves that text back to the activity. A row click records the channel
 * in category before moving to the verify step. All data comes from fields the phone step wrote on
 * the host activity.
 */
package com.normelin.royal.findpw;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.normelin.royal.fragment.BaseFragment;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

/**
 * 绑定信息
 */

public class FindpwBindFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(
                R.layout.activity_findpw_bind_frm, null);
        initView(v);
        return v;
    }

    public void initView(View v) {

        v.findViewById(R.id.ll_phone).setOnClickListener(this);
        v.findViewById(R.id.ll_email).setOnClickListener(this);

        // Outside FindpwActivity both rows keep the layout's visibility and initData fills no
        // text.
        if (getActivity() != null && getActivity() instanceof FindpwActivity) {
            FindpwActivity fa = (FindpwActivity) getActivity();

            // 无手机号判断
            if (AppTools.isEmptyString(fa.phone)) {
                v.findViewById(R.id.ll_phone).setVisibility(View.GONE);
            } else {
                v.findViewById(R.id.ll_phone).setVisibility(View.VISIBLE);
            }

            // 无email判断
            if (AppTools.isEmptyString(fa.email)) {
                v.findViewById(R.id.ll_email).setVisibility(View.GONE);
            } else {
                v.findViewById(R.id.ll_email).setVisibility(View.VISIBLE);
            }
        }

        initData(v);
    }

    private void initData(View v) {
        if (getActivity() != null && getActivity() instanceof FindpwActivity) {
            FindpwActivity fa = (FindpwActivity) getActivity();

            if (!AppTools.isEmptyString(fa.phone)) {
                String phone = fa.phone;
                // 手机号部分显示
                if (fa.phone.length() > 7) {
                    // Numbers longer than 7 characters keep the first 3 characters and everything
                    // from index 7. For example, 13812345678 becomes 138****5678 and 12345678
                    // becomes 123****8, while shorter numbers are shown as they are.
                    phone = fa.phone.substring(0, 3) + "****"
                            + fa.phone.substring(7);
                }
                ((TextView) v.findViewById(R.id.tv_findpw_phone)).setText(phone);
                fa.phoneText = phone;
            }

            if (!AppTools.isEmptyString(fa.email)) {
                // email部分显示
                if (fa.email.indexOf("@") >= 0) {
                    String email = "";
                    String tempemail[] = fa.email.split("@");
                    String s = tempemail[0];
                    if (tempemail[0].length() > 2) {
                        s = tempemail[0].substring(0, 2);
                        for (int i = 0; i < tempemail[0].length() - 2; i++) {
                            s = s + "*";
                        }
                    }
                    email = s + "@";
                    // split drops a trailing empty piece, so abc@ yields one element and is shown
                    // as ab*@ with no domain.
                    if (tempemail.length > 1) {
                        email = email + tempemail[1];
                    }
                    ((TextView) v.findViewById(R.id.tv_findpw_email))
                            .setText(email);
                } else {
                    ((TextView) v.findViewById(R.id.tv_findpw_email))
                            .setText(fa.email);
                }
                // 保存部分
                fa.emailText = ((TextView) v.findViewById(R.id.tv_findpw_email))
                        .getText().toString();
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.ll_phone:
            if (getActivity() != null
                    && getActivity() instanceof FindpwActivity) {
                FindpwActivity fa = (FindpwActivity) getActivity();
                // Category "1" marks the phone channel and "2" the email channel for the verify
                // step.
                fa.category = "1";
                fa.toFrm(fa.frm_Verify);
            }

            break;
        case R.id.ll_email:
            if (getActivity() != null
                    && getActivity() instanceof FindpwActivity) {
                FindpwActivity fa = (FindpwActivity) getActivity();
                fa.category = "2";
                fa.toFrm(fa.frm_Verify);
            }
            break;
        default:
            break;
        }
    }
}
