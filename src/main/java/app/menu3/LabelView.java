/*
 * Wraps an optional child widget with a text value, taking its horizontal and vertical alignment
 * from the given panel. setNumber keeps the last number it formatted, so repeated calls with the
 * same value skip building a new string.
 */
package app.menu3;

import app.advice.TextLabel;
import app.control.ControlPanel;
import app.font.StyleParser;
import app.layout3.GridElement;
import app.layout3.ListElement;
import app.layout3.UiProvider;
import app.widget2.ContainerWidget;
import app.widget2.ContentWrapper;
import ui.layout.HorizontalAlignment;
import ui.layout.VerticalAlignment;

public class LabelView extends ContentWrapper {
    /**
     * Null whenever the text did not come from setNumber; setText and clearText both clear it.
     */
    public Long cachedValue;
    public CharSequence text;
    public HorizontalAlignment textAlign;
    public int offset;
    public VerticalAlignment textStyle;
    public int padding;

    public LabelView(ControlPanel panel, ContainerWidget content) {
        super(panel);
        this.textAlign = panel.getHorizontalAlignment();
        this.offset = 0;
        this.textStyle = panel.getVerticalAlignment();
        this.padding = 0;
        if(content != null)
            setChild(content);
        this.setText(null);
    }

    public LabelView() {
        this(new TextLabel<>((StyleParser) UiProvider.Holder.instance), null);
    }

    @Override
    public final void setStyle(UiProvider style) {
        TextLabel<LabelView> labelAdv = new TextLabel<>((StyleParser) style);
        replaceHost(style, labelAdv);
    }

    @Override
    public final ListElement createHost() {
        return (ControlPanel) super.createHost();
    }

    @Override
    public final GridElement getContent() {
        // Returns the same object that createHost yields.
        return (ControlPanel) super.createHost();
    }

    public final void setText(CharSequence text) {
        // Compared by identity, and any change drops the cached number so the next setNumber
        // rebuilds the text. Example: setNumber(42), then setText("a"), then setNumber(42) formats
        // 42 twice.
        if(text != this.text) {
            this.text = text;
            this.cachedValue = null;
        }
    }

    public final void clearText() {
        if(this.text != null) {
            this.text = null;
            this.cachedValue = null;
        }
    }

    public final void setNumber(long value) {
        if(cachedValue == null || cachedValue.longValue() != value) {
            String number = String.valueOf(value);
            this.text = number;
            this.cachedValue = Long.valueOf(value);
        }
    }
}
