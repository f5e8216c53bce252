/*
 * Reply list adapter on BaseAdapter2. Entities with show type 3 become footer rows; all others
 * become ReplyAdapterItem rows wired to the stored click listener.
 */
package com.valvivio.video.adapter_new;

import android.content.Context;

import com.valvivio.video.activity_new.item.ReplyAdapterItem;
import com.valvivio.video.activity_new.item.ReplyFooterItem;
import com.valvivio.video.adapter.base.AdapterItem;
import com.valvivio.video.adapter.base.BaseAdapter2;
import com.valvivio.video.bean.ReplyEntity;

public class ReplyAdapter extends BaseAdapter2<ReplyEntity> {
    private Context context;
    private ReplyAdapterItem.OnReplyClickListener itemListener;

    public ReplyAdapter(Context context) {
        super(context);
        this.context = context;

    }

    @Override
    protected AdapterItem<ReplyEntity> getAdaperItem(int type) {
        // Only type 11 builds a reply row; 13 and any other type get a ReplyFooterItem. The
        // listener is copied in here, so setItemListener must be called before rows are built.
        if (type == 11) {
            ReplyAdapterItem item = new ReplyAdapterItem(context);
            item.setOnReplyClickListener(itemListener);
            return item;
        }
        return new ReplyFooterItem(context);
    }

    public void setItemListener(ReplyAdapterItem.OnReplyClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getList().get(position);
        if (item instanceof ReplyEntity) {
            ReplyEntity replyEntity = (ReplyEntity) item;
            // Example: show type 3 returns 13, so the row is a footer; show type 0 returns 11.
            if (3 == replyEntity.getShowType()) {
                return 13;
            }
            return 11;
        }
        return 11;
    }

}
