/*
 * Builds a room summary panel: a thumbnail, the room name and its open, lock or closed status,
 * game and player counts, and an edit button for permitted users. The constructor fetches a
 * GameDetailsViewBase from the shared resolver cache, installs a GameDetailsDelegate through
 * setCallback and only then calls load, which lays out the widgets. The counts start as "-".
 * PlayCountListener and ChatUserCountListener fill them in later, and hover updates on the content
 * box start those requests at most once per 30-second window. The edit button opens a RoomAdmin
 * dialog whose listener reaches back to this view through the delegate.
 */
package app.games;

import app.rpc.RequestApi;
import app.widget2.ContainerWidget;
import app.util.CommonUtils;
import app.chat.rules.ChatWindowRules;
import game.room.GameRoom;
import lair.games.LairGameRepository;
import app.layout2.ComponentWrapper;
import markup.MarkupUtils;
import markup.Translations;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.movie.PictImage;
import app.profile.Room;
import graphics.FrameEvent;
import app.session3.UserManager;
import app.font.StyleParser;
import app.city.ConstantNames;
import app.time.Session;
import ui.layout.Orientation;
import app.ui4.ActionButton;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.Widget;

/**
  A panel that summarizes room status information.
  */
public final class GameDetailsView extends ViewDelegate
{
  // API.

  public GameDetailsView(LairGameRepository lgr, Room type, GameRoom i)
  {
    // The cast relies on the shared cache returning a GameDetailsViewBase for this key, which the
    // TYPE's resolver makes as a GameDetailsViewImpl.
    super((GameDetailsViewBase) Resolvers.sharedCache.get(GameDetailsViewBase.TYPE));
    GameDetailsViewBase base = (GameDetailsViewBase) super.delegate;
    GameDetailsDelegate listener = new GameDetailsDelegate(this);
    // Installed before load, so the edit button that load may add can reach this view through the
    // callback once clicked.
    base.setCallback(listener);
    base.load(lgr, type, i);
  }

  public interface GameDetailsCallback
  {
  }



  // Implementation.

  public GameDetailsCallback callback;



  /** The render-only view state. */

  public static abstract class GameDetailsViewBase extends ChildLookup
  {
    // Static.

    public static final Lookup.TypeKey TYPE = new Lookup.TypeKey()
    {
      @Override
      public final Resolver createResolver()
        { return new GameDetailsViewCreator(); }
    };


    
    // API.

    public abstract void setCallback(GameDetailsDelegate listener);

    public abstract void load(LairGameRepository lgr, Room type, GameRoom id);



    // Implementation.

    public interface GameDetailsHandler
    {
    }



    public GameDetailsViewBase(Cache c) { super(c); }
  }



  public static final class GameDetailsViewImpl extends GameDetailsViewBase
  {
    // State.

    /** Refreshes the play and chat user counts at most every 30 seconds. */

    public final Layouts.HorizontalSpannedBox content = new Layouts.HorizontalSpannedBox(8)
    {
      @Override public final void updateHover(FrameEvent e)
      {
        long now = Session.now();
        // No requests are sent before load has set a room.
        if (null != room && now >= lastRefresh)
        {
          // Pushing the next allowed time 30000 ms ahead limits refreshes. With now at 100000, the
          // next one fires on the first hover update at or after 130000. Both count requests go
          // out together, so games and players refresh in step.
          lastRefresh = now + (long) 30000;
          room.service.countRecords(new PlayCountListener(GameDetailsViewImpl.this));
          ((RequestApi) room.chat.delegate).countItems(
            new ChatUserCountListener(GameDetailsViewImpl.this));
        }
        super.updateHover(e);
      }
    }; 
    /**
     * Because every long is at least Long.MIN_VALUE, the first hover update after load sets a room
     * triggers a refresh.
     */
    public long lastRefresh = Long.MIN_VALUE;
    public TextElement status, games, players;
    public GameRoom room;
    public GameDetailsHandler callback;



    @Override public final void setCallback(GameDetailsDelegate c)
      { this.callback = c; }

    private final class EditRoomAction 
      implements ActionButton.Listener
    {
      private final LairGameRepository lgr;
      private final Room type;


      // ActionButton.Listener implementation.

      @Override public final void onClick()
      {
        // The callback is cast to GameDetailsDelegate to reach the owning GameDetailsView, which
        // the dialog's EditDialogCallback receives.
        EditDialogCallback listener = new EditDialogCallback(((GameDetailsDelegate) callback).details);
        RoomAdmin d = new RoomAdmin(lgr, type);
        d.listener = listener;
        Layouts.debugOverlay.show(d);
      }



      EditRoomAction(LairGameRepository a, Room b) 
        { this.lgr = a; this.type = b; }
    }

