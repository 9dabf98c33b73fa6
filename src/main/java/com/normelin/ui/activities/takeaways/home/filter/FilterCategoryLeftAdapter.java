/*
 * Renders the left-hand list of the category filter. Each row shows a category name and store
 * count, is highlighted when its index equals the shared FilterCommon.ITEM_SELECT, and shows an
 * arrow when the category has children. The owner fills and notifies the list, and
 * getChannelHomeclassidPosition reorders it so that a requested category sits directly after the
 * first row.
 */
package com.normelin.ui.activities.takeaways.home.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.home.ClassstorecountResponse.ClassstorecountResponseBody;

import java.util.ArrayList;

public class FilterCategoryLeftAdapter extends BaseAdapter
{
    private Context context;

    private ArrayList<ClassstorecountResponseBody> adapterList;

    /**
     * Shared with the right-hand adapter and the fragment; only ITEM_SELECT is read here.
     */
    private FilterCommon                           mbaseFilterCommon;

    public ArrayList<ClassstorecountResponseBody> getAdapterList()
    {
        return adapterList;
    }

    /**
     * Moves the item with the given class id to position 1 and returns that position,
     * or -1 if it is not in the list.
     */
    public int getChannelHomeclassidPosition(String channelhomeclassid)
    {
        // Example: with [全部, A, B, C] and C's classid, C is found at index 3, removed and
        // reinserted at 1, giving [全部, C, A, B] and a return value of 1.
        ClassstorecountResponseBody classstorecountResponseBody = null;
        int classstorecountResponseBodyPosition = -1;
        if (adapterList != null && adapterList.size() > 0)
        {
            for (int i = 0; i < adapterList.size(); i++)
            {
                // The first matching classid wins; channelhomeclassid is dereferenced here, so it
                // must not be null.
                if (channelhomeclassid.equals(adapterList.get(i).classid))
                {
                    classstorecountResponseBody = adapterList.get(i);
                    classstorecountResponseBodyPosition = i;
                    break;
                }
            }
            if (classstorecountResponseBody != null)
            {
                adapterList.remove(classstorecountResponseBodyPosition);
                int position = 1;
                adapterList.add(position, classstorecountResponseBody);
                return position;
            }
            else
            {
                // Still -1 here, because no match was found.
                return classstorecountResponseBodyPosition;
            }
        }
        else
        {
            return -1;
        }

    }

    public void setAdapterList(ArrayList<ClassstorecountResponseBody> adapterList)
    {
        this.adapterList = adapterList;
    }

    public FilterCategoryLeftAdapter(Context context, FilterCommon mbaseFilterCommon)
    {
        this.context = context;
        adapterList = new ArrayList<ClassstorecountResponseBody>();
        this.mbaseFilterCommon = mbaseFilterCommon;
    }

    @Override
    public int getCount()
    {
        return adapterList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View _convertView = convertView;
        ViewHolder holder = null;
        if (_convertView == null)
        {
            holder = new ViewHolder();
            _convertView = LayoutInflater.from(context).inflate(R.layout.filter_item_layout, parent,
                    false);
            holder.itemName = (TextView) _convertView.findViewById(R.id.itemName);
            holder.itemNumber = (TextView) _convertView.findViewById(R.id.itemNumber);
            holder.itemIcon = (ImageView) _convertView.findViewById(R.id.itemIcon);
            holder.itemArrows = (ImageView) _convertView.findViewById(R.id.itemArrows);
            holder.item_lay = (RelativeLayout) _convertView.findViewById(R.id.item_lay);
            _convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) _convertView.getTag();
        }
        ClassstorecountResponseBody body = adapterList.get(position);
        holder.itemName.setText(body.name);
        // The empty-string concatenation turns the count into text, so setText is not handed an
        // int that it would treat as a resource id.
        holder.itemNumber.setText("" + body.storeCount);
        // Both branches set the background and the selected state, because a recycled row keeps
        // the previous row's look.
        if (mbaseFilterCommon.ITEM_SELECT == position)
        {

            holder.item_lay.setBackgroundResource(com.alrevex.api.R.color.filter_item_sel);
            holder.itemName.setSelected(true);
        }
        else
        {
            holder.item_lay.setBackgroundResource(R.drawable.filter_item_selector);
            holder.itemName.setSelected(false);

        }

        // The arrow marks categories that open a right-hand list; an empty children list counts as
        // having none.
        if (body.childrenList != null && body.childrenList.size() > 0)
        {
            holder.itemArrows.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.itemArrows.setVisibility(View.GONE);
        }

        return _convertView;
    }

    public static class ViewHolder
    {
        ImageView    itemIcon;
        TextView     itemName;
        TextView     itemNumber;
        ImageView    itemArrows;
        RelativeLayout item_lay;
    }
}
