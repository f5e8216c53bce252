package com.valvivio.video.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of models. Each new row gets its own {@link AdapterItem} from
 * getAdaperItem(viewType), which names the layout and binds the models; a tap on a row goes to the
 * item click listener with the row's model.
 */
public abstract class BaseAdapter2<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    protected Context mContext;
    private List<T> list = new ArrayList<>();
    private com.valvivio.video.adapter.base.listener.OnItemClickListener<T> onItemClickListener;

    public BaseAdapter2(Context context) {
        this.mContext = context;
    }

    protected abstract AdapterItem<T> getAdaperItem(int type);

    public List<T> getList() {
        return list;
    }

    /**
     * Replaces the rows with a copy of the given list (null clears them).
     */
    public void setList(List<T> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addList(List<T> data) {
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addItem(T data) {
        list.add(data);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        if (position >= 0 && position < list.size()) {
            list.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(com.valvivio.video.adapter.base.listener.OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        AdapterItem<T> item = getAdaperItem(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutRes(), parent, false);
        BaseViewHolder<T> holder = new BaseViewHolder<>(view);
        holder.item = item;
        item.onBindView(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder<T> holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(holder, list.get(adapterPosition), adapterPosition);
                }
            }
        });
        holder.item.onBindData(holder, list.get(position), position);
    }

    /**
     * The same listener under the adapter's name.
     */
    public interface OnItemClickListener<T> extends com.valvivio.video.adapter.base.listener.OnItemClickListener<T> {
    }
}
