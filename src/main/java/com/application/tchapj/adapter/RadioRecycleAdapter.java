/*
 * Makes a single-choice list with one RadioButton per category label. The chosen position is held
 * in mSelectedItem, where -1 means nothing is chosen. A click stores the tapped position and then
 * redraws all rows, so only the row at that position binds as checked. getmSelectedItem reads the
 * choice and reset clears it.
 */
package com.application.tchapj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.application.tchapj.R;
import com.application.tchapj.net.CategoryLabel;

import java.util.List;

public class RadioRecycleAdapter extends RecyclerView.Adapter<RadioRecycleAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * An index into list, or -1 when nothing is selected; it is not adjusted if the list changes.
     */
    private int mSelectedItem = -1;
    private OnItemClickListener mListener;
    private List<CategoryLabel.DataBean.ListBean> list;

    public Context getmContext() {
        return mContext;
    }

    public RadioRecycleAdapter(Context context,List<CategoryLabel.DataBean.ListBean> list) {
        this.mContext = context;
        this.list = list;
    }

    public interface OnItemClickListener {
        void onItemClick(String info, int pos);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_radio, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,final int position) {
        holder.radioButton.setText(list.get(position).getName());
        holder.radioButton.setChecked(position == mSelectedItem);
        // The tag holds the position from this bind, so the click handler reads the row's current
        // position from the view itself.
        holder.radioButton.setTag(position);
        holder.radioButton.setOnClickListener(v -> {
                    mSelectedItem = (Integer) v.getTag();
                    // The buttons sit in separate rows rather than one RadioGroup, so nothing
                    // unchecks the old choice by itself. A full redraw is what clears the
                    // previously selected row, wherever it is.
                    notifyDataSetChanged();
                });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        RadioButton radioButton;

        public MyViewHolder(View view) {
            super(view);
            radioButton = view.findViewById(R.id.radio_rb);
        }

    }

    /**
     * Returns -1 when nothing has been chosen or after reset.
     */
    public int getmSelectedItem() {
        return mSelectedItem;
    }

    public void reset() {
        mSelectedItem = -1;
        notifyDataSetChanged();
    }

}
