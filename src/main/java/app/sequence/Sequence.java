package app.sequence;

import java.util.Iterator;

/**
 * 원소를 Iterator 로 순회할 수 있는 Sequence 이다.
 *
 * @param <T> T 는 Iterator의 element type이다.
 */
public interface Sequence<T> {
    /**
     * Iterator를 반환한다.
     *
     * @return 원소를 순회하는 Iterator를 반환한다.
     */
    Iterator<T> iterator();
}
