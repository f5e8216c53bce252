/*
 * Collects a feedback text and a contact email address, then sends both to the server. A text
 * watcher keeps a live character counter and holds the content to 140 characters. The commit menu
 * item runs submitFeedback, which checks the content first and the contact second, and shows an
 * error dialog at the first failure. Only when both pass does it call LiveApi; a non-empty
 * response shows a success toast and closes the screen. A touch-down on the activity background
 * hides the soft keyboard.
 */
package com.valvivio.video.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.net.LiveApi;
import com.valvivio.video.net.Logger;
import com.valvivio.video.net.ResponseCallback;
import com.valvivio.video.utils.ToastUtils;

import java.util.regex.Pattern;

/*
 * 用户反馈页面
 * */

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "FeedbackActivity";

    private EditText contactEditText;

    private EditText contentEditText;

    private TextView lengthTextView;

    /**
     * Fetched once in onCreate and used only by onTouchEvent to hide the keyboard.
     */
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        setTitle(R.string.feedback);

        contactEditText = (EditText) findViewById(R.id.contact_info_et);
        contentEditText = (EditText) findViewById(R.id.feedback_content_et);
        contentEditText.addTextChangedListener(contentWatcher);
        lengthTextView = (TextView) findViewById(R.id.text_length);
        // Seeded by hand because the watcher only updates the counter when the text changes.
        lengthTextView.setText("0/140");

        findViewById(R.id.empty_btn).setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.commit, menu);

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_commit) {
            submitFeedback();
        }

        // Every item, including commit, still falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }


    TextWatcher contentWatcher = new TextWatcher() {
        private CharSequence previousText;

        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Counts raw characters, including spaces. Typing a 141st character briefly shows
            // 141/140. The trim in afterTextChanged changes the text again, so this runs again and
            // shows 140/140.
            lengthTextView.setText(s.length() + "/140");
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = contentEditText.getSelectionStart();
            selectionEnd = contentEditText.getSelectionEnd();

            // Over the limit, removes the excess characters just before the cursor and puts the
            // cursor where they began. For example, typing a 141st character at the end with the cursor
            // at 141 deletes range 140..141.
            if (s.length() > 140) {
                int excess = s.length() - 140;
                // Clamped at 0 so the range never starts before the text. With the cursor at 3 and
                // an excess of 5, it deletes 0..5 rather than a negative range.
                int deleteStart = Math.max(selectionEnd - excess, 0);
                s.delete(deleteStart, deleteStart + excess);
                int tempSelection = deleteStart;
                // Setting the text fires this watcher again, but the length is now 140, so the
                // branch is skipped and there is no loop. setText moves the cursor, so the next
                // line puts it back at the deletion point.
                contentEditText.setText(s);
                contentEditText.setSelection(tempSelection);
            }
        }
    };

    private boolean isValidEmail(String str) {
        Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
        return pattern.matcher(str).matches();
    }

    private void submitFeedback() {
        String content = contentEditText.getText().toString().trim();
        String contactInfo = contactEditText.getText().toString().trim();
        // The text was trimmed, so content made only of spaces counts as empty and is rejected
        // here.
        if (content.equalsIgnoreCase("")) {
            showErrorDialog(R.string.submit_error, R.string.submit_no_content);
        } else if (TextUtils.isEmpty(contactInfo) || contactInfo.length() <= 4 || !isValidEmail(contactInfo)) {
            showErrorDialog(R.string.submit_error, R.string.msg_contact_info_error);
        } else {
            if (!TextUtils.isEmpty(contactInfo) || !TextUtils.isEmpty(content)) {
                LiveApi.getInstance(this).sendFeedback(content, contactInfo, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        // The result is cast to String. Any non-empty string counts as success,
                        // whatever it holds.
                        handleResult((String) obj);
                    }

                    public void handleResult(String jo) {
                        if (!TextUtils.isEmpty(jo)) {
                            ToastUtils.show(FeedbackActivity.this, R.string.submit_ok);
                            FeedbackActivity.this.finish();
                        } else {
                            ToastUtils.show(FeedbackActivity.this, R.string.submit_error_str);
                        }
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        Logger.log(errMsg);
                        ToastUtils.show(FeedbackActivity.this, R.string.submit_error_str);
                    }
                });
            }
        }
    }

    /**
     * The title is resolved to a string and the message is passed by id. The confirm button only
     * dismisses the dialog.
     */
    private void showErrorDialog(int titleId, int messageId) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getResources().getString(titleId));
        dialog.setMessage(messageId);
        dialog.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.empty_btn) {
            // Clears only the content, not the contact. The watcher then resets the counter to
            // 0/140.
            contentEditText.setText("");
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only reached for touches no child view consumed. HIDE_NOT_ALWAYS leaves the keyboard up
        // if the user opened it explicitly.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
