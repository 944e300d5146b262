// Stand-in for nucleus5 (MVP library, not served): written from the app's callers, not the real library.
package nucleus5.presenter;

/** Makes a fresh value, e.g. the Observable a restartable subscribes to on each start. */
public interface Factory<T> {
    T create();
}
