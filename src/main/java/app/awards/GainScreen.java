/*
 * Builds and fills a panel for one achievement's progress, showing its picture, name, category,
 * gained value and kind, with an edit button. GainScreen is the controller, and GainScreenView is
 * the widget tree. The GainScreen constructor passes the view an OwnerHandler that points back to
 * itself, so the button's click handler can reach the controller's listener. Views are produced
 * through the resolver key GainScreenBase.TYPE, whose GainScreenFactory builds a GainScreenView
 * from a Resolvers.Cache. showDetails copies an AchievementProgress into the labels, and
 * updateVisibility shows the button only for a root-enabled login.
 */
package app.awards;

import account.AccountMode;
import achievements.AchievementProgress;
import app.util.CommonUtils;
import app.components.Handler17;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.advice.LabelView;
import markup.TextUtils2;
import markup.Translations;
import app.ids.Labels;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.ui6.Layouts;
import app.font.StyleParser;
import app.menu3.TextElement;
import app.ui4.ActionButton;
import app.layout2.ComponentWrapper;
import app.layout2.FixedSizeLayout;
import app.layout2.WeightedLinearLayout;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.ui9.VisibilityState;
import app.widget2.ContainerWidget;

public final class GainScreen extends ViewDelegate {
    /**
     * Read by the edit button's click handler through OwnerHandler; while it is null, a click does
     * nothing.
     */
    public GainScreenListener listener;
    /**
     * The click handler does not read this field; it takes the model from the AwardsItemListener's
     * own screen.
     */
    public AchievementProgress model;
    public static final class GainScreenView extends GainScreenBase {
        /**
         * The root column has an 8-unit gap between its children; the constructor adds the top row
         * first and then the gain row.
         */
        public final WeightedLinearLayout root = Layouts.verticalBoxWithGap(8);
        public final ComponentWrapper titleLabel = new ComponentWrapper();
        public final TextElement nameLabel;
        public final TextElement typeLabel;
        public final ActionButton editButton;
        public final TextElement gainLabel;
        public final TextElement infoLabel;

        /**
         * GainScreen's constructor sets this through setOwner; onClick casts it to OwnerHandler,
         * so a click before setOwner fails with a NullPointerException.
         */
        public GainScreenBase.GainScreenHandler owner;

        public GainScreenView(Resolvers.Cache context) {
            super(context);
            // Each label gets its own StyleParser from resolveType(), and that parser is passed as
            // both arguments of createSecond.
            StyleParser backgroundStyle = resolveType();
            Handler17 drawable = new Handler17<>(backgroundStyle);
            // The picture sits in a fixed 40x40 box, and ShadowedBackground paints a 42x42 fill
            // behind it.
            FixedSizeLayout pictureBox = Layouts.sized(40, 40, titleLabel);
            ShadowedBackground background = new ShadowedBackground(drawable, pictureBox);
            StyleParser nameStyle = resolveType();
            LabelView nameTextStyle = CommonUtils.createSecond(nameStyle, nameStyle);
            nameLabel = new TextElement(nameTextStyle, null);
            StyleParser typeStyle = resolveType();
            LabelView typeTextStyle = CommonUtils.createSecond(typeStyle, typeStyle);
            typeLabel = new TextElement(typeTextStyle, null);
            // The button factory is looked up in this view's context under ButtonFactory.TYPE, and
            // the button is created in EDIT mode.
            editButton = new ActionButton((ActionButton.ButtonFactory) resolve(ActionButton.ButtonFactory.TYPE), ActionButton.Mode.EDIT);
            editButton.listener = new ActionButton.Listener() {
                @Override
                public final void onClick() {
                    // Opens the edit dialog for the gain this screen shows.
                    GainScreenListener screenListener = ((OwnerHandler) owner).screen.listener;
                    if (screenListener != null) {
                        // The listener must be an AwardsItemListener; any other
                        // GainScreenListener fails this cast.
                        AwardsScreen.AwardsPage.AwardsItemListener editListener = (AwardsScreen.AwardsPage.AwardsItemListener) screenListener;
                        // The dialog's callback wraps the same item listener that was resolved
                        // from the screen.
                        EditorListener callback = new EditorListener(editListener);
                        // The managers and the progress both come from the item listener, not from
                        // this view's fields.
                        ManagerSet managers = editListener.page.presenter;
                        AchievementProgress progress = editListener.screen.model;
                        AwardForm dialog = new AwardForm(managers, progress);
                        dialog.listener = callback;
                        // The dialog is shown through the shared Layouts.debugOverlay.
                        Layouts.debugOverlay.show(dialog);
                    }
                }
            };
            // Left to right: the shadowed picture, the name, a flexible spacer, the type in a box
            // 110 wide, a 5-unit gap, then the edit button.
            ContainerWidget[] topRow = {
                    Layouts.alignLeft(background),
                    Layouts.alignLeft(nameLabel),
                    Layouts.spacer(),
                    Layouts.sizedBox(110, 0, Layouts.alignLeft(typeLabel)),
                    Layouts.spacerWidth(5),
                    editButton
            };
            root.addLastChild(new Layouts.HorizontalSpannedBox("..-...", topRow), false);
            StyleParser gainStyle = resolveType();
            LabelView gainTextStyle = CommonUtils.createSecond(gainStyle, gainStyle);
            gainLabel = new TextElement(gainTextStyle, null);
            StyleParser infoStyle = resolveType();
            LabelView infoTextStyle = CommonUtils.createSecond(infoStyle, infoStyle);
            infoLabel = new TextElement(infoTextStyle, null);
            // The second row reuses editButton, so the button must already exist before this
            // point.
            ContainerWidget[] gainColumn = new ContainerWidget[2];
            ContainerWidget[] gainRow = new ContainerWidget[5];
            // A fixed spacer 52 wide indents the "Gain" caption.
            gainRow[0] = Layouts.spacerWidth(52);
            StyleParser captionStyle = resolveType();
            LabelView captionTextStyle = CommonUtils.createSecond(captionStyle, captionStyle);
            // The caption is the translation of the key with ": " appended, computed once at
            // construction.
            String caption = androidx.activity.result.ScreenHelpers.appendTranslation("Gain[i18n]: Gain", new StringBuilder(), ": ");
            gainRow[1] = Layouts.alignLeft(new TextElement(captionTextStyle, caption));
            gainRow[2] = Layouts.alignLeft(gainLabel);
            gainRow[3] = Layouts.spacer();
            // The info box width is the button's preferred width plus 115, read once here, so
            // later changes in the button's size are not followed.
            gainRow[4] = Layouts.alignLeft(Layouts.sizedBox(editButton.getPreferredWidth() + 115, 0, infoLabel));
            gainColumn[0] = new Layouts.HorizontalSpannedBox("...-.", gainRow);
            gainColumn[1] = Layouts.spacerHeight(8);
            // The -8 top padding has the same size as the root's 8-unit gap between rows.
            root.addLastChild(Layouts.withPaddingTop(-8, new Layouts.VerticalSpannedBox("..", gainColumn)), false);
        }

