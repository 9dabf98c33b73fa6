/*
 * Binds an editable list of TelephoneBean entries, one row per entry with a phone EditText and a
 * delete icon, and writes edits straight back into the list passed to the constructor. Typing into
 * a row stores the text in that row's bean, and tapping delete removes the bean and refreshes the
 * list. Both actions post a Boolean true on the default EventBus under the tag
 * "Mine_activity_ShopDetailsChangeOtherContact" so a subscriber can react. Rows are recycled
 * through ViewHolder, and its watcher is replaced on each bind.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.normelin.royal.shopdetail.TelephoneBean;
import com.normelin.royal.shopdetail.personal.Mine_activity_ShopDetailsChangeOtherContact;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class ShopDetailChangeOtherContactAdapter extends BaseAdapter {
    /**
     * Held by reference from the constructor, so every edit and deletion made here changes the
     * caller's own list.
     */
    private ArrayList<TelephoneBean> lists;
    private Context mContext;
    /**
     * Color resource id for the phone text; -1 leaves the layout's color, because getView only
     * overrides it when the value differs.
     */
    private int corlor = -1;
    /**
     * When false, row 0 hides its delete icon so the first entry cannot be removed from the
     * screen; the two-argument constructor sets it true.
     */
    private boolean isFirstMinusShow;

    public ShopDetailChangeOtherContactAdapter(Mine_activity_ShopDetailsChangeOtherContact context, ArrayList<TelephoneBean> lists) {
        this.isFirstMinusShow = true;
        this.mContext = context;
        this.lists = lists;
    }

    public ShopDetailChangeOtherContactAdapter(Mine_activity_ShopDetailsChangeOtherContact context, ArrayList<TelephoneBean> lists, boolean isFirstMinusShow) {
        this.mContext = context;
        this.lists = lists;
        this.isFirstMinusShow = isFirstMinusShow;
    }

    /**
     * Takes a resource id, not a color value, because getView resolves it with
     * getResources().getColor; rows already bound keep their old color until they are bound again.
     */
    public void setColor(int color) {
        this.corlor = color;
    }

    @Override
    public int getCount() {
        return this.lists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(this.mContext, R.layout.shop_detail_tele_phone_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (this.corlor != -1) {
            holder.etTelePhone.setTextColor(this.mContext.getResources().getColor(this.corlor));
        }
        // Detach the watcher left from this view's previous binding before the setText below;
        // otherwise setting the new text would fire it and write this row's number into the bean
        // at the old position.
        if (holder.watcher != null) {
            holder.etTelePhone.removeTextChangedListener(holder.watcher);
        }
        // Null or empty telephone clears the field explicitly so a recycled EditText never keeps
        // the previous row's number.
        if (!TextUtils.isEmpty(this.lists.get(position).getTelephone())) {
            holder.etTelePhone.setText(this.lists.get(position).getTelephone());
        } else {
            holder.etTelePhone.setText("");
        }
        // Visibility is set in both branches because the view may be recycled from row 0 or from
        // any other row.
        if (!this.isFirstMinusShow && position == 0) {
            holder.deleteBtn.setVisibility(View.GONE);
        } else {
            holder.deleteBtn.setVisibility(View.VISIBLE);
        }
        // The position travels on the view tag and is read back at click time; with 3 entries and
        // a tap on row 1, entry 1 is removed and the old entry 2 becomes row 1 when
        // notifyDataSetChanged rebinds.
        holder.deleteBtn.setTag(Integer.valueOf(position));
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int index = ((Integer) v.getTag()).intValue();
                lists.get(index).setTelephone("");
                lists.remove(index);
                notifyDataSetChanged();
                // The same event as a text change, so the subscriber is also told after a
                // deletion.
                EventBus.getDefault().post(Boolean.valueOf(true), "Mine_activity_ShopDetailsChangeOtherContact");
            }
        });
        // A fresh watcher per bind captures this call's final position, so afterTextChanged writes
        // to the row currently shown.
        holder.watcher = new TextWatcher() {
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // A field holding only "-" after trimming is rejected: a toast asks for the area
                // code first and the text is cleared, which runs this watcher again with empty
                // text.
                if (cs.toString().trim().substring(0).equals("-")) {
                    AppTools.showToast(ShopDetailChangeOtherContactAdapter.this.mContext, "请先输入区号");
                    holder.etTelePhone.setText("");
                    return;
                }
                int index;
                if (cs.toString().contains("-") && cs.toString().indexOf("-") >= 3) {
                    index = cs.toString().indexOf("-");
                }
                String str;
                if (cs.toString().startsWith("-") && cs.toString().trim().length() > 1) {
                    str = cs.toString().substring(1, 2);
                    if (str.equals(".")) {
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Bounds check because a deletion may have shrunk the list; position 2 in a list
                // now of size 2 is skipped instead of throwing.
                if (ShopDetailChangeOtherContactAdapter.this.lists.size() > 0 && ShopDetailChangeOtherContactAdapter.this.lists.size() > position) {
                    ShopDetailChangeOtherContactAdapter.this.lists.get(position).setTelephone(s.toString());
                }
                // Empty text still updates the bean above but posts no event.
                if (s.toString().length() > 0) {
                    EventBus.getDefault().post(Boolean.valueOf(true), "Mine_activity_ShopDetailsChangeOtherContact");
                }
            }
        };
        // Attached only after setText, so binding the row does not itself trigger a write or an
        // event.
        holder.etTelePhone.addTextChangedListener(holder.watcher);
        return convertView;
    }

    class ViewHolder {
        ImageView deleteBtn;
        EditText etTelePhone;
        TextWatcher watcher;

        public ViewHolder(View view) {
            this.deleteBtn = (ImageView) view.findViewById(R.id.iv_delete);
            this.etTelePhone = (EditText) view.findViewById(R.id.et_telephone);
        }
    }
}
