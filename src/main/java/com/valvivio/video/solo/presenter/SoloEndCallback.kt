/*
 * Implements a response callback whose success and failure handlers both do nothing.
 */
package com.valvivio.video.solo.presenter

import com.valvivio.video.net.ResponseCallback

class SoloEndCallback : ResponseCallback<String>() {

    override fun onSuccess(result: String) {

    }

    override fun onFailure(msg: String) {

    }
}
