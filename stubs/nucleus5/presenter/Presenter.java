// Stand-in for nucleus5 (MVP library, not served): written from the app's callers, not the real library.
package nucleus5.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

/** A presenter that outlives its view; the view is attached while it is resumed. */
public class Presenter<View> {

    private View view;

    public void create(@Nullable Bundle savedState) {
        onCreate(savedState);
    }

    protected void onCreate(@Nullable Bundle savedState) {
    }

    public void destroy() {
        onDestroy();
    }

    protected void onDestroy() {
    }

    public void takeView(View view) {
        this.view = view;
        onTakeView(view);
    }

    protected void onTakeView(View view) {
    }

    /**
     * Unlike nucleus, no onDropView hook is called here.
     */
    public void dropView() {
        view = null;
    }

    /** The attached view, or null between onPause and onResume. */
    @Nullable
    public View getView() {
        return view;
    }
}
