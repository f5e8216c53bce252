/*
 * Runs a one-key phone login: the PhoneNumberAuthHelper gateway SDK obtains a token, and the app
 * backend exchanges it for a User. init must come first, because it builds the token listener,
 * creates and styles the SDK helper, caches the environment check and starts preLogin. startAuth
 * then requests a token. The token reaches tokenListener, which uses the UI thread to pass it to
 * requestLogin. That method sends the token with the remembered phoneNumber through ApiHelper,
 * then opens the home screen or routes to registration or password login. Every loading and mode
 * change is reported through the view contract, and release tears the SDK down.
 */
package com.valvivio.video.activity.account.onekey

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import com.miteto.R
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.PreLoginResultListener
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.InitResult
import com.valvivio.video.activity.HomeTabActivity
import com.valvivio.video.activity_new.activity.password.RegisterOrRestPasswordActivity
import com.valvivio.video.bean.login.AliAuthEntity
import com.valvivio.video.bean.user.User
import com.valvivio.video.db.AppPrefs
import com.valvivio.video.net.ApiHelper
import com.valvivio.video.net.ResponseCallback
import com.valvivio.video.utils.AvatarLoader;
import com.valvivio.video.utils.JsonUtils
import com.valvivio.video.utils.ToastUtils
import com.valvivio.video.utils.log.Logger2

class OneKeyLoginHelper(private val context: FragmentActivity, private val view: OneKeyLoginContract.LoginView) {

    /**
     * Set only in init, like authHelper, so calling release before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var tokenListener: TokenResultListener
    /**
     * Holds the result of checkAuthEnvEnable from init; startAuth reads isCan4GAuth from it to
     * choose gateway login or the mode toggle.
     */
    private var initResult: InitResult? = null
    private lateinit var authHelper: PhoneNumberAuthHelper
    private val debugMode = Logger2.enabled
    /**
     * Stays null until startAuth runs in a capable environment, and is then sent alongside the
     * token by requestLogin.
     */
    private var phoneNumber:String? = null

    fun init() {
        //建议在闪验初始化时保存这个实例
        tokenListener = object : TokenResultListener {
            // The result is JSON parsed into AliAuthEntity. Only code "8000" with a non-empty
            // token closes the auth page and calls the backend. Any other code shows the entity's
            // msg and reports onAuthDismissed. Loading is dismissed first, and requestLogin shows
            // it again.
            override fun onTokenSuccess(result: String) {//应用App后端需要获取到的一键登录token
                Logger2.log(result)
                if (context is Activity)
                    context.runOnUiThread {
                        view.onDismissLoading()
                        val entity = JsonUtils.fromJson(result, AliAuthEntity::class.java) as AliAuthEntity
                        if ("8000" == entity.code && !TextUtils.isEmpty(entity.token)) {
                            authHelper.quitAuthActivity()
                            val token = entity.token
                            requestLogin(token)
                        }
                        else {
                            ToastUtils.show(context, entity.msg)
                            view.onAuthDismissed()
                        }
                    }

            }

            // The auth page is closed on the calling thread, and only the toast and view callbacks
            // are moved onto the UI thread.
            override fun onTokenFailed(msg: String) {
                Logger2.log(msg)
                authHelper.quitAuthActivity()
                if (context is Activity)
                    context.runOnUiThread {
                        view.onDismissLoading()
                        ToastUtils.show(context, R.string.aliauth_failed)
                        view.onAuthDismissed()
                    }
            }

        }

        // The listener must exist before this call, since every token result from getLoginToken is
        // delivered to it.
        authHelper = PhoneNumberAuthHelper.getInstance(context, tokenListener)
        authHelper.setDebugMode(debugMode)
        // Cached here because startAuth depends on it and does not repeat the check.
        initResult = authHelper.checkAuthEnvEnable()
        val sloganOffsetY = 10
        val authUIConfig = AuthUIConfig.Builder().apply {
            // 状态栏
            if (Build.VERSION.SDK_INT >= 21)
                setStatusBarColor(ContextCompat.getColor(context, R.color.white))
            if (Build.VERSION.SDK_INT >= 23)
                setLightColor(true)

            // 导航栏
            setNavColor(ContextCompat.getColor(context, R.color.white))
            setNavText(context.resources.getString(R.string.one_key_login))
            setNavReturnImgPath("ic_back_black")
            setNavTextSize(18)
            setNavTextColor(ContextCompat.getColor(context, R.color.black1))

            // Logo
            setLogoImgPath("app_logo")
            setLogoWidth(80)
            setLogoHeight(80)

            // 登录按钮
            setLogBtnText(context.resources.getString(R.string.auth_login1))
            setLogBtnBackgroundPath("shape_red_button_bg")
            setLogBtnTextSize(15)

            // 切换账号
            setSwitchAccHidden(true)
            setSwitchAccText(context.resources.getString(R.string.change_password_login))
            setSwitchAccTextSize(12)
            setSwitchAccTextColor(ContextCompat.getColor(context, R.color.header_tab_color))
            setSloganTextSize(13)
            setSloganOffsetY(sloganOffsetY)
        }.create()
        // The UI config is applied before preLogin and before any getLoginToken call, so the auth
        // page is built with it.
        authHelper.setAuthUIConfig(authUIConfig)
        authHelper.preLogin(5, PreLoginListener())
    }

