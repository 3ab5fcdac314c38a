/*
 * Builds one saved-game row. The view delegate takes a GameEntryBase from the shared resolver
 * cache, hands it an owner pair and the manager host, then asks it to lay out the entry.
 * GameEntryContent draws the row inside a shadow panel: a placement widget, the save's name and
 * path, its formatted version date, an optional delete button and a play button. Button clicks
 * reach the outside only through this view's owner field, which is read at click time. The delete
 * button confirms through an alert, and the play button goes through PlayClickAction.
 */
package app.game3;

import app.components.Handler17;
import app.daemon.ManagerSet;
import app.decor.Placement;
import app.endeavor.Save;
import app.endeavor.SaveEntry;
import app.font.StyleParser;
import app.layout2.ComponentWrapper;
import app.layout2.PaddedBox;
import app.layout2.WeightedLinearLayout;
import app.menu3.TextElement;
import app.ui4.ActionButton;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.MessageType;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.Translations;

public final class GameEntryView2 extends ViewDelegate {
    /**
     * Set after construction by the code that lists the rows. Both button paths cast it to
     * DeleteGameTarget when it is non-null, so any other implementation fails on click.
     */
    public GameEntryListener owner;

    public GameEntryView2(ManagerSet host, SaveEntry entry, boolean enableDelete) {
        super((GameEntryBase) Resolvers.sharedCache.get(GameEntryBase.TYPE));
        GameEntryBase content = (GameEntryBase) delegate;
        // Owner and host are set before buildContent, so every listener created there finds them
        // in place when it is clicked.
        content.setOwner(new Pair(this));
        content.setHost(host);
        content.buildContent(entry, enableDelete);
    }

    public static final class GameEntryContent extends GameEntryBase {
        public Owner ownerRef;
        public ManagerSet host;
        /**
         * buildContent reads its placement for the widget at the start of the row.
         */
        public final GameSectionLayout presenter;
        /**
         * The widget returned by getTarget; each buildContent call replaces its child.
         */
        public final ShadowPanel shadow;

        public GameEntryContent(Resolvers.Cache cache, GameSectionLayout presenter) {
            super(cache);
            this.presenter = presenter;
            StyleParser style = resolveType();
            Handler17<ShadowPanel> handler = new Handler17<>(style);
            shadow = new ShadowPanel(handler);
        }

        @Override
        public final void setOwner(Pair owner) {
            ownerRef = owner;
        }

        @Override
        public final void setHost(ManagerSet host) {
            this.host = host;
        }

        @Override
        public final void buildContent(SaveEntry entry, boolean enableDelete) {
            Save save = entry.save;

            // The nesting is shadow, then a box padded with 4, 4, 8 and 8, then this horizontal
            // row built with 8.
            WeightedLinearLayout row = Layouts.horizontalBoxGap(8);

            PaddedBox padded = Layouts.withPadding4(
                    4, 4, 8, 8, row);
            shadow.setChild(padded);

            Placement placement = presenter.placement;
            // The placement goes first, padded with -4, 4, 0, 0 and centered; like every row child
            // except the text column, it is added with false.
            row.addLastChild(Layouts.alignCenter(Layouts.withPadding4(-4, 4, 0, 0, new ComponentWrapper(placement))), false);

            ContainerWidget[] column = new ContainerWidget[3];
            ContainerWidget[] header = new ContainerWidget[3];
            StyleParser nameStyle = resolveType();
            TextElement nameText = new TextElement(
                    CommonUtils.createSecond(nameStyle, nameStyle),
                    Translations.translate(save.getName()));
            // The translated name sits in a vertical scroll sized to the text's own size.
            header[0] = Layouts.verticalScroll(
                    nameText.getSize(),
                    nameText);
            header[1] = Layouts.spacerWidth(12);
            StyleParser pathStyle = resolveType();
            header[2] = new TextElement(
                    CommonUtils.createSecond(pathStyle, pathStyle),
                    save.getPath());
            // The header holds the name, a 12-wide spacer and the untranslated path. A spacer of
            // height 3 separates it from the dimmed date line below.
            column[0] = new Layouts.HorizontalSpannedBox("-..", header);
            column[1] = Layouts.spacerHeight(3);
            StyleParser dateStyle = resolveType();
            column[2] = Layouts.dimmedBox(new TextElement(
                    CommonUtils.createSecond(dateStyle, dateStyle),
                    save.getVersion().format("{MMM} {D}, {YYYY}, {hh}:{mm}")));
            row.addLastChild(
                    Layouts.alignFillXMiddle(new Layouts.VerticalSpannedBox("...", column)), true);
            // action block
            row.addLastChild(Layouts.spacerWidth(12), false);

            // The delete button exists only when enableDelete is false. LoadGamesTask passes the
            // presenter's joinable flag here, so rows of a non-joinable list get the button.
            if (!enableDelete) {
                ActionButton deleteButton = new ActionButton(ActionButton.Mode.KILL);
                deleteButton.listener = new ActionButton.Listener() {
                    @Override
                    public final void onClick() {
                        // Walks from the owner pair back to the GameEntryView2 and reads its owner
                        // at click time, so a row without an owner ignores the click.
                        GameEntryListener listener = ((Pair) ownerRef).view.owner;
                        if (null != listener) {
                            DeleteGameTarget target = (DeleteGameTarget) listener;
                            // The alert offers Delete and Cancel buttons, and the
                            // DeleteGameListener receives the target.
                            ErrorDialogs.showAlertWithCallback(MessageType.INQUIRY, Translations.translate("DeleteGame[i18n]: Delete Game"), Translations.translate("DeleteGameETC[i18n]: Do you really want to delete the game. Action is non-reversible."), new DeleteGameListener(target), new CharSequence[]{Translations.translate("Delete[i18n]: Delete"), Translations.translate("Cancel[i18n]: Cancel")});
                        }
                    }
                };
                row.addLastChild(Layouts.alignRight(deleteButton), false);
            }

            // play button
            ActionButton playButton = new ActionButton(
                    ActionButton.Mode.PLAY);
            // Play is always added, last in the row; its listener keeps this content, the entry
            // and its save for the download dialog.
            playButton.listener = new PlayClickAction(this, entry, save);
            row.addLastChild(Layouts.alignRight(playButton), false);
        }

        @Override
        public final ContainerWidget getTarget() {
            return shadow;
        }
    }

    /**
     * Base for resolvers of entry content; getType always answers GameEntryBase.TYPE, the key the
     * view constructor looks up.
     */
    public abstract static class GameEntryFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return GameEntryBase.TYPE;
        }
    }

    public abstract static class GameEntryBase extends ViewDelegate.ChildLookup {
        /**
         * Shared key for entry content. Its resolver is a GameEntryCreator, which is itself a
         * GameEntryFactory and so reports this same key.
         */
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new GameEntryCreator();
            }
        };

        public GameEntryBase(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void setOwner(Pair owner);

        public abstract void setHost(ManagerSet host);

        /**
         * Passing true for enableDelete leaves the delete button out of the row.
         */
        public abstract void buildContent(SaveEntry entry, boolean enableDelete);

        public interface Owner {
        }
    }

    /**
     * Both button paths cast this to DeleteGameTarget.
     */
    public interface GameEntryListener {
    }
}
