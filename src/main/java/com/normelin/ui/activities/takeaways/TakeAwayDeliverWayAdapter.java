/*
 * Binds a list of SendWayBean delivery options to RecyclerView rows. Each row shows a name, a tip,
 * a default badge and an editable fare. The adapter holds one list reference, which setData
 * refills in place and getAllShipList hands back. Fares typed into rows are written straight into
 * those beans, so the typed values can be read from that list later. Taps on a row's name are
 * passed by position to an optional OnClickListener, and the adapter itself never changes which
 * option is the default.
 */
package com.normelin.ui.activities.takeaways;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.goods.SendWayBean;

import java.util.ArrayList;
import java.util.List;

public class TakeAwayDeliverWayAdapter extends RecyclerView.Adapter<TakeAwayDeliverWayAdapter.MyViewHolder> {

    /**
     * Shared with callers: the constructor stores the given reference, and setData refills that
     * list rather than replacing it.
     */
    private List<SendWayBean> allShipList;

    public List<SendWayBean> getAllShipList() {
        return allShipList;
    }

    public TakeAwayDeliverWayAdapter(List<SendWayBean> allShipList) {
        this.allShipList = allShipList;
    }

    /**
     * Clears and refills the held list instead of assigning the argument, so any reference
     * obtained from getAllShipList keeps seeing the current rows; a null held list is first
     * replaced with a new empty one.
     */
    public void setData(List<SendWayBean> allShipList) {
        if (this.allShipList == null) {
            this.allShipList = new ArrayList<>();
        }
        this.allShipList.clear();
        this.allShipList.addAll(allShipList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_take_away_deliver_way, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Rows are recycled, so the watcher from the previous bind is detached first; otherwise it
        // would keep writing this row's edits into the earlier position, and the setText below
        // would also fire it.
        if (holder.priceWatcher != null) {
            holder.etPrice.removeTextChangedListener(holder.priceWatcher);
            holder.priceWatcher = null;
        }
        if (allShipList.size() > position) {
            SendWayBean bean = allShipList.get(position);
            if (bean != null) {
                if (!AppTools.isEmpty(bean.getShipping())) {
                    holder.tvDeliverName.setText(bean.getShipping());
                }
                if (!AppTools.isEmpty(bean.getTip())) {
                    holder.tvTip.setText(bean.getTip());
                }
                // Only an isDef of exactly 1 shows the default badge; any other value hides it.
                if (bean.getIsDef() == 1) {
                    holder.tvDefault.setVisibility(View.VISIBLE);
                } else {
                    holder.tvDefault.setVisibility(View.GONE);
                }
                // The fare is filled in before the new watcher is attached, so populating the
                // field does not write back into the bean.
                holder.etPrice.setText("" + bean.getFare());

                holder.priceWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Each edit stores the trimmed text as the bean's fare; if that throws,
                        // the fare falls back to "0".
                        try {
                            allShipList.get(position).setFare(holder.etPrice.getText().toString().trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                            allShipList.get(position).setFare("0");
                        }
                        Log.e("111", allShipList.get(position).getFare() + "");
                    }
                };
                holder.etPrice.addTextChangedListener(holder.priceWatcher);

            }
            // Only reports the position to the listener; nothing here changes isDef, so the badge
            // moves only after new data is bound.
            holder.tvDeliverName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onClickListener != null)
                        onClickListener.setDefault(position);
                }
            });
        }
    }

    /**
     * Optional; while it is null, taps on a name are ignored.
     */
    OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {

        void setDefault(int position);
    }

    @Override
    public int getItemCount() {
        return allShipList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvDeliverName;
        TextView tvTip;
        EditText etPrice;
        TextView tvDefault;
        /**
         * Kept on the holder so the next bind can find and remove the watcher attached by the
         * previous one.
         */
        TextWatcher priceWatcher;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDeliverName = itemView.findViewById(R.id.tvDeliverName);
            tvTip = itemView.findViewById(R.id.tvTip);
            tvDefault = itemView.findViewById(R.id.tvDefault);
            etPrice = itemView.findViewById(R.id.etPrice);

        }


    }
}