    @Override public final void load(LairGameRepository lgr, Room type, GameRoom id)
    {
      this.room = id;
      // Clearing the box lets load run again for another room without stacking the old widgets.
      content.removeAllChildren();
      StyleParser skin;
      status = new TextElement(CommonUtils.createSecond(skin = resolveType(), skin), null);
      // A disabled room shows plain Closed whatever its other flags. An enabled room that is both
      // open and visible shows Open with one color value, and any other enabled room shows Lock
      // with another.
      CharSequence statusTxt = 
        !type.enabled ? Translations.translate("Closed[i18n]: Closed")
          : type.open && type.visible
          ? MarkupUtils.parseWithWidth(0xFF00FF00, Translations.translate("Open[i18n]: Open"))
          : MarkupUtils.parseWithWidth(0xFFFF6000, Translations.translate(
            "Lock[i18n]: Lock"));
      status.setText(statusTxt);
      // Both counts read "-" until a listener reports a value or a failure.
      games = new TextElement(CommonUtils.createSecond(skin = resolveType(), skin), "-");
      players = new TextElement(CommonUtils.createSecond(skin = resolveType(), skin), "-");
      PictImage thumb = type.picture;
      content.addLastChild(Layouts.alignLeftTop(Layouts.sized(60, 60,
          Layouts.tinted(new ComponentWrapper(thumb)))), 
        false);
      content.addLastChild(Layouts.spacerWidth(5), false);
      TextElement gamesCaption, playersCaption;
      // Name, status and both counts each pass a different first argument to verticalScroll when
      // the room is disabled.
      content.addLastChild(new Layouts.VerticalSpannedBox("....", new Widget[] {
          new Layouts.HorizontalSpannedBox("-.", new Widget[] {
            Layouts.verticalScroll(-1, 
              Layouts.verticalScroll(type.enabled ? -1 : -2130706433, 
                new TextElement(CommonUtils.createSecond(skin = resolveType(), skin), 
                  Translations.translate(type.name)))),
            Layouts.verticalScroll(type.enabled ? -1 : -2130706433, 
              status)}),
          new ToolBar(ConstantNames.newQueue(skin = resolveType(), skin),
            Orientation.HORIZONTAL),
          new Layouts.HorizontalSpannedBox("-.", new Widget[] {
            androidx.activity.result.ScreenHelpers.alignRight(gamesCaption =
              new TextElement(CommonUtils.createSecond(skin = resolveType(), skin), 
                androidx.activity.result.ScreenHelpers.appendTranslation("Games[i18n]: Games",
                  new StringBuilder(), ": ")), gamesCaption),
            Layouts.verticalScroll(type.enabled ? -1 : -2130706433, 
              games)}),
          new Layouts.HorizontalSpannedBox("-.", new Widget[] {
            androidx.activity.result.ScreenHelpers.alignRight(playersCaption =
              new TextElement(CommonUtils.createSecond(skin = resolveType(), skin), 
                androidx.activity.result.ScreenHelpers.appendTranslation("Players[i18n]: Players",
                  new StringBuilder(), ": ")), playersCaption),
            Layouts.verticalScroll(type.enabled ? -1 : -2130706433, 
              players)})}),
          true);
      UserManager users = lgr.settings;
      // The edit button needs non-null settings, and then either canSendFlagged allowing the user
      // or the principal equalling the room owner. With null settings even the owner gets no
      // button.
      if (null != users && (ChatWindowRules.canSendFlagged(users, false)
       || null != lgr.getPrincipal() && lgr.getPrincipal().equals(type.owner)))
      {
        ActionButton edit = new ActionButton(ActionButton.Mode.EDIT);
        edit.listener = new EditRoomAction(lgr, type);
        content.addLastChild(Layouts.spacerWidth(3), false);
        content.addLastChild(
            Layouts.alignRightTop(Layouts.withPaddingTop(-4,
              Layouts.withPaddingTop(10, edit)))
            , false);
      }
    }

    @Override public final ContainerWidget getTarget()
      { return content; }



    public GameDetailsViewImpl(Cache c) { super(c); }
  }



  /** Resolver for GameDetailsViewImpl. */

  public static abstract class GameDetailsViewFactory implements Resolver
  {
    @Override public final Lookup.TypeKey getType()
      { return GameDetailsViewBase.TYPE; }
  }
}
