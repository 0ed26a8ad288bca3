/*
 * Turns server requests into one-shot asynchronous calls whose outcome reaches a ResultCallback on
 * the Android main thread. Each public static method asks RetrofitProvider for a Retrofit instance
 * and creates an ApiService proxy from it. It starts the request on the io scheduler and delivers
 * events on the main thread. Each emitted item is cast to UserCodeJsonBean before it goes to
 * onSuccess. Failures go to onFailure, whose default checks connectivity, shows a toast and then
 * calls onFinally. No subscription is kept, so these methods offer no way to cancel a request, and
 * login and register write device fields into the map they receive.
 */
package com.calnelia.accostlearn.service.web;

import com.calnelia.accostlearn.bean.UserCodeJsonBean;
import com.calnelia.accostlearn.service.web.api.ApiService;
import com.calnelia.accostlearn.service.web.utils.RetrofitProvider;
import com.calnelia.accostlearn.util.AppHelper;
import com.calnelia.accostlearn.util.MessageUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

/**
 * Static wrappers around ApiService calls. Each call builds a new ApiService from
 * RetrofitProvider.getRetrofit(), subscribes at once and reports to a ResultCallback. Items arrive
 * as Object and are cast to UserCodeJsonBean in onNext. Two observer shapes repeat through the
 * file. In one, completion is forwarded to onComplete. In the other, onError prints the stack
 * trace before onFailure and completion is dropped. Callers that need an end-of-request signal
 * other than onSuccess or onFailure must pick a method of the first shape.
 */
