/*
 * Shows marketing tools as tiles. Each tile has the cell's name and an icon found at runtime by
 * the drawable name the cell carries. The adapter keeps the list it was given as it is, and a null
 * list shows no tiles.
 */
package com.normelin.ui.activities.stores.promotion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.MarketingCenterPromotionToolCell;

import java.util.List;

/**
 * The tool tiles of the marketing center: an icon (a drawable named by the cell) over its name.
 */
public class MarketingCenterPromotionToolAdapter extends BaseAdapter {

    private final List<MarketingCenterPromotionToolCell> mCells;

    public MarketingCenterPromotionToolAdapter(List<MarketingCenterPromotionToolCell> cells) {
        mCells = cells;
    }

    @Override
    public int getCount() {
        // A null list counts as zero tiles instead of failing.
        return mCells == null ? 0 : mCells.size();
    }

    @Override
    public Object getItem(int position) {
        return mCells.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        if (convertView == null) {
            // Rows are recycled without a holder, so each getView looks up the two child views
            // again.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_marketing_center_tool, parent, false);
        }
        MarketingCenterPromotionToolCell cell = mCells.get(position);
        ((TextView) convertView.findViewById(R.id.tv_tool_name)).setText(cell.getName());
        // getIdentifier returns 0 when no drawable has that name in this package, and then the
        // no_image drawable is shown instead.
        int icon = context.getResources().getIdentifier(cell.getIconName(), "drawable", context.getPackageName());
        ((ImageView) convertView.findViewById(R.id.iv_tool_icon)).setImageResource(icon != 0 ? icon : R.drawable.no_image);
        return convertView;
    }
}
