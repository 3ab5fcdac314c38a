/*
 * Animates a swap between two children: switchTo keeps the child that was last as activeChild at
 * index 0, appends the new one and records the clock time in transitionStart. While a transition
 * runs, paintBackground draws activeChild through enterAnimator and the last child through
 * exitAnimator, while paint and hitTest do nothing. updateHover removes activeChild and ends the
 * transition once both durations have passed, then tells the listener. Sizing and measurement
 * follow only the last child when it is not activeChild.
 */
package app.layout2;

import app.components.ComponentC;
import app.font.StyleParser;
import app.layout3.UiProvider;
import app.tree3.Branchset;
import app.layout3.GridElement;
import app.tween.SlideTween;
import app.ui9.VisibilityState;
import app.widget2.ContainerWidget;
import app.widget2.FocusContainer;
import app.graphics.Canvas;
import graphics.FrameEvent;
import clock2.Clock;
import tween.Decor;
import tween.Decoration;

public class TransitionView extends ContainerGroup
{
    /**
     * Told by updateHover when a transition finishes whether a non-active last child is left; may
     * be null.
     */
    public Listener listener;

    // Start time of the running transition; Long.MIN_VALUE or Long.MAX_VALUE while none runs.
    public long transitionStart;

    /**
     * offsetX and offsetY are passed unchanged to both animators' applyState; the constructors set
     * them to 0.
     */
    public int offsetX;

    public int offsetY;

    /**
     * Drives the last child during a transition and is fed the elapsed time.
     */
    public Decoration exitAnimator;

    /**
     * Drives activeChild during a transition and is fed the time remaining in its own duration.
     */
    public Decoration enterAnimator;

    /**
     * The child being replaced during a transition, kept at index 0; set to null once updateHover
     * removes it, or when nothing was replaced.
     */
    public ContainerWidget activeChild;

    public TransitionView()
    {
        this(new ComponentC((StyleParser) UiProvider.Holder.instance));
    }

    public TransitionView(Branchset style)
    {
        this(style, Decor.EMPTY, Decor.EMPTY);
    }

    public TransitionView(SlideTween animator)
    {
        this(new ComponentC((StyleParser) UiProvider.Holder.instance), animator, animator);
    }

    public TransitionView(Branchset style, Decor exitAnimator, Decor enterAnimator)
    {
        super(style, 2);
        this.exitAnimator = exitAnimator;
        this.enterAnimator = enterAnimator;
        // Starts idle: Long.MIN_VALUE is one of the two sentinels every check treats as no running
        // transition.
        this.transitionStart = Long.MIN_VALUE;
        this.offsetX = 0;
        this.offsetY = 0;
    }


    @Override
    public final void setStyle(UiProvider style)
    {
        super.replaceHost(style,new ComponentC<>((StyleParser) style));
    }


    @Override
    public final Branchset getContainer()
    {
        return (Branchset) this.host;
    }

    @Override
    public final ContainerWidget hitTest(int x, int y)
    {
        long transitionStart = this.transitionStart;
        // No child receives hits while a transition is running.
        if (transitionStart != Long.MIN_VALUE && transitionStart != Long.MAX_VALUE)
        {
            return null;
        }
        return super.hitTest(x, y);
    }

    @Override
    public final void setSize(int width, int height)
    {
        this.width = width;
        this.height = height;
        // Only the last child, and only when it is not activeChild, is given this view's bounds;
        // the outgoing child keeps its current bounds.
        ContainerWidget child = this.getPreviousChild();
        if (child != null)
        {
            child.setBounds(0, 0, width, height);
        }
    }

    @Override
    public final int getMinWidth(int refHeight)
    {
        // The result is the larger of the host value and that same last child's value, skipping
        // the child when it is INVISIBLE_GONE; the other measurement methods follow the same rule.
        ContainerWidget child = this.getPreviousChild();
        int minWidth = ((Branchset) this.host).getMinWidth(refHeight);
        if (child != null && child.getVisibility() != VisibilityState.INVISIBLE_GONE)
        {
            int childMinWidth = child.getMinWidth(refHeight);
            if (minWidth < childMinWidth)
            {
                minWidth = childMinWidth;
            }
        }
        return minWidth;
    }

