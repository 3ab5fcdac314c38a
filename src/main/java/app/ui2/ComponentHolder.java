/*
 * Keeps a fixed reference to the result screen it was built with, serving as that screen's page
 * listener.
 */
package app.ui2;

public final class ComponentHolder implements ResultScreen.PageBase.PageListener {
    public final ResultScreen target;
    public ComponentHolder(ResultScreen t) {
        target = t;
    }
}
