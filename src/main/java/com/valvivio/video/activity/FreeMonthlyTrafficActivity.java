/*
 * Shows a phone number field and a verification code field, each with a clear icon, plus a
 * register button. The two text watchers copy each field's text into phoneNumber and
 * verificationCode and swap the icons by length. A clear icon carries tag 1100 while it acts as a
 * clear button. One shared click listener routes taps. The register tap is gated by inputState and
 * then by PhoneValidator. A 4-character code triggers verifyCode as soon as it is typed.
 */
package com.valvivio.video.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.miteto.R;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.utils.LogUtils;
import com.valvivio.video.utils.PhoneValidator;
import com.valvivio.video.utils.ToastUtils;

public class FreeMonthlyTrafficActivity extends BaseActivity {

    private static final String TAG = FriendsUserInfoActivity.class.getSimpleName();

    private ImageView clearPhoneIcon;

    private ImageView clearVerificationIcon;

    private EditText phoneEditText;

    private EditText verificationEditText;

    /**
     * Null until the first edit; TextUtils.isEmpty in the click handler treats null as empty.
     */
    private String phoneNumber;

    private String verificationCode;

    /**
     * Register taps act only when this is 1. It becomes 1 once the phone field is emptied or holds
     * 1 to 11 characters.
     */
    private int inputState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_monthly_traffic);
        setTitle(R.string.free_traffic_monthly);

        findViewById(R.id.register_btn).setOnClickListener(clickListener);
        phoneEditText = (EditText) findViewById(R.id.register_phone_et);
        clearPhoneIcon = (ImageView) findViewById(R.id.clear_phone_number_iv);
        clearPhoneIcon.setOnClickListener(clickListener);
        verificationEditText = (EditText) findViewById(R.id.verification_et);
        clearVerificationIcon = (ImageView) findViewById(R.id.clear_verification_iv);
        clearVerificationIcon.setOnClickListener(clickListener);

        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                phoneNumber = s.toString();

                LogUtils.d(TAG, "Phone Number: " + phoneNumber);

                // Lengths above 11 match no branch, so the icon and inputState stay as they were.
                // At 11 the tag is not reset: typing digit by digit has already set it to 1100 at
                // lengths 1 to 10, so the pass icon still clears the field.
                if (phoneNumber.length() == 0) {
                    clearPhoneIcon.setImageDrawable(null);
                    inputState = 1;
                } else if (phoneNumber.length() == 11) {
                    inputState = 1;

                    if (PhoneValidator.isValidPhoneNumber(phoneNumber)) {
                        clearPhoneIcon.setImageResource(R.drawable.login_icon_test_pass);
                        // Emptying the code field runs its watcher with length 0, which hides the
                        // code's clear icon.
                        verificationEditText.setText("");
                    }
                } else if (phoneNumber.length() > 0 && phoneNumber.length() < 11) {
                    clearPhoneIcon.setImageResource(R.drawable.login_icon_edit_clear);
                    clearPhoneIcon.setTag(1100);
                    inputState = 1;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phoneEditText.requestFocus();

        verificationEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                verificationCode = s.toString();
                // A length of 4 is caught by the branch before the last one, so only lengths 1 to
                // 3 reach the last branch. Lengths of 5 or more change nothing.
                if (verificationCode.length() == 0) {
                    clearVerificationIcon.setImageDrawable(null);
                } else if (verificationCode.length() == 4) {
                    verifyCode();
                } else if (verificationCode.length() > 0 && verificationCode.length() <= 4) {
                    clearVerificationIcon.setImageResource(R.drawable.login_icon_edit_clear);
                    clearVerificationIcon.setTag(1100);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The register and clear-phone cases break out to the shared tail below. The
            // clear-code case and any other view return early.
            switch (v.getId()) {
                case R.id.register_btn:
                    if (inputState == 1) {
                        if (TextUtils.isEmpty(phoneNumber)) {
                            ToastUtils.show(getApplicationContext(),
                                    getString(R.string.msg_phone_number_empty));
                        } else if (!PhoneValidator.isValidPhoneNumber(phoneNumber)) {

                            ToastUtils.show(getApplicationContext(),
                                    getString(R.string.msg_phone_number_invalid));
                        } else {
                            register();
                        }
                    }
                    break;
                case R.id.clear_verification_iv:
                    // The tag is 1100 only after the code field has held 1 to 3 characters.
                    if (Integer.parseInt(v.getTag().toString()) == 1100)
                        verificationEditText.setText("");
                    return;
                case R.id.clear_phone_number_iv:
                    break;
                default:
                    return;
            }

            // Reached by both cases that break. It reads the tag of the view that was tapped.
            // Emptying the phone field makes its watcher remove the icon and set inputState to 1.
            if (Integer.parseInt(v.getTag().toString()) == 1100)
                phoneEditText.setText("");

        }
    };

    private void register() {
    }

    private void verifyCode() {
    }
}
