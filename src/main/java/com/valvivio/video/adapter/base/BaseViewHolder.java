package com.valvivio.video.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * View holder of {@link BaseAdapter2}: keeps the row's item and caches the views looked up by id.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    AdapterItem<T> item;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public View getConvertView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public BaseViewHolder<T> setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public BaseViewHolder<T> setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    /**
     * Loads a remote image, showing placeholder until it arrives or when it fails.
     */
    public BaseViewHolder<T> setImageUrl(int viewId, String url, int placeholder) {
        ImageView imageView = getView(viewId);
        Glide.with(getContext()).load(url).placeholder(placeholder).error(placeholder).into(imageView);
        return this;
    }

    /**
     * Loads an image (or a video's frame) from a url or a local path.
     */
    public BaseViewHolder<T> loadImage(int viewId, String path) {
        ImageView imageView = getView(viewId);
        Glide.with(getContext()).load(path).into(imageView);
        return this;
    }

    /**
     * Loads an image from a local file; a null path (a video without a thumbnail) shows none.
     */
    public BaseViewHolder<T> setImagePath(int viewId, String path) {
        ImageView imageView = getView(viewId);
        Glide.with(getContext()).load(path == null ? null : new File(path)).into(imageView);
        return this;
    }
}
