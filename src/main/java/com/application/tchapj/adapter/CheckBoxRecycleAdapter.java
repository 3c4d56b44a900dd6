/*
 * Shows category labels as checkbox rows and records each row's choice in a map keyed by adapter
 * position. The bind step restores a row's checked state from that map, and the row's listener
 * writes back to it. getData joins the stored values with commas, and reset empties the map and
 * redraws every row. Checking a row stores its label name and unchecking stores a single space, so
 * a row that was once checked still adds an entry to getData.
 */
package com.application.tchapj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.application.tchapj.R;
import com.application.tchapj.net.CategoryLabel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckBoxRecycleAdapter extends RecyclerView.Adapter<CheckBoxRecycleAdapter.MyViewHolder> {

    private Context mContext;
    private int mSelectedItem = -1;
    private OnItemClickListener mListener;
    private List<CategoryLabel.DataBean.ListBean> list;
    /**
     * Maps adapter position to the label name while that row is checked, or to " " once it is
     * unchecked; rows never touched have no entry. Keys are positions, so entries do not follow
     * items if the list is changed or reordered.
     */
    private Map<Integer, String> clickMap = new HashMap<>();

    public Context getmContext() {
        return mContext;
    }

    public CheckBoxRecycleAdapter(Context context,List<CategoryLabel.DataBean.ListBean> list) {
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
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_check_box, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,final int position) {
        holder.checkBox.setText(list.get(position).getName());
        // The listener of the row's previous bind is dropped first, so restoring the checked state
        // from clickMap writes nothing into the map.
        holder.checkBox.setOnCheckedChangeListener(null);
        // A row shows checked only when its stored value equals its current name; a " " value or a
        // missing entry both show unchecked.
        holder.checkBox.setChecked(list.get(position).getName().equals(clickMap.get(position)));

        // Unchecked items keep a blank placeholder in the selection map
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                clickMap.put(position,list.get(position).getName());
            }else{
                clickMap.put(position," ");
            }

        } );

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list == null ? 0 : list.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public MyViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.checkbox);
        }

    }

    public int getmSelectedItem() {
        return mSelectedItem;
    }

    /**
     * Clearing the map and then rebinding every row makes all visible checkboxes fall back to
     * unchecked.
     */
    public void reset() {
        mSelectedItem = -1;
        clickMap.clear();
        notifyDataSetChanged();
    }

    /**
     * Values come in the HashMap's iteration order, and each is followed by a comma. For example,
     * with row 0 "A" checked and row 2 "C" checked then unchecked, the map holds 0→"A" and 2→" ",
     * so the result is "A, ,". An empty map gives "".
     */
    public String getData(){
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<Integer,String> entry : clickMap.entrySet() ) {
            stringBuilder.append(entry.getValue());
            stringBuilder.append(",");
        }
        return stringBuilder.toString();
    }

}
