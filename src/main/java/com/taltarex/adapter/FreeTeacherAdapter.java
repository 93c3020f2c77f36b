package com.taltarex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.R;
import com.taltarex.model.FreeTeacher;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of free teachers: the teacher's name and free time slots.
 */
public class FreeTeacherAdapter extends RecyclerView.Adapter<FreeTeacherAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View v, FreeTeacher teacher);
    }

    private final List<FreeTeacher> items = new ArrayList<>();
    private final OnItemClickListener listener;

    public FreeTeacherAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void addItems(List<FreeTeacher> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_free_teacher, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FreeTeacher teacher = items.get(position);
        holder.txtTeacherName.setText(teacher.getTeacherName());
        holder.txtFreeSlots.setText(teacher.getFreeSlots());
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, teacher));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTeacherName;
        final TextView txtFreeSlots;

        ViewHolder(View itemView) {
            super(itemView);
            txtTeacherName = itemView.findViewById(R.id.txtTeacherName);
            txtFreeSlots = itemView.findViewById(R.id.txtFreeSlots);
        }
    }
}