    @Override
    public final int getPreferredWidth()
    {
        ContainerWidget child = this.getPreviousChild();
        int preferredWidth = ((Branchset) this.host).getPreferredWidth();
        if (child != null && child.getVisibility() != VisibilityState.INVISIBLE_GONE)
        {
            int childPreferredWidth = child.getPreferredWidth();
            if (preferredWidth < childPreferredWidth)
            {
                preferredWidth = childPreferredWidth;
            }
        }
        return preferredWidth;
    }

    @Override
    public final int getPreferredHeight()
    {
        ContainerWidget child = this.getPreviousChild();
        int preferredHeight = ((Branchset) this.host).getPreferredHeight();
        if (child != null && child.getVisibility() != VisibilityState.INVISIBLE_GONE)
        {
            int childPreferredHeight = child.getPreferredHeight();
            if (preferredHeight < childPreferredHeight)
            {
                preferredHeight = childPreferredHeight;
            }
        }
        return preferredHeight;
    }

    @Override
    public final int getMinHeight(int refWidth)
    {
        ContainerWidget child = this.getPreviousChild();
        int minHeight = ((Branchset) this.host).getMinHeight(refWidth);
        if (child != null && child.getVisibility() != VisibilityState.INVISIBLE_GONE)
        {
            int childMinHeight = child.getMinHeight(refWidth);
            if (minHeight < childMinHeight)
            {
                minHeight = childMinHeight;
            }
        }
        return minHeight;
    }

    @Override
    public final void paintBackground(Canvas graphics)
    {
        long transitionStart = this.transitionStart;
        if (transitionStart != Long.MIN_VALUE && transitionStart != Long.MAX_VALUE)
        {
            FocusContainer root = this.getRoot();
            // Elapsed clock time since switchTo or restoreActive started the transition.
            long time = Clock.source.now()-this.transitionStart;
            int parentWidth = root.width;
            int parentHeight = root.height;
            int parentX = this.getAbsoluteX();
            int parentY = this.getAbsoluteY();
            int width = this.width;
            int height = this.height;
            int offsetX = this.offsetX;
            int offsetY = this.offsetY;
            ContainerWidget active = this.activeChild;
            if (active != null)
            {
                Decoration enter = this.enterAnimator;
                // activeChild's animator gets its remaining time, counting down: with a 300
                // duration and 100 elapsed it receives 200, reaching 0 when the duration is used
                // up.
                long duration = enter.getDuration()-time;
                enter.applyState(graphics, duration, parentWidth, parentHeight, parentX, parentY,width, height, offsetX, offsetY);
                // Both paint and paintBackground of each child are issued here, because paint on
                // this view draws nothing while a transition runs.
                active.paint(graphics);
                active.paintBackground(graphics);
                enter.restoreState(graphics, duration);
            }
            ContainerWidget inactive = this.getPreviousChild();
            if (inactive != null)
            {
                Decoration exit = this.exitAnimator;
                // The last child's animator gets the elapsed time itself, counting up from 0.
                exit.applyState(graphics, time,parentWidth, parentHeight, parentX, parentY,width,height,offsetX,offsetY);
                inactive.paint(graphics);
                inactive.paintBackground(graphics);
                exit.restoreState(graphics, time);
            }
        }
        else
        {
            super.paintBackground(graphics);
        }
    }

