/*
 * Tab strip that wraps a single TabAdapter child, a weighted linear layout of TabItems, and
 * forwards input, painting, bounds and enabled state to it. At most one TabItem is selected at a
 * time: setSelected clears any previous selection and calls the SelectionListener. Each item may
 * carry two RenderSurface images whose counts follow the group's active flag, acquired while
 * focused and released on losing focus, clearing, removal or replacement. A tab becomes selected
 * only when a press inside it is released.
 */
package app.menu3;

import app.advice.MenuLayout;
import app.control.TrackController;
import app.decor.IndexedWrapper;
import app.decor.WrapperBase;
import app.font.StyleParser;
import app.font2.Overlay;
import app.graphics.Canvas;
import graphics.FrameEvent;
import app.image.RenderSurface;
import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.layout2.WeightedLinearLayout;
import app.layout3.TouchableElement;
import app.layout3.UiProvider;
import app.lifecycle.RefCounted;
import app.math.MathUtil;
import app.ui9.EnabledState;
import app.widget2.BaseWidget;
import app.widget2.ContainerBase;
import app.widget2.ContainerWidget;
import app.widget2.ParentWidget;
import app.widget2.Widget;
import input.GestureDetector;

public final class TabGroup extends BaseWidget implements Widget {
	public interface SelectionListener {
		void onSelectionChanged();
	}

	/**
	 * Called after each real selection change; when null, no one is told.
	 */
	public SelectionListener listener;

	public TabGroup() {
		this(32);
	}

	public TabGroup(int capacity) {
		this(((StyleParser) UiProvider.Holder.instance).createMenuLayout(), capacity);
	}

	public TabGroup(MenuLayout model, int capacity) {
		super(model);
		// The adapter is hosted by an EmptyLayout built from the same MenuLayout and takes its
		// orientation from that EmptyLayout's menuLayout.
		this.adapter = new TabAdapter(
			model.new EmptyLayout(), this, capacity);
	}

	public final void resolveType() {
		this.adapter.resolveType();
	}

	public final TouchableElement getHost() {
		return (TrackController) this.host;
	}

	/**
	 * The index is ignored: the adapter is the only child, matching getChildCount returning 1.
	 */
	public final ContainerBase childAt(int idx) {
		return this.adapter;
	}

	public final void updateHover(FrameEvent ev) {
		this.adapter.updateHover(ev);
	}

	public final boolean scrollBy(float delta) {
		return this.adapter.scrollBy(delta);
	}

	public final boolean dispatchChar(KeyboardState state, char value) {
		return this.adapter.dispatchChar(state, value);
	}

	public final boolean dispatchKey(KeyboardState state, KeyCode keyCode, boolean pressed) {
		return this.adapter.dispatchKey(state, keyCode, pressed);
	}

	public final boolean handleClick(boolean vertical, boolean wet, int x, int y, GestureDetector finger) {
		return this.adapter.handleClick(vertical, wet, x, y, finger);
	}

	public final boolean handleScroll(int left, boolean up, float delta, int absX, int absY, GestureDetector finger) {
		return this.adapter.handleScroll(left, up, delta, absX, absY, finger);
    }

	public final ContainerWidget hitTest(int x, int y) {
        // Points outside this group's bounds give null; only points inside are passed on to the
        // adapter.
        if (this.containsPoint(x, y)) {
        	return this.adapter.hitTest(x, y);
        }
        return null;
    }

    public final void paintBackground(Canvas canvas) {
        super.paintBackground(canvas);
        this.adapter.paintBackground(canvas);
    }

    public final void paint(Canvas canvas) {
        super.paint(canvas);
        this.adapter.paint(canvas);
    }

	public final int getChildCount() {
		return 1;
	}

	/**
	 * The adapter is moved to the same origin directly, without a full setBounds, so the two stay
	 * aligned.
	 */
	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;

