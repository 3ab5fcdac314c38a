/*
 * Abstract layer between OverlayBase and WrapperBase that adds no members.
 */
package app.decor;

import app.font2.Overlay.OverlayBase;

public abstract class BaseElement extends OverlayBase {}
