package com.taltarex.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.R;
import com.taltarex.model.NotificationModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of notifications: title, text, time and whether it is read (unread ones in bold); a tap
 * hands the row's notification to the listener.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(View view, NotificationModel model, int pos, boolean longClick);
    }

    private final List<NotificationModel> items = new ArrayList<>();
    private final ItemClickListener listener;

    public NotificationAdapter(ItemClickListener listener) {
        this.listener = listener;
    }

    public void addItems(List<NotificationModel> newItems) {
        items.addAll(newItems);
    }

    /** Puts the notification in place of the row with its id. */
    public void updateItem(NotificationModel model) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == model.getId()) {
                items.set(i, model);
                notifyItemChanged(i);
            }
        }
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final NotificationModel model = items.get(position);
        holder.txtTitle.setText(model.getTitle());
        holder.txtTitle.setTypeface(null, model.isRead() ? Typeface.NORMAL : Typeface.BOLD);
        holder.txtMessage.setText(model.getMessage());
        holder.txtDate.setText(model.getDate());
        holder.txtStatus.setText(model.isRead() ? "Read" : "Unread");
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, model, holder.getAdapterPosition(), false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTitle;
        final TextView txtMessage;
        final TextView txtDate;
        final TextView txtStatus;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtMessage = itemView.findViewById(R.id.txtMessage);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtStatus = itemView.findViewById(R.id.txtStatus);
        }
    }
}
