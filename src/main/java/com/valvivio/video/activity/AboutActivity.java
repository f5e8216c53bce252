package com.valvivio.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.miteto.R;
import com.valvivio.video.app.YZBApplication;
import com.valvivio.video.base.BaseActivity;
import com.valvivio.video.bean.UpdateInfoEntity;
import com.valvivio.video.db.AppPrefs;
import com.valvivio.video.utils.ToastUtils;
import com.valvivio.video.utils.AnalyticsUtils;
import com.valvivio.video.utils.PhoneUtils;
import com.valvivio.video.utils.UpdateChecker;
import com.valvivio.video.utils.ShareUtils;
import com.valvivio.video.utils.DeviceUtils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate before initFeedback runs; the feedback row in onClick also calls it, so
     * both depend on onCreate having set it first.
     */
    private com.a.a.a.a feedbackAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(R.string.about_us);
        findViewById(R.id.logo_area_iv).setOnClickListener(this);
        findViewById(R.id.about_us_rl).setOnClickListener(this);
        findViewById(R.id.seizure_account_rl).setOnClickListener(this);
        findViewById(R.id.feedback_rl).setOnClickListener(this);
        findViewById(R.id.copyright_rl).setOnClickListener(this);
        findViewById(R.id.manual_rl).setOnClickListener(this);
        findViewById(R.id.free_traffic_monthly_rl).setOnClickListener(this);
        findViewById(R.id.manual_check_update_rl).setOnClickListener(this);
        findViewById(R.id.comment_rl).setOnClickListener(this);


        // When DeviceUtils says so, the manual update row is removed from the layout, so its click
        // case cannot be reached.
        if (DeviceUtils.shouldHideUpdateCheck(this)) {
            findViewById(R.id.manual_check_update_rl).setVisibility(View.GONE);
        }

        String version;
        if ("release".equals("release") && !"fywl11".startsWith("inner")) {
            version = "V5.4.2.0906";
        } else {
            version = "V5.4.2.0906 " + AppPrefs.getInstance(this).getString("server_type")
                    + "\nbuild revision: " + getString(R.string.build_revision)
                    + "\nbuild time: " + getString(R.string.build_time);
        }
        ((TextView) findViewById(R.id.version_name_tv)).setText(version);

        // Must come before initFeedback on the next lines, which calls a method on this field.
        feedbackAgent = com.a.a.a.a.a(this);
        feedbackAgent.a(this.getApplication(), "YOUR_FEEDBACK_APP_KEY");

        initFeedback();
    }


    /**
     * Shared only by the logo tap counter; a lastClickTime of 0 means no logo tap has been seen
     * yet.
     */
    private long lastClickTime;
    private int clickCount;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logo_area_iv:
                // Several quick taps on the logo show the build info.
                if (lastClickTime == 0) {
                    lastClickTime = System.currentTimeMillis();
                }
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    clickCount = 0;
                } else {
                    clickCount++;
                }
                lastClickTime = System.currentTimeMillis();
                // With the counting above, the toast first shows on the fourth quick tap (count
                // 4). It shows again on every quick tap after that, until a pause longer than 500
                // ms resets the count.
                if (clickCount > 3) {
                    ToastUtils.show(this, "channel: " + DeviceUtils.getChannel(this)
                            + "\nbuild revision: " + getString(R.string.build_revision)
                            + "\nbuild time: " + getString(R.string.build_time));
                }
                break;
            case R.id.about_us_rl:
                AnalyticsUtils.onEvent("about_us");
                startActivity(new Intent(getApplicationContext(), AboutValvivioActivity.class));
                break;
            case R.id.seizure_account_rl:
                Intent uaIntent = new Intent(this, WebViewActivity.class);
                uaIntent.putExtra("extra_title", getString(R.string.seizure_account));
                uaIntent.putExtra("extra_key_url", AppPrefs.getInstance(this).getString("key_param_free_user_info_us_url"));
                startActivity(uaIntent);
                break;
            case R.id.feedback_rl:
                AnalyticsUtils.onEvent("about_feedback");
                feedbackAgent.a();
                break;
            case R.id.copyright_rl:
                AnalyticsUtils.onEvent("about_copyright");
                startActivity(CopyrightActivity.class);
                break;
            case R.id.manual_rl:
                Intent i = new Intent(this, WebViewActivity.class);
                i.putExtra("extra_key_url", "http://video.example/help/");
                startActivity(i);
                break;
            case R.id.free_traffic_monthly_rl:
                startActivity(new Intent(this, FreeMonthlyTrafficActivity.class));
                break;
            case R.id.manual_check_update_rl:
                AnalyticsUtils.onEvent("about_check_update");
                // The dialog stays up until the listener's onResult dismisses it, whatever the
                // result code.
                showLoadingDialog(R.string.loading_data, false, true);
                UpdateChecker.getInstance().check(new UpdateChecker.OnUpdateCheckListener() {
                    @Override
                    public void onResult(UpdateInfoEntity info) {
                        dismissLoadingDialog();
                        // Code 0 means already up to date, 1 only logs an analytics event, and 2
                        // and 3 show the same retry message. Any other value only dismisses the
                        // dialog.
                        switch (info.getUpdate()) {
                            case 0:
                                ToastUtils.show(getApplicationContext(), R.string.msg_version_is_the_latest);
                                break;
                            case 1:
                                AnalyticsUtils.onEvent("update_show");
                                break;
                            case 2:
                                ToastUtils.show(getApplicationContext(), R.string.msg_network_bad_check_retry);
                                break;
                            case 3:
                                ToastUtils.show(getApplicationContext(), R.string.msg_network_bad_check_retry);
                                break;
                        }
                    }
                }, null);
                break;
            case R.id.comment_rl:
                AnalyticsUtils.onEvent("about_rating");
                ShareUtils.openAppMarket(this);
                break;
        }
    }

    private void initFeedback() {
        // An empty string is the default when no login number is stored. The contact is the second
        // part of the split, and stays empty unless the split gives exactly two parts.
        String phoneNumber = AppPrefs.getInstance(this).getString("login_phone_number", "");
        String[] numbers = PhoneUtils.splitPhoneNumber(phoneNumber);
        String contact = "";
        if (numbers.length == 2) {
            contact = numbers[1];
        }
        // Without a current user, feedbackAgent is given no contact, nickname or logo URL.
        if (YZBApplication.getCurrentUser() != null) {
            feedbackAgent.a("", contact, AppPrefs.getInstance(this).getNickname(), YZBApplication.getCurrentUser().getLogourl(), "");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the count is reset here; lastClickTime keeps its old value. The next logo tap after
        // a return to this screen usually sees a gap over 500 ms, so it sets the count to 0.
        clickCount = 0;
        // Re-checked on every onStart, so the marker follows a new version found by a manual check
        // or elsewhere while away from this screen.
        if (UpdateChecker.getInstance().hasNewVersion()) {
            findViewById(R.id.manual_check_update_remind_tv).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.manual_check_update_remind_tv).setVisibility(View.GONE);
        }
    }
}
