/*
 * A single shared Sequence with no elements; its iterator is Kotlin's empty iterator, so hasNext
 * is false at once.
 */
package app.sequence;

import java.util.Iterator;

import kotlin.collections.EmptyIterator;

/**
 * 원소가 하나도 없는 Sequence 이다.
 */
public final class EmptySequence implements Sequence {
    public static final EmptySequence INSTANCE = new EmptySequence();
    
    @Override
    final public Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
}
