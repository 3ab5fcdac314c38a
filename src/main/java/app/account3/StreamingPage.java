/*
 * Builds a page explaining the streaming membership, with two entry points into the games list.
 * StreamingPageProvider ties its resolvers to StreamingPageBase.factory, whose resolver is
 * ChannelPageFactory, and that creates a StreamingPageContent for a cache. The content builds its
 * whole widget tree in its constructor and exposes it through getTarget. Both buttons read the
 * session field when clicked, so the session in place at that moment is the one used to show the
 * list and open a chosen game.
 */
package app.account3;

import app.product.ProductText;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.game3.GamesListScreen;
import app.markup.RichText;
import app.menu3.Dropdown;
import app.menu3.LinkButton;
import app.menu3.TextElement;
import app.scroll.FlingScroller;
import app.scroll.PlainInsetLayout;
import app.scroll.SplitStackLayout;
import app.standings.GameId;
import app.standings.GameRecord;
import app.standings.TournamentEntry;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import game.room.GameRoom;
import markup.Translations;

public final class StreamingPage extends ViewDelegate {
  public StreamingPage(StreamingPageBase base) {
    super(base);
    // The base's session is set to null as soon as the page is created, so any session has to be
    // set afterwards.
    base.setSession(null);
  }

  public static final class StreamingPageContent extends StreamingPageBase {
    /**
     * Written only by setSession and read by both button listeners at click time, not while the
     * layout is built.
     */
    public ManagerSet session;
    /**
     * Root widget of the page, returned by getTarget.
     */
    public final SplitStackLayout gameList;

