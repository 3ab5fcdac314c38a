/*
 * Clickable text widget that keeps a press state (NORM, ROLL, PUSH) and reports a click to its
 * LinkListener with the stored url. Key, click and scroll input follow one pattern: a press inside
 * the bounds moves to PUSH, and a release while still in PUSH returns to NORM and fires the
 * listener. Leaving the bounds or being disabled falls back to NORM without firing.
 */
package app.menu3;

import app.advice.LabelRenderer;
import app.control.ResettableCounter;
import app.font.StyleParser;
import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.layout3.TouchableElement;
import app.layout3.UiProvider;
import app.runtime.AppRegistry;
import app.ui9.EnabledState;
import app.widget2.BaseWidget;
import input.GestureDetector;

public class LinkText extends BaseWidget {
	public LinkListener listener = LINK_HANDLER;

	public LinkText() {
		this(((StyleParser) UiProvider.Holder.instance).createLabelRenderer(), (CharSequence) null, (String) null);
	}

	public LinkText(LabelRenderer model) {
		this(model, (CharSequence) null, (String) null);
	}

	public LinkText(CharSequence value) {
		this(((StyleParser) UiProvider.Holder.instance).createLabelRenderer(), value, null);
	}

	public LinkText(LabelRenderer model, String value, String link) {
		this(model, (CharSequence) value, link);
	}

	public LinkText(LabelRenderer model, CharSequence value, String link) {
		super(model);
		if (value != null) {
			setText(value);
		}
		this.url = link;
	}

	@Override
	public final void resolveType() {
		this.state = LinkState.NORM;
	}

	@Override
	public final boolean isPressed() {
		return this.enabledState != EnabledState.DISABLED;
	}

	@Override
    public final TouchableElement getHost() {
		return (ResettableCounter) this.host;
	}

    public final boolean dispatchKey(KeyboardState state, KeyCode keyCode, boolean pressed) {
    	// Keys are handled only when the widget is focusable and its enabled state reports
    	// enabled; otherwise false is returned so the key can go elsewhere.
    	final boolean focused = this.focusable && enabledState.isEnabled();

    	if (focused && KeyCode.isNavigationKey(keyCode)) {
    		if (pressed) {
    			this.state = LinkState.PUSH;
    		} else {
    			// The PUSH check is read before the reset, so the listener fires only when a
    			// key-down came first; a lone key-up just resets to NORM but still consumes the
    			// key.
    			final boolean wasPushed = this.state == LinkState.PUSH;
    			this.state = LinkState.NORM;

    			LinkListener listener = this.listener;
    			if (wasPushed && listener != null) {
    				listener.onLinkClicked(url);
    			}
    		}
    		return true;
    	}

    	return false;
    }

    public final void setFocused(boolean focused) {
    	// Losing focus resets the host counter and, for focusable links, detaches the widget;
    	// gaining focus does nothing here.
    	if (!focused) {
    		((ResettableCounter) host).reset();

    		if (this.focusable) {
    	    	detach();
    	    }
    	}
    }

    public final boolean handleClick(boolean vertical, boolean wet, int absX, int absY, GestureDetector finger) {
    	if (this.enabledState != EnabledState.DISABLED) {
    		if (containsPoint(absX, absY)) {
    			if (this.state != LinkState.PUSH) {
    				// Example: an event inside the bounds with vertical or wet set moves NORM or
    				// ROLL to PUSH, while both false only rolls over; a later event with both
    				// false while in PUSH fires the click.
    				if (vertical | wet) {
    					this.state = LinkState.PUSH;
    				} else {
    					this.state = LinkState.ROLL;
    				}
    			} else if (vertical | wet) {
    				;
                } else {
                	this.state = LinkState.NORM;

                	LinkListener listener = this.listener;
                	if (listener != null) {
                		listener.onLinkClicked(this.url);
                	}
                }
            } else if (this.state == LinkState.PUSH) {
            	// The pointer left the bounds while pressed, so the press is cancelled without
            	// firing.
            	this.state = LinkState.NORM;
            }
    	} else {
    		this.state = LinkState.NORM;
    		return false;
    	}

    	return true;
    }

    public final boolean handleScroll(int left, boolean up, float delta, int absX, int absY, GestureDetector finger) {
   		if (this.enabledState != EnabledState.DISABLED) {
   			if (this.containsPoint(absX, absY)) {
   				if (this.state != LinkState.PUSH) {
   					// Scroll events use the pointer count instead of flags: any pointer down
   					// inside presses, and lifting all pointers while in PUSH fires the listener.
   					if (finger.pointerCount > 0) {
   						this.state = LinkState.PUSH;
   					} else {
   						this.state = LinkState.NORM;
   					}
   				} else if (finger.pointerCount == 0) {
   					this.state = LinkState.NORM;

   					LinkListener listener = this.listener;
   					if (listener != null) {
   						listener.onLinkClicked(this.url);
   					}
   				}
   			} else {
   				if (this.state == LinkState.PUSH) {
   					this.state = LinkState.NORM;
   				}
   			}
   		} else {
   			this.state = LinkState.NORM;
   			return false;
   		}

       	return true;
   	}

    public final void setStyle(UiProvider factory) {
    	replaceHost(((StyleParser) factory).createLabelRenderer());
    }

	// Default listener used for clicked links.
	public static final LinkListener LINK_HANDLER = new LinkListener() {
		public final void onLinkClicked(final String link) {
			// Web links are handed to the registry's LabelAccess tag; any other link is opened
			// only when it is non-null and starts with mailto:, and anything else is ignored.
			if (com.android.billingclient.api.ClientHelpers.isWebLink(link)) {
				AppRegistry.LabelAccess.setTag(link);
			} else {
				if (link != null && link.startsWith("mailto:")) {
					AppRegistry.getInstance().openUrl(link);
				}
			}
		}
	};

	public String url;

	public LinkState state = LinkState.NORM;

    public CharSequence text;

    public final void setText(CharSequence value) {
    	// The comparison is by reference, so an equal but distinct CharSequence still triggers
    	// notifyParent.
    	if (value != this.text) {
    		this.text = value;
    		this.notifyParent();
    	}
    }

    /**
     * Sets the shown text of the link; null shows none.
     */
    public final void setLinkText(CharSequence value) {
    	setText(value);
    }

	public enum LinkState {
		NORM, ROLL, PUSH;
	}

    public interface LinkListener {
    	public void onLinkClicked(String uri);
    }
}
