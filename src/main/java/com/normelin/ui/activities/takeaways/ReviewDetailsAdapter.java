/*
 * A RecyclerView adapter with no content: it reports zero items, so RecyclerView never calls
 * onCreateViewHolder or onBindViewHolder, and its holder only wraps an item view.
 */
package com.normelin.ui.activities.takeaways;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ReviewDetailsAdapter extends RecyclerView.Adapter<ReviewDetailsAdapter.MyViewHolder> {
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
