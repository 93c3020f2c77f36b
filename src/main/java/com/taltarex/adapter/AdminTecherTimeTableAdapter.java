package com.taltarex.adapter;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.R;
import com.taltarex.model.TimetableEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a class's periods: the time slot, subject and teacher, with the category, homework,
 * syllabus and more buttons. The more button's menu reports the chosen action (1 to 8) as the
 * position; a tap elsewhere on the row reports the row.
 */
public class AdminTecherTimeTableAdapter extends RecyclerView.Adapter<AdminTecherTimeTableAdapter.ViewHolder> {

    public interface OnItemActionListener {
        void onItemAction(View v, TimetableEntry entry, int position);
    }

    private final OnItemActionListener listener;
    private final List<TimetableEntry> items = new ArrayList<>();

    public AdminTecherTimeTableAdapter(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void clear() {
        items.clear();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void addItems(ArrayList<TimetableEntry> entries) {
        items.addAll(entries);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_admin_timetable, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TimetableEntry entry = items.get(position);
        final int pos = position;
        holder.txtTime.setText(entry.getTimeSlot());
        holder.txtSubject.setText(entry.getSubjectName());
        holder.txtTeacher.setText(entry.getTeacherName());
        View.OnClickListener rowClick = v -> listener.onItemAction(v, entry, pos);
        holder.itemView.setOnClickListener(rowClick);
        holder.imgCategory.setOnClickListener(rowClick);
        holder.btnHomework.setOnClickListener(rowClick);
        holder.btnSyllabus.setOnClickListener(rowClick);
        holder.btnDot.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(v.getContext(), v);
            String[] actions = v.getResources().getStringArray(R.array.timetable_more_actions);
            for (int i = 0; i < actions.length; i++) {
                popup.getMenu().add(Menu.NONE, i + 1, i + 1, actions[i]);
            }
            popup.setOnMenuItemClickListener(item -> {
                listener.onItemAction(v, entry, item.getItemId());
                return true;
            });
            popup.show();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTime;
        final TextView txtSubject;
        final TextView txtTeacher;
        final View imgCategory;
        final View btnHomework;
        final View btnSyllabus;
        final View btnDot;

        ViewHolder(View itemView) {
            super(itemView);
            txtTime = itemView.findViewById(R.id.txtTime);
            txtSubject = itemView.findViewById(R.id.txtSubject);
            txtTeacher = itemView.findViewById(R.id.txtTeacher);
            imgCategory = itemView.findViewById(R.id.img_category);
            btnHomework = itemView.findViewById(R.id.btn_homework);
            btnSyllabus = itemView.findViewById(R.id.btn_syllabus);
            btnDot = itemView.findViewById(R.id.btn_dot);
        }
    }
}
