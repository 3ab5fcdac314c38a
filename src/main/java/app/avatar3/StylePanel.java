/*
 * Lists avatars as items that a TypeBreedPair filter can hide. StyleListView adds items to a
 * vertical box, and select stores the filter and applies it to every item. An item shows when the
 * filter is null, when its key equals the filter, or when it has the filter's type and no breed,
 * and addItem applies the same test to items added afterwards. StyleListBase.TYPE resolves through
 * PickerPresenterFactory, and the StylePanel constructor installs an empty listener on its list.
 */
package app.avatar3;

import app.avatar2.RankedUser;
import app.avatar2.AvatarType;
import app.avatar2.TypeBreedPair;
import app.store2.ObjectList;
import app.account.ArrayUtil;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.layout2.WeightedLinearLayout;
import app.layout2.ContainerGroup;
import app.ui9.VisibilityState;
import app.ui6.Layouts;
import app.widget2.ContainerWidget;

public final class StylePanel extends ViewDelegate {
    public StylePanel.StyleListener listView;
    public final ObjectList<RankedUser> styleCache = new ObjectList<>(64, 0);

    public StylePanel(StylePanel.StyleListBase list) {
        super(list);
        // An empty listener is installed so the list's listener is not left null after
        // construction.
        list.setListener(new StylePanel.StyleListBase.StyleListener() {});
    }

    public static final class StyleListView extends StylePanel.StyleListBase {
        public StylePanel.StyleListBase.StyleListener listener;
        /**
         * Null means no filter, so every item is visible.
         */
        public TypeBreedPair filter = null;
        public final WeightedLinearLayout list = Layouts.verticalBoxWithGap(64);

        public StyleListView(Resolvers.Cache cache) {
            super(cache);
        }

        @Override
        public final void addItem(RankedUser avatar, boolean selected) {
            AvatarListItem.Model itemModel;
            // The item's model comes from the cache and receives the avatar and selected flag,
            // while item.avatar keeps the avatar for select to test.
            AvatarListItem item = new AvatarListItem(itemModel = (AvatarListItem.Model) resolve(AvatarListItem.Model.TYPE));
            item.avatar = avatar;
            itemModel.setAvatar(avatar, selected);
            list.addLastChild(item, false);
            item.listener = new AvatarListItem.Listener() {};
            // A new item is hidden on the same terms as select, which also
            // shows variantless avatars of the filter's type.
            if (filter != null && !ArrayUtil.equal(avatar.getKey(), filter)
                    && (!ArrayUtil.equal(filter.type, avatar.avatarType) || avatar.breed != null)) {
                item.setVisibility(VisibilityState.INVISIBLE_GONE);
            }
        }

        @Override
        public final void select(TypeBreedPair filter) {
            this.filter = filter;
            // Example with filter (T, b): an item whose key equals the filter shows; one of type T
            // with no breed shows; one of type T with another breed, or of another type, is
            // hidden.
            int i = 0;
            while (true) {
                ContainerGroup container = list;
                // The child count is re-read on each pass and every child is cast to
                // AvatarListItem, so the box must hold only items made by addItem.
                if (i >= container.children.size) {
                    return;
                }
                AvatarListItem item = (AvatarListItem) container.childAt(i);
                // A null filter makes every item visible again, undoing earlier hides.
                if (filter == null) {
                    item.setVisibility(VisibilityState.VISIBLE);
                } else {
                    int visible;
                    if (!ArrayUtil.equal(filter, item.avatar.getKey())) {
                        AvatarType type = item.avatar.avatarType;
                        if (!ArrayUtil.equal(filter.type, type) || item.avatar.breed != null) {
                            visible = 0;
                        } else {
                            visible = 1;
                        }
                    } else {
                        visible = 1;
                    }
                    item.setVisibility(visible != 0 ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
                }
                i++;
            }
        }

        @Override
        public final ContainerWidget getTarget() {
            return list;
        }

        @Override
        public final void clear() {
            list.removeAllChildren();
        }

        @Override
        public final void setListener(StylePanel.StyleListBase.StyleListener listener) {
            this.listener = listener;
        }
    }

    public abstract static class StyleListFactoryBase implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return StylePanel.StyleListBase.TYPE;
        }
    }

    public abstract static class StyleListBase extends ViewDelegate.ChildLookup {
        /**
         * Resolving this key creates a PickerPresenterFactory as its resolver.
         */
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new PickerPresenterFactory();
            }
        };

        public StyleListBase(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void addItem(RankedUser avatar, boolean selected);

        public abstract void clear();

        public abstract void setListener(StylePanel.StyleListBase.StyleListener listener);

        public abstract void select(TypeBreedPair filter);

        public interface StyleListener {}
    }

    public interface StyleListener {}
}
