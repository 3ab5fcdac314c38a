/*
 * Holds a fixed orientation and draws through an OrientedRenderer host, defaulting to horizontal
 * when none is given.
 */
package app.menu3;

import app.advice.OrientedRenderer;
import app.city.ConstantNames;
import app.control.ControlSink;
import app.font.StyleParser;
import app.layout3.TouchableElement;
import app.layout3.UiProvider;
import app.widget2.BaseWidget;
import ui.layout.Orientation;

public class ToolBar extends BaseWidget
{

// Implementation

	public final Orientation orientation;

// Constructors

	public ToolBar()
	{
		// The default renderer is built by ConstantNames.newQueue from the shared style, which
		// must be a StyleParser.
		this(ConstantNames.newQueue((StyleParser) UiProvider.Holder.instance, (StyleParser) UiProvider.Holder.instance));
	}

	public ToolBar(Orientation orientation)
	{
		this(ConstantNames.newQueue((StyleParser) UiProvider.Holder.instance, (StyleParser) UiProvider.Holder.instance), orientation);
	}

	public ToolBar(OrientedRenderer display)
	{
		this(display, Orientation.HORIZONTAL);
	}

	public ToolBar(OrientedRenderer display, Orientation orientation)
	{
		super(display);
		this.orientation = orientation;
	}

// API methods

	@Override
	public final TouchableElement getHost()
	{
		// The host must implement ControlSink or this cast throws ClassCastException.
		return (ControlSink) host;
	}

	@Override
	public final void setStyle(UiProvider style)
	{
		StyleParser styleParser = (StyleParser) style;
		// The new renderer is built from the style alone; the orientation is not passed to it.
		replaceHost(new OrientedRenderer(styleParser));
	}

}
