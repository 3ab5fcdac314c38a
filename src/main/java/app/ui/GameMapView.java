/*
 * Shows a selected QuickGame as a map thumbnail, name, player and team count, three caption rows,
 * and an edit button. GameMapView hands its controller a GameMapListener that points back at the
 * view. Through it the edit button reaches the view's listener, cast to GameSelectionListener, and
 * opens a GameEditorDialog for the selected game. bindGame fills the labels from the game, its
 * stop and its room, and takes the map image from the pack manager's cache or fetches it.
 * setSession must come first, since a non-null game reads the session's network.
 */
package app.ui;

import app.components.Handler17;
import app.ui4.ActionButton;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.movie.PictImage;
import app.layout2.ComponentWrapper;
import app.layout2.WeightedLinearLayout;
import app.log2.Log2;
import markup.MarkupUtils;
import markup.Translations;
import app.menu3.TextElement;
import app.model.QuickGame;
import app.model.Stop;
import app.profile.Room;
import app.render4.Callback;
import app.game3.GameRowLayout;
import app.advice.LabelView;
import app.font.StyleParser;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

/**
 * Shows the map and details of a {@link QuickGame}.
 */
public final class GameMapView extends ViewDelegate {

  public interface GameMapViewListener {
  }

  /**
   * The game shown by this widget.
   */
  public QuickGame selectedGame;

  public GameMapViewListener listener;

  /**
   * The edit button casts this listener and follows it back to this view.
   */
  public GameMapView(GameMapViewBase delegate) {
    super(delegate);
    delegate.setListener(new GameMapListener(this));
  }

  /** Lets the controller reach the view that owns it. */
  public static final class GameMapListener implements GameMapViewBase.ViewListener {

    public final GameMapView owner;

    public GameMapListener(GameMapView owner) {
      this.owner = owner;
    }
  }

  public static final class GameMapController extends GameMapViewBase {

    /**
     * Root vertical box returned as the target; it holds the header row and the details block.
     */
    public final WeightedLinearLayout list;
    public final TextElement nameLabel;
    public final TextElement teamsLabel;
    public final ComponentWrapper mapImage;
    public final TextElement descriptionLabel;
    public final TextElement modeLabel;
    public final TextElement capacityLabel;
    public final TextElement usageLabel;
    public ManagerSet session;
    public GameMapViewBase.ViewListener listener;
    /**
     * Counts bindGame calls so that a late image fetch can tell it belongs to an earlier bind.
     */
    private int bindGeneration;

