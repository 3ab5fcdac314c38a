/*
 * Shows a message centred, with padding 8, where a list has no entries. The constructor fetches
 * its Model from the shared cache under Model.TYPE, whose resolver ModelResolver builds a
 * ModelImpl. ModelImpl wraps a TextElement in a padded cell, centres it and returns that cell as
 * its target. The constructor never calls setMessage, so the text stays unset until a caller does.
 */
package app.ui4;

import app.font.StyleParser;
import app.layout2.AlignedCell;
import app.menu3.TextElement;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

/**
 * Centred line of text shown in place of a list that has no entries.
 */
public final class EmptyMessageView extends ViewDelegate {

    public EmptyMessageView() {
        // The cast throws ClassCastException if the entry under Model.TYPE is not a Model.
        super((Model) Resolvers.sharedCache.get(Model.TYPE));
    }

    /**
     * Contract of the message view: it only takes the text to show.
     */
    public abstract static class Model extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new ModelResolver();
            }
        };

        public Model(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void setMessage(String message);
    }

    public static final class ModelImpl extends Model {
        public final TextElement text;
        public final AlignedCell view;

        public ModelImpl(Resolvers.Cache cache) {
            super(cache);
            // The style resolved for this lookup is passed twice to createSecond to build the
            // label.
            StyleParser style = resolveType();
            this.text = new TextElement(CommonUtils.createSecond(style, style), null);
            // Padding is applied to the text first and centring last, so the padded box is what
            // gets centred.
            this.view = Layouts.alignCenter(Layouts.withPadding(8, this.text));
        }

        @Override
        public final void setMessage(String message) {
            this.text.setText(message);
        }

        @Override
        public final ContainerWidget getTarget() {
            // The outer centred cell, not the bare text, is what gets placed in the layout.
            return this.view;
        }
    }

    /**
     * Resolver that builds a ModelImpl on the given cache.
     */
    public static final class ModelResolver implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return Model.TYPE;
        }

        @Override
        public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
            return new ModelImpl(cache);
        }
    }
}
