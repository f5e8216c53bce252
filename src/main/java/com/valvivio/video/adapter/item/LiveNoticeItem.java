package com.valvivio.video.adapter.item;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.adapter.base.ItemBinder;
import com.valvivio.video.bean.LiveNoticeEntity;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.ApiHelper;
import com.valvivio.video.net.ResponseCallback;

/**
 * A live notice: title, start time, and how many subscribed. On the current user's own notice the
 * action is delete (reported to the listener); on another user's notice it subscribes or
 * unsubscribes, and the listener hears that the data changed.
 */
public class LiveNoticeItem implements ItemBinder<LiveNoticeEntity> {

    private final Context context;
    private final int layoutResId;
    private OnActionListener listener;
    private TextView titleText;
    private TextView timeText;
    private TextView subscribeCountText;
    private TextView actionText;

    public interface OnActionListener {
        void onDeleteClick(View actionView, LiveNoticeEntity liveNoticeEntity);

        void onDataChanged();
    }

    /**
     * mode 1 is the grid card, any other mode the list row.
     */
    public LiveNoticeItem(Context context, int mode) {
        this.context = context;
        this.layoutResId = mode == 1 ? R.layout.item_live_notice_grid : R.layout.item_live_notice_list;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutResId() {
        return layoutResId;
    }

    @Override
    public void onBindViews(View view) {
        titleText = view.findViewById(R.id.tv_notice_title);
        timeText = view.findViewById(R.id.tv_notice_time);
        subscribeCountText = view.findViewById(R.id.tv_notice_subscribe_count);
        actionText = view.findViewById(R.id.tv_notice_action);
    }

    @Override
    public void onSetViews() {
    }

    @Override
    public void onUpdateViews(final LiveNoticeEntity notice, int position) {
        titleText.setText(notice.getTitle());
        timeText.setText(DateFormat.format("MM-dd HH:mm", System.currentTimeMillis() - notice.getLive_start_time_span() * 1000L));
        subscribeCountText.setText(String.valueOf(notice.getSubscribe_count()));
        final boolean own = notice.getName() != null
                && notice.getName().equals(AppPrefs.getInstance(context).getName());
        if (own) {
            actionText.setText(R.string.delete);
        } else {
            actionText.setText(notice.getSubscribe() == 1 ? R.string.subscribed : R.string.subscribe);
        }
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (own) {
                    if (listener != null) {
                        listener.onDeleteClick(v, notice);
                    }
                } else {
                    toggleSubscribe(notice);
                }
            }
        });
    }

    private void toggleSubscribe(final LiveNoticeEntity notice) {
        final boolean subscribe = notice.getSubscribe() != 1;
        ApiHelper.getInstance(context).subscribeNotice(notice.getNid(), subscribe, new ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                notice.setSubscribe(subscribe ? 1 : 0);
                notice.setSubscribe_count(Math.max(0, notice.getSubscribe_count() + (subscribe ? 1 : -1)));
                if (listener != null) {
                    listener.onDataChanged();
                }
            }
        });
    }
}