    public GameMapController(Resolvers.Cache container, GameRowLayout repository) {
      super(container);

      list = Layouts.verticalBoxWithGap(8);
      mapImage = new ComponentWrapper();
      // The 40 by 40 map image sits inside a MapBackdrop that paints a shaded box behind it.
      var mapBackdrop = new MapBackdrop(
          new Handler17<>(resolveType()),
          Layouts.sized(40, 40, mapImage));

      nameLabel = new TextElement(newLabelStyle(), null);
      teamsLabel = new TextElement(newLabelStyle(), null);

      var mapUpdateButton = new ActionButton(
          (ActionButton.ButtonFactory) resolve(ActionButton.ButtonFactory.TYPE),
          ActionButton.Mode.EDIT);
      mapUpdateButton.listener = new ActionButton.Listener() {
        @Override
        public final void onClick() {
          // Walks from the controller's listener to the owning view and then to that view's
          // listener; nothing happens until a listener is set on the view.
          var listener = ((GameMapListener) GameMapController.this.listener)
              .owner.listener;
          if (listener == null) {
            return;
          }
          var selection = (GameSelectionListener) listener;
          // Saving in the dialog rebinds this map view through MapLoadCallback; cancelling removes
          // the selection's row.
          MapLoadCallback callback = new MapLoadCallback(selection);
          var content = selection.content;
          GameEditorDialog gameEditorDialog = new GameEditorDialog(content.host,
              content.groups,
              content.types,
              selection.mapView.selectedGame);
          gameEditorDialog.dialogCallback = callback;
          Layouts.debugOverlay.show(gameEditorDialog);
        }
      };
      // The header row holds the backdrop, the name, a spacer, the repository's zone3 widget, the
      // teams label in a 110-wide box, and the edit button; the pattern string has one character
      // per child.
      list.addLastChild(new Layouts.HorizontalSpannedBox(
          "..-.....",
          new ContainerWidget[] {
              Layouts.alignLeft(mapBackdrop),
              Layouts.alignLeft(nameLabel),
              Layouts.spacer(),
              Layouts.alignLeft(new ComponentWrapper(repository.zone3)),
              Layouts.spacerWidth(3),
              Layouts.sizedBox(110, 0, Layouts.alignLeft(teamsLabel)),
              Layouts.spacerWidth(5),
              mapUpdateButton}),
          false);

      modeLabel = new TextElement(newLabelStyle(), null);
      descriptionLabel = new TextElement(newLabelStyle(), null);
      capacityLabel = new TextElement(newLabelStyle(), null);
      usageLabel = new TextElement(newLabelStyle(), null);

      // The details block is shifted up by 8 and has three caption rows indented by 52, with each
      // caption built from a translation key plus a trailing colon. The usage label's box is the
      // edit button's width plus 115, so it tracks the button's size.
      list.addLastChild(Layouts.withPaddingTop(-8, new Layouts.VerticalSpannedBox(
              "....",
              new ContainerWidget[] {
                  new Layouts.HorizontalSpannedBox(
                      "..-",
                      new ContainerWidget[] {
                          Layouts.spacerWidth(52),
                          Layouts.alignLeft(new TextElement(newLabelStyle(),
                              androidx.activity.result.ScreenHelpers.appendTranslation("Ware[i18n]: Ware", new StringBuilder(), ": "))),
                          CommonUtils.resolveSingle(modeLabel, modeLabel)}),
                  new Layouts.HorizontalSpannedBox(
                      "..-",
                      new ContainerWidget[] {
                          Layouts.spacerWidth(52),
                          Layouts.alignLeft(new TextElement(newLabelStyle(),
                              androidx.activity.result.ScreenHelpers.appendTranslation("WareMode[i18n]: Ware Mode", new StringBuilder(), ": "))),
                          CommonUtils.resolveSingle(capacityLabel, capacityLabel)}),
                  new Layouts.HorizontalSpannedBox(
                      "..-.",
                      new ContainerWidget[] {
                          Layouts.spacerWidth(52),
                          Layouts.alignLeft(new TextElement(newLabelStyle(),
                              androidx.activity.result.ScreenHelpers.appendTranslation("Room[i18n]: Room", new StringBuilder(), ": "))),
                          CommonUtils
                              .resolveSingle(descriptionLabel, descriptionLabel),
                          Layouts.sizedBox(mapUpdateButton.getWidth() + 115, 0, usageLabel)}),
                  Layouts.spacerHeight(8)})),
          false);
    }

    /** Builds a label style from the current theme. */
    private LabelView newLabelStyle() {
      // Each label asks for its style separately, from the theme resolved at that moment.
      StyleParser theme = resolveType();
      return CommonUtils.createSecond(theme, theme);
    }

    @Override
    public final void setListener(GameMapViewBase.ViewListener listener) {
      this.listener = listener;
    }

    @Override
    public final ContainerWidget getTarget() {
      return list;
    }

    @Override
    public final void setSession(ManagerSet host) {
      this.session = host;
    }

