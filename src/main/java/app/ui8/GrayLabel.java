/*
 * LinkText whose host, assumed to be a LabelRenderer, gets setGutter(0xFFD0D0D0) on construction.
 */
package app.ui8;

import app.advice.LabelRenderer;
import app.menu3.LinkText;

public final class GrayLabel extends LinkText {

    public GrayLabel(String text) {
        super(text);
        ((LabelRenderer) host).setGutter(0xFFD0D0D0);
    }
}
