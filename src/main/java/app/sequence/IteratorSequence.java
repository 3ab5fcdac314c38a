package app.sequence;

import java.util.Iterator;

// 주어진 Iterator 를 그대로 돌려주는 sequence 이다.
public final class IteratorSequence implements Sequence<Object> {
    public IteratorSequence(Iterator iterator) {
        super();
        this.iterator = iterator;
    }
    
    // 생성 시 받은 iterator 이다.
    public final Iterator iterator;
    
    @Override
    final public Iterator<Object> iterator() {
        // Returns the same iterator on every call, so this sequence can be traversed only once.
        return this.iterator;
    }
}
