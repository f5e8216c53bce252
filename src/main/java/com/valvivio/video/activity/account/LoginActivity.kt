/*
 * Runs the login screen, which offers one-key login through OneKeyLoginHelper, phone-and-password
 * login, and QQ, Weibo and WeChat sign-in, with a looping background video and a clickable
 * agreement line. The field loginMode selects what the login button does and which input rows are
 * shown; toggleLoginMode is the only method that changes it. A third-party login first sends the
 * provider's Bundle to thirdPartyLogin. If the server answers E_USER_NOT_EXISTS, the same Bundle
 * is sent on to registerUser. Every successful path starts HomeTabActivity, finishes this screen
 * and calls AvatarLoader.onLogin with a tag naming the path. The player and the auth helpers are
 * released in onStop and onDestroy.
 */
package com.valvivio.video.activity.account

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.NoCopySpan
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.jpush.android.api.JPushInterface

import com.miteto.R
import com.valvivio.share.payload.LoginCallback
import com.valvivio.share.qq.QqLoginHelper
import com.valvivio.share.wechat.WechatManager
import com.valvivio.share.weibo.WeiboLoginHelper
import com.valvivio.video.activity.HomeTabActivity
import com.valvivio.video.activity.TextActivity
import com.valvivio.video.activity.account.onekey.OneKeyLoginContract
import com.valvivio.video.activity.account.onekey.OneKeyLoginHelper
import com.valvivio.video.activity.list.CountryCodeListActivity
import com.valvivio.video.activity_new.activity.password.RegisterOrRestPasswordActivity
import com.valvivio.video.app.YZBApplication
import com.valvivio.video.base.BaseActivity
import com.valvivio.video.bean.TagEntity
import com.valvivio.video.bean.user.User
import com.valvivio.video.db.AppPrefs
import com.valvivio.video.dialog.PrivacyProtocolDialog
import com.valvivio.video.net.ApiHelper
import com.valvivio.video.net.RequestUtil
import com.valvivio.video.net.ResponseCallback
import com.valvivio.video.utils.AnalyticsUtils
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.DeviceUtils
import com.valvivio.video.utils.DialogUtils
import com.valvivio.video.utils.FileUtils
import com.valvivio.video.utils.PhoneUtils
import com.valvivio.video.utils.PhoneValidator
import com.valvivio.video.utils.ShareUtils
import com.valvivio.video.utils.ToastUtils

import java.io.File

import kotlinx.android.synthetic.main.activity_login.*

import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * Also acts as the view for OneKeyLoginHelper, which reports back through onShowLoading,
 * onDismissLoading, onAuthDismissed and toggleLoginMode.
 */
class LoginActivity : BaseActivity(), View.OnClickListener, OneKeyLoginContract.LoginView {

    /**
     * Created and initialised in onCreate and released in onDestroy, so it must not be used before
     * onCreate has run.
     */
    private lateinit var mAliAuthPresenter: OneKeyLoginHelper
    /**
     * Tracks whether the password is currently shown as plain text; only the iv_seePassword click
     * flips it.
     */
    private var isPasswordVisible = false
    private var qqAuth: QqLoginHelper? = null
    private var wechatAuth: WechatManager? = null
    private var weiboAuth: WeiboLoginHelper? = null
    /**
     * Comma-joined tag ids and names, rebuilt from the provider Bundle on each
     * registerWithThirdParty call.
     */
    private var tagIds = ""
    private var tagNames = ""

