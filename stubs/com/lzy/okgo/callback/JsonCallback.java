// Stand-in for the app's OkGo fork callback (obfuscated b.f): the body as T; a retval other than
// "ok" goes to onErrorInfo (see com/lzy/okgo/OkGo.java).
package com.lzy.okgo.callback;

public abstract class JsonCallback<T> extends AbsCallback<T> {
}
