// Stand-in for the QQ open SDK (com.tencent.tauth, not served): the outcome of a QQ call.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
