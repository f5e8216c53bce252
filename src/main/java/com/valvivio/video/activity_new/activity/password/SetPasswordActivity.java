/*
 * Screen where the user chooses a password by typing it twice. initViews sets up the title bar in
 * one of two modes from the IS_FROM_SETTING intent extra. It attaches one text watcher to both
 * fields, so the confirm button is enabled only while both hold non-blank text. Pressing confirm
 * runs submitPassword, which checks the entries before requestSetPassword sends an MD5 hash of the
 * password to the server; on a non-null reply the screen closes and the user_set_password
 * preference is set. Leaving by the back key or the top-right text clears user_show_set_password
 * instead.
 */
package com.valvivio.video.activity_new.activity.password;

import android.support.v4.widget.Space;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miteto.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.bean.eventbus.EventBusMessage;
import com.valvivio.video.chat_new.base.BaseEntity;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.net.ApiUrls;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.LogUtils;

import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 说明：设置密码页面
 * setting up your password
 */

public class SetPasswordActivity extends BaseInjectActivity {

  @BindView(R.id.v_status_space)
  Space vStatusSpace;
  @BindView(R.id.tv_common_title)
  TextView commonTitle;
  @BindView(R.id.tv_title_fun)
  TextView commonRight;
  @BindView(R.id.iv_common_back)
  ImageView ic_back;
  @BindView(R.id.et_input)
  EditText et_psd;
  @BindView(R.id.et_input_agagin)
  EditText et_psd_agagin;
  @BindView(R.id.confirm_btn)
  Button confirmBtn;
  @BindView(R.id.show_password_iv)
  ImageView ic_show_psd;
  @BindView(R.id.show_confirm_password_iv)
  ImageView ic_show_agagin;
  @BindView(R.id.first_set_psd_tv)
  TextView firstTv;
  /**
   * The current state of each show/hide toggle. Both start false, so the first tap on either eye
   * icon switches its field to plain text.
   */
  private boolean isPasswordVisible, isConfirmPasswordVisible;
  /**
   * Read once in initViews. When true, the top-right text and the intro text are hidden, and the
   * title and back arrow are shown.
   */
  private boolean isFromSetting;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_setting_password;
  }

  @Override
  protected void getIntentExtra() {

  }

  @Override
  protected void initViews() {
    // Registering with EventBus is what lets onEventBusMessage receive posts on the main thread.
    registerEventBus();
    setStatusHeight(vStatusSpace);
    initStatusBar();
    commonTitle.setText(R.string.msg_login_set_password);
    commonRight.setText(R.string.splash_next_step);
    isFromSetting = getIntent().getBooleanExtra("IS_FROM_SETTING", false);
    if (isFromSetting) {
      commonRight.setVisibility(View.GONE);
      commonTitle.setVisibility(View.VISIBLE);
      ic_back.setVisibility(View.VISIBLE);
      firstTv.setVisibility(View.GONE);
    } else {
      commonRight.setVisibility(View.VISIBLE);
      commonTitle.setVisibility(View.GONE);
      ic_back.setVisibility(View.GONE);
      firstTv.setVisibility(View.VISIBLE);
    }
    // One watcher is shared by both fields. It ignores which field changed and rechecks both, so
    // typing in either one re-evaluates the button.
    TextWatcher watcher = new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before,
                                int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start,
                                    int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (isInputFilled()) {
          confirmBtn.setEnabled(true);
        } else {
          confirmBtn.setEnabled(false);
        }
      }
    };

    et_psd.addTextChangedListener(watcher);
    et_psd_agagin.addTextChangedListener(watcher);
  }

  /**
   * True only when both fields contain something other than whitespace. For example, "   " in
   * either field counts as empty and keeps the button disabled.
   */
  private boolean isInputFilled() {
    return !TextUtils.isEmpty(et_psd.getText().toString().trim()) && !TextUtils.isEmpty(et_psd_agagin.getText().toString().trim());
  }

  /**
   * The checks run in order and stop at the first failure with a toast: the two entries must
   * match, then fit the pattern, then meet the length. Only input that passes all three sends the
   * request.
   */
  private void submitPassword() {
    String password = et_psd.getText().toString().trim();
    String againPassword = et_psd_agagin.getText().toString().trim();
    // Both values are trimmed first, so "abc123 " and "abc123" count as the same password.
    if (!againPassword.equals(password)) {
      ToastUtils.show(getApplicationContext(), R.string.msg_inconsistent_password);
      return;
    }
    if (!isValidPassword(password)) {
      ToastUtils.show(getApplicationContext(), R.string.msg_password_invalid);
      return;
    }
    if (password.length() < 6 || againPassword.length() < 6) {
      ToastUtils.show(getApplicationContext(), R.string.msg_password_invalid);
      return;
    }
    requestSetPassword();
  }

  /**
   * The whole string must match: 6 to 20 ASCII letters or digits and nothing else. For example,
   * "abc123" passes, "abc12" is too short and "abc_123" fails on the underscore.
   */
  public boolean isValidPassword(final String password) {
    Pattern pattern;
    Matcher matcher;
    String PASSWORD_PATTERN = "[a-zA-Z\\d]{6,20}";
    pattern = Pattern.compile(PASSWORD_PATTERN);
    matcher = pattern.matcher(password);
    return matcher.matches();
  }


  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventBusMessage(EventBusMessage message) {
    if (isFinishing() || message == null)
      return;

    message.getWhat();
  }

  /**
   * Reads and trims the first field again rather than taking a value from submitPassword, then
   * hashes it. The request is tagged with this activity so it can be found or cancelled by that
   * tag.
   */
  private void requestSetPassword() {
    String md5Password = "";
    try {
      md5Password = ShareUtils.getMD5(et_psd.getText().toString().trim());
    } catch (NoSuchAlgorithmException e) {
      LogUtils.e("SetPasswordActivity", "getMD5 string failed !", e);
    }
    // The hashed password is sent as a parameter of a GET request to the SET_PASSWORD endpoint.
    GetRequest<BaseEntity> entityGetRequest = OkGo.<BaseEntity>get(ApiUrls.SET_PASSWORD).tag(this).params("password", md5Password);
    entityGetRequest.execute(new JsonCallback<BaseEntity>() {
      @Override
      public void onSuccess(Response<BaseEntity> response) {
        BaseEntity baseEntity = response.body();
        // Success needs only a non-null body; nothing inside it is checked. The preference write
        // after finish still runs, because finish only schedules the close.
        if (baseEntity != null) {
          if (!isFinishing()) {
            finish();
            AppPrefs.getInstance(getApplicationContext()).putBoolean("user_set_password", true);
          }
        }
      }

      @Override
      public void onErrorInfo(String code, String message) {
        super.onErrorInfo(code, message);
        if (!isFinishing()) {
          ToastUtils.show(SetPasswordActivity.this, message);
        }

      }

      @Override
      public void onError(Response<BaseEntity> response) {
        super.onError(response);
        if (!isFinishing()) {
          ToastUtils.show(SetPasswordActivity.this, R.string.msg_network_bad_check_retry);
        }
      }
    });

  }


  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Consumes the back key press without calling super, so the default back handling does not
    // run. The show-set-password preference is cleared and the screen closes.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      AppPrefs.getInstance(getApplicationContext()).putBoolean("user_show_set_password", false);
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Single click handler for the five bound ids. The back arrow only closes the screen, while the
   * top-right text also clears user_show_set_password, as the back key does.
   */
  @OnClick({R.id.iv_common_back, R.id.tv_title_fun, R.id.show_confirm_password_iv, R.id.show_password_iv, R.id.confirm_btn})
  @Override
  public void onViewClick(View view) {
    switch (view.getId()) {
      case R.id.iv_common_back:
        finish();
        break;
      case R.id.confirm_btn:
        submitPassword();
        break;
      case R.id.tv_title_fun:
        finish();
        AppPrefs.getInstance(getApplicationContext()).putBoolean("user_show_set_password", false);
        break;
      case R.id.show_confirm_password_iv:
        // HideReturnsTransformationMethod shows the plain text. setSelection then puts the cursor
        // after the last character, so typing continues at the end in either state.
        if (!isConfirmPasswordVisible) {
          ic_show_agagin.setImageResource(R.drawable.icon_show_psd);
          isConfirmPasswordVisible = true;
          et_psd_agagin.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
          et_psd_agagin.setSelection(et_psd_agagin.getText().toString().length());
        } else {
          ic_show_agagin.setImageResource(R.drawable.icon_close_psd);
          isConfirmPasswordVisible = false;
          et_psd_agagin.setTransformationMethod(PasswordTransformationMethod.getInstance());
          et_psd_agagin.setSelection(et_psd_agagin.getText().toString().length());
        }
        break;
      case R.id.show_password_iv:
        // Same toggle as above, for the first password field and its own flag.
        if (!isPasswordVisible) {
          ic_show_psd.setImageResource(R.drawable.icon_show_psd);
          isPasswordVisible = true;
          et_psd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
          et_psd.setSelection(et_psd.getText().toString().length());

        } else {
          ic_show_psd.setImageResource(R.drawable.icon_close_psd);
          isPasswordVisible = false;
          et_psd.setTransformationMethod(PasswordTransformationMethod.getInstance());
          et_psd.setSelection(et_psd.getText().toString().length());
        }
        break;
      default:
        break;
    }

  }
}
