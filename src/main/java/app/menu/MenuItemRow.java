/*
 * Dropdown row that paints one menu entry. It shifts down one pixel while pressed, tints with the
 * entry's color, draws an optional value text at 75% scale, and draws the entry label ellipsized
 * to fit the row. The ellipsized label is cached together with the width it was made for, and it
 * is rebuilt only when the row width changes.
 */
package app.menu;

import app.advice.LabelWidget;
import markup.MarkupUtils;
import app.menu3.Dropdown;
import app.graphics.Canvas;
import app.text2.JustifyMode;
import app.text2.StyledTextLayout;
import app.text2.TextLayout;
import app.text2.TextUtils2;

public final class MenuItemRow extends Dropdown {
	public final int rowIndex;
	public final MenuScreen.Screen.MenuEntry item;
	public final TextLayout font;
	public final TextLayout smallFont;
	public CharSequence wrappedText;
	public int wrappedWidth;

	@Override
	public final void paint(Canvas canvas) {
		super.paint(canvas);
		
		/* The first row draws nothing while it is 64px wide or narrower. */
		if (this.rowIndex == 0) {
			if (this.width <= 64) {
				return;
			}
		}
		
		// The translate pushed here is popped at the end under the same test, which keeps the
		// canvas translate stack balanced.
		if (this.state == ToggleState.PUSH) {
			canvas.pushTranslate(0.0F, 1.0F);
		}
		
		final MenuScreen.Screen.MenuEntry item = this.item;

		canvas.pushColor(item.color);

		String valueText = item.getValueText();
		int valueShift = 0;
		
		if (valueText != null) {
			/* Draw the value text shrunk to 75%. */
			canvas.pushScale(0.75f);
			final JustifyMode justify = JustifyMode.POPULAR;
			final TextLayout smallFont = this.font;
			final int ix = 34;
			final int offsetX = 250;
			final int iy = 20;
			
			smallFont.drawLine(canvas, valueText, 68, ix, offsetX, iy, justify);
			canvas.pop();
			// When a value is shown, the label moves up 7 pixels, from y 16 to y 9.
			valueShift = -7;
		}
		
		final int rowWidth = this.width;
		
		if (this.wrappedWidth != rowWidth) {
			// Translatable labels are wrapped in a timed matcher before ellipsizing.
			CharSequence label = item.label;
			
			if (item.translate) {
				label = MarkupUtils.createTimedMatcher(item.label);
			}
			
			this.wrappedWidth = rowWidth;
			
			final int padding = 80;
			// 80 pixels are held back from the row width, so a 300-pixel row leaves 220 pixels for
			// the label.
			final int availableWidth = rowWidth - padding;
			
			this.wrappedText = TextUtils2.ellipsize(this.smallFont, label, availableWidth);
		}
		
		final int ix2 = 16;
		final int offsetX2 = 68;
		
		this.smallFont.drawLine(canvas, this.wrappedText, offsetX2, ix2 + valueShift, this.width, 60, JustifyMode.POPULAR);
		canvas.popColor();
		
		if (this.state == ToggleState.PUSH) {
			canvas.popTranslate();
		}
	}

	public MenuItemRow(LabelWidget widget, int row, MenuScreen.Screen.MenuEntry entry, StyledTextLayout font, StyledTextLayout smallFont) {
		super(widget, "", null);
		this.wrappedText = null;
		// Starting at Integer.MIN_VALUE makes the first paint build the wrapped text for any
		// ordinary width.
		this.wrappedWidth = Integer.MIN_VALUE;
		this.rowIndex = row;
		this.item = entry;
		this.font = font;
		this.smallFont = smallFont;
	}
}