    @Override
    public final void bindGame(QuickGame game, Stop stop, Room room) {
      var mapImage = this.mapImage;
      var nameLabel = this.nameLabel;
      var teamsLabel = this.teamsLabel;
      var modeLabel = this.modeLabel;
      TextElement descriptionLabel = this.descriptionLabel;
      var capacityLabel = this.capacityLabel;
      TextElement usageLabel = this.usageLabel;
      // The generation is bumped before either branch, so a fetch still pending from an earlier
      // call is discarded even when this call clears the view. For example, binding game A
      // (generation 1) starts a fetch, then binding game B makes it 2; when A's image arrives it
      // sees 1 != 2 and is dropped.
      final int generation = ++bindGeneration;
      if (game != null) {
        // The stop's scenario pack keys both the image cache lookup and the fetch.
        var pack = stop.info.scenario;
        var cachedImage = ((ManagerSetImpl) session).network.packManager.imageCache
            .get(pack);

        // A cached image is set at once; otherwise the previous image stays shown until the fetch
        // succeeds.
        if (cachedImage != null) {
          mapImage.setModel(cachedImage);
        } else {
          ((ManagerSetImpl) session).network
              .packManager
              .fetchSheet(new Callback.MainThreadCallback() {
                @Override
                public final void dispatchFailure(Exception result) {
                  // A failed fetch is only logged, and the current image stays in place.
                  Log2.errorCause("Error loading map image.", result);
                }

                @Override
                public final void dispatchSuccess(Object result) {
                  if (generation != bindGeneration) {
                    return;
                  }
                  PictImage image = (PictImage) result;
                  GameMapController.this.mapImage.setModel(image);
                }
              }, pack);
        }

        String basis = Translations.translate(game.name);
        // Names of games that are not live are shown without their markup.
        if (!game.autoStart) {
          basis = MarkupUtils.escapeMarkup(basis);
        }
        nameLabel.setText(basis);

        // For example, playerCount 8 with teamCount 2 gives 8 (2 Teams); with no team count the
        // text is just 8.
        basis = String.valueOf(stop.info.playerCount);
        var teamCount = stop.info.teamCount;
        if (teamCount != null) {
          basis += " (" + teamCount.longValue() + " Teams)";
        }
        teamsLabel.setText(basis);

        basis = Translations.translate(stop.title);
        modeLabel.setText(basis);

        // A missing room shows the translated unavailable text, escaped the same way as names of
        // games that are not live; a room's name is translated but not escaped.
        if (room == null) {
          basis = Translations
              .translate("unavailable[i18n]: unavailable");
          basis = MarkupUtils.escapeMarkup(basis);
        } else {
          basis = Translations.translate(room.name);
        }
        descriptionLabel.setText(basis);

        basis = stop.info.timing.describe(true);
        capacityLabel.setText(basis);

        // For example, maxPlayers 4 yields {LINE}used{/LINE}: 4x before wrapCode wraps it.
        basis = "{LINE}used{/LINE}: " + game.maxPlayers + "x";
        usageLabel.setText(MarkupUtils.wrapCode(basis));
      } else {
        // A null game clears the image and every label; stop and room are not read in this branch.
        mapImage.setModel(null);
        nameLabel.setText(null);
        teamsLabel.setText(null);
        modeLabel.setText(null);
        descriptionLabel.setText(null);
        capacityLabel.setText(null);
        usageLabel.setText(null);
      }
    }
  }

  public abstract static class GameMapFactoryBase implements Resolvers.Resolver {

    @Override
    public final Resolvers.Lookup.TypeKey getType() {
      return GameMapViewBase.FACTORY;
    }
  }

  public abstract static class GameMapViewBase extends ViewDelegate.ChildLookup {

    /**
     * Type key under which the shared resolver cache builds map controllers through
     * GameMapFactory.
     */
    public static final Resolvers.Lookup.TypeKey FACTORY = new Resolvers.Lookup.TypeKey() {
      @Override
      public final Resolvers.Resolver createResolver() {
        return new GameMapFactory();
      }
    };

    public interface ViewListener {

    }

    public GameMapViewBase(Resolvers.Cache container) {
      super(container);
    }

    public abstract void setSession(ManagerSet session);

    public abstract void setListener(ViewListener listener);

    public abstract void bindGame(QuickGame game, Stop stop,
        Room room);
  }
}