public class UserCodeApi {
    /**
     * Requests getUserCollection. The chain has one more scheduler step than
     * the other methods. Errors go straight to onFailure and completion is dropped, so onComplete
     * never runs for this call.
     */
    public static void loadUserCollection(int pageNum, int pageSize, final ResultCallback callback) {
        // unsubscribeOn(Schedulers.io()) moves upstream disposal work onto an io thread. It only
        // has an effect if the chain is disposed, and the observer below never keeps its
        // Disposable. Network work runs on io and events are observed on the main thread, so
        // onSuccess and onFailure can touch views and show toasts directly.
        RetrofitProvider.getRetrofit()
                .create(ApiService.class)
                .getUserCollection(pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    // The Disposable is dropped. The caller gets no handle to cancel the request,
                    // and a callback can still fire after the screen that started the call has
                    // gone away.
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    // A plain method of the anonymous observer, not part of the Observer
                    // interface. Nothing outside this object can call it, so onNext is its only
                    // caller. Because ResultCallback is used as a raw type, onSuccess receives the
                    // bean without a compile-time check against the callback's T.
                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Under the Observer contract nothing follows onError. onComplete does not
                        // run after a failure, so onComplete is never reached on this path.
                        callback.onFailure(e);
                    }

                    // This stays empty. A callback that uses onComplete to hide a loading view
                    // gets that signal from this call only through onSuccess or onFailure.
                    @Override
                    public void onComplete() {
                    }

                    // Retrofit emits items as Object through the raw Observer. Any item that is
                    // not a UserCodeJsonBean makes the cast in the next line throw
                    // ClassCastException before onSuccess is reached.
                    @Override
                    public void onNext(Object o) {
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Searches with two paging ints and the search text, in that order. This uses the
     * print-then-fail shape, so onComplete never reaches the callback. A caller that does not
     * override onFailure sees the stack trace twice: once here and once in the default onFailure.
     */
    public static void searchSpeechCrafts(int pageNum, int pageSize, String content, final ResultCallback callback) {
        RetrofitProvider.getRetrofit()
                .create(ApiService.class)
                .searchSpeechCrafts(pageNum, pageSize, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    // The Disposable is not stored, as in every observer in this class, so the
                    // search cannot be cancelled once started.
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    // Runs on the main thread because of observeOn, once per item the search
                    // emits. Retrofit calls normally emit a single item.
                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The trace is printed before the callback decides anything. A callback
                        // that overrides onFailure still gets this printed trace.
                        e.printStackTrace();
                        callback.onFailure(e);
                    }

                    // Nothing is forwarded on completion, so a callback cannot use onComplete to
                    // end a loading state for a search.
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Object o) {
                        // The cast must succeed for onSuccess to run. If it throws, no callback
                        // method is reached from this line.
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Requests getSpeechCrafts with both ints boxed. The trace is printed before onFailure, and
     * completion is dropped.
     */
    public static void loadSpeechCrafts(int pageNum, int pageSize, final ResultCallback callback) {
        // Same pipeline as loadUserCollection but without unsubscribeOn. Apart from the endpoint,
        // the scheduler pair and the error and completion handling match searchSpeechCrafts.
        RetrofitProvider.getRetrofit()
                .create(ApiService.class)
                .getSpeechCrafts(pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The trace is printed here and, with the default ResultCallback, printed
                        // again inside onFailure.
                        e.printStackTrace();
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Object o) {
                        // Each page arrives as one UserCodeJsonBean. The cast is the only check on
                        // its type.
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Takes no request arguments, so every call sends the same request. Errors print a trace and
     * reach onFailure, and completion is not forwarded.
     */
    public static void getFansPostsCount(final ResultCallback callback) {
        RetrofitProvider.getRetrofit().create(ApiService.class).getFansPostsCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    // The subscription handle is discarded here as well, so the count request runs
                    // to its end whatever the caller does.
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        // The count result reaches the caller only through onSuccess. No
                        // onComplete follows it from this method.
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The throwable is printed first, then handed to onFailure unchanged.
                        throwable.printStackTrace();
                        callback.onFailure(throwable);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Object o) {
                        // The cast in onNext decides whether onSuccess runs at all.
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * title1Id is an Integer and is passed to the service without unboxing, so a null value raises
     * no NullPointerException in this method. What the request then carries depends on ApiService.
     * Errors print a trace and completion is dropped.
     */
    public static void getTitlesByTitle1(Integer title1Id, final ResultCallback callback) {
        RetrofitProvider.getRetrofit().create(ApiService.class).getTitlesByTitle1(title1Id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    // The Disposable is ignored, as everywhere in this class.
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The trace is printed before onFailure. The default onFailure prints it
                        // again and then shows one of its two toasts.
                        throwable.printStackTrace();
                        callback.onFailure(throwable);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Object o) {
                        // A non-bean item throws ClassCastException here instead of reaching
                        // onSuccess.
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Requests findSonComments. commentId is a String here while the two paging ints are boxed.
     * Completion is forwarded to onComplete.
     */
    public static void findSonComments(String commentId, int pageNum, int pageSize, final ResultCallback callback) {
        // Uses the completion-forwarding shape. Errors reach onFailure without a print here,
        // although the default onFailure prints the trace itself.
        RetrofitProvider.getRetrofit()
                .create(ApiService.class)
                .findSonComments(commentId, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    // On success the callback first gets onSuccess and later onComplete, in that
                    // order, both on the main thread.
                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After this no onComplete follows. A callback that must run cleanup on
                        // every outcome needs it in both onFailure and onComplete, or in
                        // onFinally, which only the default onFailure calls.
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                        // Runs only after a normal completion. If the stream completes without an
                        // item, onComplete runs without any onSuccess before it.
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(Object o) {
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * The id is a String passed as the only argument. Errors print a trace and reach onFailure,
     * and completion is not forwarded to the callback.
     */
    public static void getArticleContent(String id, final ResultCallback callback) {
        RetrofitProvider.getRetrofit()
                .create(ApiService.class)
                .getArticleContent(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    // The article request keeps running even if the caller no longer needs it,
                    // because the Disposable is dropped.
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Printing here is separate from the callback. Overriding onFailure does
                        // not stop this trace.
                        e.printStackTrace();
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Object o) {
                        // The article arrives as the same UserCodeJsonBean wrapper as every other
                        // call in this class. The cast is unchecked beyond the runtime check.
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * like is a boxed Boolean here, unlike the primitive flag in setCommentLike. A null value
     * passes through this method unchanged. Errors print a trace and completion is dropped.
     */
    public static void setFeedLike(String feedId, Boolean like, final ResultCallback callback) {
        RetrofitProvider.getRetrofit()
                .create(ApiService.class)
                .setFeedLike(feedId, like)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    // As in the other observers, the handle is dropped, so a like request started
                    // twice runs twice.
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The trace is printed, then the throwable is handed to onFailure.
                        e.printStackTrace();
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Object o) {
                        // The cast result goes straight to onSuccess without any null or content
                        // check.
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Requests suggestKeywords. Completion is forwarded to onComplete.
     */
    public static void suggestKeywords(String keyword, final ResultCallback callback) {
        // The keyword is passed as the only argument. Each keystroke that calls this starts a
        // separate request, since none is cancelled or replaced here.
        RetrofitProvider.getRetrofit().create(ApiService.class).suggestKeywords(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    // Suggestions reach onSuccess on the main thread. onComplete follows once the
                    // stream ends normally.
                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No trace is printed in this method. The default onFailure prints it
                        // before choosing a toast.
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                        // Forwarded only after a normal end, never after onError, so onComplete
                        // and onFailure do not both run for one request.
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(Object o) {
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Sends insertSpeechCraft with the caller's map. Completion is forwarded to onComplete.
     */
    public static void insertSpeechCraft(Map<String, Object> map, final ResultCallback callback) {
        // The map is passed to the service by reference. This method neither copies nor changes
        // it.
        RetrofitProvider.getRetrofit().create(ApiService.class).insertSpeechCraft(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure skips onComplete, so onFailure is the callback's only end signal
                        // on this path.
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                        // The default ResultCallback.onComplete does nothing, so this call matters
                        // only to subclasses that override it.
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(Object o) {
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Sends the logout request; no arguments are attached here. Completion is forwarded to
     * onComplete.
     */
    public static void logout(final ResultCallback callback) {
        // Same completion-forwarding shape as quit.
        RetrofitProvider.getRetrofit().create(ApiService.class).logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    // The response to logout is delivered like any other bean, with no special
                    // handling of the session in this method.
                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable reaches onFailure unchanged. A logout that fails while
                        // offline shows the offline toast when the default handler is used.
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                        // Runs only after a successful stream end.
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(Object o) {
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Takes two paging ints. Uses the print-then-fail shape, so this request never triggers
     * onComplete.
     */
    public static void getMyFocus(int pageNum, int pageSize, final ResultCallback callback) {
        RetrofitProvider.getRetrofit()
                .create(ApiService.class)
                .getMyFocus(pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    // The handle is discarded, so paging requests fired in quick succession all
                    // run and may return in any order.
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The trace is printed here before the callback sees the throwable.
                        throwable.printStackTrace();
                        callback.onFailure(throwable);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Object o) {
                        // Each page arrives through this cast. A wrong item type ends in
                        // ClassCastException rather than onSuccess.
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Requests getUserSpeechCrafts. The name is passed first, then the two boxed ints in the same
     * order as the parameters. Completion is forwarded to onComplete.
     */
    public static void getUserSpeechCrafts(String uid, int pageNum, int pageSize, final ResultCallback callback) {
        RetrofitProvider.getRetrofit()
                .create(ApiService.class)
                .getUserSpeechCrafts(uid, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    // The handle is not kept, as in every observer here.
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        // onSuccess runs before onComplete for the same request.
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                        // Forwarded on normal completion only.
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(Object o) {
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Sends only the feed id. Errors print a trace and reach onFailure, and no completion is
     * forwarded.
     */
    public static void addFeedScan(String feedId, final ResultCallback callback) {
        RetrofitProvider.getRetrofit().create(ApiService.class).addFeedScan(feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Printed before onFailure. The default onFailure prints the same trace
                        // again.
                        e.printStackTrace();
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Object o) {
                        // The response item is cast and passed on unchanged.
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Mirrors getMyFocus with a different endpoint: paging ints in, trace printed on error,
     * completion dropped.
     */
    public static void getMyFans(int pageNum, int pageSize, final ResultCallback callback) {
        RetrofitProvider.getRetrofit()
                .create(ApiService.class)
                .getMyFans(pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    // The Disposable is dropped, so a page load cannot be abandoned through this
                    // wrapper.
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The trace is printed first, then onFailure decides what the user sees.
                        e.printStackTrace();
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Object o) {
                        // The cast result is the only value onSuccess ever gets from this method.
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Sends the quit request; no arguments are attached here. Completion is forwarded to
     * onComplete.
     */
    public static void quit(final ResultCallback callback) {
        RetrofitProvider.getRetrofit().create(ApiService.class).quit()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    // Any bean the quit endpoint returns reaches onSuccess before onComplete.
                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed quit still reaches the default toasts and onFinally if
                        // onFailure is not overridden.
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onSuccess when the stream completes normally.
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(Object o) {
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Requests findFeeds. The ints go to the service call unboxed, unlike most methods here.
     * Completion is forwarded to onComplete.
     */
    public static void findFeeds(String id, int pageNum, int pageSize, final ResultCallback callback) {
        // The String id comes first, then the two paging ints, matching the parameter order.
        RetrofitProvider.getRetrofit()
                .create(ApiService.class)
                .findFeeds(id, pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is not printed here. Only the callback decides whether to log
                        // it.
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                        // Forwarded after a normal end, so a feed list screen can stop its loading
                        // view here.
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(Object o) {
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Sends updateAvatar with the given string. Completion is forwarded to onComplete.
     */
    public static void updateAvatar(String avatarUrl, final ResultCallback callback) {
        // The string goes to the service as is. Any upload that produced it happens elsewhere.
        RetrofitProvider.getRetrofit().create(ApiService.class).updateAvatar(avatarUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure goes straight to the callback with no print in this method.
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                        // onComplete follows onSuccess only on the normal path.
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(Object o) {
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Takes a raw Map, so the compiler checks neither key nor value types. The map is passed to
     * the service without change. Errors print a trace and completion is dropped.
     */
    public static void getSpeechCraftContent(Map map, final ResultCallback callback) {
        RetrofitProvider.getRetrofit()
                .create(ApiService.class)
                .getSpeechCraftContent(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The trace is printed here and once more by the default onFailure.
                        e.printStackTrace();
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Object o) {
                        // The content response is cast and handed on without inspection.
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Another raw-Map request in the print-then-fail shape. The caller's map is neither copied nor
     * edited here.
     */
    public static void getRelatives(Map map, final ResultCallback callback) {
        RetrofitProvider.getRetrofit().create(ApiService.class).getRelatives(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Printing happens even when the callback overrides onFailure.
                        e.printStackTrace();
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Object o) {
                        // The cast throws if the service emits anything other than
                        // UserCodeJsonBean.
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Requests getAllTitles. Completion is forwarded to onComplete.
     */
    public static void getAllTitles(String code, final ResultCallback callback) {
        // The code string is the only argument passed to the service.
        RetrofitProvider.getRetrofit().create(ApiService.class).getAllTitles(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // No trace is printed here. The throwable goes to onFailure as received.
                        callback.onFailure(throwable);
                    }

                    @Override
                    public void onComplete() {
                        // Forwarded only after normal completion.
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(Object o) {
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Requests getUserCollection with the two ints unboxed. Completion is forwarded to onComplete.
     */
    public static void getUserCollection(int pageNum, int pageSize, final ResultCallback callback) {
        // Same endpoint as loadUserCollection but without unsubscribeOn, and with completion
        // forwarded. Callers that need onComplete should use this method rather than
        // loadUserCollection.
        RetrofitProvider.getRetrofit().create(ApiService.class).getUserCollection(pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the observer in loadUserCollection, this one is followed by
                        // onComplete forwarding on the normal path. On failure only this call
                        // runs.
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                        // The only difference in callback events from loadUserCollection is this
                        // forwarded completion.
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(Object o) {
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Sends a raw Map of report data. Errors print a trace and reach onFailure, so a report that
     * fails to send also triggers the default toasts unless onFailure is overridden.
     */
    public static void addCrashReport(Map map, final ResultCallback callback) {
        RetrofitProvider.getRetrofit().create(ApiService.class).addCrashReport(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure to send the report is itself printed here before the callback
                        // runs.
                        e.printStackTrace();
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Object o) {
                        // The server's reply to the report reaches onSuccess through this cast.
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Requests getFansHomePageCount. Completion is forwarded to onComplete.
     */
    public static void getFansHomePageCount(String uid, final ResultCallback callback) {
        // The uid string is the only argument.
        RetrofitProvider.getRetrofit()
                .create(ApiService.class)
                .getFansHomePageCount(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure reaches onFailure without a print in this method.
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                        // Forwarded after a normal end of the count request.
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(Object o) {
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Raw-Map comment request in the print-then-fail shape. onComplete never reaches the callback.
     */
    public static void addFeedComment(Map map, final ResultCallback callback) {
        RetrofitProvider.getRetrofit().create(ApiService.class).addFeedComment(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The trace is printed before onFailure is called.
                        e.printStackTrace();
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Object o) {
                        // A successful post response arrives here and goes straight to onSuccess.
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Sends getFeeds with a raw Map. Completion is forwarded to onComplete.
     */
    public static void getFeeds(Map map, final ResultCallback callback) {
        RetrofitProvider.getRetrofit().create(ApiService.class).getFeeds(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error reaches the callback without being printed in this method.
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                        // Runs only after the feed stream completes normally.
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(Object o) {
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Writes four device keys into the caller's map before sending it. The map must be mutable: an
     * unmodifiable map makes the first put throw UnsupportedOperationException before any request
     * starts. Keys the caller already set under those names are overwritten, and the caller's map
     * keeps the added entries after the call.
     */
    public static void login(Map<String, String> map, final ResultCallback callback) {
        ApiService apiService = RetrofitProvider.getRetrofit().create(ApiService.class);
        // attach the device description to the request
        map.put("phone_sign", AppHelper.getDeviceId());
        // The model and brand come from AppHelper at call time, so two logins from one device send
        // the same values.
        map.put("phone_model", AppHelper.getDeviceModel());
        map.put("phone_brand", AppHelper.getDeviceBrand());
        // Built by string concatenation. For example, a version name of 2.1.0 gives "Android
        // 2.1.0", and a null version name gives "Android null". The puts happen before login(map),
        // so the request is built from the filled map.
        map.put("platform", "Android " + AppHelper.getVersionName());
        apiService.login(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Login failures are not printed here. The default onFailure prints them
                        // and shows the offline or retry toast.
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                        // After a successful login the callback gets onSuccess first, then this
                        // onComplete.
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(Object o) {
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Sends register, with the same four device keys written into the caller's map as in
     * login. The same mutability and overwrite rules apply. Completion is forwarded to
     * onComplete.
     */
    public static void register(Map<String, String> map, final ResultCallback callback) {
        // The ApiService is created before the map is edited, but only the puts must precede the
        // register(map) call below.
        ApiService apiService = RetrofitProvider.getRetrofit().create(ApiService.class);
        // attach the device description to the request
        map.put("phone_sign", AppHelper.getDeviceId());
        map.put("phone_model", AppHelper.getDeviceModel());
        map.put("phone_brand", AppHelper.getDeviceBrand());
        // Same "Android " prefix plus AppHelper.getVersionName() as in login, built at call time.
        map.put("platform", "Android " + AppHelper.getVersionName());
        apiService.register(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is passed through unprinted.
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                        // Forwarded only on a normal end of the registration stream.
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(Object o) {
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Sends setCommentLike. The primitive flag is boxed, so the service call never receives a null
     * Boolean here. Completion is forwarded to onComplete.
     */
    public static void setCommentLike(String feedCommentId, boolean isLike, final ResultCallback callback) {
        // The String id comes first, then the flag.
        RetrofitProvider.getRetrofit()
                .create(ApiService.class)
                .setCommentLike(feedCommentId, isLike)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No print here. The default onFailure handles logging and the toast.
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                        // onComplete follows onSuccess on the normal path only.
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(Object o) {
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Sends addToCollection with a raw Map. Completion is forwarded to onComplete.
     */
    public static void addToCollection(Map map, final ResultCallback callback) {
        // The raw Map is passed through without a copy, so later changes the caller makes to it
        // are not guarded against here.
        RetrofitProvider.getRetrofit().create(ApiService.class).addToCollection(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure goes to the callback unprinted.
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                        // Forwarded after a normal end.
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(Object o) {
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Sends addFeedback with the caller's map unchanged. Completion is forwarded to onComplete.
     */
    public static void addFeedback(Map<String, String> map, final ResultCallback callback) {
        // No keys are added, unlike login and register.
        RetrofitProvider.getRetrofit().create(ApiService.class).addFeedback(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed feedback send reaches the default toasts unless onFailure is
                        // overridden.
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                        // Forwarded only after normal completion.
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(Object o) {
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Sends addFan with the string and the boxed primitive flag, so the flag is never null.
     * Completion is forwarded to onComplete.
     */
    public static void addFan(String fuid, boolean valid, final ResultCallback callback) {
        // The id string comes first, then the flag, as in the parameter list.
        RetrofitProvider.getRetrofit()
                .create(ApiService.class)
                .addFan(fuid, valid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable reaches onFailure unchanged and unprinted here.
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onSuccess when the follow request completes normally.
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(Object o) {
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Sends addSpeechCraftAlter with the caller's map. Completion is forwarded to onComplete.
     */
    public static void addSpeechCraftAlter(Map<String, Object> map, final ResultCallback callback) {
        // The map is passed by reference and not read or changed in this method.
        RetrofitProvider.getRetrofit().create(ApiService.class).addSpeechCraftAlter(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure goes to the callback without a print.
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                        // Forwarded only on the normal path.
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(Object o) {
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Sends getRecommendedArticles with the caller's map. Completion is forwarded to onComplete.
     */
    public static void getRecommendedArticles(Map<String, Object> map, final ResultCallback callback) {
        // The map is passed to the service unchanged.
        RetrofitProvider.getRetrofit().create(ApiService.class).getRecommendedArticles(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No trace here. The default onFailure prints one.
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                        // A list screen can end its refresh here on success, while onFailure or
                        // onFinally covers the error path.
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(Object o) {
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Requests getResourceSign with the caller's map. Completion is forwarded to onComplete.
     */
    public static void getResourceSign(Map<String, Object> map, final ResultCallback callback) {
        // Forwards the map as is and delivers the signed result through onSuccess.
        RetrofitProvider.getRetrofit().create(ApiService.class).getResourceSign(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure goes straight to onFailure.
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                        // Forwarded after a normal end only.
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(Object o) {
                        onBean((UserCodeJsonBean) o);
                    }
                });
    }

    /**
     * Sends addHotImageBattle with a raw Map. Completion is forwarded to onComplete.
     */
    public static void addHotImageBattle(Map map, final ResultCallback callback) {
        // Raw Map passed without type checks or copying.
        RetrofitProvider.getRetrofit().create(ApiService.class).addHotImageBattle(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure is passed through unprinted.
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                        // Forwarded after a normal end.
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(Object o) {
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * pageNum and pageSize are Integers and may be null. They are passed without unboxing. feedId
     * is the first parameter here but goes to the service last, after the two Integers. Errors
     * print a trace and completion is dropped.
     */
    public static void getFeedComments(String feedId, Integer pageNum, Integer pageSize, final ResultCallback callback) {
        RetrofitProvider.getRetrofit().create(ApiService.class).getFeedComments(pageNum, pageSize, feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The trace is printed, and printed again by the default onFailure.
                        e.printStackTrace();
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Object o) {
                        // Each comment page is cast here before reaching onSuccess.
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Sends getPostTypes with the caller's map unchanged. Completion is forwarded to onComplete.
     */
    public static void getPostTypes(Map<String, Object> map, final ResultCallback callback) {
        // The map is forwarded without change.
        RetrofitProvider.getRetrofit().create(ApiService.class).getPostTypes(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure reaches the callback without a print here.
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                        // Forwarded only after normal completion.
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(Object o) {
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * typeId is a primitive int, so it can never be null when it reaches the service. Title and
     * content are passed in parameter order. Errors print a trace and completion is dropped.
     */
    public static void publishArticle(String title, String content, int typeId, final ResultCallback callback) {
        RetrofitProvider.getRetrofit()
                .create(ApiService.class)
                .publishArticle(title, content, typeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The trace is printed before onFailure.
                        e.printStackTrace();
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Object o) {
                        // The publish response is cast and handed to onSuccess.
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Sends publishFeed with the image urls and the text. The trace is printed on error and
     * completion is dropped.
     */
    public static void publishFeed(List<String> imgUrlList, String content, final ResultCallback callback) {
        // The list is passed by reference. This method neither copies nor checks it, so an empty
        // or null list goes to the service as given.
        RetrofitProvider.getRetrofit()
                .create(ApiService.class)
                .publishFeed(imgUrlList, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Printed here, then handed to the callback.
                        e.printStackTrace();
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Object o) {
                        // A successful publish arrives through this cast.
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Sends updateUserInfo with the two strings in parameter order. Completion is forwarded to
     * onComplete.
     */
    public static void updateUserInfo(String infoType, String value, final ResultCallback callback) {
        RetrofitProvider.getRetrofit()
                .create(ApiService.class)
                .updateUserInfo(infoType, value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure is forwarded unprinted.
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                        // Runs after onSuccess on a normal end.
                        callback.onComplete();
                    }

                    @Override
                    public void onNext(Object o) {
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Raw-Map request in a third shape, like loadUserCollection. Errors reach onFailure without a
     * print here, and completion is dropped. A caller waiting for onComplete gets nothing from
     * this call.
     */
    public static void getArticles(Map map, final ResultCallback callback) {
        RetrofitProvider.getRetrofit().create(ApiService.class).getArticles(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    public void onBean(UserCodeJsonBean userCodeJsonBean) {
                        callback.onSuccess(userCodeJsonBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No print in this method. The default onFailure logs the trace.
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(Object o) {
                        // The article list arrives through this unchecked cast.
                        onBean((UserCodeJsonBean)o);
                    }
                });
    }

    /**
     * Every method above takes this type raw and calls onSuccess with a UserCodeJsonBean. A
     * subclass declared with any other T compiles, but at runtime the bridge cast to T throws
     * ClassCastException when onSuccess is called. All three callbacks run on the main thread
     * because of observeOn.
     */
    public abstract static class ResultCallback<T> {
        /**
         * The only abstract member, so every subclass must implement it. It is called once per
         * emitted item, before any onComplete.
         */
        public abstract void onSuccess(T response);

        /**
         * Default failure handling. It prints the trace, then tells the user either that the
         * device is offline or that the request failed. Subclasses that override it replace both
         * toasts and the onFinally calls below.
         */
        public void onFailure(Throwable e) {
            // For methods that already printed the trace in onError, this prints the same trace a
            // second time.
            e.printStackTrace();
            // The connectivity check runs only after a failure, so it reflects the network state
            // when the error is delivered, not when the request started.
            if (!AppHelper.isNetworkAvailable()) {
                // The toast needs the main thread, which observeOn(AndroidSchedulers.mainThread())
                // provides for every call in this class.
                MessageUtil.showToast("无法连接网络，请检查网络是否开启！");
                onFinally();
                // The early return skips both the debug toast and the generic toast, so an offline
                // failure shows exactly one message.
                return;
            }
            // The throwable is turned into text by string concatenation, which uses its toString:
            // the class name followed by the message if there is one.
            MessageUtil.showDebugToast("网络异常:" + e);
            MessageUtil.showToast("请求出错，请稍后重试");
            // Reached only on the online branch. The offline branch has already called onFinally
            // and returned, so each default failure calls onFinally exactly once.
            onFinally();
        }

        /**
         * No-op by default. Within this file it is called only from onFailure, on either branch,
         * never after success or completion.
         */
        public void onFinally() {
        }

        /**
         * No-op by default. Only the methods that forward completion ever call it, and never after
         * onFailure.
         */
        public void onComplete() {
        }
    }
}
