/*
 * Holds a single child and mirrors its own attach count onto it: each acquire or release is passed
 * on, so the child is held as many times as this wrapper.
 */
package app.decor;

import app.image.RenderSurface;

public abstract class WrapperBase extends BaseElement {
	public int attachCount;
	public RenderSurface child;
	
	public WrapperBase() {
		attachCount = 0;
	}
	
	@Override
	public void acquire() {
		++attachCount;
		if (null != child) { child.acquire(); }
	}
	
	// Moves the current attach count from the old child over to the new one
	public void setChild(RenderSurface value) {
		// With attachCount 2, the old child is released twice and the new one is acquired twice;
		// passing the same child does nothing.
		if (value != child) {
			if (child != null) {
				int divider = 0;
				while (divider < attachCount) {
					child.release();
					++divider;
				}
			}
			
			child = value;
			if (child != null) {
				int divider = 0;
				while (divider < attachCount) {
					child.acquire();
					++divider;
				}
			}
		}
	}
	
	@Override
	public void release() {
		--attachCount;
		if (null != child) { child.release(); }
	}
}
