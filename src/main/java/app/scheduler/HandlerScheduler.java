/*
 * Implements an RxJava Scheduler on top of an Android Handler, so tasks run on that handler's
 * looper thread after a millisecond delay. Direct scheduling posts a HandlerRunnable straight to
 * the handler. Each worker instead wraps its tasks in Messages tagged with the worker itself,
 * which lets dispose drop all of that worker's pending tasks in one call. HandlerRunnable serves
 * as both the posted task and its Disposable, and it routes any throwable from the task to
 * RxJavaPlugins.onError.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.disposables.Disposables;

public final class HandlerScheduler extends Scheduler {
    public final Handler handler;
    /**
     * When true, worker messages are marked asynchronous; scheduleDirect does not read this flag.
     */
    public final boolean async;

    public HandlerScheduler(Handler handler, boolean async) {

        this.handler = handler;
        this.async = async;
    }

    @Override
    public Scheduler.Worker createWorker() {
        return new HandlerWorker(handler, async);
    }

    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        if (run == null) {
            throw new NullPointerException("run == null");
        }
        if (unit == null) {
            throw new NullPointerException("unit == null");
        }

        // The plugin hook may wrap or replace the task before it is posted.
        run = RxJavaPlugins.onSchedule(run);
        HandlerRunnable scheduled = new HandlerRunnable(handler, run);

        // toMillis truncates, so 1500 microseconds becomes 1 ms and anything under 1000
        // microseconds is posted with no delay.
        handler.postDelayed(scheduled, unit.toMillis(delay));

        return scheduled;
    }

    public static final class HandlerWorker extends Scheduler.Worker {

        public final Handler handler;
        public final boolean async;
        public volatile boolean disposed;

        public HandlerWorker(Handler handler, boolean async) {
            this.handler = handler;
            this.async = async;
        }

        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            if (run == null) {
                throw new NullPointerException("run == null");
            }
            if (unit == null) {
                throw new NullPointerException("unit == null");
            }

            // A disposed worker accepts no work and returns an already-disposed Disposable without
            // touching the handler.
            if (disposed) {
                return Disposables.disposed();
            }

            run = RxJavaPlugins.onSchedule(run);

            HandlerRunnable scheduled = new HandlerRunnable(handler, run);

            // Message.obtain with a Runnable sets it as the message callback, so the handler runs
            // it directly and removeCallbacks can find it.
            Message message = Message.obtain(handler, scheduled);
            message.obj = this; // Used as token for batch disposal of this worker.

            if (async) {
                message.setAsynchronous(true);
            }

            handler.sendMessageDelayed(message, unit.toMillis(delay));


            // Re-check disposed state for removing in case we were racing a call to dispose().
            if (disposed) {
                handler.removeCallbacks(scheduled);
                return Disposables.disposed();
            }

            return scheduled;
        }

        @Override
        public void dispose() {
            disposed = true;
            // Removes every queued message whose obj is this worker; a task that is already
            // running is not interrupted.
            handler.removeCallbacksAndMessages(this /* token */);
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

    }

    public static final class HandlerRunnable implements Runnable, Disposable {

        public final Handler handler;
        public final Runnable delegate;
        public volatile boolean disposed;

        public HandlerRunnable(Handler handler, Runnable delegate) {
            this.handler = handler;
            this.delegate = delegate;
        }

        @Override
        public void run() {
            // Throwables from the task go to RxJavaPlugins.onError and are not rethrown on the handler's
            // thread.
            try {
                delegate.run();
            } catch (Throwable t) {
                RxJavaPlugins.onError(t);
            }
        }


        @Override
        public void dispose() {
            // Removing the runnable first keeps a not-yet-run task off the queue; run() itself
            // does not read the disposed flag.
            handler.removeCallbacks(this);
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }

}
