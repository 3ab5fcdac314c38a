/*
 * Model.TYPE names HighlightFactory as the resolver to create, and FactoryBase ties any subclass's
 * resolver to that same key. Presenter is a look that builds its widgets once in the constructor;
 * each setAvatar call then refills the picture, both labels and the mark for the next avatar.
 */
package app.avatar3;

import app.avatar2.RankedUser;
import app.font.StyleParser;
import app.image.RenderSurface;
import app.layout2.ComponentWrapper;
import app.menu3.TextElement;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.MarkupUtils;
import markup.Translations;

/**
 * One row of the style list: the avatar's picture, name and rank, with a mark when it is owned.
 */
public final class AvatarListItem extends ViewDelegate<AvatarListItem.Model> {
    public AvatarListItem.Listener listener;
    public RankedUser avatar;

    public AvatarListItem(final AvatarListItem.Model model) {
        super(model);
    }

    public interface Listener {
    }

    /**
     * Subclasses supply only resolve2; getType is fixed, so every such resolver answers for
     * Model.TYPE.
     */
    public abstract static class FactoryBase implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return AvatarListItem.Model.TYPE;
        }
    }

    public abstract static class Model extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new HighlightFactory();
            }
        };

        public Model(final Resolvers.Cache cache) {
            super(cache);
        }

        /**
         * Called for each avatar the row shows; owned only decides whether the mark is visible.
         */
        public abstract void setAvatar(RankedUser avatar, boolean owned);
    }

    public static final class Presenter extends AvatarListItem.Model {
        public final ComponentWrapper picture = new ComponentWrapper();
        public final TextElement nameLabel;
        public final TextElement rankLabel;
        /**
         * Shown only for owned avatars; without an icon nothing marks them.
         */
        public final ComponentWrapper ownedMark;
        public final Layouts.HorizontalSpannedBox root;

        public Presenter(final Resolvers.Cache cache, final RenderSurface ownedIcon) {
            super(cache);
            StyleParser skin = resolveType();
            this.nameLabel = new TextElement(CommonUtils.createSecond(skin, skin), null);
            skin = resolveType();
            this.rankLabel = new TextElement(CommonUtils.createSecond(skin, skin), null);
            // With a null icon the mark is still laid out but shows nothing.
            this.ownedMark = new ComponentWrapper(ownedIcon);
            // Lays out a 50 by 50 picture at the left, the name above the rank filling the middle,
            // and the owned mark at the right.
            this.root = new Layouts.HorizontalSpannedBox(".-.", new ContainerWidget[] {
                Layouts.sized(50, 50, this.picture),
                Layouts.alignFillXMiddle(new Layouts.VerticalSpannedBox("..", new ContainerWidget[] {
                    Layouts.alignLeft(this.nameLabel),
                    Layouts.alignLeft(this.rankLabel)})),
                Layouts.alignRight(this.ownedMark)});
        }

        @Override
        public final void setAvatar(final RankedUser avatar, final boolean owned) {
            // avatar must not be null, since its fields are read directly.
            this.picture.setModel(avatar.getImage());
            this.nameLabel.setText(avatar.displayName);
            // A rank is translated and then sanitized before it becomes label text; a null rank
            // hands null to the label.
            this.rankLabel.setText(avatar.rank != null ? MarkupUtils.sanitize(Translations.translate(avatar.rank)) : null);
            this.ownedMark.setVisibility(owned ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE);
        }

        @Override
        public final ContainerWidget getTarget() {
            // The whole row is this root box, so the delegate places and draws it as one widget.
            return this.root;
        }
    }
}
