/*
 * Shows a RenderSurface model, holds a reference on it only while the widget is active, and
 * notifies the parent whenever the model or its size changes. setFocused and setModel share the
 * acquire and release rule. updateHover polls the model's size against the cached modelWidth and
 * modelHeight.
 */
package app.layout2;

import app.components.ComponentWrapperHandler;
import graphics.FrameEvent;
import app.font.StyleParser;
import app.image.RenderSurface;
import app.layout3.TouchableElement;
import app.layout3.UiProvider;
import app.lifecycle.RefCounted;
import app.atlas.Atlases.PageSet;
import app.runtime.AppRegistry;
import app.tree3.Layer;
import app.widget2.BaseWidget;
import java.util.Objects;

public class ComponentWrapper extends BaseWidget {

    public RenderSurface model;
    public int modelWidth;
    public int modelHeight;
    /**
     * Tracks whether this widget currently holds the model. setFocused and setModel both check it,
     * so acquire and release stay paired.
     */
    public boolean active = false;

    public ComponentWrapper(ComponentWrapperHandler host, final RenderSurface model) {
        super(host);
        this.setModel(model);
    }

    public ComponentWrapper() {
        this(new ComponentWrapperHandler(Objects.requireNonNull((StyleParser) UiProvider.Holder.instance)), (RenderSurface)null);
    }

    public ComponentWrapper(RenderSurface model) {
        this(new ComponentWrapperHandler(Objects.requireNonNull((StyleParser) UiProvider.Holder.instance)), model);
    }

    @Override
    public final void setStyle(UiProvider provider) {
        StyleParser styleParser = (StyleParser)provider;
        Objects.requireNonNull(styleParser);
        this.replaceHost(new ComponentWrapperHandler<>(styleParser));
    }

    @Override
    public final void setFocused(final boolean focused) {
        // A repeated call with the same value returns here, so this method never acquires or
        // releases twice in a row.
        if (this.active == focused) {
            return;
        }
        this.active = focused;
        final RenderSurface model = this.model;
        if (model != null) {
            if (focused) {
            	// A model that implements RefCounted.RefCountedListener receives onReleased with
            	// the default PageSet in place of acquire.
            	if(model instanceof RefCounted.RefCountedListener) {
            		((RefCounted.RefCountedListener)model).onReleased(getProvider());
            	} else {
            		model.acquire();
            	}
            } else {
                model.release();
            }
        }
    }

    @Override
    public final TouchableElement getHost() {
        return (Layer)this.host;
    }

    public PageSet getProvider() {
        return AppRegistry.RequestFactory.getDefaultContext();
    }

    public final void setModel(RenderSurface model) {
        final RenderSurface previous = this.model;
        if (model != previous) {
            // While the widget is inactive, swapping the model changes no reference counts. A
            // later setFocused(true) takes the reference on whichever model is current.
            if (this.active) {
                if (previous != null) {
                    previous.release();
                }

                if (model != null) {
                	if(model instanceof RefCounted.RefCountedListener) {
                		((RefCounted.RefCountedListener)model).onReleased(getProvider());
                	} else {
                		model.acquire();
                	}
                }
            }

            this.model = model;
            // Setting a null model keeps the old modelWidth and modelHeight.
            if (model != null) {
                this.modelWidth = model.getWidth();
                this.modelHeight = model.getHeight();
            }

            this.notifyParent();
        }
    }

    @Override
    public final void updateHover(FrameEvent event) {
        if (this.model != null) {
            int width = this.model.getWidth();
            int height = this.model.getHeight();
            // Only a change in size notifies the parent, for example 64x64 becoming 128x64. An
            // unchanged surface costs just two getter calls.
            if (width != this.modelWidth || height != this.modelHeight) {
                this.modelWidth = width;
                this.modelHeight = height;
                this.notifyParent();
            }
        }

    }
}
