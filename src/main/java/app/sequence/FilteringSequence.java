package app.sequence;

import java.util.Iterator;
import java.util.NoSuchElementException;

import functions.Function;

/**
 * Passes through only the source elements whose predicate result equals negate; this constructor
 * always sets negate to false, so it keeps elements the predicate rejects.
 */
public final class FilteringSequence<T> implements Sequence<T> {
    /**
     * 원본 시퀀스 myIterator 에서 predicate 의 결과가 negate 와 같은 원소만 내놓는 sequence 이다.
     */
    
    public final Sequence<T> myIterator;
    public final boolean negate;
    public final Function<T, Boolean> predicate;
    
    /**
     * 원본 시퀀스와 조건 함수 predicate 를 받아 FilteringSequence 를 만든다. negate 는 항상 false 이다.
     */
    
    public FilteringSequence(Sequence<T> myIterator, Function<T, Boolean> predicate) {
        super();
        this.myIterator = myIterator;
        this.negate = false;
        // Unchecked cast; a predicate that is not a Function fails later, on first use in advance,
        // not here.
        this.predicate = (Function<T, Boolean>) predicate;
    }
    
    @Override
    final public Iterator<T> iterator() {
        // Each call starts a fresh pass over the source, so one FilteringSequence can be iterated
        // many times.
        return new FilteringIterator(this);
    }
    
    /**
     * FilteringSequence 의 원소를 걸러 내며 순회하는 Iterator이다.
     *
     * @property owner 이 Iterator를 만든 FilteringSequence를 저장한다.
     * @property iterator myIterator의 iterator를 저장한다.
     * @property nextItem 다음 item을 저장한다.
     * @property state iterator의 상태값을 저장한다. (-1: 미확인, 0: 끝, 1: 다음 item 있음)
     */
    
    public final class FilteringIterator implements Iterator {
        public final FilteringSequence owner;
        public final Iterator iterator;
        public Object nextItem;
        public int state;
        
        public FilteringIterator(FilteringSequence adaptor) {
            super();
            this.owner = adaptor;
            // The source iterator is taken once per FilteringIterator, so the source's iterator()
            // must give an independent pass each time.
            this.iterator = adaptor.myIterator.iterator();
            this.state = -1;
        }
        
        public final void advance() {
            
            var iterator = this.iterator;
            
            /**
             * predicate 결과가 negate 와 같은 첫 item을 찾아 nextItem 에 둔다.
             */
            
            while (iterator.hasNext()) {
                Object item = iterator.next();
                FilteringSequence adaptor = this.owner;
                // Unboxing throws NullPointerException if the predicate returns null.
                boolean matched = ((Boolean) ((Function) adaptor.predicate).invoke(item)).booleanValue() == adaptor.negate;
                if (matched) {
                    this.nextItem = item;
                    this.state = 1;
                    return;
                }
            }
            
            // Reached only when the source is used up; state 0 then stays, so later hasNext calls
            // return false without touching the source again.
            this.state = 0;
        }
        
        /**
         * 조건을 통과하는 다음 원소가 iterator 안에 있는 지 확인한다.
         *
         * @return state 를 검사해 필터링한 후 더 item이 있는지 판단한다.
         */
        
        @Override
        final public boolean hasNext() {
            if (this.state == -1) {
                // Lookahead is lazy: the source is read only when a caller asks, and repeated
                // hasNext calls do not skip elements.
                this.advance();
            }
            
            return this.state == 1;
        }
        
        @Override
        final public Object next() {
            if (this.state == -1) {
                this.advance();
            }

            if (this.state == 0) {
                throw new NoSuchElementException();
            }
            
            Object result = (Object) this.nextItem;
            // Clearing the slot drops the reference to the returned element; resetting state to -1
            // makes the next call search again.
            this.nextItem = null;
            this.state = -1;
            return result;
        }
        
        @Override
        final public void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
