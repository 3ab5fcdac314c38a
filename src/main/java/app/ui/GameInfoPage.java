/*
 * Shows a template's info form: an editable name plus read-only rows for pack, game, size, turn
 * and time. GameInfoPage wraps a descriptor resolved by type key, and that key's resolver produces
 * a GameInfoPanel through GameInfoProviderImpl. showInfo fills the rows from a Stop and remembers
 * it. buildInfo turns the edited name back into a Stop based on the remembered one. Editing the
 * name highlights the owning editor's Apply item through a chain of listeners, so the page sets
 * its listener before showing an empty form.
 */
package app.ui;

import app.city.ConstantNames;
import app.error.ServerException;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.menu3.TextArea;
import app.menu3.TextElement;
import app.menu3.TextField;
import app.model.Stop;
import app.time.Session;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import lombok.SneakyThrows;
import markup.Translations;

public final class GameInfoPage extends ViewDelegate {

    /**
     * Set by the owner after construction (TemplateEditorPanel puts an InfoListener here); the
     * panel's onActivate reads it and skips the highlight while it is null.
     */
    public GameInfoListener listener;

    public GameInfoPage(GameInfoDescriptor descriptor) {
        super(descriptor);
        // The adapter must be in place before the name field can fire; showInfo(null) then puts
        // the form in its empty state, with the time row reading n/a.
        descriptor.setListener(new GameInfoListenerAdapter(this));
        descriptor.showInfo(null);
    }

    public interface GameInfoListener {}

    public abstract static class GameInfoDescriptor extends ViewDelegate.ChildLookup {

        /**
         * Key under which the resolver cache creates and finds the descriptor; its resolver is
         * GameInfoProviderImpl, which returns a GameInfoPanel.
         */
        public static final Resolvers.Lookup.TypeKey TYPE =
                new Resolvers.Lookup.TypeKey() {

                    @Override
                    public final Resolvers.Resolver createResolver() {
                        return new GameInfoProviderImpl();
                    }
                };

        public GameInfoDescriptor(Resolvers.Cache resolver) {
            super(resolver);
        }

        public abstract void setListener(GameInfoListenerAdapter listener);

        public abstract void showInfo(Stop info);

        /**
         * Returns a Stop based on the shown one, with the edited title and the current session
         * time; may throw when the name is missing.
         */
        public abstract Stop buildInfo();

        public interface Listener {}

    }

