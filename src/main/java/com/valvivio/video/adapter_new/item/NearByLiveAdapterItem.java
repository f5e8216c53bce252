/*
 * Renders one nearby live or playback video as a square tile. onBindView wraps the row in a
 * ViewHolder whose fields are bound by id; onBindData casts the data to VideoInfoEntity and hands
 * it to bindLive, which fills that stored ViewHolder. bindLive writes to this.holder rather than
 * to views from its holder argument, so onBindView must already have run on the same instance. The
 * context captured during binding is also used later by the thumbnail's click handler to open the
 * video.
 */
package com.valvivio.video.adapter_new.item;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miteto.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.bean.VideoInfoEntity;
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.DistanceUtils;
import com.valvivio.video.utils.ShareUtils;

public class NearByLiveAdapterItem implements AdapterItem {

    private Context context;
    /**
     * Replaced on every onBindView; bindLive writes to whatever it holds at that moment.
     */
    ViewHolder holder;

    @Override
    public void onBindData(BaseViewHolder holder, Object data, int position) {
        final VideoInfoEntity userEntity = (VideoInfoEntity) data;
        bindLive((BaseViewHolder<VideoInfoEntity>) holder, userEntity, position);
    }

    @Override
    public void onBindView(BaseViewHolder holder) {
        this.holder = new ViewHolder((holder.itemView));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_nearyby_live_layout;
    }

    /**
     * Fields are filled by ButterKnife.bind through the matching _ViewBinding class.
     */
    static class ViewHolder {
        @BindView(R.id.user_guan)
        AppCompatImageView ivGuan;
        @BindView(R.id.item_video_thumb)
        RoundedImageView iv_thumb;
        @BindView(R.id.video_status_tv)
        AppCompatTextView tvStatus;
        @BindView(R.id.tv_user_nickname)
        AppCompatTextView tvNick;
        @BindView(R.id.tv_watch_count)
        AppCompatTextView tvWatch;
        @BindView(R.id.tv_user_distance)
        AppCompatTextView tvDistance;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void bindLive(BaseViewHolder<VideoInfoEntity> holder, final VideoInfoEntity entity, int position) {
        // A null entity hides the row and returns before any other view is touched.
        if (entity == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        context = holder.getContext();
        // two thumbnails per row, separated by a 1dp gap
        float dimensionXY = (com.bigkoo.convenientbanner.utils.ScreenUtil.getScreenWidth(context) - com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(1.0F)) / 2;
        ViewGroup.LayoutParams layoutParams = this.holder.iv_thumb.getLayoutParams();
        layoutParams.width = (int) dimensionXY;
        layoutParams.height = (int) dimensionXY;
        this.holder.iv_thumb.setLayoutParams(layoutParams);
        // FIT_XY stretches the image to the square, and radius 0 gives square corners, whatever
        // the layout sets.
        this.holder.iv_thumb.setScaleType(ImageView.ScaleType.FIT_XY);
        this.holder.iv_thumb.setCornerRadius(0.0F);
        AvatarLoader.load(holder.getContext(), entity.getThumb(), this.holder.iv_thumb);
        this.holder.tvNick.setText(entity.getNickname());
        // Living 0 shows the playback label; any other value shows the live label.
        if (entity.getLiving() == 0) {
            this.holder.tvStatus.setText(context.getString(R.string.playback));
        } else {
            this.holder.tvStatus.setText(context.getString(R.string.live));
        }
        // A zero distance skips formatting and shows "0m"; nonzero values go through
        // DistanceUtils.
        if (entity.getDistance() != 0) {
            this.holder.tvDistance.setText(DistanceUtils.formatDistance(entity.getDistance()));
        } else {
            this.holder.tvDistance.setText(entity.getDistance() + "m");
        }
        // Only vip 1 shows the badge; every other value hides it, which also resets a reused row.
        if(entity.getVip() == 1) {
            this.holder.ivGuan.setVisibility(View.VISIBLE);
        } else {
            this.holder.ivGuan.setVisibility(View.GONE);
        }
        this.holder.iv_thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.watchVideo(context, entity.getVid());
            }
        });
        // Concatenating with an empty string turns the count into text for setText.
        this.holder.tvWatch.setText("" + entity.getWatching_count());
    }
}
