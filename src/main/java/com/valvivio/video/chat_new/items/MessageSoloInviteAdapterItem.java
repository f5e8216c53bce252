/*
 * Binds one-to-one invite messages and starts the invite from a tap. Own messages show only the
 * not-supported text, while friend messages show the invite title parsed from the JSON body.
 * Tapping a friend invite shows a forbidden toast if the item was built with fromLive set.
 * Otherwise it asks the server about the invite's solo_id and opens the waiting-call screen when
 * the reply carries a named invite with status 1. Any other reply shows a toast with the server's
 * error text, and a network failure shows a generic network-error toast.
 */
package com.valvivio.video.chat_new.items;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BeanCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.valvivio.video.activity.LiveWaitingCallActivity;
import com.valvivio.video.adapter.base.BaseViewHolder;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.solo.SoloMatchResult;
import com.valvivio.video.chat_new.adapter.MessageRvAdapter;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;
import com.valvivio.video.chat_new.object.entity.ChatSoloEntity;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.AnalyticsUtils;
import com.valvivio.video.utils.JsonUtils;
import com.valvivio.video.utils.ToastUtils;

public class MessageSoloInviteAdapterItem extends BaseMessageAdapterItem {
    /**
     * Fixed at construction; the two-argument constructor sets it to false.
     */
    private boolean fromLive;
    public MessageSoloInviteAdapterItem(Context context, MessageRvAdapter.OnChatItemClickListener listener) {
        this(context, listener, false);
    }

    public MessageSoloInviteAdapterItem(Context context, MessageRvAdapter.OnChatItemClickListener listener, boolean fromLive) {
        super(context, listener);
        this.fromLive = fromLive;
    }

    @Override
    public void onBindChatContent(BaseViewHolder<ChatMessageEntity> holder, ChatMessageEntity entity, int position,
                                  boolean isSendMsg) {
        // Used only in the own-message branch.
        final String sender = holder.getContext().getString(R.string.txt_message_not_support);
        final ChatSoloEntity chatSoloEntity = JsonUtils.fromJson(entity.getMessage_content(),
                ChatSoloEntity.class);
        if (isSendMsg) {
            holder.setText(R.id.iv_sender_content, sender);
        } else {
            // The title is set only when the content parsed and cleared otherwise; taps are ignored when it did not.
            if (chatSoloEntity != null) {
                holder.setText(R.id.msg_content, chatSoloEntity.getTitle());
            } else {
                holder.setText(R.id.msg_content, "");
            }
            // The listener is replaced on each bind and uses the invite parsed for this row.
            holder.getView(R.id.ll_solo_type).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatSoloEntity != null) {
                        if (fromLive) {
                            ToastUtils.show(mContext, R.string.solo_in_live_forbid);
                        } else {
                            requestSoloChat(chatSoloEntity);
                        }
                    }
                }
            });
        }
    }

    private void requestSoloChat(ChatSoloEntity chatSoloEntity) {
        // Returns without sending a request when the invite is null.
        if (chatSoloEntity == null) {
            return;
        }
        // Tagging the request with the context lets OkGo cancel requests by that tag.
        GetRequest<SoloMatchResult> request = OkGo.<SoloMatchResult>get(ApiUrls.SOLO_INFO).tag(mContext);
        request.params("solo_id", chatSoloEntity.getSoloId()).execute(new BeanCallback<SoloMatchResult>() {
            @Override
            public void onSuccess(Response<SoloMatchResult> response) {
                SoloMatchResult result = response.body();
                // A null body ends the callback with no feedback.
                if (result != null) {
                    OneToOneEntity retinfo = result.getRetinfo();
                    // A missing invite or an empty name counts as a failure.
                    if (retinfo == null || TextUtils.isEmpty(retinfo.getName())) {
                        ToastUtils.show(mContext, result.getReterr());
                    } else {
                        // Only status 1 opens the waiting screen; status 0 or 2, for example,
                        // shows reterr instead.
                        if (retinfo.getStatus() == 1) {
                            Intent intent = new Intent(mContext, LiveWaitingCallActivity.class);
                            // The whole invite object is passed under the extra key "data".
                            intent.putExtra("data", retinfo);
                            mContext.startActivity(intent);

                            // The analytics event is logged only after the activity start has been
                            // requested.
                            AnalyticsUtils.onEvent("one_to_one_invite_url");
                        } else {
                            ToastUtils.show(mContext, result.getReterr());

                        }
                    }
                }
            }

            @Override
            public void onError(Response<SoloMatchResult> response) {
                // reterr is not read on this path; only the generic network-error string is shown.
                super.onError(response);
                ToastUtils.show(mContext, R.string.Network_error);

            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.chat_item_send_msg_solo_invitate;
    }

    @Override
    public void onBindView(BaseViewHolder<ChatMessageEntity> holder) {
    }
}
