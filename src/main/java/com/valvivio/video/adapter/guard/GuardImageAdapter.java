package com.valvivio.video.adapter.guard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miteto.R;
import com.valvivio.video.bean.guard.GuardianList;
import com.valvivio.video.bean.guard.Images;
import com.valvivio.video.listener.OnImageSelectListener;

import java.util.List;

/**
 * The guard images of each guard level: the level range, then its images in a row. A tap on an
 * image the user owns selects it (reported to the listener with the image id); the default image
 * is marked.
 */
public class GuardImageAdapter extends BaseAdapter {

    private final Context context;
    private final List<GuardianList> guardians;
    private final OnImageSelectListener listener;

    public GuardImageAdapter(Context context, List<GuardianList> guardians, OnImageSelectListener listener) {
        this.context = context;
        this.guardians = guardians;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return guardians.size();
    }

    @Override
    public GuardianList getItem(int position) {
        return guardians.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_guard_images_row, parent, false);
        }
        GuardianList guardian = guardians.get(position);
        ((TextView) convertView.findViewById(R.id.tv_guard_level_range)).setText(guardian.getLevelRange());
        LinearLayout imagesLayout = convertView.findViewById(R.id.ll_guard_images);
        imagesLayout.removeAllViews();
        if (guardian.getImages() == null) {
            return convertView;
        }
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        for (final Images image : guardian.getImages()) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(4, 4, 4, 4);
            imageView.setBackgroundColor(image.isDefault() ? 0xFFFFC83D : 0);
            imageView.setAlpha(image.isOwn() ? 1f : 0.4f);
            Glide.with(context).load(image.getUrl()).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (image.isOwn() && listener != null) {
                        listener.onImageSelected(String.valueOf(image.getImageId()));
                    }
                }
            });
            imagesLayout.addView(imageView, new LinearLayout.LayoutParams(size, size));
        }
        return convertView;
    }
}
