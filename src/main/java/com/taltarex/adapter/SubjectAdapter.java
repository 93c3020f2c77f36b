/*
 * Shows a replaceable list of Subject rows in row_subject and reports a tapped row's Subject to
 * one listener. setItems is the only way to change the rows, and it redraws the whole list each
 * time.
 */
package com.taltarex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.R;
import com.taltarex.model.Subject;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of subjects, each showing the subject's name; a tap reports the subject.
 */
public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(Subject subject);
    }

    private final List<Subject> items = new ArrayList<>();
    private final OnItemClickListener listener;

    public SubjectAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the elements into its own list, so later changes to the caller's list do not show
     * until setItems is called again; an empty list clears all rows.
     */
    public void setItems(List<Subject> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_subject, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Subject subject = items.get(position);
        holder.txtSubjectName.setText(subject.getSubjectName());
        // Reports the Subject bound here rather than a position, so the listener gets the object
        // directly.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(subject));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtSubjectName;

        ViewHolder(View itemView) {
            super(itemView);
            txtSubjectName = itemView.findViewById(R.id.txtSubjectName);
        }
    }
}
