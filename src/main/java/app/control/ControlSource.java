/*
 * Grid element over a MenuList type, declaring no members of its own.
 */
package app.control;

import app.layout3.GridElement;
import app.menu3.MenuList;

public interface ControlSource<T extends MenuList> extends GridElement<T> {
}
