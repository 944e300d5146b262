// Stand-in for nucleus5 (MVP library, not served): written from the app's callers, not the real library.
package nucleus5.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import nucleus5.presenter.Presenter;

/** Support fragment that owns a presenter and is its view while resumed. */
public abstract class NucleusSupportFragment<P extends Presenter> extends Fragment {

    private final PresenterLifecycleDelegate<P> presenterDelegate = new PresenterLifecycleDelegate<>(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenterDelegate.onCreate(savedInstanceState);
    }

    public P getPresenter() {
        return presenterDelegate.getPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenterDelegate.onResume();
    }

    @Override
    public void onPause() {
        presenterDelegate.onPause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenterDelegate.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        presenterDelegate.onDestroy(getActivity() == null || getActivity().isFinishing() || isRemoving());
        super.onDestroy();
    }
}
