// Stand-in for the app's OkGo fork callback (obfuscated b.d): the body as T. A type that reads the
// whole envelope (it declares retval) gets every body in onSuccess and checks retval itself; for any
// other type a retval other than "ok" goes to onErrorInfo (see com/lzy/okgo/OkGo.java).
package com.lzy.okgo.callback;

public abstract class BeanCallback<T> extends AbsCallback<T> {

    @Override
    protected boolean reportsErrorInfo() {
        return !bodyReadsEnvelope();
    }
}
