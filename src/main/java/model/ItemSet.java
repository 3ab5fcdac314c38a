/*
 * Marker interface that narrows TouchableElement to root layouts and adds no members.
 */
package model;

import app.layout3.TouchableElement;
import app.ui7.BaseRootLayout;

public interface ItemSet<T extends BaseRootLayout> extends TouchableElement<T> {
}
