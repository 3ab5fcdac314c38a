/*
 * Marker interface narrowing ContainerElement to SingleChildContainer targets, with no added
 * methods.
 */
package app.layout3;

import app.widget2.SingleChildContainer;

@SuppressWarnings("rawtypes")
public interface ListElement<T extends SingleChildContainer> extends ContainerElement<T> {}
