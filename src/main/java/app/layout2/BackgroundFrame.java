package app.layout2;

import app.widget2.ContainerWidget;

/**
 * Shows its content over a background that fills the same room.
 */
public final class BackgroundFrame extends StackGroup {

    public final ContainerWidget content;
    public final ContainerWidget background;

    public BackgroundFrame(final ContainerWidget content, final ContainerWidget background) {
        super(2);
        this.content = content;
        this.background = background;
        addChild(background);
        addChild(content);
    }
}
