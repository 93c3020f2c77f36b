/*
 * Shows a teacher's timetable entries, held in the adapter's own list, in row_teacher_timetable.
 * Only the menu icon takes taps; the row itself has none. setItems and clearItems change the list
 * without any notify call, so the caller must tell RecyclerView afterwards for the rows to be
 * redrawn.
 */
package com.taltarex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.R;
import com.taltarex.model.TeacherTimetableEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a teacher's periods: the time slot, the class and the subject, with the menu icon, whose
 * tap is reported with the row's entry and position.
 */
public class TimetableAdapter extends RecyclerView.Adapter<TimetableAdapter.ViewHolder> {

    public interface ClickListener {
        void onItemClick(View view, TeacherTimetableEntry item, int position);
    }

    private final ClickListener listener;
    private final List<TeacherTimetableEntry> items = new ArrayList<>();

    public TimetableAdapter(ClickListener listener) {
        this.listener = listener;
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * Replaces every entry with the given ones, copied into this list; an empty list leaves no
     * rows.
     */
    public void setItems(List<TeacherTimetableEntry> entries) {
        items.clear();
        items.addAll(entries);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_teacher_timetable, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TeacherTimetableEntry entry = items.get(position);
        // pos is fixed at bind time, and the listener gets that value until the row is bound
        // again, even if rows before it change.
        final int pos = position;
        holder.txtTime.setText(entry.getTimeSlot());
        holder.txtClass.setText(entry.getClassName());
        holder.txtSubject.setText(entry.getSubjectName());
        // The click goes on the menu icon only, and the view reported is that icon.
        holder.imgMenu.setOnClickListener(v -> listener.onItemClick(v, entry, pos));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTime;
        final TextView txtClass;
        final TextView txtSubject;
        final View imgMenu;

        ViewHolder(View itemView) {
            super(itemView);
            txtTime = itemView.findViewById(R.id.txtTime);
            txtClass = itemView.findViewById(R.id.txtClass);
            txtSubject = itemView.findViewById(R.id.txtSubject);
            imgMenu = itemView.findViewById(R.id.img_menu);
        }
    }
}