    /**
     * Shows loading for the backend call; every callback branch below dismisses it again.
     */
    private fun requestLogin(s: String?) {
        view.onShowLoading()
        ApiHelper.getInstance(context).loginByPhoneToken(phoneNumber, s, object : ResponseCallback<User>() {
            override fun onSuccess(o: User?) {
                onLoginSuccess(o as User)
            }

            // Starts HomeTabActivity and finishes the host activity, then hands the user to
            // AvatarLoader with the "LoginByPhone" tag.
            private fun onLoginSuccess(user: User) {
                if (context is Activity) {
                    view.onDismissLoading()
                    val intent = Intent(context, HomeTabActivity::class.java)
                    context.startActivity(intent)
                    context.finish()
                    AvatarLoader.onLogin(user, "LoginByPhone")
                }
            }

            // Shows the same generic failure toast as a failed token and leaves the login mode
            // unchanged.
            override fun onFailure(s: String?) {
                view.onDismissLoading()
                ToastUtils.show(context, R.string.aliauth_failed)
            }

            // Dispatches on the error code. "E_USER_NOT_EXISTS" opens the register screen with
            // action "action_go_register" without finishing the host. "E_AUTH_TOKEN" shows a toast
            // and switches the view to the other login mode. Empty or other codes only dismiss
            // loading.
            override fun onError(s: String?) {
                super.onError(s)
                view.onDismissLoading()
                if (!TextUtils.isEmpty(s)) {
                    when(s){
                        "E_USER_NOT_EXISTS" -> {
                            if (context is Activity){
                                val intent = Intent(context, RegisterOrRestPasswordActivity::class.java)
                                intent.action = "action_go_register"
                                context.startActivity(intent)
                            }
                        }
                        "E_AUTH_TOKEN" -> {
                            ToastUtils.show(context, R.string.aliauth_failed_change_password)
                            view.toggleLoginMode()
                        }
                    }
                }
            }
        })
    }

    fun startAuth(phone: String?) {
        // Requires init() first: before it, initResult is null and this throws
        // NullPointerException. If the environment cannot do gateway auth, the caller gets
        // toggleLoginMode instead.
        val can4GAuth = initResult?.isCan4GAuth?:throw NullPointerException()
        if (can4GAuth){
            //获取到认证页面，此保存操作非必要步骤
            view.onShowLoading()
            this.phoneNumber = phone
            // The phone number is also persisted in AppPrefs under "key", besides the field used
            // by requestLogin.
            AppPrefs.getInstance(context).putString("key", phone)
            // 添加自定义控件
            val customConfig = AuthRegisterViewConfig.Builder().setView(null).setRootViewId(0).build()
            authHelper.addAuthRegistViewConfig("my_tv", customConfig)
            authHelper.getLoginToken(8000)
        }
        else
            view.toggleLoginMode()
    }

    /**
     * Closes any open auth page before destroying the SDK instance; authHelper must have been set
     * by init.
     */
    fun release() {
        authHelper.quitAuthActivity()
        authHelper.onDestroy()
    }

    // Pre-login results are ignored
    class PreLoginListener  : PreLoginResultListener{
        /**
         * Both callbacks have empty bodies, so neither preLogin success nor failure changes any
         * state or reaches the view.
         */
        override fun onTokenSuccess(response: String?) {
        }

        override fun onTokenFailed(errorCode: String?, errorMsg: String?) {
        }

    }

}
