package app.util

/**
 * Similar to _Kotlin's _let_ function but with a pair of objects.
 *
 * The pair is destructed and returns the result of applying its two items to
 * the function if neither object reference is null.
 *
 * Returns null when either object reference is null.
 */
inline fun <T, U, R> Pair<T?, U?>.biLet(body: (T, U) -> R): R? {
    val (t, u) = this
    // Returns null when either item is null, and then body is never called.
    return if (t != null && u != null) body(t, u) else null
}
