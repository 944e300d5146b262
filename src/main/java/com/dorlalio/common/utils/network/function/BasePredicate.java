package com.dorlalio.common.utils.network.function;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.dorlalio.common.entity.eventbus.FinishEvent;
import com.dorlalio.common.entity.eventbus.LogoutEvent;
import com.dorlalio.common.utils.SPUtils;
import com.dorlalio.common.utils.ToastUtil;
import com.dorlalio.common.utils.network.Response;
import com.dorlalio.common.utils.network.cookies.PersistentCookieStore;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import org.greenrobot.eventbus.EventBus;

/**
 * Filter for network responses: lets a response through only when its code is 0, and schedules
 * toasts, logout or finishing for every other case on the main thread.
 */
public class BasePredicate<R extends Response> implements Predicate<R> {

    private Context context;
    private String error;
    private boolean finishOnError;

    public BasePredicate(Context context, @NonNull String error) {
        this.context = context;
        this.error = error;
    }

    public BasePredicate(Context context, String error, boolean finishOnError) {
        this.context = context;
        this.error = error;
        this.finishOnError = finishOnError;
    }

    @Override
    public boolean test(@NonNull R r) throws Exception {
        boolean passOut = false;
        // A null response or a null code counts as failure; the user feedback is posted to the
        // main thread because test() may run on a background scheduler.
        if (r == null || r.getCode() == null) {
            Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    // An empty error string suppresses the toast entirely, even when the server
                    // sent a message.
                    if (!TextUtils.isEmpty(error)) {
                        if (r == null || TextUtils.isEmpty(r.getMsg())) {
                            ToastUtil.INSTANCE.textToast(context, error, Toast.LENGTH_SHORT, Gravity.CENTER);
                        } else {
                            ToastUtil.INSTANCE.textToast(context, r.getMsg(), Toast.LENGTH_SHORT, Gravity.CENTER);
                        }
                    }
                    if (finishOnError) {
                        // finishOnError assumes context is an Activity; any other Context throws
                        // ClassCastException here.
                        Activity activity = (Activity) context;
                        activity.finish();
                    }
                }
            });
            return false;
        } else {
            // 0 is the only code that passes; every other path returns false.
            if (r.getCode() == 0) {
                passOut = true;
            } else if (r.getCode() == 23003) {
                // Code 23003 clears all stored cookies right away on the calling thread, before
                // the main-thread cleanup below runs.
                PersistentCookieStore cookieStore = new PersistentCookieStore(context);
                cookieStore.removeAll();
                //登录过期

                Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        //clean user info
                        SPUtils.INSTANCE.saveString(context, "phone", "");
                        // The session id and user id are reset alongside the phone, so the stored
                        // login is fully cleared before LogoutEvent is posted.
                        SPUtils.INSTANCE.saveString(context, "sessionId", "");
                        SPUtils.INSTANCE.saveLong(context, "userId", 0L);
                        EventBus.getDefault().post(new LogoutEvent());
                        if (finishOnError) {
                            Activity activity = (Activity) context;
                            activity.finish();
                        }
                    }
                });
            } else {
                Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        //other request errors,toast r.getMsg(),or error when it is empty
                        if (!TextUtils.isEmpty(error)) {
                            // The server message is preferred; the constructor's error text is
                            // only the fallback when the message is empty.
                            ToastUtil.INSTANCE.textToast(context, TextUtils.isEmpty(r.getMsg()) ? error : r.getMsg(), Toast.LENGTH_SHORT, Gravity.CENTER);
                        }
                        if (finishOnError) {
                            // Here finishing is requested through FinishEvent instead of casting
                            // the context, so this path works with any Context.
                            EventBus.getDefault().post(new FinishEvent());
                        }
                    }
                });

            }
            return passOut;
        }
    }
}
