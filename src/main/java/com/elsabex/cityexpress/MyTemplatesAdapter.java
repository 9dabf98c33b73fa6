/*
 * Feeds a RecyclerView with shipping templates, one row per entry, showing the template name and a
 * delete icon. Taps on the delete icon and on the row are forwarded to OnTemplateClickListener
 * with the template and store ids converted to strings. setNewData replaces the list contents in
 * place and triggers a full rebind, and getData returns that same live list.
 */
package com.elsabex.cityexpress;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.cityexpress.TemplatesResponse;

import java.util.ArrayList;
import java.util.List;

public class MyTemplatesAdapter extends RecyclerView.Adapter<MyTemplatesAdapter.TemplateHolder> {
    private ArrayList<TemplatesResponse.Body> templateList;

    public void setOnDeleteListener(OnTemplateClickListener onTemplateClickListener) {
        this.onTemplateClickListener = onTemplateClickListener;
    }

    /**
     * delete receives the row position with the ids, so the caller can remove that row, and
     * showInfo receives the template id and name.
     */
    public interface OnTemplateClickListener {
        public void delete(int index, String shipTemplateId,String storeId);
        public void showInfo(String shipTemplateId, String templateName);
    }

   private OnTemplateClickListener onTemplateClickListener;

    public MyTemplatesAdapter(ArrayList<TemplatesResponse.Body> list) {
        this.templateList = list;
    }

    @Override
    public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_template, parent, false);
        return new TemplateHolder(view);
    }

    /**
     * Empties the held list and copies in the new items, so callers that got the list from getData
     * see the change.
     */
    public void setNewData(List<TemplatesResponse.Body> list) {
        if (templateList == null) {
            templateList = new ArrayList<>();
        }
        templateList.clear();
        templateList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return templateList.size();
    }

    @Override
    public void onBindViewHolder(TemplateHolder holder, final int position) {

        // Guards against a position that the current list no longer contains.
        if (templateList == null || templateList.size() <= position) return;
        if (!AppTools.isEmpty(templateList.get(position).getTemplateName()))
            holder.tvTemplateName.setText(templateList.get(position).getTemplateName());
        else
            holder.tvTemplateName.setText("");

        // position is captured at bind time. The click re-checks the size because the list may
        // shrink before the tap arrives.
        holder.ivTemplateDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onTemplateClickListener != null && templateList.size() > position) {
                    // The ids are concatenated with an empty string, so a numeric id such as 42 is
                    // passed as "42".
                    onTemplateClickListener.delete(position, "" + templateList.get(position).getShipTemplateId(), "" + templateList.get(position).getStoreid());
                }
            }
        });

        holder.llTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTemplateClickListener!=null && templateList.size() > position){
                  onTemplateClickListener.showInfo(""+templateList.get(position).getShipTemplateId(),templateList.get(position).getTemplateName());
                }
            }
        });
    }

    /**
     * Creates an empty list on first use if none was supplied, so the result is never null.
     */
    public ArrayList<TemplatesResponse.Body> getData() {
        if (templateList == null) {
            templateList = new ArrayList<>();
        }
        return templateList;
    }

    public static class TemplateHolder extends RecyclerView.ViewHolder {
        private TextView tvTemplateName;
        private ImageView ivTemplateDelete;
        private LinearLayout llTemplate;

        public TemplateHolder(View itemView) {
            super(itemView);
            llTemplate=itemView.findViewById(R.id.llTemplate);
            tvTemplateName = itemView.findViewById(R.id.tvTemplateName);
            ivTemplateDelete = itemView.findViewById(R.id.iv_template_delete);
        }
    }
}
