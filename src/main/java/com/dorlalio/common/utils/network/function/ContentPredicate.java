package com.dorlalio.common.utils.network.function;

import android.app.Activity;
import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.List;

/**
 * Filter that drops null data and empty lists, finishing the Activity when data is dropped;
 * non-list values pass whenever they are non-null.
 */
public class ContentPredicate<T> implements Predicate<T> {

    private Context context;
    public ContentPredicate(){}
    public ContentPredicate(Context context){
        this.context=context;
    }
    @Override
    public boolean test(@NonNull T data) throws Exception {
        boolean callNext = true;
        if (data == null) {
            callNext = false;
        } else if (data instanceof List) {
            if (((List) data).isEmpty()) {
                callNext = false;
            }
        }
        // A null context still filters the item out but skips finishing.
        if (!callNext&&context!=null){
            Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer integer) throws Exception {
                    // The context must be an Activity when not null, or the cast fails on the main
                    // thread.
                    Activity activity=(Activity)context;
                    activity.finish();
                }
            });
        }
        return callNext;
    }
}
