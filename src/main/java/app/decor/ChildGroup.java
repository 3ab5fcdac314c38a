/*
 * Stacks any number of render surfaces into one: each child is drawn into the same rectangle, and
 * the group reports the largest child width and height as its own. A depth counter records how
 * often the group itself has been acquired. Children added later are acquired that many times on
 * entry, and children removed by removeAll are released that many times on exit. Acquire and
 * release on the group pass through to every current child.
 */
package app.decor;

import app.image.RenderSurface;
import app.store2.ObjectList;
import graphics.Canvas2;

public class ChildGroup extends BaseElement {
	/**
	 * Net count of acquire calls minus release calls on this group; every child is held at this
	 * many acquires from the group.
	 */
	public int depth = 0;
	public final ObjectList children;

	public ChildGroup() {
		this.children = new ObjectList<>(8, 0);
	}

	public ChildGroup(int capacity) {
		this.children = new ObjectList<>(capacity, 0);
	}

	public ChildGroup(RenderSurface... childs) {
		this.children = new ObjectList<>(childs.length, 0);
		for (int i = 0; i < childs.length; i++) {
			addChild(childs[i]);
		}
	}

	public final RenderSurface getChild(int index) {
		return (RenderSurface) children.get(index);
	}

	@Override
	public final void acquire() {
		this.depth++;
		for (int i = 0; i < this.children.size; i++) {
			getChild(i).acquire();
		}
	}

	public final void addChild(RenderSurface child) {
		int index = this.children.size;
		// bring the new child up to this group's acquire depth
		for (int i = 0; i < this.depth; i++) {
			child.acquire();
		}
		// The index is the size read before the acquire loop, so the child is appended at the end.
		this.children.insert(index, child);
	}

	public final void removeAll() {
		// Children come off from the last one backwards. A child is released depth times only when
		// remove reports it was found, so each former child gives back exactly what the group
		// acquired on it.
		while (this.children.size > 0) {
			RenderSurface child = getChild(this.children.size - 1);
			if (this.children.remove(child)) {
				for (int i = 0; i < this.depth; i++) {
					child.release();
				}
			}
		}
	}

	@Override
	public final void release() {
		depth--;
		for (int i = 0; i < this.children.size; i++) {
			getChild(i).release();
		}
	}

	@Override
	public final int scaleX(int viewHeight) {
		int maxWidth = 0;
		// Returns 0 for an empty group; otherwise the widest child's answer for the given height,
		// e.g. children giving 40 and 64 yield 64.
		for (int i = 0; i < this.children.size; i++) {
			int thisWidth = getChild(i).scaleX(viewHeight);
			if (thisWidth > maxWidth) {
				maxWidth = thisWidth;
			}
		}
		return maxWidth;
	}

	@Override
	public final void drawRegion(Canvas2 g, int x, int y, int width, int height, long gametime) {
		// Every child receives the full rectangle, and children are drawn in insertion order, so
		// later ones are painted after earlier ones where they overlap.
		for (int i = 0; i < this.children.size; i++) {
			getChild(i).drawRegion(g, x, y, width, height, gametime);
		}
	}

	@Override
	public final int getWidth() {
		int maxWidth = 0;
		for (int i = 0; i < this.children.size; i++) {
			int thisWidth = getChild(i).getWidth();
			if (thisWidth > maxWidth) {
				maxWidth = thisWidth;
			}
		}
		return maxWidth;
	}

	@Override
	public final int getHeight() {
		int maxHeight = 0;
		for (int i = 0; i < this.children.size; i++) {
			RenderSurface c = (RenderSurface) this.children.get(i);
			int thisHeight = c.getHeight();
			if (thisHeight > maxHeight) {
				maxHeight = thisHeight;
			}
		}
		return maxHeight;
	}

	@Override
	public final int scaleY(int viewWidth) {
		int maxHeight = 0;
		for (int i = 0; i < this.children.size; i++) {
			int thisHeight = getChild(i).scaleY(viewWidth);
			if (thisHeight > maxHeight) {
				maxHeight = thisHeight;
			}
		}
		return maxHeight;
	}
}
