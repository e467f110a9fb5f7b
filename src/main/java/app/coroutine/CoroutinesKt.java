/*
 * Exposes coroutine entry points as static calls, sending start and wrap to CoroutineUtils and the
 * suspended-marker lookup to CoroutineBase.
 */
package app.coroutine;

import coroutines.Continuation;
import function.CoroutineFunction;

/**
 * 코루틴 관련 정적 호출을 CoroutineUtils / CoroutineBase 로 위임
 */
public final class CoroutinesKt extends CoroutineBase {

	public static Continuation startCoroutine(
			CoroutineFunction function, Object receiver, Continuation completion
	) {
		return CoroutineUtils.startCoroutine(function, receiver, completion);
	}

	public static Continuation wrapContinuation(Continuation completion) {
		return CoroutineUtils.wrapContinuation(completion);
	}

	public static Object getCOROUTINE_SUSPENDED() {
		// The call names CoroutineBase explicitly because this class hides the inherited static
		// method of the same name, and an unqualified call would call itself.
		return CoroutineBase.getCOROUTINE_SUSPENDED();
	}
}
