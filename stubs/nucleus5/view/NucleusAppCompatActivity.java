// Stand-in for nucleus5 (MVP library, not served): written from the app's callers, not the real library.
package nucleus5.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import nucleus5.presenter.Presenter;

/** Activity that owns a presenter and is its view while resumed. */
public abstract class NucleusAppCompatActivity<P extends Presenter> extends AppCompatActivity {

    private final PresenterLifecycleDelegate<P> presenterDelegate = new PresenterLifecycleDelegate<>(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenterDelegate.onCreate(savedInstanceState);
    }

    public P getPresenter() {
        return presenterDelegate.getPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenterDelegate.onResume();
    }

    @Override
    protected void onPause() {
        presenterDelegate.onPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenterDelegate.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        presenterDelegate.onDestroy(isFinishing());
        super.onDestroy();
    }
}
