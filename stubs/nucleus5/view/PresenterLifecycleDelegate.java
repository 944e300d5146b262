// Stand-in for nucleus5 (MVP library, not served): written from the app's callers, not the real library.
package nucleus5.view;

import android.os.Bundle;

import java.util.HashMap;

import nucleus5.factory.RequiresPresenter;
import nucleus5.presenter.Presenter;

/**
 * Gives a view the presenter named by its @RequiresPresenter. Presenters are kept in a static map
 * under an id saved in the view's state, so a recreated view gets the same presenter back; the
 * presenter is destroyed when its view finishes for good.
 */
public final class PresenterLifecycleDelegate<P extends Presenter> {

    private static final String KEY = "nucleus5.presenter_id";
    private static final HashMap<String, Presenter> PRESENTERS = new HashMap<>();

    private final Object view;
    private Bundle savedState;
    private String id;
    private P presenter;

    public PresenterLifecycleDelegate(Object view) {
        this.view = view;
    }

    /** Null when the view names no presenter. */
    @SuppressWarnings("unchecked")
    public P getPresenter() {
        if (presenter == null && savedState != null) {
            id = savedState.getString(KEY);
            presenter = (P) PRESENTERS.get(id);
        }
        RequiresPresenter requires = view.getClass().getAnnotation(RequiresPresenter.class);
        if (presenter == null && requires != null) {
            try {
                presenter = (P) requires.value().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            id = requires.value().getName() + "/" + System.nanoTime();
            PRESENTERS.put(id, presenter);
            // Always null here: unlike nucleus, no presenter state is saved or restored, so after
            // process death onCreate gets no Bundle.
            presenter.create(null);
        }
        return presenter;
    }

    public void onCreate(Bundle savedState) {
        this.savedState = savedState;
    }

    @SuppressWarnings("unchecked")
    public void onResume() {
        if (getPresenter() != null) presenter.takeView(view);
    }

    public void onPause() {
        if (presenter != null) presenter.dropView();
    }

    public void onSaveInstanceState(Bundle outState) {
        if (getPresenter() != null) outState.putString(KEY, id);
    }

    public void onDestroy(boolean finished) {
        if (finished && presenter != null) {
            presenter.destroy();
            PRESENTERS.remove(id);
            presenter = null;
        }
    }
}
