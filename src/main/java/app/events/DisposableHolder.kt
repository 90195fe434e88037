/*
 * Holds a lazily created CompositeDisposable and replaces it once it has been disposed, so add and
 * clear keep working after disposal.
 */
package app.events

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * A convenience class for holding disposable objects.
 */
class DisposableHolder {
    private var disposables: CompositeDisposable? = null

    private fun getOrCreateDisposables(): CompositeDisposable =
        if (disposables == null || disposables!!.isDisposed)
            CompositeDisposable().also {
                disposables = it
            }
        else disposables!!

    fun clear() {
        // Clearing disposes the held items but leaves the container usable.
        getOrCreateDisposables().clear()
    }

    fun add(disposable: Disposable) {
        getOrCreateDisposables().add(disposable)
    }
}
