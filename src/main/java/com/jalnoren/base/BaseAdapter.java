/*
 * Base RecyclerView adapter for lists whose rows all share one layout. onCreateViewHolder inflates
 * layoutId into a BaseViewHolder. onBindViewHolder hands the row's item to the subclass's convert.
 * A tap on a row reports its item and position to the listener. The items live in mData, which
 * setData replaces as a whole.
 */
package com.jalnoren.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一条目布局的列表适配器：子类在 convert（或 onBindViewHolder）里绑定数据
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private final int layoutId;
    /**
     * Protected so subclasses can read items; setData swaps in a fresh copy instead of changing
     * this list in place.
     */
    protected List<T> mData = new ArrayList<>();
    private OnItemDataClickListener<T> itemDataClickListener;

    public interface OnItemDataClickListener<T> {
        void onItemClick(T item, int position);
    }

    public BaseAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setData(List<T> data) {
        // Copying detaches the adapter from the caller's list, so changes made there stay unseen
        // until setData runs again; null gives an empty list.
        mData = data == null ? new ArrayList<>() : new ArrayList<>(data);
        // Every row is rebound, since no finer change is known.
        notifyDataSetChanged();
    }

    /** A tap on a row hands its item and position on; a row that sets its own click listener replaces this. */
    public void setItemDataClickListner(OnItemDataClickListener<T> listener) {
        itemDataClickListener = listener;
    }

    protected abstract void convert(BaseViewHolder holder, T item);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        // The listener field is read at tap time, so it may be set after the rows exist.
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the row is tapped, not when it was bound, so it stays
            // right after items move; NO_POSITION (a row being removed or not yet laid out) is
            // ignored.
            int position = holder.getBindingAdapterPosition();
            if (itemDataClickListener != null && position != RecyclerView.NO_POSITION) {
                itemDataClickListener.onItemClick(mData.get(position), position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
