/*
 * Holds a minimum width and height, and each of the four measurement methods returns the larger of
 * that floor and the host's own value. As a result, those methods never report less than the
 * floor. getContainerHost casts the host to the type parameter, and getHost returns that.
 */
package app.layout2;

import app.components.Handler3;
import app.tree3.Container;
import app.widget2.BaseWidget;

/**
 *
 * A SizedView is a widget that lets you set a minimum size. A two-dimensional fence, if you will.
 */
public abstract class SizedView<T extends Container> extends BaseWidget
{
	public int minHeight;
	public int minWidth;

	public SizedView(Handler3 style, int width, int height)
	{
		super(style);
		this.minWidth = width;
		// notifyParent runs after each field is set, so the parent is told once per dimension.
		this.notifyParent();
		this.minHeight = height;
		this.notifyParent();
	}

	public T getContainerHost()
	{
		return (T) this.host;
	}

	@Override
	public Container getHost()
	{
		return getContainerHost();
	}


	@Override
	public final int getPreferredHeight()
	{
		int minHeight = this.minHeight;
		int hostValue = getContainerHost().getPreferredHeight();
		// For example, minHeight 40 with a host preferring 25 returns 40; a host preferring 60
		// returns 60.
		return minHeight < hostValue ? hostValue : minHeight;
	}

	@Override
	public final int getMinHeight(int refWidth)
	{
		int minHeight = this.minHeight;
		int hostValue = getContainerHost().getMinHeight(refWidth);
		return minHeight < hostValue ? hostValue : minHeight;
	}

	@Override
	public final int getPreferredWidth()
	{
		int minWidth = this.minWidth;
		int hostValue = getContainerHost().getPreferredWidth();
		return minWidth < hostValue ? hostValue : minWidth;
	}

	@Override
	public final int getMinWidth(int refHeight)
	{
		int minWidth = this.minWidth;
		int hostValue = getContainerHost().getMinWidth(refHeight);
		return minWidth < hostValue ? hostValue : minWidth;
	}




}
