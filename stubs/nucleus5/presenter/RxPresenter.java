// Stand-in for nucleus5 (MVP library, not served): written from the app's callers, not the real library.
package nucleus5.presenter;

import android.os.Looper;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.BiConsumer;
import io.reactivex.observers.DisposableObserver;

/**
 * Presenter with restartables: Observables registered under an id, subscribed by start(id) and
 * disposed by stop(id). Results are handed to the view on the main thread; a result that arrives
 * while no view is attached waits until one is.
 */
public class RxPresenter<View> extends Presenter<View> {

    private final HashMap<Integer, Restartable<?>> restartables = new HashMap<>();

    /** Delivers the first item or the error once; the restartable then ends. */
    public <T> void restartableFirst(int id, Factory<Observable<T>> factory, BiConsumer<View, T> onNext,
                                     @Nullable BiConsumer<View, Throwable> onError) {
        restartables.put(id, new Restartable<>(factory, onNext, onError, false));
    }

    /** Delivers the latest item (or error) and delivers it again whenever a view is attached. */
    public <T> void restartableLatestCache(int id, Factory<Observable<T>> factory, BiConsumer<View, T> onNext,
                                           @Nullable BiConsumer<View, Throwable> onError) {
        restartables.put(id, new Restartable<>(factory, onNext, onError, true));
    }

    /**
     * Unlike nucleus, started ids are not saved in the state, so none restart after recreation.
     */
    public void start(int id) {
        stop(id);
        restartables.get(id).start();
    }

    public void stop(int id) {
        Restartable<?> r = restartables.get(id);
        if (r != null) r.stop();
    }

    @Override
    protected void onTakeView(View view) {
        for (Restartable<?> r : new ArrayList<>(restartables.values())) r.deliver();
    }

    @Override
    protected void onDestroy() {
        for (Restartable<?> r : restartables.values()) r.stop();
    }

    private class Restartable<T> {
        final Factory<Observable<T>> factory;
        final BiConsumer<View, T> onNext;
        final BiConsumer<View, Throwable> onError;
        final boolean latestCache;
        DisposableObserver<T> observer;
        Object result;
        boolean hasResult, isError;

        Restartable(Factory<Observable<T>> factory, BiConsumer<View, T> onNext, BiConsumer<View, Throwable> onError,
                    boolean latestCache) {
            this.factory = factory;
            this.onNext = onNext;
            this.onError = onError;
            this.latestCache = latestCache;
        }

        void start() {
            Observable<T> source = factory.create();
            observer = new DisposableObserver<T>() {
                @Override public void onNext(T t) { arrive(this, t, false); }
                @Override public void onError(Throwable e) { arrive(this, e, true); }
                @Override public void onComplete() { }
            };
            (latestCache ? source : source.take(1)).subscribe(observer);
        }

        void stop() {
            DisposableObserver<T> o = observer;
            observer = null;
            hasResult = false;
            result = null;
            if (o != null) o.dispose();
        }

        void arrive(final DisposableObserver<T> from, final Object value, final boolean error) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                AndroidSchedulers.mainThread().scheduleDirect(() -> arrive(from, value, error));
                return;
            }
            if (observer != from) return;
            result = value;
            isError = error;
            hasResult = true;
            deliver();
        }

        @SuppressWarnings("unchecked")
        void deliver() {
            View view = getView();
            if (!hasResult || view == null) return;
            Object value = result;
            if (!latestCache) {
                hasResult = false;
                result = null;
            }
            try {
                if (!isError) onNext.accept(view, (T) value);
                else if (onError != null) onError.accept(view, (Throwable) value);
            } catch (Exception e) {
                throw Exceptions.propagate(e);
            }
        }
    }
}
