package app.ballot;

import app.scroll.PlainInsetLayout;
import app.widget2.ContainerWidget;

/** Info panel base: an inset box whose single content widget the panel sets when it is built. */
public abstract class EngineState extends PlainInsetLayout {

    public final void setContent(final ContainerWidget content) {
        setChild(content);
    }
}
