// Stand-in for the app's OkGo fork callback (obfuscated b.d): the body as T; a retval other than
// "ok" goes to onErrorInfo (see com/lzy/okgo/OkGo.java).
package com.lzy.okgo.callback;

public abstract class BeanCallback<T> extends AbsCallback<T> {
}
