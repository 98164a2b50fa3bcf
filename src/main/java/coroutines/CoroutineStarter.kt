// Uses internal APIs of kotlin.coroutines and kotlinx.coroutines.
@file:JvmName("CoroutineStarter")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Runs [block] in the current thread with the thread context of [completion] installed
 * and resumes [completion] right away unless the block suspended.
 */
@Suppress("UNCHECKED_CAST")
public fun startCoroutine(
        block: suspend () -> Any?,
        completion: Continuation<Any?>
) {
    // Debug probes may wrap the completion, so every resume below goes through the returned
    // continuation, not the one passed in.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        // The thread context is installed before the block runs, so code up to its first
        // suspension sees it; the finally restores it even when the block throws.
        val oldValue = updateThreadContext(context, null)
        try {
            (block as Function1<Continuation<Any?>, Any?>).invoke(actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A synchronous throw is delivered to the completion as a failure instead of reaching the
        // caller; returning here avoids a second resume.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // A suspended block resumes the completion itself later, so it is resumed here only for an
    // immediate result.
    if (value !== COROUTINE_SUSPENDED) {
        actualCompletion.resumeWith(Result.success(value))
    }
}

/**
 * Same as [startCoroutine] for a block with a receiver.
 */
@Suppress("UNCHECKED_CAST")
public fun <T, R> startCoroutineWithReceiver(
        block: suspend T.() -> R,
        receiver: T,
        completion: Continuation<R>
) {
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            (block as Function2<T, Continuation<R>, Any?>).invoke(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        actualCompletion.resumeWith(Result.success(value as R))
    }
}

/**
 * Runs [block] directly on [scope] and returns its result, or [COROUTINE_SUSPENDED]
 * while the block or the scope's children are still running.
 */
@Suppress("UNCHECKED_CAST")
public fun <T, R> startScopeCoroutineOrReturn(
        scope: ScopeCoroutine<T>,
        receiver: R,
        block: suspend R.() -> T
): Any? {
    val result = try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, scope)
    } catch (e: Throwable) {
        // Wrapping the throwable lets makeCompletingOnce record the failure like any other final
        // state.
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = scope.makeCompletingOnce(result)
    // Children are still running, so the scope resumes the caller once they finish.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    // A failure is rethrown in the caller's frame rather than returned as a value.
    if (state is CompletedExceptionally) throw state.cause
    return state.unboxState()
}
