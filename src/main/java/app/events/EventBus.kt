/*
 * A process-wide publish-subscribe hub: posted objects reach current subscribers of a matching
 * class, and nothing is replayed.
 */
package app.events

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

object EventBus {
    private val publisher: PublishSubject<Any> = PublishSubject.create()

    fun <T : Any> observeEvents(eventType: Class<T>): Observable<T> =
        publisher.ofType(eventType)

    fun post(event: Any) {
        publisher.onNext(event)
    }
}
