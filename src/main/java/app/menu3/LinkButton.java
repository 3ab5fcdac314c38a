package app.menu3;

import app.advice.DocumentRenderer;
import app.advice.LabelView;
import app.control.SettingsController;
import app.font.StyleParser;
import app.layout3.TouchableElement;
import app.layout3.UiProvider;
import app.markup.RichText;
import app.store2.UniqueCache;
import app.ui9.EnabledState;
import app.widget2.BaseWidget;
import app.log2.Log2;
import graphics.FrameEvent;
import app.runtime.AppRegistry;
import app.ui6.Layouts;
import input.GestureDetector;
import markup.MarkupUtils;
import session.Workbench;
import ui.menu.ScrollPanel;

public class LinkButton extends BaseWidget
{

// Implementation

    public RichText target;
    /**
     * Key of the link under the pointer as returned by the host's getLinkAt, or null; cleared once
     * a click fires or a press is cancelled.
     */
    public String currentText = null;

    /**
     * NORM when idle, ROLL while hovered without a press, PUSH while a press is held.
     */
    public LinkState linkState = LinkState.NORM;
    /**
     * The full constructor sets this to NO_OP, and handleClick casts whatever is stored here to
     * LinkHandler.
     */
    public LinkListener listener;

    /**
     * Last seen target.style.millis; updateHover compares against it to detect a restyle.
     */
    public long stamp;

    public final UniqueCache<String> recentTexts = new UniqueCache<String>(8);

    /**
     * True while this widget holds an acquire on target; setFocused and setTarget read it so every
     * acquire is paired with one release.
     */
    public boolean focused = false;

// Constructors

	public LinkButton()
	{
		// The no-argument constructors take the renderer from the shared UiProvider instance,
		// which must be a StyleParser or the cast throws ClassCastException.
		this(((StyleParser) UiProvider.Holder.instance).createDocumentRenderer(), null, 0);
	}

	public LinkButton(RichText target)
	{
		this(((StyleParser) UiProvider.Holder.instance).createDocumentRenderer(), target, 0);
	}

	public LinkButton(DocumentRenderer display)
	{
		this(display, null, 0);
	}

	public LinkButton(DocumentRenderer display, RichText target, int padding)
	{
		super(display);
        listener = NO_OP;
        if (target != null)
		{
			// Focus is still false here, so setTarget records the target and stamp without
			// acquiring it.
			setTarget(target);
		}
	}

// API methods

	@Override
	public final TouchableElement getHost()
	{
		// The host is cast to SettingsController here and in every handler, so the host installed
		// by the constructor or setStyle must implement it.
		return (SettingsController) host;
	}

	@Override
	public final void setStyle(UiProvider style)
	{
		StyleParser styleParser = (StyleParser) style;
		replaceHost(new LabelView(styleParser));
	}

	@Override
	public final void resolveType()
	{
        // Drops any tracked link back to ORIGINAL style without firing a click.
        linkState = LinkState.NORM;
		if (currentText != null)
		{
        	if (target != null)
			{
				((SettingsController) host).updateLinkStates(currentText, LinkStyle.ORIGINAL);
			}
			currentText = null;
		}
	}

	@Override
	public final void setFocused(boolean focused)
	{
		// Ignoring repeated calls keeps the acquire count balanced; two setFocused(true) calls
		// would otherwise acquire twice.
		if (this.focused == focused)
		{
			return;
		}
		this.focused = focused;
		if (!focused)
			((SettingsController) host).reset();
		if (target != null)
		{
			if (focused)
			{
				// Link states are reset after acquiring so highlights are rebuilt against the
				// loaded text.
				target.acquire();
				((SettingsController) host).resetLinkStates();
			}
			else
			{
				target.release();
			}
		}
	}

	@Override
	public final boolean isPressed()
	{
		// Reports true for every enabled state except DISABLED.
		return enabledState != EnabledState.DISABLED;
	}

