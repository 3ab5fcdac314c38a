package app.layout2;

import app.components.Handler7;
import app.error.UncheckedException;
import app.font.StyleParser;
import app.layout3.UiProvider;
import graphics.FrameEvent;
import app.tree3.Branch;
import app.tree3.Tree;
import app.ui9.VisibilityState;
import app.widget2.ContainerWidget;

/**
 * A group of widgets that are allowed to have children at different/absolute positions.
 */
public class AbsoluteGroup extends ContainerGroup{
    /**
     * Child passed to the last onChildChanged call; its bounds are set again and the field is
     * cleared on the next hover update.
     */
    public ContainerWidget focusedChild = null;

    public AbsoluteGroup(Handler7 node, int size){
        super(node, size);
    }

	public AbsoluteGroup(){this(new Handler7((StyleParser) UiProvider.Holder.instance), 32);}

	public AbsoluteGroup(int size){this(new Handler7((StyleParser) UiProvider.Holder.instance), size);}

	@Override
	public final void setStyle(UiProvider style){
		// A fresh Handler7 is built from the new provider instead of reusing the current
		// container.
		this.replaceHost(style, new Handler7<>((StyleParser) style));
    }

    /**
     * Only stores the new size; the children are left unchanged.
     *
     * @param width The new body width.
     * @param height The new body height.
     */
    @Override
    public void setSize(int width, int height){
        this.width = width;
        this.height = height;
    }

    @Override
    public final int getMinWidth(int osWidthCache){
        // The minimum is never below the preferred width, because children at absolute positions
        // cannot shrink.
        final int w = this.getPreferredWidth();
        final int w2 = ((Branch) this.host).getMinWidth(osWidthCache);
        // The larger of the children's extent and the container's own minimum.
        return w<w2 ? w2 : w;
    }

    @Override
    public final int getPreferredWidth(){
        int cd = this.children.size;
        int w = 0;
        ContainerWidget g;
        for(int i = 0; i < cd; i++){
            g = this.childAt(i);
            // Only INVISIBLE_GONE children are left out; other hidden states still count toward
            // the size.
            if(g.getVisibility() != VisibilityState.INVISIBLE_GONE){
                // Extent is the right edge from the origin; a child at x 30 with width 50 needs
                // 80.
                int rx = g.getX() + g.getWidth();
                if(rx > w){
                    w = rx;
                }
            }
        }

        int w2 = ((Branch) this.host).getPreferredWidth();
		return w<w2 ? w2 : w;
    }

    @Override
    public final int getMinHeight(int osHeightCache){
        final int h = this.getPreferredHeight();
        final int h2 = ((Branch) this.host).getMinHeight(osHeightCache);
        return h<h2 ? h2 : h;
    }

    /**
     * Adds a child at the given position.
     * Before adding, the child is placed at the origin with its preferred size, as the absolute
     * style provider has no layout to handle the children.
     *
     * @param pos The index for the new child.
     * @param wid The widget to add.
     */
    @Override
    public final void insertChild(int pos, ContainerWidget wid){
        // Bounds are set before super.insertChild, so the child is already sized when the parent
        // is notified.
        wid.setBounds(0, 0, wid.getPreferredWidth(), wid.getPreferredHeight());
        super.insertChild(pos, wid);
    }

    @Override
    public final int getPreferredHeight(){
        int cd = this.children.size;
        int h = 0;
        ContainerWidget g;
        for(int i = 0; i < cd; i++){
            g = this.childAt(i);
            if(g.getVisibility() != VisibilityState.INVISIBLE_GONE){
                int ry = g.getY() + g.getHeight();
                if(ry > h){
                    h = ry;
                }
            }
        }

        int h2 = ((Branch) this.host).getPreferredHeight();
        return h<h2 ? h2 : h;
    }

    /**
     * Adds a child to the group.
     * Before adding, the child is placed at the origin with its preferred size, as the absolute
     * style provider has no layout to handle the children.
     *
     * @param wid The widget to add.
     */
    @Override
    public final void addChild(ContainerWidget wid){
        // Calls super.insertChild directly so the bounds are set only once instead of again by the
        // override above.
        int pos = this.children.size;
        wid.setBounds(0, 0, wid.getPreferredWidth(), wid.getPreferredHeight());
        super.insertChild(pos, wid);
    }

    @Override
    public final Tree getContainer(){
        return (Branch) this.host;
    }

    /**
     * Adds a child to the group with the given bounds.
     * Note that a child can only be added to one group at a time.
     * The new preferred dimensions are still taken into the group preferred size, regardless of the
     * set body.
     *
     * @param x The x position of the new child.
     * @param y The y position of the new child.
     * @param w The "local" body of the new child (as a constraint)
     * @param h The "local" body of the new child (as a constraint)
     * @param wid The actual new child.
     */
    public final void addChildWithBounds(int x, int y, int w, int h, ContainerWidget wid){
        int pos = this.children.size;
        wid.setBounds(x, y, w, h);
        super.insertChild(pos, wid);
    }

    /**
     * Adds a child to the group at the given position with its preferred size.
     * Note that a child can only be added to one group at a time.
     * The new preferred dimensions are still taken into the group preferred size, regardless of the
     * set body.
     *
     * @param x The x position of the new child.
     * @param y The y position of the new child.
     * @param wid The actual new child.
     */
    public final void addChildAtPosition(int x, int y, ContainerWidget wid){
		int pos = this.children.size;
		wid.setBounds(x, y, wid.getPreferredWidth(), wid.getPreferredHeight());
		super.insertChild(pos, wid);
	}

    /**
     * Sets the position and body for a child.
     * The new preferred dimensions are still taken into the group preferred size, regardless of the
     * set body.
     *
     * @param x The new absolute position of the child.
     * @param y The new absolute position of the child.
     * @param w The new "local" body of the child (as a constraint), hence the actual body
     *          may not always be as set.
     * @param h The new "local" body of the child (as a constraint), hence the actual body
     *          may not always be as set.
     * @param wid The child to set the dimension for.
     */
    public final void setChildBounds(int x, int y, int w, int h, ContainerWidget wid){
        // Throws rather than ignoring, because setting bounds on a widget of another group would
        // change that group's layout.
        if(!this.containsChild(wid)){
            throw new UncheckedException("Child not in group: " + wid);
        }

        // setBounds is skipped when nothing changes, avoiding needless layout work.
        if(x != wid.getX() || y != wid.getY() || w != wid.getWidth() || h != wid.getHeight()){
            wid.setBounds(x, y, w, h);
        }
    }

    @Override
    public final void onChildChanged(ContainerWidget child){
        // The previous child has its current bounds set again before the new one is kept.
        if(this.focusedChild != null){
            this.focusedChild.setBounds(this.focusedChild.getX(), this.focusedChild.getY(), this.focusedChild.getWidth(), this.focusedChild.getHeight());
        }
        this.focusedChild = child;
    }

    @Override
    public void updateHover(FrameEvent frameEvent) {
        // Children are updated first; the stored child's bounds are set again afterwards and then
        // cleared.
        super.updateHover(frameEvent);
        if(this.focusedChild != null){
            this.focusedChild.setBounds(this.focusedChild.getX(), this.focusedChild.getY(), this.focusedChild.getWidth(), this.focusedChild.getHeight());
            this.focusedChild = null;
        }
    }

    @Override
    public final void removeChildAt(int pos) {
        super.removeChildAt(pos);
    }

    @Override
    public final void removeChild2(ContainerWidget wid) {
        super.removeChild2(wid);
    }

    @Override
    public final void removeAllChildren() {
        super.removeAllChildren();
    }
}
