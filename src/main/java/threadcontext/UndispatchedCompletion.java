package threadcontext;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.UndispatchedCoroutine;

/**
 * kotlinx.coroutines' own update of an undispatched coroutine's thread context, which Kotlin code
 * outside the library cannot call as an extension.
 */
public final class UndispatchedCompletion {
    private UndispatchedCompletion() {
    }

    public static UndispatchedCoroutine<?> update(Continuation<?> continuation, CoroutineContext context, Object oldValue) {
        return CoroutineContextKt.updateUndispatchedCompletion(continuation, context, oldValue);
    }
}