    public StreamingPageContent(Resolvers.Cache cache) {
      super(cache);
      var style = resolveType();
      var layoutStyle = androidx.activity.result.ScreenHelpers.createSpacer(style, style);
      var condition = new SplitStackLayout.MinSizeCondition(600);
      gameList = new SplitStackLayout(layoutStyle, 4, condition);
      style = resolveType();
      var infoInset = CommonUtils.createFirst(style, style);
      style = resolveType();
      var scrollStyle = androidx.activity.result.ScreenHelpers.createScrollBar(style, style);
      var textStyle = resolveType().createDocumentRenderer();
      // The rich text is assembled in reading order: heading, status line, feature list, contact
      // line, join list and closing note.
      var text = RichText.create(4, null);
      text.appendHeading(1, Translations.translate("StreamingMembership[i18n]: Streaming Membership"));
      text.appendRaw(Translations.translate("StreamingMembershipMissingInfoETC[i18n]: You are "
       + "currently not a member of the streaming group. The following {BOLD}features{/BOLD} "
       + "are supported."));
      text.appendList(new String[]{Translations.translate("StreamingFeatureViewAllGames[i18n]: View All Games."),
              Translations.translate("StreamingFeatureDiscussionWall[i18n]: Discussion Wall"),
              Translations.translate("StreamingFeatureMailbox[i18n]: Mailbox")}, 1, 0);
      // The contact address fills placeholder {0} from the product text holder.
      text.appendRaw(Translations.translateFormat("StreamingMembershipAccessETC[i18n]: To get access, "
       + "email us at {LINE}{0}{/LINE} with the following information.", ProductText.ProductTextHolder.instance.feed));
      text.appendList(new String[]{Translations.translate("StreamingJoinInfoInGameUsernameETC[i18n]: In-Game "
       + "Username."),
              Translations.translate("StreamingJoinInfoVideoURLETC[i18n]: Video URL "
       + "(e.g. YouTube, twitch.tv)."),
              Translations.translate("StreamingJoinConfirmationETC[i18n]: Confirmation that "
       + "the above {LINE}is{/LINE} your URL.")}, 6, 3);
      text.appendRaw(Translations.translate("StreamingNotForPlayersETC[i18n]: To {BOLD}prevent "
       + "cheating{/BOLD}, the streaming feature is intended live-streaming tournaments and such. "
       + "It is generally not available to players."));
      var padded = Layouts.withPadding4(6, 0, 6, 0, new LinkButton(textStyle, text, 0));
      Boolean scrollable = Boolean.TRUE;
      // The text sits in a fling scroller, so long translated text can scroll inside its section.
      var scroller = new FlingScroller(scrollStyle, padded, scrollable);
      // Sections are added in this order: the info panel, then the public games row as the primary
      // child, then the all games row.
      gameList.addChildWithFlags(new PlainInsetLayout(infoInset, scroller), false, true, true);
      var watchStyle = resolveType().createLabelWidget();
      String watchLabel = Translations.translate("Watch[i18n]: Watch");
      var watchButton = new Dropdown(watchStyle, watchLabel, null);
      // Watch is highlighted, while List All below is plainly enabled.
      watchButton.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
      watchButton.listener = new Dropdown.ToggleAdapter() {
        @Override
        public final void onDeactivate() {
          // The list screen is shown with true here and with false for List All. Both selection
          // callbacks build the same kind of game URI.
          GamesListScreen.show(new GamesListScreen.GamesListCallback() {
            @Override
            public final void onGameSelected(GameRoom room, TournamentEntry tournament, GameRecord record) {
              // The URI is made from the chosen game's room id, tournament key and record key, and
              // is opened through the session's status object.
              String uri = GameId.toGameUri(room.roomInfo.roomId, tournament.key, record.key);
              ((ManagerSetImpl) session).getStatus().openLink(uri);
            }
          }, session, true);
        }

      };
      style = resolveType();
      var watchInset = CommonUtils.createFirst(style, style);
      // One row of two cells: a dimmed left-aligned title and the button in a 140-wide scroll row.
      var watchRow = new ContainerWidget[1];
      var watchCells = new ContainerWidget[2];
      style = resolveType();
      var watchTitleStyle = CommonUtils.createSecond(style, style);
      String watchTitle = androidx.activity.result.ScreenHelpers.appendTranslation("PublicGames[i18n]: Public Games", new StringBuilder(), ":");
      watchCells[0] = Layouts.withPaddingLeft(8, Layouts.alignLeft(Layouts.dimmedBox(new TextElement(watchTitleStyle, watchTitle))));
      watchCells[1] = Layouts.scrollRow(140, watchButton);
      watchRow[0] = new Layouts.HorizontalSpannedBox("-.", watchCells);
      var watchBox = new Layouts.VerticalSpannedBox(".", watchRow);
      gameList.addPrimaryChild(new PlainInsetLayout(watchInset, watchBox));
      var listStyle = resolveType().createLabelWidget();
      String listLabel = androidx.activity.result.ScreenHelpers.appendTranslation("ListAll[i18n]: List All", new StringBuilder(), "...");
      var listButton = new Dropdown(listStyle, listLabel, null);
      listButton.setEnabledState(EnabledState.ENABLED);
      listButton.listener = new Dropdown.ToggleAdapter() {
        @Override
        public final void onDeactivate() {
          GamesListScreen.show(new GamesListScreen.GamesListCallback() {
            @Override
            public final void onGameSelected(GameRoom room, TournamentEntry tournament, GameRecord record) {
              String uri = GameId.toGameUri(room.roomInfo.roomId, tournament.key, record.key);
              ((ManagerSetImpl) session).getStatus().openLink(uri);
            }
          }, session, false);
        }

      };
      style = resolveType();
      var listInset = CommonUtils.createFirst(style, style);
      var listRow = new ContainerWidget[1];
      var listCells = new ContainerWidget[2];
      style = resolveType();
      var listTitleStyle = CommonUtils.createSecond(style, style);
      String listTitle = androidx.activity.result.ScreenHelpers.appendTranslation("AllGames[i18n]: All Games", new StringBuilder(), ":");
      listCells[0] = Layouts.withPaddingLeft(8, Layouts.alignLeft(Layouts.dimmedBox(new TextElement(listTitleStyle, listTitle))));
      listCells[1] = Layouts.scrollRow(140, listButton);
      listRow[0] = new Layouts.HorizontalSpannedBox("-.", listCells);
      var listBox = new Layouts.VerticalSpannedBox(".", listRow);
      gameList.addChildWithFlags(new PlainInsetLayout(listInset, listBox), true, true, false);
    }

    @Override
    public final ContainerWidget getTarget() {
      return gameList;
    }

    @Override
    public final void setSession(ManagerSet session) {
      this.session = session;
    }

  }

  public abstract static class StreamingPageBase extends ViewDelegate.ChildLookup {
    /**
     * Shared type key. Each resolver it creates is a new ChannelPageFactory, which builds a
     * StreamingPageContent.
     */
    public static final Resolvers.Lookup.TypeKey factory = new Resolvers.Lookup.TypeKey() {
      @Override
      public final Resolvers.Resolver createResolver() {
        return new ChannelPageFactory();
      }

    };

    public StreamingPageBase(Resolvers.Cache cache) {
      super(cache);
    }

    /**
     * Implementations keep the session that their buttons will use.
     */
    public abstract void setSession(ManagerSet session);

  }

  public abstract static class StreamingPageProvider implements Resolvers.Resolver {
    /**
     * Returns the shared key, which links this resolver to StreamingPageBase.
     */
    @Override
    public final Resolvers.Lookup.TypeKey getType() {
      return StreamingPageBase.factory;
    }

  }
}
