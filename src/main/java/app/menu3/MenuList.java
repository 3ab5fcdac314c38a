/*
 * Wraps an optional child widget under a title, with a visibility flag and a direction that starts
 * as NORTH. Coordinate conversions pass straight to the parent with this list as the child, so the
 * list adds no offset of its own.
 */
package app.menu3;

import app.advice.AdviceView;
import app.control.ControlSource;
import app.font.StyleParser;
import app.layout3.GridElement;
import app.layout3.ListElement;
import app.layout3.UiProvider;
import app.widget2.BaseWidget;
import app.widget2.ContainerWidget;
import app.widget2.ContentWrapper;
import ui.layout.Direction;

public class MenuList extends ContentWrapper {
    public CharSequence title;
    public boolean visible = true;
    public Direction alignment;
    public int offset;
    public int count;

    public MenuList(AdviceView advice, BaseWidget host, String title) {
        super(advice);
        this.title = title;
        this.alignment = Direction.NORTH;
        this.offset = 0;
        this.count = 0;

        if(host != null)
            setChild(host);
    }

    public MenuList(String title) {
        this(new AdviceView((StyleParser) UiProvider.Holder.instance), null, title);
    }

    public MenuList() {
        this(new AdviceView((StyleParser) UiProvider.Holder.instance), null, null);
    }

    @Override
    public final void setStyle(UiProvider advice) {
        replaceHost(advice, new AdviceView<StyleParser>((StyleParser) advice));
    }

    @Override
    public final GridElement getContent() {
        // Returns the same object that createHost yields.
        return (ControlSource) super.createHost();
    }

    @Override
    public final ListElement createHost() {
        return (ControlSource) super.createHost();
    }

    public final void setVisible(boolean visible) {
        // Only a real change calls notifyParent; setting the current value again does nothing.
        if(visible != this.visible) {
            this.visible = visible;
            notifyParent();
        }
    }

    @Override
    public final int toLocal(int p, int state, ContainerWidget ch) {
        // The ch argument is ignored, and the parent is asked about this list instead.
        return parent.toLocal(p, state, this);
    }

    @Override
    public final int toLocalWidth(int p, int state, ContainerWidget ch) {
        return parent.toLocalWidth(p, state, this);
    }
}
