// Stand-in for the app's OkGo fork callback (obfuscated b.e), mostly given to executeLotus: the
// Lotus "data" as T, a non-zero code to onLotusError (see com/lzy/okgo/OkGo.java).
package com.lzy.okgo.callback;

public abstract class LotusCallback<T> extends AbsCallback<T> {
}
