/*
 * Grid element and layout over a HoldControl type that adds a contains check on type and index.
 */
package app.control;

import app.layout3.ElementLayout;
import app.layout3.GridElement;
import app.menu3.HoldControl;

public interface ClockSource<T extends HoldControl> extends GridElement<T>, ElementLayout<T> {
    boolean contains(int type, int index);
}
