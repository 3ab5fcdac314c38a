/*
 * Narrows CounterController to BoundTextElement types without adding members.
 */
package app.control;

import app.menu3.BoundTextElement;

public interface CounterSource<T extends BoundTextElement> extends CounterController<T> {
}
