/*
 * Inset layout that, after its own painting, draws its title text in one line at x 76, y 6,
 * passing 800 and a height of 40. The TimerBase given to the constructor is stored as the field's
 * CharSequence.
 */
package app.menu;

import app.layout.FillerElement;
import app.graphics.Canvas;
import app.scroll.TouchableInsetLayout;
import app.text2.JustifyMode;
import app.text2.StyledTextLayout;
import app.text2.TextLayout;
import util.timing.TimerBase;

public final class MenuTitleLabel extends TouchableInsetLayout {
	public final CharSequence text;
	public final TextLayout font;

	@Override
	public final void paint(Canvas c) {
		super.paint(c);
		int x = 76;
		int y = 6;
		int font_height = 40;
		
		this.font.drawLine(c, this.text, x, y, 800, font_height, JustifyMode.POPULAR);
	}

	public MenuTitleLabel(FillerElement element, StyledTextLayout font, TimerBase text) {
		super(element);
		this.font = font;
		this.text = text;
	}
}
