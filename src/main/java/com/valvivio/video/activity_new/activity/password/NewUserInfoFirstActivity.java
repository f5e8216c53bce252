package com.valvivio.video.activity_new.activity.password;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.miteto.R;
import com.valvivio.video.activity_new.base.BaseInjectActivity;
import com.valvivio.video.utils.ToastUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * First profile step of a registration: nickname, gender and birthday. They go on to
 * NewUserInfoSecondActivity together with everything this screen was started with.
 */
public class NewUserInfoFirstActivity extends BaseInjectActivity {

    @BindView(R.id.et_input_nick)
    AppCompatEditText etNick;
    @BindView(R.id.male_item)
    FrameLayout maleItem;
    @BindView(R.id.male_choice)
    AppCompatImageView maleChoice;
    @BindView(R.id.female_item)
    FrameLayout femaleItem;
    @BindView(R.id.female_choice)
    AppCompatImageView femaleChoice;
    @BindView(R.id.tv_birthday)
    AppCompatEditText tv_birthday;
    @BindView(R.id.btn_next)
    AppCompatButton nextBtn;
    @BindView(R.id.v_status_space)
    View vStatusSpace;

    private String sex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_user_info_first;
    }

    @Override
    protected void initViews() {
        setStatusHeight(vStatusSpace);
        initStatusBar();
        selectSex("male");
    }

    private void selectSex(String sex) {
        this.sex = sex;
        maleChoice.setVisibility("male".equals(sex) ? View.VISIBLE : View.INVISIBLE);
        femaleChoice.setVisibility("female".equals(sex) ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick({R.id.male_item, R.id.female_item, R.id.tv_birthday, R.id.btn_next, R.id.iv_common_back})
    @Override
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_common_back:
                finish();
                break;
            case R.id.male_item:
                selectSex("male");
                break;
            case R.id.female_item:
                selectSex("female");
                break;
            case R.id.tv_birthday:
                pickBirthday();
                break;
            case R.id.btn_next:
                goNext();
                break;
            default:
                break;
        }
    }

    private void pickBirthday() {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {
                tv_birthday.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
            }
        }, calendar.get(Calendar.YEAR) - 18, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void goNext() {
        String nickName = etNick.getText().toString().trim();
        String birthday = tv_birthday.getText().toString().trim();
        if (TextUtils.isEmpty(nickName) || TextUtils.isEmpty(birthday)) {
            ToastUtils.show(mActivity, R.string.msg_user_info_incomplete);
            return;
        }
        Intent intent = new Intent(this, NewUserInfoSecondActivity.class);
        intent.putExtras(getIntent());
        intent.putExtra("userInfoNickName", nickName);
        intent.putExtra("userInfoBirthday", birthday);
        intent.putExtra("userInfoSex", sex);
        startActivity(intent);
    }
}
