package com.taltarex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.R;
import com.taltarex.model.NoticeItem;

import java.util.ArrayList;

/**
 * Rows of notices: title, date, description and the number of attachments (when any); a tap reports the notice and its position.
 */
public class PreviousNoticeAdapter extends RecyclerView.Adapter<PreviousNoticeAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View itemView, NoticeItem item, int position);
    }

    private final Context context;
    private final OnItemClickListener listener;
    private final ArrayList<NoticeItem> items = new ArrayList<>();

    public PreviousNoticeAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void addItems(ArrayList<NoticeItem> newItems) {
        items.addAll(newItems);
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.row_previous_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final NoticeItem item = items.get(position);
        holder.txtTitle.setText(item.getTitle());
        holder.txtDate.setText(item.getDate());
        holder.txtDescription.setText(item.getDescription());
        int attachments = item.getAttachments() == null ? 0 : item.getAttachments().size();
        holder.txtAttachments.setText(attachments + (attachments == 1 ? " attachment" : " attachments"));
        holder.txtAttachments.setVisibility(attachments > 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, item, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTitle;
        final TextView txtDate;
        final TextView txtDescription;
        final TextView txtAttachments;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtNoticeTitle);
            txtDate = itemView.findViewById(R.id.txtNoticeDate);
            txtDescription = itemView.findViewById(R.id.txtNoticeDescription);
            txtAttachments = itemView.findViewById(R.id.txtNoticeAttachments);
        }
    }
}
