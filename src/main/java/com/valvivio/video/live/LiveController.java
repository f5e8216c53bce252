package com.valvivio.video.live;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.miteto.R;
import com.valvivio.video.bean.RoomInfoEntity;

/**
 * The live room's comment input: a text field, a barrage switch and a send button, built into the
 * room's keyboard layout. It tells the room when the input opens and closes and what was sent.
 */
public class LiveController {
    private final Activity activity;
    private LinearLayout keyboardLayout;
    private EditText editText;
    private CheckBox barrageSwitch;
    private InputListener inputListener;
    private RoomInfoEntity roomInfo;
    private boolean shownBeforeLandscape;

    public LiveController(Activity activity) {
        this.activity = activity;
    }

    public void bindKeyboardLayout(LinearLayout layout) {
        keyboardLayout = layout;
        keyboardLayout.setOrientation(LinearLayout.HORIZONTAL);
        editText = new EditText(activity);
        barrageSwitch = new CheckBox(activity);
        barrageSwitch.setText(R.string.barrage);
        Button send = new Button(activity);
        send.setText(R.string.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(comment) && inputListener != null) {
                    inputListener.onSend(comment, barrageSwitch.isChecked());
                    editText.setText("");
                }
            }
        });
        keyboardLayout.addView(editText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        keyboardLayout.addView(barrageSwitch);
        keyboardLayout.addView(send);
        keyboardLayout.setVisibility(View.GONE);
    }

    public void setInputListener(InputListener listener) {
        inputListener = listener;
    }

    /**
     * The room's info (its guard options), kept while the viewer is in the room.
     */
    public void setRoomInfo(RoomInfoEntity entity) {
        roomInfo = entity;
    }

    public EditText getEditText() {
        return editText;
    }

    public void showInput() {
        keyboardLayout.setVisibility(View.VISIBLE);
        editText.requestFocus();
        inputMethodManager().showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        if (inputListener != null) {
            inputListener.onKeyboardShown(keyboardLayout);
        }
    }

    public void hideInput() {
        inputMethodManager().hideSoftInputFromWindow(editText.getWindowToken(), 0);
        hideInputPane();
    }

    public void hide() {
        hideInput();
    }

    /**
     * Closes the input pane and leaves the soft keyboard as it is.
     */
    public void hideInputPane() {
        if (keyboardLayout.getVisibility() == View.VISIBLE) {
            keyboardLayout.setVisibility(View.GONE);
            if (inputListener != null) {
                inputListener.onKeyboardHidden();
            }
        }
    }

    public boolean isPanelShown() {
        return keyboardLayout != null && keyboardLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * This input has no emoji panel.
     */
    public boolean isEmojiPanelShowing() {
        return false;
    }

    /**
     * The soft keyboard opened: the pane shows above it; anchors send no barrage.
     */
    public void onKeyboardShown(int heightDiff, boolean isAnchor) {
        barrageSwitch.setVisibility(isAnchor ? View.GONE : View.VISIBLE);
        if (isAnchor) {
            barrageSwitch.setChecked(false);
        }
        if (keyboardLayout.getVisibility() != View.VISIBLE) {
            keyboardLayout.setVisibility(View.VISIBLE);
            if (inputListener != null) {
                inputListener.onKeyboardShown(keyboardLayout);
            }
        }
    }

    public void onLandscape() {
        shownBeforeLandscape = isPanelShown();
        hideInput();
    }

    public void onPortrait() {
        if (shownBeforeLandscape) {
            showInput();
        }
    }

    public void pause() {
        inputMethodManager().hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void resume() {
        if (isPanelShown()) {
            inputMethodManager().showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public interface InputListener {

        void onKeyboardShown(View view);

        void onKeyboardHidden();

        /**
         * @param isBarrage send it as a barrage
         */
        void onSend(String comment, boolean isBarrage);
    }
}
