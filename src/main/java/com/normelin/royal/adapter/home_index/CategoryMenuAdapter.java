/*
 * Binds a list of IndexCategoryMenu entries to a RecyclerView, one item_menu row per entry,
 * showing the class name of the entry's sub-bean as its title. The list is kept by reference, so
 * the RecyclerView sees changes the caller makes to it only after the adapter is notified.
 */
package com.normelin.royal.adapter.home_index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.index.IndexCategoryMenu;

import java.util.List;

public class CategoryMenuAdapter extends RecyclerView.Adapter<CategoryMenuAdapter.TitleViewHolder> {

    private List<IndexCategoryMenu> categoryMenuList;
    private Context context;

    public CategoryMenuAdapter(Context context,List<IndexCategoryMenu> categoryMenuList) {
        this.context = context;
        this.categoryMenuList = categoryMenuList;
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new TitleViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_menu, viewGroup, false));
    }



    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {
        // The else branch clears the title because holders are recycled; without it, a row whose
        // class name is empty would keep the previous row's text.
        if (!AppTools.isEmpty(categoryMenuList.get(position).getSubSonBean().className)) {
            holder.tvMenuTitle.setText(categoryMenuList.get(position).getSubSonBean().className);
        } else {
            holder.tvMenuTitle.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return categoryMenuList.size();
    }


    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMenuTitle;

        public TitleViewHolder(View v) {
            super(v);
            tvMenuTitle = v.findViewById(R.id.tvMenuTitle);
        }
    }
}
