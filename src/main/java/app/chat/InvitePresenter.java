/*
 * Builds a two-pane invite screen: a scrollable contact tree, and a detail column holding a
 * header, the chat module for the chosen contact and a select prompt. InviteContent owns all of
 * these widgets and keeps the panes in step. Selections arrive from ContactSearchListener or
 * select(), and showSelection pushes them into both delegates before it changes visibility. The
 * root container's hover pass applies a width rule: under 500, only one pane shows, and the
 * header's close control leads back to the list. The abstract base and its type key let the
 * resolver system create the content through InviteTypeFactory.
 */
package app.chat;

import app.advice.LabelView;
import app.widget2.ContainerWidget;
import app.advice.LabelWidget;
import app.decor.BitmapSprite;
import app.decor.NullElement;
import app.decor.PaddingWrapper;
import app.font.StyleParser;
import graphics.FrameEvent;
import app.geometry.Alignment;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import app.i18n.Translator;
import markup.Translations;
import app.layout.ScrollBar;
import app.layout2.ImageCell;
import app.layout2.MinSizeBox;
import app.layout2.PaddedBox;
import app.daemon.ManagerSet;
import app.advice.OrientedRenderer;
import app.menu3.TextElement;
import app.menu3.Dropdown;
import app.scroll.FlingScroller;
import account.UserId;
import app.social.TopicRef;
import app.city.ConstantNames;
import app.text2.JustifyMode;
import app.text2.PaintStyle;
import app.text2.StyledTextLayout;
import app.layout3.UiProvider;
import app.ui4.TextLabel;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerBase;
import app.widget2.Widget;
import glyphs.GlyphFactory;
import glyphs.ShapeNode;
import ui.layout.Orientation;

