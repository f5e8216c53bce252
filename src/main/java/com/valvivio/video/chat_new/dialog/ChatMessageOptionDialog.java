package com.valvivio.video.chat_new.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.miteto.R;
import com.valvivio.video.chat_new.greendao.ChatMessageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The long-press menu of a chat message, shown at once: resend (own failed messages), copy (text
 * messages) and delete.
 */
public class ChatMessageOptionDialog {
    private static final int OPTION_RESEND = 0;
    private static final int OPTION_COPY = 1;
    private static final int OPTION_DELETE = 2;

    public ChatMessageOptionDialog(Context context, ChatMessageEntity entity, final ChatMsgOptionCallback callback) {
        final List<Integer> options = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        if (entity.isBy_self() && entity.getSend_state() == ChatMessageEntity.STATE_SEND_FAILED) {
            options.add(OPTION_RESEND);
            labels.add(context.getString(R.string.chat_str_resend));
        }
        if (ChatMessageEntity.MSG_CONTENT_TYPE_TEXT.equals(entity.getMessage_content_type())) {
            options.add(OPTION_COPY);
            labels.add(context.getString(R.string.chat_str_copy));
        }
        options.add(OPTION_DELETE);
        labels.add(context.getString(R.string.delete));
        new AlertDialog.Builder(context)
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (options.get(which)) {
                            case OPTION_RESEND:
                                callback.resend();
                                break;
                            case OPTION_COPY:
                                callback.copy();
                                break;
                            default:
                                callback.delete();
                                break;
                        }
                    }
                })
                .show();
    }

    public interface ChatMsgOptionCallback {

        void resend();

        void copy();

        void delete();
    }
}
