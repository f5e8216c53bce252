// Stand-in for XhsEmoticonsKeyboard 1.x's com.keyboard.XhsEmoticonsKeyBoardBar (JitPack only): an
// input bar with a text field and a send button. The send button hands the text to the listener;
// text changes report the old and new length.
package com.keyboard;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.keyboard.utils.EmojiHelper;
import com.keyboard.utils.EmoticonsKeyboardBuilder;

public class XhsEmoticonsKeyBoardBar extends LinearLayout {

    public interface KeyBoardBarViewListener {

        void onTextChange(int lastLength, int currentLength);

        void onSendBtnClick(String content, boolean isVoice);
    }

    private final EditText editText;
    private final ImageButton voiceButton;
    private KeyBoardBarViewListener listener;
    private EmoticonsKeyboardBuilder builder;
    private int lastLength;

    public XhsEmoticonsKeyBoardBar(Context context) {
        this(context, null);
    }

    public XhsEmoticonsKeyBoardBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        voiceButton = new ImageButton(context);
        voiceButton.setImageResource(android.R.drawable.ic_btn_speak_now);
        addView(voiceButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        editText = new EditText(context);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageButton sendButton = new ImageButton(context);
        sendButton.setImageResource(android.R.drawable.ic_menu_send);
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        sendButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSendBtnClick(editText.getText().toString(), false);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (builder != null) {
                    EmojiHelper.getInstance().addEmojis(getContext(), s);
                }
                if (listener != null) {
                    listener.onTextChange(lastLength, s.length());
                }
                lastLength = s.length();
            }
        });
    }

    public void setBuilder(EmoticonsKeyboardBuilder builder) {
        this.builder = builder;
    }

    public void setOnKeyBoardBarViewListener(KeyBoardBarViewListener listener) {
        this.listener = listener;
    }

    public void setInputMaxLength(int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void hideVoiceBtn() {
        voiceButton.setVisibility(GONE);
    }

    public void showKeyBoardBar() {
        setVisibility(VISIBLE);
    }

    public void hideKeyBoardBar() {
        hideAutoView();
        setVisibility(GONE);
    }

    public boolean isSoftKeyboardShown() {
        return editText.hasFocus() && inputMethod().isActive(editText);
    }

    public void showSoftKeyboard() {
        editText.requestFocus();
        inputMethod().showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Hides the soft keyboard and lets go of the text field. */
    public void hideAutoView() {
        inputMethod().hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.clearFocus();
    }

    public void clearEditText() {
        editText.setText("");
    }

    private InputMethodManager inputMethod() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
