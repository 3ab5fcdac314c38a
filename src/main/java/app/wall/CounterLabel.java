/*
 * Shows how many characters the linked edit field still allows, recomputing the count on each
 * hover update.
 */
package app.wall;

import app.advice.LabelView;

import app.menu3.EditField;

import app.menu3.TextElement;

import app.util.CommonUtils;

import graphics.FrameEvent;

import markup.MarkupUtils;

/**
 * Label showing how many characters are still left in the input field.
 */
public final class CounterLabel extends TextElement {
    public final EditField field;

    /**
     * Starts at -1 so that the first update sets the text whenever the remaining count is zero or
     * more.
     */
    public int lastCount = -1;

    public CounterLabel(LabelView target, VisibilityToggle field) {
        super(target, null);
        this.field = field;
    }

    @Override
    public void updateHover(FrameEvent event) {
        int count = field.getMaxLength() - field.getText().length();
        if(count != lastCount) {
            lastCount = count;
            // The text is rebuilt only when the count changes. With 10 or more left it uses the
            // first colour; with fewer, for example 9, it switches to the second.
            setText(
                    MarkupUtils.parseWithWidth(
                            count >= 10 ? 0xFFA0A0A0 : 0xFFFF6000,
                            CommonUtils.appendInt("", count)
                    )
            );
        }
    }
}
