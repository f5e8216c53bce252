package com.liulishuo.share.listener;

import android.os.Bundle;

/**
 * Result of a WeChat pay or auth response.
 */
public interface ShareListener {

    void onSuccess(Bundle bundle);

    void onFailure();

    void onCancel();
}