		this.adapter.x = x;
		this.adapter.y = y;
	}

	public final void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);

		this.adapter.setBounds(x, y, width, height);
	}

	public final void setEnabledState(EnabledState state) {
		super.setEnabledState(state);
		this.adapter.setEnabledRecursive(state);
    }

	/**
	 * Each size query takes the larger of the menu layout host's value and the adapter's; for
	 * example, host minimum 40 and adapter 120 gives 120.
	 */
	public final int getMinWidth(int forHeight) {
		return MathUtil.max(
			((TrackController) this.host).getMinWidth(forHeight),
			this.adapter.getMinWidth(forHeight));
	}

	public final int getMinHeight(int forWidth) {
		return MathUtil.max(
			((TrackController) this.host).getMinHeight(forWidth),
			this.adapter.getMinHeight(forWidth));
	}

	public final int getPreferredWidth() {
		return MathUtil.max(
			((TrackController) this.host).getPreferredWidth(),
			this.adapter.getPreferredWidth());
	}

	public final int getPreferredHeight() {
		return MathUtil.max(
			((TrackController) this.host).getPreferredHeight(),
			this.adapter.getPreferredHeight());
    }

	public final void setStyle(UiProvider factory) {
		final StyleParser styleParser = (StyleParser) factory;
		// The group's host must be replaced first, because TabAdapter.setStyle creates the
		// adapter's new host from it.
		this.replaceHost(styleParser.createMenuLayout());

		this.adapter.setStyle(styleParser);
	}

	public final void setFocused(boolean focused) {
		final boolean active = this.active;
		final TabAdapter adapter = this.adapter;

        // Images are acquired or released only when the active flag actually changes, so repeated
        // calls with the same value keep counts balanced; the adapter is told about focus in every
        // case.
        if (focused != active) {
            this.active = focused;

	        for (int i = 0, n = adapter.children.size; i < n; ++i) {
				final RefCounted startImage =
					((TabItem) adapter.childAt(i)).startListener;
				if (startImage != null) {
					if (focused) {
						startImage.acquire();
					} else {
						startImage.release();
					}
				}

				final RefCounted stopImage =
					((TabItem) adapter.childAt(i)).stopListener;
				if (stopImage != null) {
					if (focused) {
						stopImage.acquire();
					} else {
						stopImage.release();
					}
				}
			}
        }

        adapter.setFocused(focused);
    }

    public final int getSelectedIndex() {
    	// Linear scan from index 0 that returns the first selected item's index, or -1 when no
    	// item is selected or there are no items.
    	for (int i = -1;;) {
    		final TabAdapter adapter = this.adapter;
			if (++i < adapter.children.size) {
				if (((TabItem) adapter.childAt(i)).selected) {
					return i;
				}
			} else {
				return -1;
			}
		}
    }

    public final void addItem(CharSequence text, RenderSurface startImage, RenderSurface stopImage) {
    	final TabAdapter adapter = this.adapter;
    	final int idx = adapter.children.size;

    	// A new item's images are acquired only while the group is active; an inactive group
    	// acquires them later, in setFocused(true).
    	if (this.active) {
    		if (startImage != null) {
    			startImage.acquire();
    		}

    		if (stopImage != null) {
    			((WrapperBase) stopImage).acquire();
    		}
    	}

    	adapter.addChildInternal(idx,
    		new TabItem(adapter, text, (Overlay) startImage, (IndexedWrapper) stopImage), false);
    	this.notifyParent();
	}

	public final void clearItems() {
		final boolean active = this.active;
		final TabAdapter adapter = this.adapter;

		// Images are held only while active, so they are released only then; afterwards the items
		// are dropped and the parent is notified.
		if (active) {
    		for (int i = 0, n = adapter.children.size; i < n; ++i) {
				final RefCounted startImage =
					((TabItem) adapter.childAt(i)).startListener;
				if (startImage != null) {
					startImage.release();
				}

				final RefCounted stopImage =
					((TabItem) adapter.childAt(i)).stopListener;
				if (stopImage != null) {
					stopImage.release();
				}
			}
    	}

		adapter.removeAllChildren();
		this.notifyParent();
	}

	/**
	 * Removes the item at the index, releasing its images when the group is active.
	 */
	public final void removeItemAt(int idx) {
		final TabAdapter adapter = this.adapter;
		final TabItem item = (TabItem) adapter.childAt(idx);

		if (this.active) {
			if (item.startListener != null) {
				item.startListener.release();
			}

			if (item.stopListener != null) {
				item.stopListener.release();
			}
		}

		adapter.removeChildAt(idx);
		this.notifyParent();
	}

	/**
	 * Replaces the text and images of the item at the index; images are acquired and released as
	 * in addItem and clearItems.
	 */
	public final void updateItem(int idx, CharSequence text, RenderSurface startImage, RenderSurface stopImage) {
		final TabItem item = (TabItem) this.adapter.childAt(idx);

		// New images are acquired before old ones are released, so passing the same surface again
		// keeps its count above zero during the swap, for example going from 1 to 2 and back to 1.
		if (this.active) {
			if (startImage != null) {
				startImage.acquire();
			}

			if (stopImage != null) {
				stopImage.acquire();
			}

			if (item.startListener != null) {
				item.startListener.release();
			}

			if (item.stopListener != null) {
				item.stopListener.release();
			}
		}

		item.label = text;
		item.startListener = startImage;
		item.stopListener = stopImage;
		this.notifyParent();
	}

	public final void setItemState(int idx, EnabledState state) {
		((TabItem) this.adapter.childAt(idx)).setEnabledState(state);
	}

	public final void select(int idx) {
		// Any negative index clears every selection; a non-negative index selects that item, which
		// also deselects the previous one.
		if (idx >= 0) {
			this.setSelected(idx, true);
		} else {
			for (int i = 0, n = this.adapter.children.size; i < n; ++i) {
				this.setSelected(i, false);
			}
		}
	}

	public final void setSelected(int idx, boolean selected) {
		final TabAdapter adapter = this.adapter;
		final SelectionListener listener;

		// Nothing happens when the item already has the requested state, so the listener runs only
		// on a real change.
		if (((TabItem) adapter.childAt(idx)).selected != selected) {
			if (selected) {
				// Only one item stays selected: for example, selecting 2 while 0 is selected
				// clears 0 first, then sets 2.
				final int selectedIdx = this.getSelectedIndex();
				if (selectedIdx >= 0) {
					((TabItem) adapter.childAt(selectedIdx)).selected = false;
				}
			}

			((TabItem) adapter.childAt(idx)).selected = selected;

			if ((listener = this.listener) != null) {
        		listener.onSelectionChanged();
			}
		}
	}

	public final boolean hasSelection() {
		return this.getSelectedIndex() >= 0;
	}

	public boolean active = false;

	public final TabAdapter adapter;

	/**
	 * Layout that holds the TabItems and takes position, parent and style lookups from the owning
	 * TabGroup, so it acts as if it stood in the group's place.
	 */
	public static final class TabAdapter extends WeightedLinearLayout {

		public final TabGroup owner;

		public TabAdapter(TrackController.TrackCallback model, TabGroup parent, int weightCount) {
			super(model, ((MenuLayout.EmptyLayout) model).menuLayout.orientation, weightCount);
			this.owner = parent;
		}

		/**
		 * Absolute coordinates come from the owner; the owner's setPosition and setBounds copy its
		 * position to this adapter.
		 */
		public final int getAbsoluteX() {
			return this.owner.getAbsoluteX();
		}

		public final int getAbsoluteY() {
			return this.owner.getAbsoluteY();
		}

		public final void setStyle(UiProvider factory) {
			// Requires the owner's host to be replaced first, as TabGroup.setStyle does, because
			// the new host is created from it.
			super.replaceHost(factory, ((TrackController) this.owner.host).createHost());
		}

		public final ParentWidget getParent() {
			return this.owner.parent;
		}

		public final int indexOf(ContainerBase obj) {
			return super.indexOf(obj);
		}
	}

	/**
	 * One tab: a label, two optional images, a selected flag and a press state. A released press
	 * on an unselected tab selects it through the owning group and activates its host.
	 */
	public static final class TabItem extends BaseWidget {

		public enum TabItemState {
			NORM, ROLL, PUSH;
		}

		public TabItem(TabAdapter parent, CharSequence text,
			Overlay startImage, IndexedWrapper stopImage) {
			// The host comes from the group's host cast to TrackController, so the group's host
			// must already be one.
			super(((TrackController) parent.owner.host).createItemHost());
			this.parent4 = parent;
			this.label = text;
			this.startListener = startImage;
			this.stopListener = stopImage;
		}

		public final void resolveType() {
			this.state = TabItemState.NORM;
		}

		public final TouchableElement getHost() {
			return (TrackController.TrackListener) this.host;
		}

		public final void setStyle(UiProvider factory) {
			super.replaceHost(
				((TrackController) this.parent4.owner.host).createItemHost());
		}

		public TabItemState state = TabItemState.NORM;

		public final TabAdapter parent4;

		public boolean selected = false;

		public CharSequence label;
		public RenderSurface startListener;
		public RenderSurface stopListener;

		public final boolean handleScroll(int left, boolean up, float delta, int absX, int absY, GestureDetector finger) {
	        if (this.enabledState != EnabledState.DISABLED) {
	            if (this.containsPoint(absX, absY)) {
	            	final TabItemState state = this.state;
	            	final TabAdapter parent = this.parent4;
	            	final TabGroup grandParent = parent.owner;

	            	// A selected tab ignores new presses and returns false, leaving the event to
	            	// others.
	            	if (state != TabItemState.PUSH) {
	            		if (!this.selected) {
	            			if (finger.pointerCount > 0) {
	                            this.state = TabItemState.PUSH;
	                        } else {
	                            this.state = TabItemState.NORM;
	                        }
	            		} else {
	            			return false;
	            		}
	            	} else if (finger.pointerCount == 0) {
	            		this.state = TabItemState.NORM;

	                	if (!this.selected) {
	                		grandParent.setSelected(parent.indexOf(this), true);
	                		((TrackController.TrackListener) this.host).activate();
	                	}
	            	}
	            } else {
	            	// Moving outside while pressed cancels the press and returns false; any other
	            	// outside event is still consumed with true.
	            	if (this.state == TabItemState.PUSH) {
	                    this.state = TabItemState.NORM;
	                    return false;
	                }
	            }
	        } else {
	            this.state = TabItemState.NORM;
            	return false;
	        }

	        return true;
	    }

	    public final boolean handleClick(boolean vertical, boolean wet, int x, int y, GestureDetector finger) {
	        if (this.enabledState != EnabledState.DISABLED) {
	            if (this.containsPoint(x, y)) {
	            	final TabItemState state = this.state;
	            	final TabAdapter parent = this.parent4;
	            	final TabGroup grandParent = parent.owner;

	            	if (state != TabItemState.PUSH) {
	            		if (!this.selected) {
		            		// With neither flag set the event is a hover and rolls over, while
		            		// either flag presses; for example, vertical false and wet true on an
		            		// unselected tab sets PUSH.
		            		if (!vertical & !wet) {
		                        this.state = TabItemState.ROLL;
		                    } else {
		                        this.state = TabItemState.PUSH;
		                    }
	            		} else {
	            			return false;
	            		}
	            	} else {
	            		// In PUSH, an event with both flags clear completes the click, and an
	            		// event with either flag set keeps the press.
	            		if (!vertical & !wet) {
	            			this.state = TabItemState.NORM;

	                    	if (!this.selected) {
	                    		grandParent.setSelected(parent.indexOf(this), true);
	                    		((TrackController.TrackListener) this.host).activate();
	                    	}
	                    } else {
	                    	;
	                    }
	                }
	            } else {
	            	if (this.state == TabItemState.PUSH) {
	        			this.state = TabItemState.NORM;
	        			return false;
	        		}
	            }
	        } else {
	            this.state = TabItemState.NORM;
	            return false;
	        }

	        return true;
	    }
	}
}
