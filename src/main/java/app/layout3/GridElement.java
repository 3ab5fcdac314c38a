/*
 * Marker interface narrowing ListElement to ContentWrapper targets, with no added methods.
 */
package app.layout3;

import app.widget2.ContentWrapper;

@SuppressWarnings("rawtypes")
public interface GridElement<T extends ContentWrapper> extends ListElement<T> {}