    /**
     * Value 1 is one-key login, with the phone, password and country rows hidden; value 2 is
     * phone-and-password login. The text watchers and the login click branch on it.
     */
    private var loginMode: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatusBar(false)
        // This BaseActivity flag is set before super.onCreate, so it is already in place while the
        // base class runs its own onCreate.
        mIsCancelRequestAfterDestroy = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        initViews()
        initVideoView()
        val tvBottomTip = findViewById<TextView>(R.id.tv_bottomTip)
        setupAgreement(tvBottomTip)
        initAppConfig()
        mAliAuthPresenter = OneKeyLoginHelper(this, this)
        mAliAuthPresenter.init()
        // The flag is written before the dialog appears, so the push tip is offered once per
        // stored preferences, even if the user closes the app without answering.
        if (!AppPrefs.getInstance(this).getBoolean("key_have_show_push_tip", false)) {
            AppPrefs.getInstance(this).putBoolean("key_have_show_push_tip", true)
            showPushTipDialog()
        }
        //重置所有的新手指引状态
        AppPrefs.getInstance(this).putBoolean("key_show_live_tip", false)
        // These tip flags are cleared every time this screen is created, whichever way the user
        // later signs in.
        AppPrefs.getInstance(this).putBoolean("key_show_head_tip", false)
        AppPrefs.getInstance(this).putBoolean("key_show_guard_tip", false)
        AppPrefs.getInstance(this).putBoolean("key_show_focus_tip", false)
        AppPrefs.getInstance(this).putBoolean("key_show_share_tip", false)
        AppPrefs.getInstance(this).putBoolean("key_show_gift_tip", false)
    }

    /**
     * Called by OneKeyLoginHelper when its work ends, to close the dialog that onShowLoading
     * opened.
     */
    override fun onDismissLoading() {
        dismissLoadingDialog()
    }

    /**
     * The same loading dialog is used by the third-party and phone login paths, so any of them can
     * close it.
     */
    override fun onShowLoading() {
        showLoadingDialog(R.string.loading_data, false, true)
    }

    /**
     * Closing the one-key auth screen only hides the loading dialog; loginMode is left as it is.
     */
    override fun onAuthDismissed() {
        dismissLoadingDialog()
    }

    /**
     * Prefills the phone field from the saved login_phone_number and wires the IME actions, the
     * text watchers and all click targets of this screen.
     */
    private fun initViews() {
        val loginBtn = findViewById<Button>(R.id.btn_login)
        loginBtn.isSelected = true
        //初始化国家代码组件
        val phoneNumber = AppPrefs.getInstance(this@LoginActivity).getString("login_phone_number", "")
        val parsePhoneNumber = PhoneUtils.splitPhoneNumber(phoneNumber)
        // The number is used only when the split yields exactly two parts: part 0 becomes the
        // country code label with a "+" in front, and part 1 goes into the phone field. Any other
        // result leaves both fields as they are.
        if (parsePhoneNumber.size == 2) {
            findViewById<TextView>(R.id.tv_countryCode).text = "+" + parsePhoneNumber[0]
            findViewById<EditText>(R.id.et_registerPhone).setText(parsePhoneNumber[1])
        }
        if (findViewById<EditText>(R.id.et_registerPhone).text.toString().isNotEmpty()) {
            findViewById<ImageView>(R.id.iv_clearNumber).visibility = View.VISIBLE
        }
        // The Next key on the phone field moves focus to the password field instead of letting the
        // default IME handling run.
        findViewById<EditText>(R.id.et_registerPhone).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (EditorInfo.IME_ACTION_NEXT == actionId) {
                    findViewById<EditText>(R.id.et_password).requestFocus()
                    return true
                }
                return false
            }
        })
        // The Go key calls attemptPhoneLogin directly, without checking loginMode.
        findViewById<EditText>(R.id.et_password).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (EditorInfo.IME_ACTION_GO == actionId) {
                    attemptPhoneLogin()
                    return true
                }
                return false
            }
        })

        // Keeps the clear icon and the login button state in step with the phone text;
        // iv_clearNumber is shown only while the field has text.
        findViewById<EditText>(R.id.et_registerPhone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty())
                    findViewById<ImageView>(R.id.iv_clearNumber).visibility = View.VISIBLE
                else
                    findViewById<ImageView>(R.id.iv_clearNumber).visibility = View.GONE
                // In mode 2 the button is marked selected only when both phone and password are
                // non-empty; in mode 1 a non-empty phone is enough.
                if (loginMode == 2) {
                    val editText = findViewById<EditText>(R.id.et_password)
                    findViewById<Button>(R.id.btn_login).isSelected = !TextUtils.isEmpty(editText.text.toString()) && !TextUtils.isEmpty(s)
                } else {
                    findViewById<Button>(R.id.btn_login).isSelected = !TextUtils.isEmpty(s)
                }
            }
        })

        findViewById<EditText>(R.id.et_password).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The password watcher acts only in mode 2, where it updates the button state and
            // strips emoji from newly typed text.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (loginMode == 2) {
                    val editText = findViewById<EditText>(R.id.et_registerPhone)
                    findViewById<Button>(R.id.btn_login).isSelected = !TextUtils.isEmpty(editText.text.toString()) && !TextUtils.isEmpty(s)
                    //去除刚输入的非法字符
                    val content = s.toString()
                    // The slice start until start + count is exactly what this edit inserted. For
                    // example, typing one emoji after "ab" gives start 2 and count 2 (a surrogate
                    // pair), so the slice is that emoji.
                    val endIndex = start + count
                    val inputString = content.substring(start, endIndex)
                    if (ShareUtils.containsEmoji(inputString)) {
                        // Every occurrence of the inserted slice is removed, then the cursor
                        // returns to the insert point. setText runs this watcher again with the
                        // whole new text as the slice. In the example that slice is "ab", which
                        // has no emoji, so the second pass stops.
                        val repeatStr = content.replace(inputString, "")
                        findViewById<EditText>(R.id.et_password).setText(repeatStr)
                        findViewById<EditText>(R.id.et_password).setSelection(start)
                    }
                }
            }
        })
        // The phone field takes focus first, matching the Next to password and Go to login order
        // of the IME actions.
        findViewById<EditText>(R.id.et_registerPhone).requestFocus()
        findViewById<Button>(R.id.btn_login).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_register).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_forgetPassword).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_seePassword).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_clearNumber).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_loginQQ).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_loginWeibo).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_loginWeixin).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_loginStyle).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_countryCode).setOnClickListener(this)
    }

    private fun setupAgreement(tvBottomTip: TextView) {
        buildAgreementText(tvBottomTip)
    }

    private fun initAppConfig() {
        DeviceUtils.init()
    }

    /**
     * Continue opens the notification settings dialog; Cancel stops JPush for this app through
     * JPushInterface.stopPush.
     */
    private fun showPushTipDialog() {
        val dialog = DialogUtils.showPushTipsDialog(this)
        dialog.findViewById<View>(R.id.dialog_continue_tv).setOnClickListener {
            dialog.dismiss()
            DialogUtils.showNotificationSettingsDialog(this)
        }
        dialog.findViewById<View>(R.id.dialog_cancel_tv).setOnClickListener {
            dialog.dismiss()
            JPushInterface.stopPush(this)
        }
    }


    /**
     * Dispatches every click target registered in initViews by view id; the ids that are not
     * registered there never reach this method.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_clearNumber -> {//删除输入的电话号码
                findViewById<EditText>(R.id.et_registerPhone).setText("")
                findViewById<EditText>(R.id.et_registerPhone).requestFocus()
            }
            R.id.iv_seePassword -> {//查看密码
                // Switching the transformation method moves the cursor back to the start, so each
                // branch puts the selection at the end of the text again.
                if (!isPasswordVisible) {
                    findViewById<ImageView>(R.id.iv_seePassword).setImageResource(R.drawable.login_show)
                    isPasswordVisible = true
                    findViewById<EditText>(R.id.et_password).apply {
                        transformationMethod = HideReturnsTransformationMethod.getInstance()
                        setSelection(this.text.toString().length)
                    }
                } else {
                    findViewById<ImageView>(R.id.iv_seePassword).setImageResource(R.drawable.login_display)
                    isPasswordVisible = false
                    findViewById<EditText>(R.id.et_password).apply {
                        transformationMethod = PasswordTransformationMethod.getInstance()
                        setSelection(this.text.toString().length)
                    }
                }
                findViewById<EditText>(R.id.et_password).requestFocus()
            }
            R.id.btn_login -> {//登陆
                // Mode 1 passes the phone text, which may be empty, to the one-key helper; mode 2
                // runs the local checks in attemptPhoneLogin before any request is sent.
                if (loginMode == 1) {
                    mAliAuthPresenter.startAuth(findViewById<EditText>(R.id.et_registerPhone).text?.toString())
                } else {
                    attemptPhoneLogin()
                }
            }
            R.id.tv_register -> {//注册
                val intent = Intent(this, RegisterOrRestPasswordActivity::class.java)
                intent.action = "action_go_register"
                startActivity(intent)
            }
            R.id.tv_forgetPassword -> {//忘记密码
                val intent = Intent(this, RegisterOrRestPasswordActivity::class.java)
                intent.action = "action_reset_password"
                startActivity(intent)
            }
            R.id.select_country_tv -> {//国家选择
                startActivity(Intent(this, CountryCodeListActivity::class.java))
            }
            R.id.iv_loginQQ -> {
                AnalyticsUtils.onEvent("login_qq")
                showLoadingDialog(R.string.loading_data, false, true)
                // The loading dialog opened above must be closed on every outcome: the callback
                // closes it on error, cancel and finish, and the catch closes it when creating or
                // starting the QQ helper throws a NullPointerException.
                try {
                    qqAuth = QqLoginHelper(YZBApplication.getInstance())
                    qqAuth!!.login(mActivity, object : LoginCallback {
                        override fun onSuccess(bundle: Bundle) {
                            loginWithThirdParty("qq", bundle)
                        }

                        override fun onError() {
                            dismissLoadingDialog()
                            ToastUtils.show(this@LoginActivity,
                                    getString(R.string.msg_sns_auth_failed, getString(R.string.qq)))
                        }

                        override fun onCancel() {
                            dismissLoadingDialog()
                        }

                        override fun onFinish() {
                            dismissLoadingDialog()
                        }
                    })
                } catch (e: NullPointerException) {
                    dismissLoadingDialog()
                    ToastUtils.show(this, R.string.qq_login_error)
                }

            }
            R.id.iv_loginWeibo -> {
                AnalyticsUtils.onEvent("login_weibo")
                showLoadingDialog(R.string.loading_data, false, true)
                // Marks the activity's own intent, so that onActivityResult forwards the Weibo
                // result to WeiboLoginHelper.
                intent.putExtra("is_weibo_login", true)
                WeiboLoginHelper(this@LoginActivity).login(object : LoginCallback {
                    override fun onSuccess(bundle: Bundle) {
                        loginWithThirdParty("sina", bundle)
                    }

                    override fun onError() {
                        dismissLoadingDialog()
                        ToastUtils.show(this@LoginActivity,
                                getString(R.string.msg_sns_auth_failed, getString(R.string.weibo)))
                    }

                    override fun onCancel() {
                        dismissLoadingDialog()
                    }

                    override fun onFinish() {
                        dismissLoadingDialog()
                    }

                })
            }
            R.id.iv_loginWeixin -> {
                AnalyticsUtils.onEvent("login_weixin")
                showLoadingDialog(R.string.loading_data, false, true)
                // A new WechatManager is kept in wechatAuth so that onDestroy can detach it.
                wechatAuth = WechatManager(YZBApplication.getInstance())
                wechatAuth!!.login(object : LoginCallback {
                    override fun onSuccess(bundle: Bundle) {
                        loginWithThirdParty("weixin", bundle)
                    }

                    override fun onError() {
                        dismissLoadingDialog()
                        ToastUtils.show(this@LoginActivity,
                                getString(R.string.msg_sns_auth_failed, getString(R.string.weixin)))
                    }

                    override fun onCancel() {
                        dismissLoadingDialog()
                    }

                    override fun onFinish() {
                        dismissLoadingDialog()
                    }
                })
            }
            R.id.tv_loginStyle -> {//切换登录方式
                toggleLoginMode()
            }
            R.id.rl_countryCode -> {//国家选择
                startActivity(Intent(this, CountryCodeListActivity::class.java))
            }
        }
    }

    /**
     * Besides the tv_loginStyle click, this is part of OneKeyLoginContract.LoginView, so the
     * one-key helper can also call it.
     */
    override fun toggleLoginMode() {
        if (loginMode == 1) {
            loginMode = 2
            findViewById<TextView>(R.id.tv_loginStyle).text = getString(R.string.one_key_login)
            findViewById<TextView>(R.id.tv_countryCode).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_phoneNumber).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_password).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_countryCode).visibility = View.VISIBLE
            val loginBtn = findViewById<Button>(R.id.btn_login)
            loginBtn.text = getString(R.string.login)
            val editText = findViewById<EditText>(R.id.et_registerPhone)
            val phone = findViewById<EditText>(R.id.et_password)
            // After switching to mode 2, the button state is worked out from the current fields,
            // because the text watchers only react to new edits.
            loginBtn.isSelected = !TextUtils.isEmpty(editText.text.toString()) && !TextUtils.isEmpty(phone.text.toString())
        } else {
            loginMode = 1
            findViewById<TextView>(R.id.tv_loginStyle).text = getString(R.string.password_login)
            findViewById<RelativeLayout>(R.id.rl_phoneNumber).visibility = View.INVISIBLE
            findViewById<RelativeLayout>(R.id.rl_countryCode).visibility = View.INVISIBLE
            findViewById<RelativeLayout>(R.id.rl_password).visibility = View.INVISIBLE
            val loginBtn = findViewById<Button>(R.id.btn_login)
            loginBtn.text = getString(R.string.local_phone_login)
            // Mode 1 needs no input, so the button is always shown as selected.
            loginBtn.isSelected = true
        }
    }

    /**
     * Reads the provider's Bundle keys. Missing ids and tokens become "", and a missing expiresin
     * reads as 0 through Bundle.getLong. The whole Bundle is passed on so that registration can
     * reuse it.
     */
    private fun loginWithThirdParty(channel: String, bundle: Bundle) {
        val nickname = bundle.getString("nickname")
        val headimgurl = bundle.getString("headimgurl")
        val gender = bundle.getString("sex")
        val openid = bundle.getString("openid")
        val unionid = bundle.getString("unionid")
        val refreshToken = bundle.getString("refreshtoken")
        val accesstoken = bundle.getString("accesstoken")
        val expiresin = bundle.getLong("expiresin")
        requestAuthLogin(channel, nickname, headimgurl, gender, openid ?: "", unionid ?: "",
                refreshToken ?: "", accesstoken ?: "", expiresin, bundle)
    }

    /**
     * Sends the third-party credentials to the server. The loading dialog opened by the click
     * stays up until one of the callbacks below closes it.
     */
    private fun requestAuthLogin(channel: String, nickname: String, headimgurl: String, gender: String,
                                 openid: String, unionid: String, refreshToken: String, accessToken: String,
                                 expiresin: Long, bundle: Bundle) {
        ApiHelper.getInstance(YZBApplication.getInstance()).thirdPartyLogin(channel, nickname, headimgurl, gender, openid, unionid, accessToken, refreshToken, expiresin, object : ResponseCallback<User>() {
            override fun onSuccess(user: User) {
                dismissLoadingDialog()
                startActivity(Intent(this@LoginActivity, HomeTabActivity::class.java))
                finish()
                AvatarLoader.onLogin(user, "LoginByAuth")
            }

            override fun showSystemErrorToast(): Boolean {
                return false
            }

            override fun onFailure(errorMsg: String) {
                RequestUtil.showNetworkError(errorMsg)
                ToastUtils.show(this@LoginActivity, getString(R.string.request_failed))
                dismissLoadingDialog()
            }

            // Server error codes are matched as exact strings. Only E_USER_NOT_EXISTS goes on to
            // registration, reusing the original provider Bundle; E_AUTH and unknown codes show
            // the raw code as a toast.
            override fun onError(errorInfo: String) {
                dismissLoadingDialog()
                if (errorInfo == "E_USER_NOT_EXISTS") {
                    registerWithThirdParty(bundle)
                } else if (errorInfo == "E_AUTH") {
                    ToastUtils.show(this@LoginActivity, errorInfo)
                } else if (errorInfo == "E_AUTH_MERGE_CONFLICTS") {
                    ToastUtils.show(this@LoginActivity, R.string.msg_error_auth_conflicts)
                } else {
                    ToastUtils.show(this@LoginActivity, errorInfo)
                }
            }
        })
    }

    /**
     * Builds the registerUser form from the provider Bundle. Optional fields (birthday,
     * refresh_token, location, signature, logourl) are added only when non-empty, and the request
     * shows its own loading dialog.
     */
    private fun registerWithThirdParty(bundle: Bundle) {
        val openid = bundle.getString("openid")
        val accessToken = bundle.getString("accesstoken")
        val expiresin = bundle.getLong("expiresin")
        val authType = bundle.getString("authtype")
        val logoUrl = bundle.getString("headimgurl")
        val gender = bundle.getString("sex")
        val values = HashMap<String, String>()
        val city = bundle.getString("city")//国家-城市
        val nickname = bundle.getString("nickname")//获取用户昵称

        //process blank space nick before register
        val stringBuilder = StringBuilder(nickname!!.replace('　', ' '))
        var start = 0
        var end = stringBuilder.length - 1
        var startedTrim = false
        while (start <= end) {
            val startChar = stringBuilder[if (!startedTrim) start else end]
            val ignoreChar = startChar <= ' '
            if (!startedTrim) {
                if (!ignoreChar) {
                    startedTrim = true
                } else {
                    start++
                }
            } else {
                if (!ignoreChar) {
                    break
                } else {
                    end--
                }
            }
        }
        // end + 1 is exclusive, so with start 0 and end 2 the result is the first three chars.
        val registerNickname = stringBuilder.subSequence(start, end + 1).toString()

        // The branch uses the Bundle's authtype rather than the channel passed to thirdPartyLogin;
        // only weixin adds unionid to the form.
        if ("weixin" == authType) {
            val unionid = bundle.getString("unionid")
            values["unionid"] = unionid
            AnalyticsUtils.onEvent("register_weixin")
        } else if ("sina" == authType) {
            AnalyticsUtils.onEvent("register_weibo")
        } else if ("qq" == authType) {
            AnalyticsUtils.onEvent("register_qq")
        }
        val birthday = bundle.getString("birthday")
        if (!TextUtils.isEmpty(birthday)) {
            values["birthday"] = birthday
        }

        // The server's token field carries the provider openid.
        val token = openid
        values["token"] = token
        values["gender"] = gender
        values["access_token"] = accessToken
        if (!TextUtils.isEmpty(bundle.getString("refreshtoken"))) {
            values["refresh_token"] = bundle.getString("refreshtoken")
        }
        values["expires_in"] = "" + (System.currentTimeMillis() - expiresin / 1000)
        if (!TextUtils.isEmpty(city)) {
            values["location"] = city
        }

        val description = bundle.getString("description")
        if (!TextUtils.isEmpty(description)) {
            values["signature"] = description
        }

        // authtype and nickname are always put into the form, even when authtype is null.
        values["authtype"] = authType
        values["nickname"] = registerNickname
        if (!TextUtils.isEmpty(logoUrl)) {
            values["logourl"] = logoUrl
        }

        // Names and ids are joined with commas and the trailing comma is cut, e.g. ids 3 and 7
        // give "3,7". Both strings are instance fields and are cleared first, so only this
        // bundle's tags are sent.
        tagNames = ""
        tagIds = ""
        // A missing or empty tag list leaves taglist as "".
        if (null != bundle.getSerializable("extra_users_tags")) {
            val tags = bundle.getSerializable("extra_users_tags") as List<TagEntity>?
            if (tags != null && tags.isNotEmpty()) {
                val tagSize = tags.size
                for (i in 0 until tagSize) {
                    tagNames += tags[i].tagname + ","
                    tagIds += tags[i].tagid.toString() + ","
                }
                if (tagNames.indexOf(",") != -1) {
                    tagNames = tagNames.substring(0, tagNames.length - 1)
                }
                if (tagIds.indexOf(",") != -1) {
                    tagIds = tagIds.substring(0, tagIds.length - 1)
                }
            } else {
                tagNames = ""
            }
        }
        values["taglist"] = tagIds

        /*注册*/
        showLoadingDialog(R.string.submit_data, false, true)
        // The result is handled like the login paths: a non-null user leads to HomeTabActivity and
        // the RegisterByAuth tag.
        ApiHelper.getInstance(this@LoginActivity).registerUser(values, object : ResponseCallback<User>() {
            override fun onSuccess(user: User?) {
                if (user != null) {
                    dismissLoadingDialog()
                    ToastUtils.show(this@LoginActivity, R.string.msg_registered_success)
                    startActivity(Intent(this@LoginActivity, HomeTabActivity::class.java))
                    finish()
                    AvatarLoader.onLogin(user, "RegisterByAuth")
                }
            }

            override fun onFailure(errorMsg: String) {
                dismissLoadingDialog()
                RequestUtil.showNetworkError(errorMsg)
                ToastUtils.show(this@LoginActivity, R.string.msg_registered_error)
            }

            // The base handling runs first, then E_USER_EXISTS adds its own toast; every error
            // closes the dialog.
            override fun onError(errorInfo: String?) {
                super.onError(errorInfo)
                if ("E_USER_EXISTS" == errorInfo) {
                    ToastUtils.show(this@LoginActivity, R.string.msg_phone_registered)
                }
                dismissLoadingDialog()
            }
        })
    }

    /**
     * Checks run in order (empty phone, phone format, empty password), and each failure shows its
     * toast and returns before any analytics event or request.
     */
    private fun attemptPhoneLogin() {
        val phone = findViewById<EditText>(R.id.et_registerPhone).text.toString()
        val password = findViewById<EditText>(R.id.et_password).text.toString()
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, getString(R.string.msg_phone_number_empty))
            return
        }
        // PhoneValidator sees the raw field text; the country code label is not part of it.
        if (!PhoneValidator.isValidPhoneNumber(phone)) {
            ToastUtils.show(this, getString(R.string.msg_phone_number_invalid))
            return
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(this, R.string.msg_password_empty)
            return
        }
        //登录统计
        AnalyticsUtils.onEvent("login_finish")
        /*发送请求*/
        showLoadingDialog(R.string.loading_data, false, true)
        loginByPhone(phone, password)
    }

    /**
     * The caller has already opened the loading dialog, and each callback here closes it.
     */
    private fun loginByPhone(phone: String, password: String) {
        ApiHelper.getInstance(this@LoginActivity).loginByPhone(phone, password, object : ResponseCallback<User>() {
            override fun onSuccess(user: User) {
                dismissLoadingDialog()
                startActivity(Intent(this@LoginActivity, HomeTabActivity::class.java))
                finish()
                AvatarLoader.onLogin(user, "LoginByPhone")
            }

            override fun onFailure(errorMsg: String) {
                RequestUtil.showNetworkError(errorMsg)
                ToastUtils.show(this@LoginActivity, R.string.msg_login_failed)
                dismissLoadingDialog()
            }

            override fun onError(errorInfo: String?) {
                super.onError(errorInfo)
                dismissLoadingDialog()
            }
        })
    }

    /**
     * Runs on every start, including the return from CountryCodeListActivity opened by
     * rl_countryCode.
     */
    override fun onStart() {
        ShareUtils.setupCountrySelector(this, findViewById<TextView>(R.id.select_country_tv), findViewById<TextView>(R.id.tv_countryCode))
        super.onStart()
    }

    /**
     * The background video plays only when output.mp4 exists in FileUtils.CACHE_DIR. Otherwise
     * the view is hidden.
     */
    private fun initVideoView() {
        // The path is built from FileUtils.CACHE_DIR and a fixed file name, so the same path is
        // used on every launch.
        val filePath = FileUtils.CACHE_DIR + File.separator + "output.mp4"
        if (FileUtils.exists(filePath)) {
            video_view.initPlayer(this, false)
            video_view.setVideoPath(filePath, false)
            video_view.requestFocus()
            video_view.start()
            // The completion callback calls resume() on the view when the clip ends, so the
            // background keeps playing.
            video_view!!.setOnCompletionListener(object : IMediaPlayer.OnCompletionListener {
                override fun onCompletion(mp: IMediaPlayer?) {
                    video_view?.resume()
                }
            })
        } else {
            video_view.visibility = View.GONE
        }
    }

    /**
     * Closes any loading dialog left open when a provider screen returns without firing a
     * callback.
     */
    override fun onResume() {
        super.onResume()
        dismissLoadingDialog()
        if (video_view != null) {
            video_view.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (video_view != null) {
            video_view.pause()
        }
    }

    /**
     * The player is torn down on every stop, and onDestroy repeats the same teardown.
     */
    override fun onStop() {
        super.onStop()
        if (video_view != null) {
            video_view.stopPlayback()
            video_view.release()
            video_view.clearSurface(true)
        }
    }

    /**
     * mAliAuthPresenter is always initialised in onCreate, so it is released without a check; each
     * social helper is released only if its click created it.
     */
    override fun onDestroy() {
        super.onDestroy()
        mAliAuthPresenter.release()
        if (video_view != null) {
            video_view.stopPlayback()
            video_view.release()
            video_view.clearSurface(true)
        }
        if (qqAuth != null) {
            qqAuth?.releaseAuth()
        }
        if (wechatAuth != null) {
            wechatAuth?.detach()
        }
        if (weiboAuth != null) {
            weiboAuth?.release()
        }
    }

    /**
     * Weibo auth returns through this callback, and it is forwarded only when the Weibo click set
     * the intent flag and data is present.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (intent.getBooleanExtra("is_weibo_login", false) && null != data) {
            WeiboLoginHelper.getInstance().authorizeCallBack(requestCode, resultCode, data)//在自已的activity的onActivityResult中做回调方法
        }
    }

    /**
     * 用户协议与隐私政策提示
     */
    private fun buildAgreementText(bottomTextView: TextView) {
        // The text is the prefix, the agreement title, the "and" word and the privacy title,
        // joined in that order. The span offsets are counted back from the end of that text.
        val agreement = getString(R.string.msg_login_user_agreement)
        val privatenotice = getString(R.string.private_notice)
        val and = getString(R.string.and)
        val builder = getString(R.string.msg_login_agreement) + agreement + and + getString(R.string.private_notice)
        val spannableString = SpannableString(builder)
        // For example, a 10-char prefix, a 4-char agreement, a 1-char "and" and a 4-char notice
        // make 19 chars. The agreement then spans 10 to 14 and the notice spans 15 to 19.
        spannableString.setSpan(ForegroundColorSpan(resources.getColor(R.color.hot_subject_praise_text_color)), builder.length - privatenotice.length - and.length - agreement.length, builder.length - privatenotice.length - and.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Clicking the privacy title opens PrivacyProtocolDialog. updateDrawState sets the colour
        // and removes the default ClickableSpan underline.
        spannableString.setSpan(object : LinkSpan() {
            override fun onClick(widget: View) {
                PrivacyProtocolDialog.showProtocol(this@LoginActivity, false)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.hot_subject_praise_text_color) //设置文字颜色
                ds.isUnderlineText = false//设置下划线
            }
        }, builder.length - privatenotice.length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // This span covers the same range as the ForegroundColorSpan above and opens TextActivity
        // with extra_type 0 and the agreement title.
        spannableString.setSpan(object : LinkSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@LoginActivity, TextActivity::class.java)
                intent.putExtra("extra_type", 0)
                intent.putExtra("extra_title", getString(R.string.msg_login_user_agreement))
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.hot_subject_praise_text_color) //设置文字颜色
                ds.isUnderlineText = false//设置下划线
            }
        }, builder.length - privatenotice.length - and.length - agreement.length, builder.length - privatenotice.length - and.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A transparent highlight hides the colour LinkMovementMethod paints on the tapped span.
        bottomTextView.highlightColor = resources.getColor(android.R.color.transparent)
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpans, so
        // neither link would respond.
        bottomTextView.movementMethod = LinkMovementMethod.getInstance()
        bottomTextView.text = spannableString
    }


    /**
     * Open base for the two agreement links. By default its onClick does nothing and its drawing
     * is the ClickableSpan default. As a NoCopySpan, Android does not copy it when the text is
     * copied into a new Spannable.
     */
    open class LinkSpan : ClickableSpan(), NoCopySpan {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
        }

        override fun onClick(widget: View) {}
    }

    companion object
}
