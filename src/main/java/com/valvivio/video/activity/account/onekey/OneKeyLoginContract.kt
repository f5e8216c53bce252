package com.valvivio.video.activity.account.onekey

/**
 * What OneKeyLoginHelper asks of the login screen while one-key phone login runs.
 */
interface OneKeyLoginContract {

    interface LoginView {
        fun onShowLoading()

        fun onDismissLoading()

        /** One-key login ended without a login: the screen stops waiting for it. */
        fun onAuthDismissed()

        /** Switches between one-key login and phone plus password. */
        fun toggleLoginMode()
    }
}
