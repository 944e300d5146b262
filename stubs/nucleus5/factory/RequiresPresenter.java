// Stand-in for nucleus5 (MVP library, not served): written from the app's callers, not the real library.
package nucleus5.factory;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import nucleus5.presenter.Presenter;

/** Names the presenter class a view creates for itself. */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface RequiresPresenter {
    Class<? extends Presenter> value();
}
