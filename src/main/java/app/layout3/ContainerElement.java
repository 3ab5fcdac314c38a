/*
 * Joins the sizing and painting of ElementLayout with Element for container widgets.
 */
package app.layout3;

import app.widget2.ContainerBase;

@SuppressWarnings({"rawtypes", "unchecked"})
public interface ContainerElement<T extends ContainerBase> extends ElementLayout<T>, Element<T> {}
