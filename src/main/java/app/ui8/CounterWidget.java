package app.ui8;

import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.widget2.Refreshable;
import app.widget2.StringFormatter;
import ui.layout.Orientation;

/**
 * Amount picker: the amount between decrement buttons on the left and increment buttons on the
 * right, each button stepping the amount by its own step within 0 and the maximum.
 */
public final class CounterWidget extends WeightedLinearLayout {
    public final int max;
    /** The amount shown, from 0 to max. */
    public int position;
    public StringFormatter formatter = StringFormatter.DEFAULT;
    /** Told after a button changed the amount; setCount does not tell it. */
    public Refreshable changeListener;
    public final TextBox valueLabel;

    public CounterWidget(final int max) {
        super(Orientation.HORIZONTAL, 8);
        this.max = max;
        this.valueLabel = new TextBox();
        addLastChild(this.valueLabel, true);
        showPosition();
    }

    /**
     * Each decrement is placed left of the ones added before it, so the first one added sits next
     * to the amount.
     */
    public final void addDecrement(final int step, final String label) {
        insertChildAt(0, createButton(step, label), false);
    }

    /**
     * Each increment is placed right of the ones added before it, so the first one added sits next
     * to the amount.
     */
    public final void addIncrement(final int step, final String label) {
        addLastChild(createButton(step, label), false);
    }

    public final void setCount(final int count) {
        this.position = count < 0 ? 0 : (count > this.max ? this.max : count);
        showPosition();
    }

    public final void showPosition() {
        this.valueLabel.setText(this.formatter.format(this.position));
    }

    public final HighlightWidget createButton(final int step, final String label) {
        final HighlightWidget button = new HighlightWidget(label);
        button.listener = new Dropdown.ToggleAdapter() {
            @Override
            public void onDeactivate() {
                final int before = CounterWidget.this.position;
                setCount(before + step);
                if (CounterWidget.this.position != before && CounterWidget.this.changeListener != null) {
                    CounterWidget.this.changeListener.refresh();
                }
            }
        };
        return button;
    }
}
