// Stand-in for the main-thread scheduler of an unserved reactive helper library
// (reactive.android.schedulers): hands on to RxAndroid 1's main-thread scheduler.
package reactive.android.schedulers;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

public class MainThreadScheduler {

    public static Scheduler get() {
        return AndroidSchedulers.mainThread();
    }
}
