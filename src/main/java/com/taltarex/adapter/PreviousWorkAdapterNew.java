/*
 * Keeps its own list of HomeworkItem rows, which callers fill with addItems and empty with
 * clearItems, and binds each row into the row_previous_work layout. Binding picks the type icon by
 * a case-insensitive match on the type text. It then builds the title and date lines and maps the
 * numeric approval status through APPROVAL. Every tap goes to the one listener given at
 * construction, together with the row's adapter position as it is when tapped.
 */
package com.taltarex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltarex.R;
import com.taltarex.model.HomeworkItem;

import java.util.ArrayList;

/**
 * Rows of works: an icon for the work type (Homework, Test, Assignment), type and title, subject
 * and class, given and due dates, approval state; a tap reports the work and its position.
 */
public class PreviousWorkAdapterNew extends RecyclerView.Adapter<PreviousWorkAdapterNew.ViewHolder> {

    /**
     * The position is read at tap time, so it can be RecyclerView.NO_POSITION if the row has just
     * been removed but is still on screen.
     */
    public interface OnWorkClickListener {
        void onWorkClick(View itemView, HomeworkItem work, int position);
    }

    /** The legend's names of ApprovalStatus 0, 1 and 2. */
    private static final String[] APPROVAL = {"Pending for approval", "Approved", "Not Approved"};

    private final OnWorkClickListener listener;
    private final ArrayList<HomeworkItem> items = new ArrayList<>();

    public PreviousWorkAdapterNew(OnWorkClickListener listener) {
        this.listener = listener;
    }

    /**
     * Appends after the current rows but calls no notify method, so the list shows the new rows
     * only once the caller notifies the adapter; repeated calls keep duplicates.
     */
    public void addItems(ArrayList<HomeworkItem> newItems) {
        items.addAll(newItems);
    }

    public void clearItems() {
        items.clear();
        // All rows are gone, so the whole list is redrawn rather than reporting a range.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_previous_work, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HomeworkItem work = items.get(position);
        // String.valueOf turns a null type into the text "null", which matches neither test below,
        // so such a row gets the homework icon and a title starting "null: ".
        String type = String.valueOf(work.getType());
        // Example: type "test" matches "Test" ignoring case and gets ic_test_color; "Homework" or
        // any other text falls through to ic_homework.
        holder.imgType.setImageResource(type.equalsIgnoreCase("Test") ? R.drawable.ic_test_color
                : type.equalsIgnoreCase("Assignment") ? R.drawable.ic_assignment : R.drawable.ic_homework);
        holder.txtTitle.setText(type + ": " + work.getTitle());
        holder.txtSubject.setText(work.getSubject());
        holder.txtClass.setText(work.getClassName());
        // The dates are shown as the model holds them, with no formatting here; a null date prints
        // as "null".
        holder.txtDate.setText("Given " + work.getCreatedDate() + ", due " + work.getDueDate());
        // APPROVAL is indexed directly by the status, so status 1 shows "Approved" and a status
        // outside 0 to 2 throws ArrayIndexOutOfBoundsException during binding.
        holder.txtApproval.setText(APPROVAL[work.getApprovalStatus()]);
        // The position is read when the tap happens rather than captured at bind, so it follows
        // later moves of the row.
        holder.itemView.setOnClickListener(v -> listener.onWorkClick(v, work, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgType;
        final TextView txtTitle;
        final TextView txtSubject;
        final TextView txtClass;
        final TextView txtDate;
        final TextView txtApproval;

        ViewHolder(View itemView) {
            super(itemView);
            imgType = itemView.findViewById(R.id.imgWorkType);
            txtTitle = itemView.findViewById(R.id.txtWorkTitle);
            txtSubject = itemView.findViewById(R.id.txtWorkSubject);
            txtClass = itemView.findViewById(R.id.txtWorkClass);
            txtDate = itemView.findViewById(R.id.txtWorkDate);
            txtApproval = itemView.findViewById(R.id.txtWorkApproval);
        }
    }
}
