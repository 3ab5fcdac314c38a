package app.sequence;

import android.view.View;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import app.value.UnitValue;

/**
 * T 원소를 넘겨 Sequence 를 채우는 쪽이 구현하는 추상 클래스다.
 *
 * @param <T> 원소 타입이다.
 */
public abstract class SequenceBuilder<T> {
    /**
     * iterator 의 원소들을 넘긴다.
     *
     * @param iterator 넘길 원소들의 iterator
     * @param continuation 호출 뒤 이어서 실행할 continuation
     */

    public abstract Object yieldAll(Iterator<? extends T> iterator, Continuation<? super UnitValue> continuation);

    /**
     * Abstract member with no documented contract here; every subclass must implement it.
     */
    public abstract void bindView(View view, Continuation continuation);
}
