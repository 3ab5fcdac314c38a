/*
 * Creates a LabelWidget whose style combines fixed sizes, shared values from the global
 * StyleParser, and seven Placements laid out over a four-column split of the resources area.
 * buildView needs UiProvider.Holder.instance to be a StyleParser, since it casts it three times.
 */
package layout;

import app.advice.LabelWidget;
import tween.EmptyTween;
import app.decor.Placement;
import app.font.StyleParser;
import app.layout3.UiProvider;
import app.resource.Resources;
import app.text2.TextLayout;
import app.geometry.Alignment;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import tween.Decor;
import volume.VolumeControl;

public final class ViewFactory
{
	public final Resources source;
	
	//constructor 1
	//public
	public ViewFactory(final Resources resources)
	{
		this.source = resources;
	}
	
	//public
	public final LabelWidget buildView(final Insets insets)
	{
		final Resources resources = this.source;
		// Each column is a quarter of the width: a width of 400 gives n = 100, so the placements
		// sit at x 0, 0, 100, 100, 200, 200 and 300.
		final int n = resources.getWidth() / 4;
		final int height = resources.getHeight();
		// Content bounds are a fixed 46 by 46 and the gap is zero, whatever the resources size.
		final Bounds2 ontent = Bounds2.of(46, 46);
		final Gap gap = Gap.of(0);
		final EmptyTween defaultTransition = StyleParser.DEFAULT_TRANSITION;
		// The exit animation and cap size come from the shared StyleParser; the cap size is
		// fetched twice and fills two argument positions.
		final VolumeControl exitAnimation = ((StyleParser) UiProvider.Holder.instance).getExitAnimation();
		final TextLayout defaultCapSize = ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize();
		final TextLayout defaultCapSize2 = ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize();
		final Alignment text_C_VIEW_L = Alignment.TEXT_C_VIEW_L;
		final Offset offset0 = Offset.of(0, 0);
		final Resources source = this.source;
		final int x0 = n * 0;
		final Placement placement0 = new Placement(x0, 0, n, height, source);
		final Offset offset1 = Offset.of(0, 0);
		final Resources source1 = this.source;
		final Placement placement1 = new Placement(x0, 0, n, height, source1);
		final Offset offset2 = Offset.of(0, 0);
		final Resources source2 = this.source;
		final int x1 = n * 1;
		final Placement placement2 = new Placement(x1, 0, n, height, source2);
		final Offset offset3 = Offset.of(0, 0);
		final Resources source3 = this.source;
		final Placement placement3 = new Placement(x1, 0, n, height, source3);
		final Offset offset4 = Offset.of(0, 0);
		final Resources source4 = this.source;
		final int x2 = n * 2;
		final Placement placement4 = new Placement(x2, 0, n, height, source4);
		final Offset offset5 = Offset.of(0, 0);
		final Resources source5 = this.source;
		final Placement placement5 = new Placement(x2, 0, n, height, source5);
		final Offset offset6 = Offset.of(0, 0);
		final Resources source6 = this.source;
		final Placement placement6 = new Placement(n * 3, 0, n, height, source6);
		// Each placement is passed with the same color int and its own zero offset, in order from
		// placement0 to placement6.
		return new LabelWidget<>(new LabelWidget.Style(insets, ontent, gap, exitAnimation, defaultCapSize, defaultCapSize2, text_C_VIEW_L, -16777216, offset0, placement0, -16777216, offset1, placement1, -16777216, offset2, placement2, -16777216, offset3, placement3, -16777216, offset4, placement4, -16777216, offset5, placement5, -16777216, offset6, placement6));
	}
}
