package com.taltarex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.R;
import com.taltarex.model.DayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The week strip: one cell per day with its short name and day of the month; the shown day's
 * number is marked. A tap reports the cell, its day and its position.
 */
public class AdapterHorizontalList extends RecyclerView.Adapter<AdapterHorizontalList.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(View view, DayItem item, int position);
    }

    private final Context context;
    private final RecyclerView recyclerView;
    private final ItemClickListener listener;
    private final List<DayItem> items = new ArrayList<>();

    public AdapterHorizontalList(Context context, RecyclerView recyclerView, ItemClickListener listener) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    /** Shows the days and scrolls the strip to the marked one. */
    public void setItems(List<DayItem> days) {
        items.clear();
        items.addAll(days);
        notifyDataSetChanged();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                recyclerView.scrollToPosition(i);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_day, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DayItem item = items.get(position);
        final int pos = position;
        holder.txtDay.setText(item.dayName);
        holder.txtDate.setText(item.dayNum);
        boolean selected = item.isSelected();
        holder.txtDate.setTextColor(ContextCompat.getColor(context,
                selected ? android.R.color.white : R.color.theme_primary_dark));
        holder.txtDate.setBackgroundColor(selected
                ? ContextCompat.getColor(context, R.color.theme_primary) : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, item, pos));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtDay;
        final TextView txtDate;

        ViewHolder(View itemView) {
            super(itemView);
            txtDay = itemView.findViewById(R.id.txtDay);
            txtDate = itemView.findViewById(R.id.txtDate);
        }
    }
}
