package app.layout2;

import app.components.Handler8;
import app.font.StyleParser;
import app.layout3.UiProvider;
import app.tree3.Leaf;
import app.tree3.Tree;
import app.ui9.VisibilityState;
import app.widget2.ContainerWidget;

/**
 * A group of widgets that are stacked upon each other.
 * Every child is given the full size of the group.
 */
public class StackGroup extends ContainerGroup{


    public StackGroup(Handler8 anchor, int size, ContainerWidget... store){
        super(anchor, size);

		// A null array from the convenience constructors means no children at start.
		if(store != null){
			for(int i = 0; i < store.length; i++){
				// Calls the base addChild so no override runs while the object is still being
				// built.
				super.addChild(store[i]);
			}
		}
    }

	@Override
	public final void setStyle(UiProvider style){
		this.replaceHost(style, new Handler8<>((StyleParser) style));
	}

    @Override
    public final void setSize(int width, int height){
        this.width = width;
        this.height = height;

        final int d = this.children.size;
        // Every child is placed at the origin with the full size, so children overlap completely.
        for(int i = 0; i < d; i++){
            this.childAt(i).setBounds(0, 0, width, height);
        }
    }

    @Override
    public final int getMinWidth(int osWidthCache){
        final int d = this.children.size;
        int w = 0;
        ContainerWidget g;
        for(int i = 0; i < d; i++){
            g = this.childAt(i);
            // INVISIBLE_GONE children are left out so they do not enlarge the stack.
            if(g.getVisibility() != VisibilityState.INVISIBLE_GONE){
                final int tw = g.getMinWidth(osWidthCache);
                if(tw > w){
                    w = tw;
                }
            }
        }

        int w2 = ((Leaf) this.host).getMinWidth(osWidthCache);
        // The larger of the biggest child minimum and the container's own minimum.
        return w<w2 ? w2 : w;
    }

    @Override
    public final int getPreferredWidth(){
        final int d = this.children.size;
        int w = 0;
        ContainerWidget g;
        for(int i = 0; i < d; i++){
            g = this.childAt(i);
            if(g.getVisibility() != VisibilityState.INVISIBLE_GONE){
                final int tw = g.getPreferredWidth();
                if(tw > w){
                    w = tw;
                }
            }
        }

        int w2 = ((Leaf) this.host).getPreferredWidth();
        return w<w2 ? w2 : w;
    }

    @Override
    public final int getMinHeight(int osHeightCache){
        final int d = this.children.size;
        int h = 0;
        ContainerWidget g;
        for(int i = 0; i < d; i++){
            g = this.childAt(i);
            if(g.getVisibility() != VisibilityState.INVISIBLE_GONE){
                final int tw = g.getMinHeight(osHeightCache);
                if(tw > h){
                    h = tw;
                }
            }
        }

        int h2 = ((Leaf) this.host).getMinHeight(osHeightCache);
        return h<h2 ? h2 : h;
    }

    @Override
    public final Tree getContainer(){
        return (Leaf) this.host;
    }

    public StackGroup(){this(new Handler8((StyleParser) UiProvider.Holder.instance), 32, (ContainerWidget[]) null);}

    public StackGroup(int size){this(new Handler8((StyleParser) UiProvider.Holder.instance), size, (ContainerWidget[]) null);}

    /**
     * Adds a child at the specified position.
     * Note that a child can only be added to one group at a time.
     * The new preferred dimensions are still taken into the group preferred size.
     *
     * @param pos The position of the new child.
     * @param wid The actual new child.
     */
    @Override
    public final void insertChild(int pos, ContainerWidget wid){
        super.insertChild(pos, wid);
    }

    @Override
    public final int getPreferredHeight(){
        final int d = this.children.size;
        int h = 0;
        ContainerWidget g;
        for(int i = 0; i < d; i++){
            g = this.childAt(i);
            if(g.getVisibility() != VisibilityState.INVISIBLE_GONE){
                final int tw = g.getPreferredHeight();
                if(tw > h){
                    h = tw;
                }
            }
        }

        int h2 = ((Leaf) this.host).getPreferredHeight();
        return h<h2 ? h2 : h;
    }

    /**
     * Adds a child to the group.
     * Note that a child can only be added to one group at a time.
     * The new preferred dimensions are still taken into the group preferred size.
     *
     * @param wid The actual new child.
     */
    @Override
    public final void addChild(ContainerWidget wid){
        super.addChild(wid);
    }

    @Override
    public final void onChildChanged(ContainerWidget child){
        // Any child change is passed up, since a child's new size can change this group's size.
        this.notifyParent();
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
