/*
 * Lets the user pick one of four visibility modes for a moments post and, for the two partial
 * modes, a list of friends, then broadcasts the choice over EventBus and closes. The starting mode
 * comes in through the intent extra set by obtainIntent. Taps on the four option rows change the
 * integer permissions and the two expand flags, and showPermission redraws after every change.
 * Tapping an expanded friend row opens WXFriendSelectActivity with the current list, and
 * onActivityResult replaces that list with the returned one. The top bar's right text posts an
 * MBaseEvent carrying the mode and, for modes 2 and 3, the matching friend list.
 */
package com.normelin.royal.moments.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.bean.FriendsModel;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class WhoAllowWatchActivity extends ChatBaseActivity implements View.OnClickListener{
    /**
     * Builds the launch intent. permissions should be 0 to 3 to match the cases in showPermission;
     * any other value makes showPermission change nothing.
     */
    public static Intent obtainIntent(Context context, int permissions){
        Intent intent = new Intent(context, WhoAllowWatchActivity.class);
        intent.putExtra(PERMISSIONS, permissions);
        return intent;
    }
    private static final String PERMISSIONS = "permissions";
    /**
     * Selected mode: 0 is the open row, 1 the private row, 2 the part-open row and 3 the
     * part-private row. It is read by showPermission and the confirm listener.
     */
    private int permissions = 0;
    /**
     * Request codes that tell onActivityResult which friend list the returned selection replaces.
     */
    private static final int PART_OPEN_SELECT_REQUEST_CODE = 100;
    private static final int PART_PRIVATE_SELECT_REQUEST_CODE = 101;
    private ChatTopView mChatTopView;
    private RelativeLayout mOpenLayout;
    private ImageView mOpenCheckIV;
    private RelativeLayout mPrivateLayout;
    private ImageView mPrivateCheckIV;
    private RelativeLayout mPartOpenLayout;
    private ImageView mPartOpenCheckIV;
    private RelativeLayout mPartOpenContentLayout;
    private TextView mPartOpenHintTV;
    private RelativeLayout mPartPrivateLayout;
    private ImageView mPartPrivateCheckIV;
    private RelativeLayout mPartPrivateContentLayout;
    private TextView mPartPrivatehintTV;
    /**
     * Whether the friend-picker row under the part-open or part-private option is shown. onClick
     * keeps at most one of them true.
     */
    private boolean isExpandOpen = false;
    private boolean isExpandPrivate = false;


    /**
     * Friends chosen for modes 2 and 3. Both are created in onCreate and never reassigned;
     * onActivityResult refills them in place.
     */
    private ArrayList<FriendsModel> partOpenFriendsModelList;
    private ArrayList<FriendsModel> partPrivateFriendsModelList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moments_who_allow_watch_layout);
        // Falls back to mode 0 when the extra is absent.
        permissions = getIntent().getIntExtra(PERMISSIONS, 0);
        mChatTopView = (ChatTopView) findViewById(R.id.topbar);
        mOpenLayout = (RelativeLayout) findViewById(R.id.open_layout);
        mOpenCheckIV = (ImageView) findViewById(R.id.open_check);
        mPrivateLayout = (RelativeLayout) findViewById(R.id.private_layout);
        mPrivateCheckIV = (ImageView) findViewById(R.id.private_check);
        mPartOpenLayout = (RelativeLayout) findViewById(R.id.part_open_layout);
        mPartOpenCheckIV = (ImageView) findViewById(R.id.part_open_check);
        mPartOpenContentLayout = (RelativeLayout) findViewById(R.id.part_open_content_layout);
        mPartOpenHintTV = (TextView) findViewById(R.id.part_open_content_hint);
        mPartPrivateLayout = (RelativeLayout) findViewById(R.id.part_private_layout);
        mPartPrivateCheckIV = (ImageView) findViewById(R.id.part_private_check);
        mPartPrivateContentLayout = (RelativeLayout) findViewById(R.id.part_private_content_layout);
        mPartPrivatehintTV = (TextView) findViewById(R.id.part_private_content_hint);

        mOpenLayout.setOnClickListener(this);
        mPrivateLayout.setOnClickListener(this);
        mPartOpenLayout.setOnClickListener(this);
        mPartPrivateLayout.setOnClickListener(this);
        mPartPrivateContentLayout.setOnClickListener(this);
        mPartOpenContentLayout.setOnClickListener(this);
        mChatTopView.setRightTextVisibility(View.VISIBLE);
        mChatTopView.setRightText("完成");
        mChatTopView.setRightTextColor(Color.parseColor("#04bc0e"));
        // The right text acts as the confirm button and uses its own listener rather than this
        // activity's onClick.
        mChatTopView.getRightTextView().setOnClickListener(this.confirmClickListener);
        // showPermission runs here while both friend lists are still null. For modes 2 and 3, its
        // null checks fall back to the default hint text.
        showPermission();
        partOpenFriendsModelList = new ArrayList<>();
        partPrivateFriendsModelList = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.open_layout:{
                permissions = 0;
                isExpandOpen = false;
                isExpandPrivate = false;
                showPermission();
            }
            break;
            case R.id.private_layout:{
                permissions = 1;
                isExpandOpen = false;
                isExpandPrivate = false;
                showPermission();
            }
            break;
            case R.id.part_open_layout:{
                permissions = 2;
                // From another mode, one tap selects mode 2 and expands the row (false becomes
                // true). A second tap keeps mode 2 but collapses it.
                isExpandOpen = !isExpandOpen;
                isExpandPrivate = false;
                showPermission();
            }
            break;
            case R.id.part_private_layout:{
                permissions = 3;
                isExpandOpen = false;
                isExpandPrivate = !isExpandPrivate;
                showPermission();
            }
            break;
            case R.id.part_open_content_layout:{
                // The picker receives the current list so earlier picks can be shown. Its result
                // comes back to onActivityResult under this request code.
                startActivityForResult(WXFriendSelectActivity.obtainIntent(this, partOpenFriendsModelList), PART_OPEN_SELECT_REQUEST_CODE);
            }
            break;
            case R.id.part_private_content_layout:{
                startActivityForResult(WXFriendSelectActivity.obtainIntent(this, partPrivateFriendsModelList), PART_PRIVATE_SELECT_REQUEST_CODE);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves both lists and the display unchanged.
        if (resultCode != RESULT_OK){
            return;
        }
        switch (requestCode){
            case PART_OPEN_SELECT_REQUEST_CODE:{
                // The picker's "friends" extra replaces the whole list, so deselections made in
                // the picker are kept as well as additions.
                ArrayList<FriendsModel> arrayList = data.getParcelableArrayListExtra("friends");
                partOpenFriendsModelList.clear();
                partOpenFriendsModelList.addAll(arrayList);
                showPermission();
            }
            break;
            case PART_PRIVATE_SELECT_REQUEST_CODE:{
                ArrayList<FriendsModel> arrayList = data.getParcelableArrayListExtra("friends");
                partPrivateFriendsModelList.clear();
                partPrivateFriendsModelList.addAll(arrayList);
                showPermission();
            }
            break;
        }
    }

    /**
     * Joins names with commas and no spaces; for example, friends named Ann and Bo give "Ann,Bo".
     * An empty list gives an empty string.
     */
    private String getFriendName(List<FriendsModel> list){
        StringBuffer sb = new StringBuffer();
        for (int i = 0, size = list.size(); i < size; i++){
            FriendsModel friendsModel = list.get(i);
            if ( i != 0 ){
                sb.append("," + friendsModel.getName());
            }else{
                sb.append(friendsModel.getName());
            }
        }
        return sb.toString();
    }

    /**
     * Syncs the check marks and rows with permissions. For modes 0 to 3, exactly one check mark is
     * visible, and only the row of the selected partial mode can be expanded. For modes 0 and 1,
     * the expand flags are used as they stand; onClick sets both false when choosing those modes.
     */
    private void showPermission(){
        switch (permissions){
            case 0:{
                mOpenCheckIV.setVisibility(View.VISIBLE);
                mPrivateCheckIV.setVisibility(View.INVISIBLE);
                mPartOpenCheckIV.setVisibility(View.INVISIBLE);
                mPartPrivateCheckIV.setVisibility(View.INVISIBLE);
                mPartOpenContentLayout.setVisibility(isExpandOpen ? View.VISIBLE : View.GONE);
                mPartPrivateContentLayout.setVisibility(isExpandPrivate ? View.VISIBLE : View.GONE);
            }
            break;
            case 1:{
                mOpenCheckIV.setVisibility(View.INVISIBLE);
                mPrivateCheckIV.setVisibility(View.VISIBLE);
                mPartOpenCheckIV.setVisibility(View.INVISIBLE);
                mPartPrivateCheckIV.setVisibility(View.INVISIBLE);
                mPartOpenContentLayout.setVisibility(isExpandOpen ? View.VISIBLE : View.GONE);
                mPartPrivateContentLayout.setVisibility(isExpandPrivate ? View.VISIBLE : View.GONE);
            }
            break;
            case 2:{
                mOpenCheckIV.setVisibility(View.INVISIBLE);
                mPrivateCheckIV.setVisibility(View.INVISIBLE);
                mPartOpenCheckIV.setVisibility(View.VISIBLE);
                mPartPrivateCheckIV.setVisibility(View.INVISIBLE);
                mPartOpenContentLayout.setVisibility(isExpandOpen ? View.VISIBLE : View.GONE);
                // Shows the picked names, or a fixed prompt when the list is null or empty.
                mPartOpenHintTV.setText(partOpenFriendsModelList != null && partOpenFriendsModelList.size() > 0 ? getFriendName(partOpenFriendsModelList) : "选中的朋友可见");
                mPartPrivateContentLayout.setVisibility(View.GONE);
            }
            break;
            case 3:{
                mOpenCheckIV.setVisibility(View.INVISIBLE);
                mPrivateCheckIV.setVisibility(View.INVISIBLE);
                mPartOpenCheckIV.setVisibility(View.INVISIBLE);
                mPartPrivateCheckIV.setVisibility(View.VISIBLE);
                mPartPrivatehintTV.setText(partPrivateFriendsModelList != null && partPrivateFriendsModelList.size() > 0 ?  getFriendName(partPrivateFriendsModelList) : "选中的朋友不可见" );
                mPartOpenContentLayout.setVisibility(View.GONE);
                mPartPrivateContentLayout.setVisibility(isExpandPrivate ? View.VISIBLE : View.GONE);
            }
            break;
        }
    }


    /**
     * Posts the choice with key "key_select_permission" under tag
     * "mbase_event_tag_select_permission". The mode is sent as a decimal string, so mode 2 becomes
     * "2". args is set only for modes 2 and 3, to that mode's friend list. The activity then
     * finishes.
     */
    View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            MBaseEvent mBaseEvent = new MBaseEvent("key_select_permission", permissions + "");
            if (permissions == 2){
                mBaseEvent.args = partOpenFriendsModelList;
            }else if (permissions == 3){
                mBaseEvent.args = partPrivateFriendsModelList;
            }
            EventBus.getDefault().post(mBaseEvent,"mbase_event_tag_select_permission");
            finish();
        }
    };
}
