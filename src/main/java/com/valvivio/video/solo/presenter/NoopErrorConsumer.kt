/*
 * Implements an RxJava error consumer whose accept ignores every throwable passed in.
 */
package com.valvivio.video.solo.presenter

import io.reactivex.functions.Consumer

class NoopErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
    }

}
