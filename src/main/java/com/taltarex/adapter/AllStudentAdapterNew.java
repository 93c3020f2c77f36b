package com.taltarex.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.taltarex.R;
import com.taltarex.model.CommentItem;
import com.taltarex.model.Student;

import java.util.ArrayList;

/**
 * Rows of a class's students: roll number, photo and name, with buttons for a call, attendance,
 * homework and notices, and a menu of the other options. A click reports the clicked view; from
 * the menu it reports the menu's button and the chosen option, 1 to 7, as the position.
 */
public class AllStudentAdapterNew extends RecyclerView.Adapter<AllStudentAdapterNew.ViewHolder> {

    public interface OnStudentClickListener {
        void onStudentClick(View view, Student student, int position);
    }

    private final ArrayList<Student> items = new ArrayList<>();
    private final OnStudentClickListener listener;

    public AllStudentAdapterNew(OnStudentClickListener listener) {
        this.listener = listener;
    }

    /** Adds the students after those shown (none when null). */
    public void setItems(ArrayList<Student> students) {
        if (students != null) {
            items.addAll(students);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_all_student, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Student student = items.get(position);
        holder.txtRollNo.setText(String.valueOf(student.getRollNo()));
        holder.txtName.setText(student.getName());
        String photo = CommentItem.photoUrl(holder.itemView.getContext(), student.getPhoto());
        if (TextUtils.isEmpty(photo)) {
            holder.imgPhoto.setImageResource(R.drawable.person_image_empty);
        } else {
            Glide.with(holder.imgPhoto).load(photo).placeholder(R.drawable.person_image_empty).into(holder.imgPhoto);
        }
        View.OnClickListener click = v -> listener.onStudentClick(v, student, holder.getAdapterPosition());
        holder.itemView.setOnClickListener(click);
        holder.imgPhone.setOnClickListener(click);
        holder.btnAttendance.setOnClickListener(click);
        holder.btnHomework.setOnClickListener(click);
        holder.btnNotice.setOnClickListener(click);
        holder.btnDot.setOnClickListener(v -> {
            PopupMenu menu = new PopupMenu(v.getContext(), v);
            String[] options = v.getResources().getStringArray(R.array.all_student_options);
            for (int i = 0; i < options.length; i++) {
                menu.getMenu().add(0, i + 1, i + 1, options[i]);
            }
            menu.setOnMenuItemClickListener(item -> {
                listener.onStudentClick(v, student, item.getItemId());
                return true;
            });
            menu.show();
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtRollNo;
        final ImageView imgPhoto;
        final TextView txtName;
        final View imgPhone;
        final View btnAttendance;
        final View btnHomework;
        final View btnNotice;
        final View btnDot;

        ViewHolder(View itemView) {
            super(itemView);
            txtRollNo = itemView.findViewById(R.id.txt_rollNo);
            imgPhoto = itemView.findViewById(R.id.img_photo);
            txtName = itemView.findViewById(R.id.txt_name);
            imgPhone = itemView.findViewById(R.id.imgPhone);
            btnAttendance = itemView.findViewById(R.id.btn_attandance);
            btnHomework = itemView.findViewById(R.id.btn_homework);
            btnNotice = itemView.findViewById(R.id.btn_notice);
            btnDot = itemView.findViewById(R.id.btn_dot);
        }
    }
}
