package app.coroutines;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

/**
 * Coroutine that only accepts a completion running in the empty coroutine context.
 */
public abstract class RestrictedCoroutine extends BaseContinuationImpl {
    /** Create a new coroutine with the given completion continuation. */
    public RestrictedCoroutine(Continuation<Object> completion){
        super(completion);
        // A null completion is accepted; otherwise its context must be exactly the
        // EmptyCoroutineContext singleton, checked by identity.
        if(!(completion == null || completion.getContext() == EmptyCoroutineContext.INSTANCE ? true : false)){
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
        }
    }

    /**
     * Always the empty context, matching the only context the constructor lets through.
     */
    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