	@Override
	public final boolean handleScroll(int btn, boolean consumed, float dy, int px, int py, GestureDetector gesture)
	{
		// Same state machine as the boolean handleClick, but a press means gesture.pointerCount >
		// 0, and ROLL is never entered, so an unpressed hover goes straight to NORM.
		if (enabledState != EnabledState.DISABLED)
		{
            if (containsPoint(px, py))
            {
				if (linkState != LinkButton.LinkState.PUSH)
				{
					// The link is looked up only while not pressed, so dragging onto another link
					// during a press keeps the first link as the click target; a changed link is
					// first restored to ORIGINAL.
					String key = ((SettingsController) host).getLinkAt(px, py);
					if (key != currentText)
					{
						if (currentText != null && (target != null))
						{
							((SettingsController) host).updateLinkStates(currentText, LinkStyle.ORIGINAL);
						}
						currentText = key;
					}
					if (gesture.pointerCount > 0)
					{
						linkState = LinkState.PUSH;
						if (currentText != null && (target != null))
						{
							((SettingsController) host).updateLinkStates(currentText, LinkStyle.SELECTED);
						}
					}
					else
					{
						linkState = LinkState.NORM;
						if (currentText != null && (target != null))
						{
							((SettingsController) host).updateLinkStates(currentText, LinkStyle.ORIGINAL);
						}
					}
				}
				else if (gesture.pointerCount == 0)
				{
					// Release inside bounds after a press. Example: press on link "a" gives PUSH
					// and SELECTED; a later event with pointerCount 0 sets NORM, restores ORIGINAL
					// and calls handleClick(px, py, "a").
					linkState = LinkState.NORM;
					if (currentText != null)
					{
						if (target != null)
						{
							((SettingsController) host).updateLinkStates(currentText, LinkStyle.ORIGINAL);
						}
						handleClick(px, py, currentText);
						currentText = null;
					}
				}
				// Every event inside bounds is consumed, even over text with no link.
				return true;
            }
			else
			{
				// Leaving the bounds while pressed cancels the press without a click and still
				// consumes the event.
				if (linkState == LinkState.PUSH)
				{
					linkState = LinkState.NORM;
					if (currentText != null)
					{
						if (target != null)
						{
							((SettingsController) host).updateLinkStates(currentText, LinkStyle.ORIGINAL);
						}
						currentText = null;
					}
					return true;
				}
				// Outside bounds the event is consumed only if a hover from the boolean
				// handleClick left the state at ROLL.
				return linkState == LinkState.ROLL;
			}
        }
		// When disabled the state returns to NORM and nothing is consumed; currentText is left as
		// it was.
		linkState = LinkState.NORM;
		return false;
    }

	@Override
	public final boolean handleClick(boolean down, boolean move, int px, int py, GestureDetector gesture)
	{
		// Down or move counts as a press; a plain hover sets ROLL and ROLLOVER styling, which
		// handleScroll never does.
		if (enabledState != EnabledState.DISABLED)
		{
            if (containsPoint(px, py))
            {
				if (linkState != LinkButton.LinkState.PUSH)
				{
					String key = ((SettingsController) host).getLinkAt(px, py);
					if (key != currentText)
					{
						if (currentText != null && (target != null))
						{
							((SettingsController) host).updateLinkStates(currentText,
										LinkStyle.ORIGINAL);
						}
						currentText = key;
					}
					if (down || move)
					{
						linkState = LinkState.PUSH;
						if (currentText != null && (target != null))
						{
							((SettingsController) host).updateLinkStates(currentText,
									LinkStyle.SELECTED);
						}
					}
					else
					{
						linkState = LinkState.ROLL;
						if (currentText != null && (target != null))
						{
							((SettingsController) host).updateLinkStates(currentText,
									LinkStyle.ROLLOVER);
						}
					}
				}
				else if (!down && !move)
				{
					linkState = LinkState.NORM;
					if (currentText != null)
					{
						if (target != null)
						{
							((SettingsController) host).updateLinkStates(currentText,
									LinkStyle.ORIGINAL);
						}
						// Release after a press fires the click with the link tracked since the
						// press began.
						handleClick(px, py, currentText);
						currentText = null;
					}
				}
				return true;
            }
			else
			{
				if (linkState == LinkState.PUSH)
				{
					linkState = LinkState.NORM;
					if (currentText != null)
					{
						if (target != null)
						{
							((SettingsController) host).updateLinkStates(currentText,
									LinkStyle.ORIGINAL);
						}
						currentText = null;
					}
					return true;
				}
				return linkState == LinkState.ROLL;
			}
        }
		linkState = LinkState.NORM;
		return false;
    }