public final class InvitePresenter
        extends ViewDelegate {

    public InviteController controller;

    /**
     * Wraps the given content and installs an empty SelectionListener on it.
     */
    public InvitePresenter(InviteContentBase content) {
        super(content);

        content.setListener(new InviteContentBase.SelectionListener() {
        });
    }

    public interface InviteController {

    }

    public static final class InviteContent
            extends InviteContentBase {

        /**
         * Root container returned by getTarget, holding contactList and then rootLayout as its two
         * children; every hover pass re-applies the width rule below.
         */
        public final Layouts.HorizontalSpannedBox pressHandler = new Layouts.HorizontalSpannedBox(2) {
            @Override
            public final void updateHover(FrameEvent event) {
                super.updateHover(event);

                // Narrow layout: if both panes are visible, the detail pane is hidden so the list
                // wins; e.g. width 480 with both showing leaves only the list. hintPanel is made
                // visible so the header appears whenever the detail pane is open in this mode.
                if (width < 500) {
                    if (contactList.isVisible()) {
                        ContainerBase contactLayout = rootLayout;
                        if (contactLayout.isVisible()) {
                            contactLayout.setVisibility(VisibilityState.INVISIBLE_GONE);
                        }
                    }

                    hintPanel.setVisibility(VisibilityState.VISIBLE);
                } else {
                    contactList.setVisibility(VisibilityState.VISIBLE);
                    rootLayout.setVisibility(VisibilityState.VISIBLE);

                    hintPanel.setVisibility(VisibilityState.INVISIBLE_GONE);
                }
            }
        };

        /**
         * Padded scroller around the contact tree; it is hidden only in narrow mode while a
         * contact is open.
         */
        public final PaddedBox contactList;

        /**
         * Detail column stacking the header, the chat module and the select prompt.
         */
        public final MinSizeBox rootLayout;

        /**
         * Contact tree whose ItemHolder delegate holds the selection, the row names, the session
         * and the key.
         */
        public final ItemTree searchPanel = new ItemTree((ItemTree.ItemHolder) resolve(ItemTree.ItemHolder.TYPE));

        /**
         * The picture the file picker opens full size.
         */
        public final ImageCell imageView = new ImageCell();

        /**
         * Scrolls the padded tree; showSelection asks it to bring the selected index into view.
         */
        public final FlingScroller scrollBox;

        /**
         * Chat module for the chosen contact; its ScreenBridge delegate receives the channel,
         * account and connection, and its session key decides whether clearSelection acts.
         */
        public final ChatScreenModule contactPicker;

        /**
         * Header title showing the selected contact's translated name, or null.
         */
        public final TextElement inviteButton;

        /**
         * Header column inside the detail pane: the title row with the close control, then a
         * toolbar.
         */
        public final Layouts.TintedPanel hintPanel;

        /**
         * Prompt shown in place of contactPicker while nothing is selected.
         */
        public final TextElement selectLabel;

        public ManagerSet session;

        /**
         * Last contact passed to showSelection, or null; the title's hover check reads it.
         */
        public TopicRef selectedContact;

        public SelectionListener selectionListener;

        public InviteContent(Resolvers.Cache cache) {
            super(cache);

            // Row picks in the tree reach showSelection through ContactSearchListener with
            // scrolling off.
            searchPanel.listener = new ContactSearchListener(this);

            StyleParser styles = (StyleParser) resolveType();
            ScrollBar scrollBar = androidx.activity.result.ScreenHelpers.createScrollBar(styles, styles);
            scrollBar.inverted = false;
            PaddedBox padded = Layouts.withPaddingLeft(2, searchPanel);
            scrollBox = new FlingScroller(scrollBar, padded);

            // Create our contact list layout
            contactList = Layouts.withPaddingLeft(-2, scrollBox);

            // Add our contact list
            pressHandler.addLastChild(contactList, true);

            // Set up our selection panel
            contactPicker = new ChatScreenModule((ChatScreenModule.ScreenBridge) resolve(ChatScreenModule.ScreenBridge.TYPE));
            contactPicker.callback = new ChatScreenModule.ScreenModuleListener() {
            };

            // The × glyph is reused for all six close-button sprites, each wrapped in 8 of
            // padding.
            ShapeNode glyph = GlyphFactory.createGlyph('\u00d7', 32.0F, 32.0F);

            UiProvider theme = UiProvider.Holder.instance;
            // Close-button style: a 48 by 48 cell with the glyph in three tints, two sprites for
            // each tint.
            LabelWidget.Style buttonStyle = new LabelWidget.Style(
                    Insets.of(0, 0, 0, 0),
                    Bounds2.of(48, 48),
                    Gap.of(0),
                    ((StyleParser) UiProvider.Holder.instance).getExitAnimation(),
                    ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
                    ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
                    Alignment.TEXT_C_VIEW_L,
                    0,
                    Offset.of(0, 0),
                    new PaddingWrapper(8, new BitmapSprite(glyph, -5197648)),
                    0,
                    Offset.of(0, 0),
                    new PaddingWrapper(8, new BitmapSprite(glyph, -5197648)),
                    0,
                    Offset.of(0, 0),
                    new PaddingWrapper(8, new BitmapSprite(glyph, -986896)),
                    0,
                    Offset.of(0, 0),
                    new PaddingWrapper(8, new BitmapSprite(glyph, -986896)),
                    0,
                    Offset.of(0, 0),
                    new PaddingWrapper(8, new BitmapSprite(glyph, -1)),
                    0,
                    Offset.of(0, 0),
                    new PaddingWrapper(8, new BitmapSprite(glyph, -1)),
                    0,
                    Offset.of(0, 0), NullElement.INSTANCE);
            // Header close control; deactivating it returns to the list.
            Dropdown butonPanelB = new Dropdown(new LabelWidget<>(buttonStyle), null, null);
            butonPanelB.listener = new Dropdown.ToggleAdapter() {
                // This does not go through showSelection, so contactPicker's channel and
                // selectedContact keep their values; only the tree's selection is cleared.
                @Override
                public final void onDeactivate() {
                    // Show our contact list
                    contactList.setVisibility(VisibilityState.VISIBLE);

                    // Deselect our contact list
                    ((ItemTree.ItemHolder) searchPanel.delegate).setSelected(null);

                    // Hide our contact layout
                    rootLayout.setVisibility(VisibilityState.INVISIBLE_GONE);
                }
            };

            LabelView.LabelStyle textStyle = new LabelView.LabelStyle(
                    Insets.of(0, 0, 0, 0),
                    StyledTextLayout.create(((StyleParser) UiProvider.Holder.instance).getLargeCapSize(), PaintStyle.createDefault().setSoftHighlight()),
                    -11513776,
                    JustifyMode.POPULAR, JustifyMode.POPULAR);
            // Fills the title lazily, only while a contact is selected, the title is empty and the
            // list is hidden (narrow mode with the detail pane open). It runs the tree's hover
            // pass first, then reads the tree's own selection rather than selectedContact; a null
            // name leaves the text null, so the check repeats on the next pass.
            inviteButton = new TextElement(new LabelView<>(textStyle), null) {
                @Override
                public final void updateHover(FrameEvent event) {
                    // If we have a contact selected
                    if (selectedContact != null && text == null && !contactList.isVisible()) {
                        ViewDelegate list = searchPanel;
                        list.updateHover(event);

                        // Find the selected item
                        TopicRef selected = ((ItemTree.ItemHolder) list.delegate).getSelected();
                        String name = ((ItemTree.ItemHolder) list.delegate).nameOf(selected);

                        // If the selected item has a name
                        if (name != null) {
                            // Set our button text
                            setText(Translations.translate(name));
                        }
                    }
                }
            };

            // rows[0] is a spacer, the tinted title and the close control; rows[1] is a horizontal
            // toolbar. Each layout spec string has one character per child.
            Widget[] rows = new Widget[2];
            rows[0] = new Layouts.HorizontalSpannedBox(".-.", new Widget[]{
                    Layouts.spacerWidth(8),
                    Layouts.fill(new Layouts.TintedPanel(150994943,
                            Layouts.withPadding4(8, 8, 1, 1,
                                    Layouts.verticalScroll(inviteButton.getSize(), inviteButton)))),
                    butonPanelB});
            StyleParser rendererStyles = (StyleParser) resolveType();
            rows[1] = new app.menu3.ToolBar(ConstantNames.newQueue(rendererStyles, rendererStyles), Orientation.HORIZONTAL);
            hintPanel = Layouts.tinted(new Layouts.VerticalSpannedBox("..", rows));

            // The prompt text is the translated entry with "..." appended to it in a new
            // StringBuilder.
            selectLabel = new TextElement(
                    androidx.activity.result.ScreenHelpers.appendTranslation("Select[i18n]: Select", new StringBuilder(), "..."));

            // Create our contact layout
            rootLayout = Layouts.sizedBox(400, 0,
                    new Layouts.VerticalSpannedBox(".--", new Widget[]{
                            hintPanel,
                            contactPicker,
                            selectLabel}));
            // Added second, so pressHandler's two slots hold the list and then the detail pane.
            pressHandler.addLastChild(rootLayout, true);
            // Starts in the same state that showSelection(null, ...) produces: the chat module
            // gone and the prompt shown.
            contactPicker.setVisibility(VisibilityState.INVISIBLE_GONE);
            selectLabel.setVisibility(VisibilityState.VISIBLE);
        }

        /**
         * Acts only while the chat module's bridge has a session key. In that case it resets the
         * selection, returns to the list and returns true; otherwise it changes nothing and
         * returns false. The true scroll flag has no effect, because showSelection scrolls only
         * for a non-null contact.
         */
        @Override
        public final boolean clearSelection() {
            if (((ChatScreenModule.ScreenBridge) contactPicker.delegate).getSessionKey() != null) {
                // Clear our selection
                showSelection(null, true);

                // Show our contact list
                contactList.setVisibility(VisibilityState.VISIBLE);

                // Hide our contact layout
                rootLayout.setVisibility(VisibilityState.INVISIBLE_GONE);

                // We cleared the selection
                return true;
            } else {
                // We did not clear any selection
                return false;
            }
        }

        /**
         * Passes the same session to both delegates: the tree takes it as its session, and the
         * bridge takes it as its account.
         */
        @Override
        public final void setSession(ManagerSet session) {
            // Set our session
            this.session = session;

            // Set our parameters
            ((ItemTree.ItemHolder) searchPanel.delegate).setSession(session);
            ((ChatScreenModule.ScreenBridge) contactPicker.delegate).setAccount(session);
        }

        /**
         * The same user id becomes the tree's key and the bridge's connection.
         */
        @Override
        public final void setFilter(UserId u) {
            // Set our contact filter
            ((ItemTree.ItemHolder) searchPanel.delegate).setKey(u);
            ((ChatScreenModule.ScreenBridge) contactPicker.delegate).setConnection(u);
        }

        @Override
        public final ContainerWidget getTarget() {
            return pressHandler;
        }

        @Override
        public final void setListener(
                SelectionListener callback) {
            this.selectionListener = callback;
        }

        /**
         * Selections made from outside always scroll the list to the chosen row, whereas row taps
         * through ContactSearchListener do not.
         */
        @Override
        public final void select(
                TopicRef contact) {
            showSelection(contact, true);
        }

        /**
         * Single place that syncs the tree selection, the chat channel, the prompt, the title and
         * pane visibility. Both delegates take the new value, null included, before any widget
         * changes.
         */
        public final void showSelection(TopicRef contact, boolean scroll) {
            // Update our search panel
            ((ItemTree.ItemHolder) searchPanel.delegate).setSelected(contact);

            // Update our contact picker
            ((ChatScreenModule.ScreenBridge) contactPicker.delegate).setChannel(contact);

            // If we have a selection
            if (contact != null) {
                // Show our contact panel
                contactPicker.setVisibility(VisibilityState.VISIBLE);

                // Hide our select prompt
                selectLabel.setVisibility(VisibilityState.INVISIBLE_GONE);
                // Scrolls to the delegate's selected index, which was set just above.
                if (scroll) {
                    scrollBox.scrollTo(((ItemTree.ItemHolder) searchPanel.delegate).getSelectedIndex());
                }
                // A hidden detail pane here means narrow mode showing the list, so the panes swap.
                // Example: in narrow width a row tap on contact X hides the list, shows the detail
                // pane and sets the title to X's translated name, or to null if X has no name.
                if (!rootLayout.isVisible()) {
                    contactList.setVisibility(VisibilityState.INVISIBLE_GONE);
                    rootLayout.setVisibility(VisibilityState.VISIBLE);
                    String displayName = ((ItemTree.ItemHolder) searchPanel.delegate).nameOf(contact);
                    inviteButton.setText(displayName != null ? Translations.translate(displayName) : null);
                } else {
                    // Detail pane already open (wide mode, or narrow with a contact shown): the
                    // title is cleared, and in narrow mode inviteButton's hover pass refills it
                    // from the tree.
                    inviteButton.setText(null);
                }
                selectedContact = contact;
            } else {
                // Hide our contact panel
                contactPicker.setVisibility(VisibilityState.INVISIBLE_GONE);
                selectLabel.setVisibility(VisibilityState.VISIBLE);

                // Clear our button text
                inviteButton.setText(null);
                selectedContact = null;
            }
        }
    }

    /**
     * Both resolvers report InviteContentBase.factory as their type, whichever key created them.
     */
    public static abstract class InviteTypeBase
            implements Resolvers.Resolver {

        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return InviteContentBase.factory;
        }
    }

    /**
     * Contract that the presenter's content exposes: session and filter input, selection control
     * and a listener slot.
     */
    public static abstract class InviteContentBase
            extends ViewDelegate.ChildLookup {

        /**
         * Type key whose resolver is InviteTypeFactory, while InviteTypeProvider is a separate key
         * that yields InviteViewFactory.
         */
        public static final Resolvers.Lookup.TypeKey factory = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new InviteTypeFactory();
            }
        };

        public InviteContentBase(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void setSession(ManagerSet mm);

        public abstract void setFilter(UserId u);

        public abstract boolean clearSelection();

        public abstract void select(
                TopicRef contact);


        public abstract void setListener(
                SelectionListener selectionListener);

        public interface SelectionListener {
        }
    }
}
