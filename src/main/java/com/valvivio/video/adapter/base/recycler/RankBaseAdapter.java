package com.valvivio.video.adapter.base.recycler;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvivio.video.adapter.base.ItemBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of models with several row kinds. A subclass names the kind of
 * each model (getItemViewType(Object), any object compared with equals) and gives a new
 * {@link ItemBinder} for a kind (getItemView); each row keeps its own binder. A tap on a row goes
 * to the item click listener with the row's view and position.
 */
public abstract class RankBaseAdapter<T> extends RecyclerView.Adapter<RankBaseAdapter.BinderHolder> {

    private static final Object TYPE_DEFAULT = -1;

    private List<T> dataList;
    private final List<Object> types = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public RankBaseAdapter(List<T> dataList) {
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
    }

    @NonNull
    public abstract ItemBinder<T> getItemView(Object type);

    /**
     * The kind of a model; all models are of one kind unless a subclass says otherwise.
     */
    public Object getItemViewType(Object item) {
        return TYPE_DEFAULT;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setData(List<T> data) {
        dataList = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object type = getItemViewType((Object) dataList.get(position));
        int index = types.indexOf(type);
        if (index < 0) {
            types.add(type);
            index = types.size() - 1;
        }
        return index;
    }

    @Override
    public BinderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemBinder<T> binder = getItemView(types.get(viewType));
        View view = LayoutInflater.from(parent.getContext()).inflate(binder.getLayoutResId(), parent, false);
        binder.onBindViews(view);
        binder.onSetViews();
        return new BinderHolder(view, binder);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final BinderHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, adapterPosition);
                }
            }
        });
        ((ItemBinder<T>) holder.binder).onUpdateViews(dataList.get(position), position);
    }

    public static class BinderHolder extends RecyclerView.ViewHolder {
        final ItemBinder<?> binder;

        BinderHolder(View itemView, ItemBinder<?> binder) {
            super(itemView);
            this.binder = binder;
        }
    }

    /**
     * A tap on a row, with the row's view and adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