    public final void handleClick(int x, int y, String target)
    {
        if (target != null && target.startsWith("text://"))
        {
            // Show a text dialog (pop-up):
            ScrollPanel menu = new ScrollPanel();
            try
			{
				// If decoding throws, the error is logged and target keeps its full value, prefix
				// included, which is then shown.
				target = com.android.billingclient.api.ClientHelpers.urlDecode(target.substring(7));
			}
			catch (Exception e)
			{
				Log2.errorCause("Error parsing text \"" + target + "\".", e);
			}
            // Escaping makes markup characters in the decoded text appear literally in the pop-up.
            final String text = MarkupUtils.escapeMarkup(target);
            menu.setContentView(Layouts.scrollRow(240, Layouts.withPadding4(10, 10, 12, 12, new TextElement(text))));
            // The click point is local to this widget, so the absolute position is added to place
            // the pop-up on screen.
            drawAt(menu, x + getAbsoluteX(), y + getAbsoluteY());
        }
        else
        {
            LinkListener listener = this.listener;
            if (listener != null)
            {
                LinkHandler handler = (LinkHandler) listener;
                // Web links go to AppRegistry.LabelAccess.setTag, "mailto:" links to openUrl, and
                // everything else to the handler.
                if (com.android.billingclient.api.ClientHelpers.isWebLink(target))
                {
                    Workbench workbench = AppRegistry.defaultInstance;
                    AppRegistry.LabelAccess.setTag(target);
                }
                else if (target != null && target.startsWith("mailto:"))
                {
                    AppRegistry.getInstance().openUrl(target);
                }
                else
                {
                    handler.handle(target);
                }
            }
        }
    }

	public final void setTarget(RichText target)
	{
		// Setting the same target again does nothing, not even a parent notification.
		if (target != this.target)
		{
			// The old target is released before the swap and the new one acquired after it, so a
			// focused widget holds exactly one acquire.
			if (focused && (this.target != null))
			{
				this.target.release();
			}
			this.target = target;
			if (target != null)
			{
				((SettingsController) host).resetLinkStates();
			}
			if (focused)
			{
				if (this.target != null)
				{
					this.target.acquire();
				}
			}
			if (target != null)
			{
				// Recording the stamp now stops updateHover from treating the new target as
				// restyled on the next frame.
				this.stamp = target.style.millis;
			}
			notifyParent();
		}
	}

// api update

	@Override
	public void updateHover(FrameEvent event)
	{
		if (target != null)
		{
			// Example: stamp 100 and millis now 105 resets link states and notifies the parent
			// once, then stores 105.
			if (target.style.millis != stamp)
			{
				this.stamp = target.style.millis;
				((SettingsController) host).resetLinkStates();
				notifyParent();
			}
		}
	}

	/**
	 * Marker type only; handleClick requires the stored listener to be a LinkHandler.
	 */
	public static abstract interface LinkListener
	{

	}

	public static abstract class LinkHandler implements LinkListener
	{

		public abstract void handle(String target);

	}

// Inner classes

	public static enum LinkState
	{
		NORM,
		ROLL,
		PUSH
	}

	public static enum LinkStyle
	{
		ORIGINAL,
		ROLLOVER,
		SELECTED
	}

	/**
	 * Default listener; accepts every target and does nothing.
	 */
	public static final LinkHandler NO_OP = new LinkHandler()
	{
		public final void handle(String target)
		{

		}
	};

}
