/*
 * Connects a view model's LiveData view state to a lifecycle owner and passes each state on to the
 * subclass's handleViewState. The host calls onViewCreated to start observing and doOnStop to drop
 * the view's subscriptions. It calls doOnDestroy to stop observing and to clear the view model's
 * own requests.
 */
package app.chat.presenter

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.events.DisposableHolder

/**
 * Presenter driven by the lifecycle of its view. Every view state of the view model is handed to
 * [handleViewState] while the view is started.
 */
abstract class BasePresenterImpl<S>(
    open val view: LifecycleOwner,
    open val viewModel: BaseViewModel<S>
) {
    /**
     * Subscriptions that live while the view is started.
     */
    protected val disposableManager = DisposableHolder()

    /**
     * It is kept as a single instance so that doOnDestroy removes exactly the observer that
     * onViewCreated added.
     */
    private val viewStateObserver = Observer<S> { handleViewState(it) }

    open fun doOnCreate() {}

    open fun onViewCreated(bundle: Bundle?) {
        viewModel.viewState.observe(view, viewStateObserver)
    }

    open fun doOnStart() {}

    open fun onPause() {}

    open fun doOnStop() {
        disposableManager.clear()
    }

    open fun doOnDestroy() {
        viewModel.viewState.removeObserver(viewStateObserver)
        viewModel.clearDisposables()
    }

    abstract fun handleViewState(state: S)
}