    public final void switchTo(ContainerWidget newChild)
    {
        // Switching to the child that is already last does nothing unless that child is also
        // activeChild; any other request goes through.
        if (this.children.size < 1 || this.childAt(this.children.size-1) != newChild || newChild == activeChild)
        {
            // Remove all children but the last one
            while (this.children.size > 1)
            {
                this.removeChildAt(0);
            }
            // After trimming, the one remaining child becomes the outgoing activeChild.
            activeChild = this.children.size > 0 ? childAt(0) : null;
            // If that remaining child is the one being switched to, it is taken out and re-added
            // below, so it is drawn as the incoming child rather than the outgoing one.
            if (newChild == activeChild && activeChild != null)
            {
                removeChild2(activeChild);
                activeChild = null;
            }
            if (newChild != null)
            {
                addChild(newChild);
                transitionStart = Clock.source.now();
            }
            else
            {
                // Switching to null still animates an outgoing child if there was one; with
                // nothing to animate the view goes straight to the idle sentinel Long.MAX_VALUE.
                if (activeChild != null)
                {
                    transitionStart = Clock.source.now();
                }
                else
                {
                    transitionStart = Long.MAX_VALUE;
                }
            }
        }
    }

    @Override
    public final void paint(Canvas graphics)
    {
        long transitionStart = this.transitionStart;
        if (transitionStart == Long.MIN_VALUE || transitionStart == Long.MAX_VALUE)
        {
            super.paint(graphics);
        }
    }

    public final void restoreActive()
    {
        // Keeps only the last child and makes it activeChild; getPreviousChild then returns null,
        // so the started transition draws only that child through enterAnimator until updateHover
        // removes it.
        while (this.children.size > 1)
        {
            this.removeChildAt(0);
        }
        this.activeChild = this.children.size > 0 ? childAt(0) : null;
        if (activeChild != null)
        {
            transitionStart = Clock.source.now();
        }
        else
        {
            transitionStart = Long.MIN_VALUE;
        }
    }

    public final ContainerWidget getPreviousChild()
    {
        // Returns the last child unless it is activeChild, so with children [A, B] and activeChild
        // A it returns B.
        if (this.children.size > 0)
        {
            ContainerWidget previous = this.childAt(this.children.size-1);
            if (previous != activeChild)
            {
                return previous;
            }
        }
        return null;
    }

    @Override
    public final void onChildChanged(ContainerWidget child)
    {
        this.notifyParent();
    }

    public final void replaceChild(ContainerWidget replacement)
    {
        // Clears every child and any running transition at once, without animation.
        activeChild = null;
        transitionStart = Long.MAX_VALUE;
        this.removeAllChildren();
        if (replacement != null)
        {
            addChild(replacement);
        }
    }

    @Override
    public void updateHover(FrameEvent frameEvent)
    {
        // A running transition is timed out here, so it completes only as frame events arrive; the
        // clock is read once per call.
        super.updateHover(frameEvent);
        if (this.transitionStart != Long.MIN_VALUE && this.transitionStart != Long.MAX_VALUE)
        {
            long currentTime = Clock.source.now();
            long time = currentTime-transitionStart;
            long exitLength = this.exitAnimator.getDuration();
            long enterLength = this.enterAnimator.getDuration();
            // activeChild is removed as soon as the enter duration has passed, even if the exit
            // duration is longer; with enter 200 and exit 300 it is removed at 200 and the
            // transition ends at 300.
            if (time >= enterLength)
            {
                if (activeChild != null)
                {
                    removeChild2(activeChild);
                    activeChild = null;
                }
            }
            if (time >= enterLength && time >= exitLength)
            {
                ContainerWidget inactive = this.getPreviousChild();
                if (inactive != null)
                {
                    // Either sentinel ends the transition: Long.MAX_VALUE when a last child
                    // remains, Long.MIN_VALUE when none is left.
                    this.transitionStart = Long.MAX_VALUE;
                }
                else
                {
                    this.transitionStart = Long.MIN_VALUE;
                }
                if (this.listener != null)
                {
                    boolean hasChildren = inactive != null;
                    this.listener.onStateChanged(hasChildren);
                }
            }
        }
    }

    /**
     * Callback for transition completion; hasChild is true when a non-active last child remains.
     */
    public interface Listener
    {
        void onStateChanged(boolean hasChild);
    }
}
