/*
 * Base class for screen view models. Subclasses post states to viewState and register each
 * request's Disposable, so that one clearDisposables call ends them all; the presenter makes that
 * call on destroy.
 */
package app.chat.presenter

import androidx.lifecycle.MutableLiveData
import app.events.DisposableHolder
import io.reactivex.disposables.Disposable

/**
 * Holds the view state of a screen and the subscriptions of its requests.
 */
abstract class BaseViewModel<S> {
    val viewState: MutableLiveData<S> = MutableLiveData()

    private val disposables = DisposableHolder()

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun clearDisposables() {
        disposables.clear()
    }
}