    /**
     * Ties every subclass resolver to GameInfoDescriptor.TYPE, so concrete providers only have to
     * supply resolve2.
     */
    public abstract static class GameInfoProvider implements Resolvers.Resolver {

        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return GameInfoDescriptor.TYPE;
        }
    }

    public static final class GameInfoPanel extends GameInfoDescriptor {

        /**
         * The only row the user edits; the other five fields are written only by showInfo.
         */
        public final TextArea nameField;
        public final TextElement packField;
        public final TextElement gameField;
        public final TextElement sizeField;
        public final TextElement timeField;
        public final TextElement turnField;
        public final WeightedLinearLayout rows;
        /**
         * Holds the GameInfoListenerAdapter from setListener; onActivate casts it back to reach
         * the page and its listener.
         */
        public GameInfoDescriptor.Listener listener;
        /**
         * The stop last passed to showInfo, possibly null; buildInfo uses it as the base of the
         * stop it returns.
         */
        public Stop info;

        public GameInfoPanel(Resolvers.Cache resolver) {
            super(resolver);
            // Rows stack vertically with a gap of 16, in the order of the addLastChild calls
            // below: name, pack, game, size, turn, time.
            rows = Layouts.verticalBoxWithGap(16);

            StyleParser skin;
            // Each widget re-resolves the style into skin and passes it twice; the same pattern
            // repeats for every label and field below.
            nameField = new TextArea(ConstantNames.newList(skin = (StyleParser) resolveType(), skin));
            nameField.listener = new TextField.ActionAdapter() {

                @Override
                public final void onActivate() {
                    // The casts follow the wiring from GameInfoPage and TemplateEditorPanel: this
                    // panel's listener is the adapter, its owner page's listener is the editor's
                    // InfoListener, and that listener's owner holds the menu whose item 0 is
                    // Apply. bind leaves Apply disabled, and editing the name turns it back on.
                    final GameInfoListener l1 = ((GameInfoListenerAdapter) GameInfoPanel.this.listener).owner.listener;
                    if (l1 != null) {
                        ((TemplateEditorPage.TemplateEditorPanel.InfoListener) l1).owner.view
                                .setItemState(0, EnabledState.ENABLED_HIGHLIGHTED);
                    }
                }
            };

            final TextElement nameLabel = new TextElement(
                    CommonUtils.createSecond(skin = (StyleParser) resolveType(), skin),
                    androidx.activity.result.ScreenHelpers.appendTranslation("Name[i18n]: Name", new StringBuilder(), ": "));
            // The label is right-aligned beside a scrolling name field 330 wide, the same 330 used
            // by every read-only row.
            rows.addLastChild(new Layouts.HorizontalSpannedBox("-.",
                    new ContainerWidget[] {
                            androidx.activity.result.ScreenHelpers.alignRight(nameLabel, nameLabel),
                            Layouts.scrollRow(330, nameField)
                    }
            ), false);

            // Each read-only row wraps its field the same way: left-aligned, 16 of left padding,
            // sized 330 by 30, inside a dimmed box.
            packField = new TextElement(CommonUtils.createSecond(skin = (StyleParser) resolveType(), skin), null);
            final TextElement packLabel = new TextElement(
                    CommonUtils.createSecond(skin = (StyleParser) resolveType(), skin),
                    androidx.activity.result.ScreenHelpers.appendTranslation("Pack[i18n]: Pack", new StringBuilder(), ": "));
            rows.addLastChild(new Layouts.HorizontalSpannedBox("-.",
                    new ContainerWidget[] {
                            androidx.activity.result.ScreenHelpers.alignRight(packLabel, packLabel),
                            Layouts.dimmedBox(
                                    Layouts.sized(330, 30,
                                            Layouts.withPaddingLeft(16,
                                                    Layouts.alignLeft(packField))))
                    }
            ), false);

            gameField = new TextElement(CommonUtils.createSecond(skin = (StyleParser) resolveType(), skin), null);
            final TextElement gameLabel = new TextElement(
                    CommonUtils.createSecond(skin = (StyleParser) resolveType(), skin),
                    androidx.activity.result.ScreenHelpers.appendTranslation("Game[i18n]: Game", new StringBuilder(), ": "));
            rows.addLastChild(new Layouts.HorizontalSpannedBox("-.",
                    new ContainerWidget[] {
                            androidx.activity.result.ScreenHelpers.alignRight(gameLabel, gameLabel),
                            Layouts.dimmedBox(
                                    Layouts.sized(330, 30,
                                            Layouts.withPaddingLeft(16,
                                                    Layouts.alignLeft(gameField))))
                    }
            ), false);

            sizeField = new TextElement(CommonUtils.createSecond(skin = (StyleParser) resolveType(), skin), null);
            final TextElement sizeLabel = new TextElement(
                    CommonUtils.createSecond(skin = (StyleParser) resolveType(), skin),
                    androidx.activity.result.ScreenHelpers.appendTranslation("Size[i18n]: Size", new StringBuilder(), ": "));
            rows.addLastChild(new Layouts.HorizontalSpannedBox("-.",
                    new ContainerWidget[] {
                            androidx.activity.result.ScreenHelpers.alignRight(sizeLabel, sizeLabel),
                            Layouts.dimmedBox(
                                    Layouts.sized(330, 30,
                                            Layouts.withPaddingLeft(16,
                                                    Layouts.alignLeft(sizeField))))
                    }
            ), false);

            // The turn row is added before the time row even though the fields are declared the
            // other way round; the on-screen order follows these calls.
            turnField = new TextElement(CommonUtils.createSecond(skin = (StyleParser) resolveType(), skin), null);
            final TextElement turnLabel = new TextElement(
                    CommonUtils.createSecond(skin = (StyleParser) resolveType(), skin),
                    androidx.activity.result.ScreenHelpers.appendTranslation("Turn[i18n]: Turn", new StringBuilder(), ": "));
            rows.addLastChild(new Layouts.HorizontalSpannedBox("-.",
                    new ContainerWidget[] {
                            androidx.activity.result.ScreenHelpers.alignRight(turnLabel, turnLabel),
                            Layouts.dimmedBox(
                                    Layouts.sized(330, 30,
                                            Layouts.withPaddingLeft(16,
                                                    Layouts.alignLeft(turnField))))
                    }
            ), false);

            timeField = new TextElement(CommonUtils.createSecond(skin = (StyleParser) resolveType(), skin), null);
            final TextElement timeLabel = new TextElement(
                    CommonUtils.createSecond(skin = (StyleParser) resolveType(), skin),
                    androidx.activity.result.ScreenHelpers.appendTranslation("Time[i18n]: Time", new StringBuilder(), ": "));
            rows.addLastChild(new Layouts.HorizontalSpannedBox("-.",
                    new ContainerWidget[] {
                            androidx.activity.result.ScreenHelpers.alignRight(timeLabel, timeLabel),
                            Layouts.dimmedBox(
                                    Layouts.sized(330, 30,
                                            Layouts.withPaddingLeft(16,
                                                    Layouts.alignLeft(timeField))))
                    }
            ), false);
        }

        @Override
        public final ContainerWidget getTarget() {
            return rows;
        }

        @Override
        public final void setListener(GameInfoListenerAdapter listener) {
            this.listener = listener;
        }

        @Override
        @SneakyThrows
        public final Stop buildInfo() {
            // A null from the field (the message treats this as an empty name) aborts with a
            // ServerException; @SneakyThrows lets it pass unchecked, and callers catch plain
            // Exception, as TemplateActionListener and DeleteConfirmListener do.
            final String name = nameField.getTextOrNull();
            if (name == null) {
                throw new ServerException("Name cannot be empty.");
            }

            // The result starts from the shown stop, so its key and extra still hold the values
            // that the apply and delete requests read.
            final Stop update = (Stop) Stop.serializer.copy(info);
            update.title = nameField.getTextOrNull();
            // to is the first date shown in the time row, so a stop built here carries the current
            // session time there.
            update.to = Session.current();
            return update;
        }

        @Override
        public final void showInfo(Stop info) {
            this.info = info;
            if (info != null) {
                // A null title is shown as an empty string so the text area never receives null.
                nameField.setText(info.title != null ? info.title : "");
                final StringBuilder star = new StringBuilder();
                // The pack row reads the translated pack name, then ", Version ", then the game
                // type.
                androidx.activity.result.ScreenHelpers.appendTranslation(info.info.name, star, ", Version ");
                star.append(info.info.gameType);
                packField.setText(star.toString());
                gameField.setText(Translations.translate(info.info.description));


                // Size text traced: playerCount 4 with teamCount 2 gives "4 players, 2 teams";
                // with teamCount null it gives just "4 players".
                final StringBuilder remarks = new StringBuilder();
                remarks.append(info.info.playerCount);
                remarks.append(" players");
                if (info.info.teamCount != null) {
                    final StringBuilder score = new StringBuilder();
                    score.append(", ");
                    score.append(info.info.teamCount.longValue());
                    score.append(" teams");
                    remarks.append(score.toString());
                }
                sizeField.setText(remarks.toString());


                final StringBuilder abilityText = new StringBuilder();
                // Joins the timing description (called with false) and the maximum-turns
                // description with a comma.
                abilityText.append(info.info.timing.describe(false));
                abilityText.append(", ");
                abilityText.append(info.info.timing.describeMaxTurns());
                turnField.setText(abilityText.toString());


                final StringBuilder content = new StringBuilder();
                // Both dates use the same month, day, year pattern; the to date comes first and
                // the from date follows in parentheses after "created:".
                content.append(info.to.format("{MMM} {D}, {YYYY}"));
                content.append(" (created: ");
                content.append(info.from.format("{MMM} {D}, {YYYY}"));
                content.append(')');
                timeField.setText(content.toString());
            } else {
                // With no stop, the name gets an empty string, the read-only rows get null, and
                // the time row alone shows n/a.
                nameField.setText("");

                packField.setText(null);
                gameField.setText(null);
                sizeField.setText(null);
                turnField.setText(null);
                timeField.setText("n/a");
            }

        }
    }

}
