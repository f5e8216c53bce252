package com.valvivio.video.adapter_new;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.bean.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures (or the video) picked for a new post, as a grid ending with an add cell while fewer
 * than maxCount are picked. Each picture has a delete mark; deleting the last one tells the list
 * listener the list is empty. The add cell goes to the add listener, a picture to the item click
 * listener.
 */
public class ImageSelectAdapter extends RecyclerView.Adapter<ImageSelectAdapter.ImageHolder> {

    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_ADD = 1;

    private final Context context;
    private final OnAddClickListener onAddClickListener;
    private final OnImageListChangedListener onImageListChangedListener;
    private List<LocalMedia> media = new ArrayList<>();
    private int maxCount = 6;
    private OnItemClickListener onItemClickListener;

    public interface OnAddClickListener {
        void onAddClick();
    }

    public interface OnImageListChangedListener {
        void onImageListEmpty();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public ImageSelectAdapter(Context context, OnAddClickListener onAddClickListener,
                              OnImageListChangedListener onImageListChangedListener) {
        this.context = context;
        this.onAddClickListener = onAddClickListener;
        this.onImageListChangedListener = onImageListChangedListener;
    }

    public void setData(List<LocalMedia> data) {
        media = data == null ? new ArrayList<LocalMedia>() : data;
        notifyDataSetChanged();
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return media.size() < maxCount ? media.size() + 1 : media.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < media.size() ? TYPE_IMAGE : TYPE_ADD;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_image_select_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.image.setImageResource(android.R.drawable.ic_input_add);
            holder.deleteMark.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAddClickListener != null) {
                        onAddClickListener.onAddClick();
                    }
                }
            });
            return;
        }
        Glide.with(context).load(new File(media.get(position).getPath())).into(holder.image);
        holder.deleteMark.setVisibility(View.VISIBLE);
        holder.deleteMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition < 0 || adapterPosition >= media.size()) {
                    return;
                }
                media.remove(adapterPosition);
                notifyDataSetChanged();
                if (media.isEmpty() && onImageListChangedListener != null) {
                    onImageListChangedListener.onImageListEmpty();
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (onItemClickListener != null && adapterPosition >= 0) {
                    onItemClickListener.onItemClick(adapterPosition, v);
                }
            }
        });
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View deleteMark;

        ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_select_image);
            deleteMark = itemView.findViewById(R.id.iv_select_delete);
        }
    }
}
