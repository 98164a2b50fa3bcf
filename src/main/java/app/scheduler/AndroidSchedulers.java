/*
 * Supplies one Handler-backed RxJava scheduler for the Android main looper. The scheduler is built
 * in a holder class and registered with RxAndroidPlugins during static initialization, so the
 * plugin's init hook can replace it.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;

public abstract class AndroidSchedulers {
    static {

        // The Callable defers to MainSchedulerHolder, so the HandlerScheduler is created only when
        // the plugin invokes it.
        mainScheduler = RxAndroidPlugins.initMainThreadScheduler(new Callable<Scheduler>() {
            @Override
            public Scheduler call() {
                return MainSchedulerHolder.mainScheduler;

            }
        }
        );
    }
public static final Scheduler mainScheduler;
    public abstract static class MainSchedulerHolder {

        /**
         * Passes false for async, so this scheduler's worker messages are not marked asynchronous.
         */
        public static final Scheduler mainScheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
    }

/**
 * Every read passes the field through RxAndroidPlugins.onMainThreadScheduler instead of returning it directly.
 */
public static Scheduler getMainScheduler() {
        return RxAndroidPlugins.onMainThreadScheduler(mainScheduler);
        }

}
