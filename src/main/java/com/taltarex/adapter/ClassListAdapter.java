package com.taltarex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.R;
import com.taltarex.model.ClassItem;

import java.util.ArrayList;

/**
 * Cells of the classes grid: the class and its section; a tap reports the class.
 */
public class ClassListAdapter extends RecyclerView.Adapter<ClassListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View v, ClassItem obj, int pos);
    }

    private final ArrayList<ClassItem> items = new ArrayList<>();
    private final OnItemClickListener listener;

    public ClassListAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(ArrayList<ClassItem> newItems) {
        items.clear();
        items.addAll(newItems);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_class, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ClassItem item = items.get(position);
        holder.txtClass.setText(item.getClassName());
        holder.txtSection.setText(item.getSection());
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, item, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtClass;
        final TextView txtSection;

        ViewHolder(View itemView) {
            super(itemView);
            txtClass = itemView.findViewById(R.id.txtClass);
            txtSection = itemView.findViewById(R.id.txtSection);
        }
    }
}