        @Override
        public final void setOwner(OwnerHandler owner) {
            this.owner = owner;
        }

        @Override
        public final ContainerWidget getTarget() {
            return root;
        }

        @Override
        public final void showDetails(
                AchievementProgress progress
        ) {
            // A null progress clears all five fields, so a reused view shows nothing left over
            // from earlier data.
            if (progress != null) {
                titleLabel.setModel(progress.picture);
                nameLabel.setText(Translations.translate(progress.name));
                Wrapper.Holder achievementId = progress.achievementId;
                // The id's item must be a TimeUuid; its node type value indexes
                // AchievementCategory.VALUES, and the resulting name is upper-cased. Any other
                // item type, or a value outside the array, throws.
                typeLabel.setText(TextUtils2.toUpperString(AchievementProgress.AchievementCategory.VALUES[((TimeUuid) achievementId.item).getNodeType().value].toString()));
                // The raw number is shown untranslated; for example, 250 becomes "250".
                gainLabel.setText(String.valueOf(progress.value));
                // The "Kind: " prefix is a literal; only the system label for progress.type is
                // translated.
                infoLabel.setText("Kind: " + Translations.translate(Labels.systemLabels.labelFor(progress.type)));
            } else {
                titleLabel.setModel(null);
                nameLabel.setText(null);
                typeLabel.setText(null);
                gainLabel.setText(null);
                infoLabel.setText(null);
            }
        }

        @Override
        public final void updateVisibility(ManagerSet managers) {
            // The button is visible only when the logged-in account's mode is ENABLED_ROOT; every
            // other mode hides it.
            final VisibilityState visibility = ((ManagerSetImpl) managers).network.userManager.loginUser.mode ==
                    AccountMode.ENABLED_ROOT ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE;
            editButton.setVisibility(visibility);
        }
    }

    /**
     * The contract that GainScreen uses with any view implementation; TYPE is the key used to
     * resolve one.
     */
    public abstract static class GainScreenBase extends ViewDelegate.ChildLookup {
        public interface GainScreenHandler {
        }

        public abstract void setOwner(OwnerHandler owner);

        public abstract void showDetails(
                AchievementProgress progress
        );

        public abstract void updateVisibility(ManagerSet managers);

        /**
         * Each createResolver call returns a new GainScreenFactory.
         */
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new GainScreenFactory();
            }
        };

        public GainScreenBase(Resolvers.Cache context) {
            super(context);
        }
    }

    /**
     * Ties every subclass resolver to GainScreenBase.TYPE, so a subclass only has to supply the
     * construction step.
     */
    public abstract static class GainScreenType implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return GainScreenBase.TYPE;
        }
    }

    public interface GainScreenListener {
    }

    /**
     * The back link that the view holds so its handlers can reach the controller's listener and
     * model.
     */
    public static final class OwnerHandler implements GainScreenBase.GainScreenHandler {
        public final GainScreen screen;

        OwnerHandler(GainScreen screen) {
            this.screen = screen;
        }
    }

    public GainScreen(GainScreenBase view) {
        super(view);
        // The owner is set only after super(view), so the view is already attached to this
        // controller when the link is made.
        view.setOwner(new OwnerHandler(this));
    }
}
