/*
 * Runs emitting code from an RxCallback or Task on a background scheduler and hands each item,
 * error and completion to the callback on the Android main thread. subscribeOnBackground does the
 * wiring, with the io scheduler by default or a given one; execute wraps a Task in an RxCallback,
 * and runInBackground starts a plain thread.
 */
package com.calnelia.accostlearn.util;

import io.reactivex.internal.schedulers.RxThreadFactory;

public class RxUtil {

    /**
     * Only subscribe must be implemented; onComplete and onError run only after subscribe signals
     * them on the emitter.
     */
    public static abstract class RxCallback<T> {

        public abstract void subscribe(io.reactivex.ObservableEmitter<T> emitter);

        public void onNext(T data) {

        }

        public void onComplete() {

        }

        public void onError(Throwable e) {
            e.printStackTrace();
        }
    }

    public static <T> void subscribeOnBackground(final RxCallback<T> callback) {
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<T> emitter) {
                // Runs on the scheduler's thread; an exception thrown here is turned into onError
                // by Observable.create.
                callback.subscribe(emitter);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<T>() {
                    // The Disposable is not kept, so callers cannot cancel the work once it has
                    // started.
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(T data) {
                        callback.onNext(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is printed here before the callback's onError runs, so its
                        // default onError prints it a second time.
                        e.printStackTrace();
                        callback.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }
                });
    }

    /**
     * Same chain with the caller's scheduler, e.g. Schedulers.computation(), instead of the io
     * one.
     */
    public static <T> void subscribeOnBackground(io.reactivex.Scheduler scheduler, final RxCallback<T> callback) {
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<T> emitter) {
                callback.subscribe(emitter);
            }
        }).subscribeOn(scheduler)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<T>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    }

                    @Override
                    public void onNext(T data) {
                        callback.onNext(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        callback.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }
                });
    }

    /**
     * 在后台线程执行的任务
     */
    public interface Task {
        void run(io.reactivex.ObservableEmitter emitter);
    }

    public static void execute(final Task task) {
        // Items are typed Object and the default onNext ignores them, so only the task's side
        // effects and printed errors remain.
        subscribeOnBackground(new RxCallback<Object>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Object> emitter) {
                task.run(emitter);
            }
        });
    }

    public static void runInBackground(Runnable background) {
        // A new factory and a new thread are made on every call; nothing pools or limits them, and
        // the Runnable's exceptions are not routed through any callback.
        RxThreadFactory threadFactory = new RxThreadFactory("backthread");
        Thread thread = threadFactory.newThread(background);
        thread.start();
    }

}
