/*
 * Renders one guard image entry in a list. onBindView wraps the row view in a ViewHolder kept in a
 * single field, and onBindData casts the item to Images and fills that holder through bindItem.
 * The button text and backgrounds depend on whether the image is owned and whether it is the
 * default. Only an owned, non-default image passes its id to the ImageDeleteListener when the
 * button is tapped.
 */
package com.valvivio.video.activity_new.item;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miteto.R;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.bean.guard.Images;
import com.valvivio.video.callback.ImageDeleteListener;
import com.valvivio.video.utils.AvatarLoader;

public class GuardImageAdapterItem implements AdapterItem {
    @Override
    public int getLayoutRes() {
        return R.layout.item_guard_image_manager_layout;
    }

    private Context context;
    private ImageDeleteListener listener;

    @Override
    public void onBindData(BaseViewHolder holder, Object item, int position) {
        // The item must be an Images, or the cast throws ClassCastException.
        bindItem(holder, (Images) item, position);
    }

    public GuardImageAdapterItem(Context context, ImageDeleteListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Set only by onBindView, so it is null until that has run, and bindItem would fail on it
     * before then.
     */
    ViewHolder holder = null;

    @Override
    public void onBindView(BaseViewHolder holder) {
        this.holder = new ViewHolder(holder.itemView);
    }

    public void bindItem(BaseViewHolder<Images> holder, final Images images, final int position) {
        // bindItem writes through this.holder, the row last wrapped by onBindView, not through its
        // holder parameter.
        AvatarLoader.load(context, images.getUrl(), this.holder.ivGuardImage);
        this.holder.guardShowLevel.setText(images.getLevelRange());

        // Three states: owned and default shows "already set"; owned but not default shows the red
        // "set default" button; not owned shows the gray "not get" button with the plain level
        // background.
        if (images.isOwn()) {
            if (images.isDefault()) {
                this.holder.tvGet.setBackgroundResource(R.drawable.shape_guard_already_set_bg);
                this.holder.tvGet.setText(R.string.already_set);
                this.holder.guardShowLevel.setBackgroundResource(R.drawable.shape_guard_show_level_red_bg);
            } else {
                this.holder.tvGet.setBackgroundResource(R.drawable.shape_task_red_bg);
                this.holder.tvGet.setText(R.string.set_default);
                this.holder.guardShowLevel.setBackgroundResource(R.drawable.shape_guard_show_level_red_bg);
            }
        } else {
            this.holder.tvGet.setBackgroundResource(R.drawable.shape_task_gray_bg);
            this.holder.tvGet.setText(R.string.not_get);
            this.holder.guardShowLevel.setBackgroundResource(R.drawable.shape_guard_show_level_bg);
        }
        // A new listener replaces the previous one on each bind, and it tests the captured images
        // at click time, so taps in the other two states do nothing.
        this.holder.tvGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (images.isOwn() && !images.isDefault() && listener != null) {
                    listener.onImageClick(images.getImageId());
                }
            }
        });
    }

    static class ViewHolder {
        @BindView(R.id.iv_guard_image)
        ImageView ivGuardImage;
        @BindView(R.id.guard_show_level)
        TextView guardShowLevel;
        @BindView(R.id.tv_get)
        TextView tvGet;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
