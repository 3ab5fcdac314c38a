/*
 * Marker interface that adds no methods to the raw Element type.
 */
package app.layout3;

import app.widget2.FocusContainer;

@SuppressWarnings("rawtypes")
public interface FrameElement<T extends FocusContainer> extends Element {}
