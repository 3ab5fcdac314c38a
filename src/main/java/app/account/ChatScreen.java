/*
 * Builds and drives an in-game chat tray. ChatScreen wraps a ChatPresenter whose concrete
 * ChatContent assembles three parts: a side column of buttons (tray collapse, message display
 * toggle, send popup, tournament), a tab panel of ChatView instances keyed by ChatTab, and a chat
 * area with a message list and a text input. The settings off flag and the output-chat flag are
 * read through defaultRequest on each hover update to decide which rows show, so most button
 * listeners only flip those flags and leave the layout to the next update. Adding or removing a
 * tab in the tabs cache is followed by refreshTabs so the tab bar matches the cache. Links go
 * first to the session's handleLink and only then to the Observer given to setListener.
 */
package app.account;

import app.advice.ButtonWidget;
import app.advice.LabelWidget;
import app.advice.FilledTextFieldView;
import app.advice.TooltipView;
import app.resource.Resources;
import app.chat.message.ChatKind;
import app.chat.ui.ChatView;
import app.chat.ui.MessagePanel;
import app.chat2.ChatChannel;
import app.chat2.ChatModule;
import app.rpc.RequestApi;
import app.decor.PaddingWrapper;
import app.decor.NineGrid;
import app.decor.NullElement;
import app.decor.Placement;
import app.decor.RotatedWrapper;
import app.decor.AlignedWrapper;
import app.decor.ThreeRows;
import app.decor.IndexedWrapper;
import app.factory.SceneHost;
import app.font.StyleParser;
import app.font2.FontFactory;
import app.font2.Overlay.OverlayBase;
import app.image.RenderSurface;
import app.ids.Wrapper;
import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.keys.Shortcut;
import app.layout2.AlignedCell;
import app.layout2.ComponentWrapper;
import app.layout2.FixedSizeLayout;
import app.layout2.WeightedLinearLayout;
import app.layout2.PaddedBox;
import app.layout2.SizeLimitedBox;
import app.log2.Log2;
import app.match.RoomSnapshot;
import app.geometry.Alignment;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import app.geometry.Bounds2;
import app.network.ForegroundState;
import app.view2.Resolvers;
import app.graphics.Canvas;
import graphics.FrameEvent;
import graphics.Canvas2;
import app.daemon.ManagerSetImpl;
import app.components.AlignedCellHandler;
import app.components.Handler15;
import app.store2.KeyedCache;
import app.layout.TextOverlayRenderer;
import app.advice.LabelView;
import app.text2.TextLayout;
import app.text2.ScaledTextLayout;
import app.text2.JustifyMode;
import app.text2.PaintStyle;
import app.text2.StyledTextLayout;
import app.time.Clock;
import app.layout3.Element;
import app.layout3.UiProvider;
import app.widget2.ContainerWidget;
import app.ui6.Layouts.DebugOverlay;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.menu3.TextField;
import app.menu3.TextField;
import app.menu3.HoldControl;
import app.widget2.Widget;
import game.lobby.GameSummary;
import layout.ContextHolder;
import layout.ViewSource;
import markup.MarkupUtils;
import markup.Translations;
import session.Workbench;
import ui.layout.HorizontalPlacement;
import ui.layout.Rotation;
import ui.layout.VerticalPlacement;

public final class ChatScreen extends TrayBase {

  /**
   * Only tested for null in the link observer below; no member of ChatListener is ever called
   * here.
   */
  public ChatListener listener;

  /**
   * Registers an observer on the presenter so links it cannot resolve reach this screen. The
   * observer only logs a warning, and only while listener is non-null; the link itself is not
   * acted on.
   */
  public ChatScreen(ChatPresenter presenter) {
    super(presenter);
    presenter.setListener(
      new ChatPresenter.Observer() {
        @Override public final void onLink(String link) {
          ChatListener current = ChatScreen.this.listener;
          if (current != null) {
            Log2.warn("Link \"" + link + "\" not handled (needs impl.?).");
          }
        }
      });
  }

  /**
   * Casts the delegate kept by TrayBase back to ChatPresenter, relying on the presenter passed to
   * the constructor being what super stored there.
   */
  public final ChatPresenter getPresenter() {
    return (ChatPresenter) this.delegate;
  }

  /**
   * Concrete chat tray. Everything is wired in the constructor, and each widget reads session
   * state lazily in its own hover, paint or listener callback instead of being pushed updates.
   */
  public static final class ChatContent extends ChatPresenter {

    /**
     * Set by setListener and used as the fallback for links that the session's handleLink returns
     * false for.
     */
    public ChatPresenter.Observer callback;
    /**
     * Long.MIN_VALUE means resetTimer has never run, which keeps the chat icon pulse in
     * mainButton.paint switched off.
     */
    public long lastTickTime = Long.MIN_VALUE;
    public final NineGrid frame;
    public final SizeLimitedBox messageView;
    /**
     * Starts at -1 so the first onCountChanged call, even with 0, differs and sets the badge text.
     */
    public int badgeCount;
    public final TextElement countText;
    public final FixedSizeLayout gameBadge;
    public final PaddedBox toggleRow;
    public final PaddedBox sendRow;
    public final Dropdown gameButton;
    public final PaddedBox tournamentRow;
    public final PaddedBox rootRow;
    public final PaddedBox panelToggle;
    public final WeightedLinearLayout chatArea;
    public final MessagePanel messageList;
    public final AlignedCell tabBar;
    public final ExclusiveSelectionGroup tabGroup;
    /**
     * Holds at most a MAIN and a GAME view. Its size decides in refreshTabs whether the tab bar
     * shows a lone view or a selection group.
     */
    public final KeyedCache<ChatTab, ChatView> tabs;
    public final ChatView.Listener chatListener;
    public final app.layout2.PaddedBox panel;

    /**
     * Builds every widget in dependency order. tabBar, tabGroup and tabs must exist before
     * refreshTabs runs, and panel, chatArea, rootRow and panelToggle before they are stacked as
     * the child of messageView at the end.
     */
    public ChatContent(Resolvers.Cache cache, ContextHolder holder, ViewSource viewSource) {
      super(cache);
      Resources res = holder.source;
      this.frame =
        new NineGrid(res, 0, 20, 21, 40, 0, 15, 16, 40, false, false);
      StyleParser panelStyles = this.resolveType();
      Handler15 panelSkin = new Handler15<>(panelStyles);
      // Root container returned by getTarget, 310 wide with no height cap. Its overrides handle
      // key shortcuts and recompute row visibility.
      this.messageView =
        new SizeLimitedBox(
          panelSkin,
          null,
          310,
          Integer.MAX_VALUE) {
            @Override public final boolean dispatchKey(
              KeyboardState keyState, KeyCode key, boolean handled) {
              // Children get the key first; this handler only acts when they did not consume it
              // and the caller has not marked it handled.
              if (super.dispatchKey(keyState, key, handled)) {
                return true;
              }
              if (!handled) {
                ChatContent content = ChatContent.this;
                ChatView cv = content.tabs.get(ChatTab.GAME);
                // Highlight keys work only while a GAME tab exists and chat output is on, which
                // are the same conditions that show sendRow.
                if (cv != null && ((ManagerSetImpl) content.defaultRequest).firstPart.isOutputChatIfClosed()) {
                  Boolean highlighted;
                  // Only navigation keys set the highlight: on while shift is held, off
                  // otherwise. Every other key gives null and falls through, so it is not consumed
                  // here.
                  if (KeyCode.isNavigationKey(key)) {
                    if (((KeyboardState.KeyTracker) keyState).isShiftDown()) {
                      highlighted = Boolean.TRUE;
                    } else {
                      highlighted = Boolean.FALSE;
                    }
                  } else {
                    highlighted = null;
                  }
                  if (highlighted != null) {
                    boolean value = highlighted;
                    // Unboxing here is safe because the null case was filtered out just above. For
                    // example, a navigation key with shift down sets the highlight true and
                    // consumes the key.
                    cv.control.setHighlighted(value);
                    return true;
                  }
                }
              }
              return false;
            }

            // Recomputes column visibility every hover pass from session state. The game badge and
            // the toggle/send rows are mutually exclusive: with chat on and a GAME tab, the badge
            // hides and the toggle row shows, and in any other case only the badge shows.
            @Override public final void updateHover(FrameEvent event) {
              ChatContent content = ChatContent.this;
              ManagerSetImpl session = (ManagerSetImpl) content.defaultRequest;
              boolean off = session.getStatus().settings.isOff();
              if (!off && content.tabs.containsKey(ChatTab.GAME)) {
                content.gameBadge.setVisibility(VisibilityState.INVISIBLE_GONE);
                content.toggleRow.setVisibility(VisibilityState.VISIBLE);
                // The send row follows the output-chat flag, so flipping toggleButton shows or
                // hides it on the next pass.
                if (session.firstPart.isOutputChatIfClosed()) {
                  content.sendRow.setVisibility(VisibilityState.VISIBLE);
                } else {
                  content.sendRow.setVisibility(VisibilityState.INVISIBLE_GONE);
                }
              } else {
                content.gameBadge.setVisibility(VisibilityState.VISIBLE);
                content.toggleRow.setVisibility(VisibilityState.INVISIBLE_GONE);
                content.sendRow.setVisibility(VisibilityState.INVISIBLE_GONE);
              }

              // The off flag is read again rather than reused. The tournament row appears only
              // when chat is on and the BG_DEEP snapshot has a focus item.
              boolean offNow = session.getStatus().settings.isOff();
              if (!offNow) {
                RoomSnapshot status = session.network.roomManager.getSnapshot(ForegroundState.BG_DEEP);
                if (status != null && status.getStatus().focusItem != null) {
                  content.tournamentRow.setVisibility(VisibilityState.VISIBLE);
                  // The highlight decision uses the BG snapshot, not the BG_DEEP one. The button
                  // blinks (see drawRegion below) when the snapshot is not owned and has a focus
                  // filter.
                  RoomSnapshot snapshot = session.network.roomManager.getSnapshot(ForegroundState.BG);
                  boolean owned = SceneHost.SceneGlobals.isOwnedBy(snapshot);
                  if (!owned && snapshot.getStatus().focusFilter != null) {
                    content.gameButton.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
                  } else {
                    content.gameButton.setEnabledState(EnabledState.ENABLED);
                  }
                } else {
                  content.tournamentRow.setVisibility(VisibilityState.INVISIBLE_GONE);
                }
              } else {
                content.tournamentRow.setVisibility(VisibilityState.INVISIBLE_GONE);
              }
              // Delegates to the box only after its own visibility flags are set.
              super.updateHover(event);
            }
        };
      // Re-assigns the field initializer's value after messageView is built.
      this.badgeCount = -1;
      LabelView countSkin =
        new LabelView<>(
          new LabelView.LabelStyle(
            Insets.of(0, 0, 0, 0),
            StyledTextLayout.create(
              ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
              PaintStyle.createDefault().setSoftHighlight()),
            -1,
            JustifyMode.POPULAR,
            JustifyMode.POPULAR));
      this.countText = new TextElement(countSkin, null);
      // Three pieces are laid out in a row and then rotated 270 degrees to form the vertical game
      // badge: a texture slice, the live count text, and a second slice 17 pixels lower.
      ContainerWidget[] badgeParts = new ContainerWidget[3];
      badgeParts[0] = new ComponentWrapper(new Placement(103, 0, 41, 17, res));
      badgeParts[1] = this.countText;
      badgeParts[2] = new ComponentWrapper(new Placement(103, 17, 41, 17, res));
      // Badge is 45 by 85, pinned to the top right, with a -13 third padding value that pulls it
      // outward.
      this.gameBadge =
        Layouts.sized(
          45,
          85,
          Layouts.alignRightTop(
            Layouts.withPadding4(
              0,
              4,
              -13,
              0,
              Layouts.rotated(
                new Layouts.HorizontalSpannedBox("...", badgeParts),
                Rotation.DEG_270))));

      // button that collapses or expands the whole tray
      PaddingWrapper mainFrame = FontFactory.createFixedPadding(4, new ThreeRows(res, 40, 80, 0, 19, 20, 40, false));
      // Chat icon slice, reused by mainButton, its pulse animation and the rotated icon on
      // panelButton.
      Placement chatIcon = new Placement(81, 0, 22, 40, res);
      // Each of the seven state entries is a colour, an offset and a frame; two entries shift the
      // content down by one pixel and the last uses NullElement. The same layout repeats for the
      // toggle, send and tournament buttons.
      LabelWidget.Style mainStyle =
        new LabelWidget.Style(
          Insets.of(7, 0, 0, 0),
          Bounds2.of(44, 100),
          Gap.of(0),
          ((StyleParser) UiProvider.Holder.instance).getExitAnimation(),
          ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
          ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
          Alignment.TEXT_L_VIEW_L,
          0xFFFF0000,
          Offset.of(0, 0),
          mainFrame,
          0xFFFF0000,
          Offset.of(0, 0),
          mainFrame,
          0xFFFF0000,
          Offset.of(0, 0),
          mainFrame,
          0xFFFF0000,
          Offset.of(0, 0),
          mainFrame,
          0xFFFF0000,
          Offset.of(0, 1),
          mainFrame,
          0xFFFF0000,
          Offset.of(0, 1),
          mainFrame,
          0xFFFF0000,
          Offset.of(0, 0),
          NullElement.INSTANCE);
      LabelWidget mainSkin = new LabelWidget<>(mainStyle);
      Dropdown mainButton =
        new Dropdown(mainSkin, null, null) {
          // Draws the normal button and then, while the chat is on and resetTimer has run,
          // overlays an expanding, fading copy of the chat icon.
          @Override public final void paint(Canvas canvas) {
            super.paint(canvas);
            ChatContent content = ChatContent.this;
            if (!((ManagerSetImpl) content.defaultRequest).getStatus().settings.isOff()
                && content.lastTickTime != Long.MIN_VALUE) {
              // Clock.now() differences are divided by 1000 to get seconds, so elapsed 2.2 means
              // about 2.2 seconds since resetTimer.
              double elapsed = (Clock.now() - content.lastTickTime) / 1000.0;
              // pulse the chat icon once a second for about four seconds
              if (elapsed < 3.99) {
                // Only the first half of each second draws. At phase 0.2 the scale is 2.5*0.2+1 =
                // 1.5 and the alpha is (0.5-0.2)*2 = 0.6; at phase 0 the scale is 1 with full
                // alpha, and near 0.5 the scale nears 2.25 with alpha near 0.
                float phase = (float) (elapsed % 1.0);
                if (phase < 0.5F) {
                  canvas.pushTranslate(16.0F, 30.0F);
                  RenderSurface icon = (OverlayBase) chatIcon;
                  // Scaling is around the icon's centre so it grows in place. It sits inside the
                  // 16,30 translation.
                  canvas.pushScaledAround(2.5F * phase + 1.0F, 2.5F * phase + 1.0F, icon.getWidth() / 2.0F, icon.getHeight() / 2.0F);
                  canvas.setAlpha((0.5F - phase) * 2.0F);
                  icon.drawAt(canvas, 0, 0);
                  // The pops undo colour, scale and translate in reverse order of the pushes,
                  // which keeps the canvas stacks balanced for later painting.
                  canvas.popColor();
                  canvas.popScale();
                  canvas.popTranslate();
                }
              }
            }
          }
        };
      mainButton.setIcon(Dropdown.ToggleState.NORM, new IndexedWrapper(-520093697, chatIcon));
      mainButton.setIcon(Dropdown.ToggleState.ROLL, chatIcon);
      mainButton.setIcon(Dropdown.ToggleState.PUSH, chatIcon);
      // Clicking flips the session's off flag. messageView.updateHover and the paint code pick the
      // change up on their next run.
      mainButton.listener =
        new Dropdown.ToggleAdapter() {
          @Override public final void onDeactivate() {
            ManagerSetImpl session = (ManagerSetImpl) ChatContent.this.defaultRequest;
            if (session.getStatus().settings.isOff()) {
              session.getStatus().settings.setOff(false);
            } else {
              session.getStatus().settings.setOff(true);
            }
          }
        };

      // button that turns the on-screen chat messages on and off
      PaddingWrapper toggleFrame = FontFactory.createFixedPadding(4, new ThreeRows(res, 144, 184, 0, 19, 20, 40, false));
      Placement chatOffIcon = new Placement(184, 0, 30, 40, res);
      Placement chatOnIcon = new Placement(214, 0, 30, 40, res);
      // One shared wrapper serves as the icon for every state, so swapping its child in
      // updateHover changes all states at once.
      AlignedWrapper toggleIcon = new AlignedWrapper();
      LabelWidget.Style toggleStyle =
        new LabelWidget.Style(
          Insets.of(7, 0, 0, 8),
          Bounds2.of(44, 60),
          Gap.of(0),
          ((StyleParser) UiProvider.Holder.instance).getExitAnimation(),
          ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
          ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
          Alignment.TEXT_L_VIEW_L,
          0xFFFF0000,
          Offset.of(0, 0),
          toggleFrame,
          0xFFFF0000,
          Offset.of(0, 0),
          toggleFrame,
          0xFFFF0000,
          Offset.of(0, 0),
          toggleFrame,
          0xFFFF0000,
          Offset.of(0, 0),
          toggleFrame,
          0xFFFF0000,
          Offset.of(0, 1),
          toggleFrame,
          0xFFFF0000,
          Offset.of(0, 1),
          toggleFrame,
          0xFFFF0000,
          Offset.of(0, 0),
          NullElement.INSTANCE);
      LabelWidget toggleSkin = new LabelWidget<>(toggleStyle);
      Dropdown toggleButton =
        new Dropdown(toggleSkin, null, null) {
          // Picks the on or off icon from the output-chat flag each hover pass. The ROLL state
          // wraps this same wrapper in a colour filter, so it follows too.
          @Override public final void updateHover(FrameEvent event) {
            boolean enabled = ((ManagerSetImpl) ChatContent.this.defaultRequest).firstPart.isOutputChatIfClosed();
            if (enabled) {
              toggleIcon.setChild((OverlayBase) chatOnIcon);
            } else {
              toggleIcon.setChild((OverlayBase) chatOffIcon);
            }
          }
        };
      toggleButton.setAllIcons(toggleIcon);
      toggleButton.setIcon(Dropdown.ToggleState.ROLL, FontFactory.createAddColorFilter(toggleIcon));
      toggleButton.listener =
        new Dropdown.ToggleAdapter() {
          @Override public final void onDeactivate() {
            ManagerSetImpl session = (ManagerSetImpl) ChatContent.this.defaultRequest;
            // Inverts the flag. The send row and the key highlight behaviour in messageView depend
            // on it.
            session.firstPart.setOutputChatIfClosed(!session.firstPart.isOutputChatIfClosed());
          }
        };
      StyleParser toggleStyles = this.resolveType();
      TooltipView toggleTooltip = androidx.activity.result.ScreenHelpers.createTooltipView(toggleStyles, toggleStyles);
      String toggleText = Translations.translate("TurnONOFFChatMessageOnScreen[i18n]: Turn ON/OFF the chat message display on the screen.");
      // HoldControl pairs the button with its tooltip and text. The -17 padding tucks the row into
      // the column.
      this.toggleRow =
        Layouts.withPadding4(0, 0, -17, 0, new HoldControl(toggleTooltip, toggleButton, toggleText));

      // button that opens the popup for sending a chat message
      PaddingWrapper sendFrame = FontFactory.createFixedPadding(4, new ThreeRows(res, 144, 184, 0, 19, 20, 40, false));
      Placement sendIcon = new Placement(244, 0, 30, 40, res);
      LabelWidget.Style sendStyle =
        new LabelWidget.Style(
          Insets.of(7, 0, 0, 8),
          Bounds2.of(44, 60),
          Gap.of(0),
          ((StyleParser) UiProvider.Holder.instance).getExitAnimation(),
          ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
          ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
          Alignment.TEXT_L_VIEW_L,
          0xFFFF0000,
          Offset.of(0, 0),
          sendFrame,
          0xFFFF0000,
          Offset.of(0, 0),
          sendFrame,
          0xFFFF0000,
          Offset.of(0, 0),
          sendFrame,
          0xFFFF0000,
          Offset.of(0, 0),
          sendFrame,
          0xFFFF0000,
          Offset.of(0, 1),
          sendFrame,
          0xFFFF0000,
          Offset.of(0, 1),
          sendFrame,
          0xFFFF0000,
          Offset.of(0, 0),
          NullElement.INSTANCE);
      LabelWidget sendSkin = new LabelWidget<>(sendStyle);
      Dropdown sendButton = new FlatHeader(sendSkin);
      sendButton.setAllIcons(sendIcon);
      sendButton.setIcon(Dropdown.ToggleState.ROLL, FontFactory.createAddColorFilter(sendIcon));
      // Opening the send popup clears any highlight that shift plus navigation keys set on the
      // GAME view; with no GAME tab it does nothing.
      sendButton.listener =
        new Dropdown.ToggleAdapter() {
          @Override public final void onDeactivate() {
            ChatView cv = ChatContent.this.tabs.get(ChatTab.GAME);
            if (cv != null) {
              cv.control.setHighlighted(false);
            }
          }
        };
      StyleParser sendStyles = this.resolveType();
      TooltipView sendTooltip = androidx.activity.result.ScreenHelpers.createTooltipView(sendStyles, sendStyles);
      // The tooltip is the translated description, then two newlines, then one line each for the
      // public chat and team chat shortcut keys, sanitized as markup.
      StringBuilder builder = new StringBuilder();
      androidx.activity.result.ScreenHelpers.appendTranslation("SendChatMessageETC[i18n]: Open popup to send a chat message.", builder, "\n\n");
      CharSequence sendText =
        MarkupUtils.sanitize(
          builder.append(Shortcut.CHAT.getKeyText())
            .append(": ")
            .append(Translations.translate("PublicMessage[i18n]: Public Message"))
            .append("\n")
            .append(Shortcut.TEAM_CHAT.getKeyText())
            .append(": ")
            .append(Translations.translate("AtTeam[i18n]: @Team"))
            .toString());
      this.sendRow =
        Layouts.withPadding4(0, 0, -19, 0, new HoldControl(sendTooltip, sendButton, sendText));

      // button for the ongoing tournament
      PaddingWrapper tournamentFrame = FontFactory.createFixedPadding(4, new ThreeRows(res, 372, 412, 0, 19, 20, 40, false));
      Placement tournamentIcon = new Placement(412, 0, 30, 40, res);
      LabelWidget.Style tournamentStyle =
        new LabelWidget.Style(
          Insets.of(7, 0, 0, 8),
          Bounds2.of(44, 72),
          Gap.of(0),
          ((StyleParser) UiProvider.Holder.instance).getExitAnimation(),
          ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
          ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
          Alignment.TEXT_L_VIEW_L,
          0xFFFF0000,
          Offset.of(0, 0),
          tournamentFrame,
          0xFFFF0000,
          Offset.of(0, 0),
          tournamentFrame,
          0xFFFF0000,
          Offset.of(0, 0),
          tournamentFrame,
          0xFFFF0000,
          Offset.of(0, 0),
          tournamentFrame,
          0xFFFF0000,
          Offset.of(0, 1),
          tournamentFrame,
          0xFFFF0000,
          Offset.of(0, 1),
          tournamentFrame,
          0xFFFF0000,
          Offset.of(0, 0),
          NullElement.INSTANCE);
      LabelWidget tournamentSkin = new LabelWidget<>(tournamentStyle);
      this.gameButton = new Dropdown(tournamentSkin, null, null);
      // The icon wrapper reads gameButton.enabledState at draw time, so the highlight set in
      // messageView.updateHover is seen without any callback.
      this.gameButton.setAllIcons(
        new AlignedWrapper(tournamentIcon) {
          @Override public final void drawRegion(Canvas2 g, int x, int y, int w, int h, long time) {
            boolean tinted;
            // blink while the tournament button is highlighted
            if (ChatContent.this.gameButton.enabledState == EnabledState.ENABLED_HIGHLIGHTED
                && (time / 350L & 1L) == 0L) {
              g.setColor(-16777216);
              tinted = true;
            } else {
              tinted = false;
            }
            super.drawRegion(g, x, y, w, h, time);
            // popColor runs only when setColor was pushed, keeping the colour stack balanced.
            if (tinted) {
              g.popColor();
            }
          }
        });
      this.gameButton.setIcon(Dropdown.ToggleState.ROLL, FontFactory.createAddColorFilter(tournamentIcon));
      this.gameButton.listener =
        new Dropdown.ToggleAdapter() {
          // Opens the tournament popup centred on the stage. It checks the FG snapshot, unlike the
          // BG_DEEP and BG checks that show and highlight the button.
          @Override public final void onDeactivate() {
            TrayBase.TrayBaseState state = ChatContent.this;
            RoomSnapshot status = ((ManagerSetImpl) state.defaultRequest).network.roomManager.getSnapshot(ForegroundState.FG);
            if (status != null && status.getStatus().focusItem != null) {
              TournamentScreenBase popup = (TournamentScreenBase) Resolvers.sharedCache.get(TournamentScreenBase.TYPE);
              // The popup comes from the shared cache, so the current session context is set on it
              // before each draw.
              popup.setContext(state.defaultRequest);
              DebugOverlay stage = Layouts.debugOverlay;
              popup.draw(stage, stage.width / 2, stage.height / 2);
            }
          }
        };
      StyleParser tournamentStyles = this.resolveType();
      TooltipView tournamentTooltip = androidx.activity.result.ScreenHelpers.createTooltipView(tournamentStyles, tournamentStyles);
      CharSequence tournamentText =
        MarkupUtils.sanitize(
          Translations.translateFormat(
            "InOngoingTournamentETC[i18n]: You are participating in an ongoing {0} tournament.",
            GameSummary.FAST_LABEL));
      this.tournamentRow =
        Layouts.withPadding4(0, 0, 2, 0, new HoldControl(tournamentTooltip, this.gameButton, tournamentText));

      // Column from top to bottom: main button, game badge, toggle row, send row, tournament row
      // and a trailing spacer. The spec string ".....-" has one character per part.
      ContainerWidget[] columnParts = {
        mainButton, this.gameBadge, this.toggleRow, this.sendRow, this.tournamentRow, Layouts.spacer()};
      this.rootRow =
        Layouts.withPadding4(-40, -5, 60, 0, Layouts.alignLeftBottom(new Layouts.VerticalSpannedBox(".....-", columnParts)));

      // button that switches between the tab panel and the chat area
      NineGrid panelNormal = new NineGrid(res, 299, 314, 315, 319, 0, 36, 37, 40);
      NineGrid panelRoll = new NineGrid(res, 319, 334, 335, 339, 0, 36, 37, 40);
      NineGrid panelPush = new NineGrid(res, 339, 354, 355, 359, 0, 36, 37, 40);
      NineGrid panelShadow = new NineGrid(res, 274, 290, 291, 299, 0, 36, 37, 40);
      // Frame drawn behind the text input via OverlayPanel in the chat area.
      NineGrid inputFrame = new NineGrid(res, 289, 290, 291, 299, 0, 36, 37, 40);
      Placement peopleIcon = new Placement(359, 0, 13, 13, res);
      ScaledTextLayout countFont = ScaledTextLayout.createForWidth(((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(), 11.0F);
      LabelWidget.Style panelStyle =
        new LabelWidget.Style(
          Insets.of(11, 0, 0, 7),
          Bounds2.of(100, 44),
          Gap.of(0),
          ((StyleParser) UiProvider.Holder.instance).getExitAnimation(),
          ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
          ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
          Alignment.TEXT_L_VIEW_L,
          0xFFFF0000,
          Offset.of(0, 0),
          panelNormal,
          0xFFFF0000,
          Offset.of(0, 0),
          panelNormal,
          0xFFFF0000,
          Offset.of(0, 0),
          panelRoll,
          0xFFFF0000,
          Offset.of(0, 0),
          panelRoll,
          0xFFFF0000,
          Offset.of(0, 0),
          panelPush,
          0xFFFF0000,
          Offset.of(0, 0),
          panelPush,
          0xFFFF0000,
          Offset.of(0, 0),
          NullElement.INSTANCE);
      LabelWidget panelSkinWidget = new LabelWidget<>(panelStyle);
      Dropdown panelButton =
        new Dropdown(panelSkinWidget, null, null) {
          // label and shownCount cache the rendered online count, so the string is rebuilt only
          // when the count changes.
          public String label = null;
          public long shownCount = -1L;

          // Draws the shadow slightly larger than the button, then the people icon, the count text
          // right-aligned at the far edge and a bar filling the gap, and finally the button itself
          // on top.
          @Override public final void paint(Canvas canvas) {
            int buttonWidth = width;
            int buttonHeight = height;
            ((RenderSurface) (OverlayBase) panelShadow).drawInRect(canvas, -2, -1, buttonWidth + 5, buttonHeight + 1);
            long count = ((ManagerSetImpl) ChatContent.this.defaultRequest).network.userManager.getOnlineCount();
            if (count != this.shownCount) {
              this.shownCount = count;
              // Zero online users shows a minus sign (U+2212) instead of "0".
              if (count == 0L) {
                this.label = String.valueOf('\u2212');
              } else {
                this.label = String.valueOf(count);
              }
            }
            ((RenderSurface) (OverlayBase) peopleIcon).drawAt(canvas, 2, 29);
            ((TextLayout) countFont)
              .drawRun(canvas, this.label, -6250336, buttonWidth - 102, 28, 100, 20, JustifyMode.POPULAR_OPPOSITE, JustifyMode.POPULAR);
            // The bar runs from x 17 to just short of the label. For example, width 100 and label
            // width 12 give a bar 100-12-20 = 68 wide.
            canvas.fillRect(17.0F, 34.0F, buttonWidth - ((TextLayout) countFont).measureWidth(this.label) - 20, 6.0F, -15724528);
            super.paint(canvas);
          }
        };
      // Same chat icon as mainButton, rotated 90 degrees. ROLL and PUSH wrap it the same way.
      RotatedWrapper rotatedIcon = new RotatedWrapper(chatIcon, Rotation.DEG_090);
      panelButton.setIcon(Dropdown.ToggleState.NORM, rotatedIcon);
      panelButton.setIcon(Dropdown.ToggleState.ROLL, new IndexedWrapper(-16777216, rotatedIcon));
      panelButton.setIcon(Dropdown.ToggleState.PUSH, new IndexedWrapper(-16777216, rotatedIcon));
      panelButton.listener =
        new Dropdown.ToggleAdapter() {
          // Swaps between the tab panel and the chat area. Whichever side becomes hidden is also
          // detached, matching the two branches of setLayout.
          @Override public final void onDeactivate() {
            ChatContent content = ChatContent.this;
            VisibilityState current = content.chatArea.visibility;
            if (current != VisibilityState.INVISIBLE_GONE) {
              content.panel.setVisibility(VisibilityState.VISIBLE);
              content.chatArea.setVisibility(VisibilityState.INVISIBLE_GONE);
              content.chatArea.detach();
            } else {
              content.panel.detach();
              content.panel.setVisibility(VisibilityState.INVISIBLE_GONE);
              content.chatArea.setVisibility(VisibilityState.VISIBLE);
            }
          }
        };
      this.panelToggle = Layouts.withPadding4(-100, 0, 0, 0, Layouts.alignLeftTop(panelButton));
      this.chatArea = Layouts.verticalBoxWithGap(4);

      // The list control is resolved from this presenter's cache and wrapped so hover updates also
      // reach the MAIN ChatView first.
      MessagePanel.MessagePanelBase listControl = (MessagePanel.MessagePanelBase) this.resolve(MessagePanel.MessagePanelBase.typeFactory);
      this.messageList =
        new MessagePanel(listControl) {
          @Override public final void updateHover(FrameEvent event) {
            ChatView cv = ChatContent.this.tabs.get(ChatTab.MAIN);
            if (cv != null) {
              cv.updateHover(event);
            }
            super.updateHover(event);
          }
        };
      this.messageList.view =
        new MessagePanel.MessagePanelListener() {
          @Override public final void onTextSelected(String link) {
            ChatContent content = ChatContent.this;
            // Session link handling gets first chance; only unhandled links reach callback.
            if (!((ManagerSetImpl) content.defaultRequest).getStatus().handleLink(link)) {
              content.callback.onLink(link);
            }
          }
        };
      StyleParser inputStyles = this.resolveType();
      FilledTextFieldView inputSkin = new FilledTextFieldView<>(inputStyles);
      NonScrollableList input = new NonScrollableList(inputSkin);
      input.setCompositionText(Translations.translate("TypeHere[i18n]: Type here") + "...");
      input.listener =
        new TextField.KeyActionAdapter() {
          // Enter sends to the MAIN view. The field is cleared before submit, so the text is
          // already gone whatever submit does; with no MAIN tab the text stays in the field.
          @Override public final void onActivate() {
            ChatView cv = ChatContent.this.tabs.get(ChatTab.MAIN);
            if (cv != null) {
              TextField field = (TextField) input;
              String text = field.getText().toString();
              field.setText("");
              cv.control.submit(text);
            }
          }
        };
      ContainerWidget[] areaParts = new ContainerWidget[2];
      PaddedBox listBox = Layouts.withPadding(8, this.messageList);
      // The message list fills the width and sticks to the bottom. The fixed 44-tall input row
      // sits below it.
      areaParts[0] = new AlignedCell(AlignedCellHandler.INSTANCE, listBox, HorizontalPlacement.FILL_X, VerticalPlacement.BOTTOM);
      SizeLimitedBox inputBox = Layouts.fixedWidthCell(Integer.MAX_VALUE, 44, Layouts.withPadding4(2, 0, 2, -1, input));
      areaParts[1] = new OverlayPanel(inputBox, inputFrame);
      this.chatArea.addLastChild(new Layouts.VerticalSpannedBox("-.", areaParts), true);

      Resources tabTexture = viewSource.source;
      // Integer division, so a 503-wide texture gives 100-wide columns and the last 3 pixels are
      // unused.
      int tabWidth = tabTexture.getWidth() / 5;
      int tabHeight = tabTexture.getHeight();
      this.tabBar =
        new Layouts.ContentBox() {
          // Collapses or expands every tab's control to match the off flag on each hover pass.
          @Override public final void updateHover(FrameEvent event) {
            super.updateHover(event);
            ChatContent content = ChatContent.this;
            boolean off = ((ManagerSetImpl) content.defaultRequest).getStatus().settings.isOff();
            for (int i = 0; i < content.tabs.list.size; i++) {
              content.tabs.valueAt(i).control.setCollapsed(off);
            }
          }
        };
      // the tab texture holds five equally wide columns
      int x0 = tabWidth * 0;
      int x1 = tabWidth * 1;
      // Each tab frame spans one column and is sliced 38 and 39 pixels into it. For example, with
      // 100-wide columns tab1 covers x 100–200 with slices at 138 and 139. Only tab4 omits the two
      // trailing true flags.
      NineGrid tab0 = new NineGrid(tabTexture, x0, x0 + 38, x0 + 39, x1, 0, 24, 25, tabHeight, true, true);
      int x2 = tabWidth * 2;
      NineGrid tab1 = new NineGrid(tabTexture, x1, x1 + 38, x1 + 39, x2, 0, 24, 25, tabHeight, true, true);
      int x3 = tabWidth * 3;
      NineGrid tab2 = new NineGrid(tabTexture, x2, x2 + 38, x2 + 39, x3, 0, 24, 25, tabHeight, true, true);
      int x4 = tabWidth * 4;
      NineGrid tab3 = new NineGrid(tabTexture, x3, x3 + 38, x3 + 39, x4, 0, 24, 25, tabHeight, true, true);
      NineGrid tab4 = new NineGrid(tabTexture, x4, x4 + 38, x4 + 39, tabWidth * 5, 0, 24, 25, tabHeight);
      TextOverlayRenderer.Builder tabStyle =
        new TextOverlayRenderer.Builder(
          0,
          0,
          0,
          0,
          1,
          Insets.of(6, 6, 5, 1),
          Bounds2.of(148, 30),
          Gap.of(0),
          ((StyleParser) UiProvider.Holder.instance).getExitAnimation(),
          ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(),
          PaintStyle.createDefault(),
          PaintStyle.createDefault(),
          Alignment.TEXT_L_VIEW_L,
          -1325400065,
          Offset.of(0, 0),
          tab0,
          -16777216,
          Offset.of(0, 0),
          tab1,
          -16777216,
          Offset.of(0, 1),
          tab2,
          -16777216,
          Offset.of(0, 0),
          tab3,
          tab4);
      TextOverlayRenderer tabSkin = new TextOverlayRenderer<>(tabStyle);
      this.tabGroup = new ExclusiveSelectionGroup(tabSkin);
      // Capacity 4, though only MAIN and GAME are used as keys.
      this.tabs = new KeyedCache<>(4);
      this.chatListener =
        new ChatView.Listener() {
          @Override public final void onLink(String link) {
            ChatContent content = ChatContent.this;
            if (!((ManagerSetImpl) content.defaultRequest).getStatus().handleLink(link)) {
              content.callback.onLink(link);
            }
          }

          @Override public final void onMessage(ChatKind message, String text) {
            // Lines from any tab view sharing this listener go into the one message list.
            ChatContent.this.messageList.delegate.appendLine(message, text);
          }

          @Override public final void onCountChanged(int count) {
            ChatContent content = ChatContent.this;
            // Skips work when the count is unchanged. A count of 0 shows an ellipsis (U+2026)
            // rather than "0".
            if (count != content.badgeCount) {
              content.badgeCount = count;
              if (count == 0) {
                content.countText.setText(String.valueOf('\u2026'));
              } else {
                content.countText.setText(String.valueOf(count));
              }
            }
          }
        };
      // A MAIN tab exists only if the user manager already has a chat channel at build time;
      // otherwise render, the text input and messageList hover silently skip it.
      if (((ManagerSetImpl) this.defaultRequest).network.userManager.chatChannel != null) {
        ChatChannel.ChatSync mainSource = ((ManagerSetImpl) this.defaultRequest).network.userManager.getLobby().sync;
        ChatView.ChatViewControl control =
          (ChatView.ChatViewControl) Resolvers.sharedCache.get(ChatView.ChatViewControl.TYPE);
        ChatView mainView = new ChatView(control, mainSource);
        mainView.listener = this.chatListener;
        this.tabs.put(ChatTab.MAIN, mainView);
      }
      this.panel =
        new app.layout2.PaddedBox(10, 2, 5, 1, this.tabBar) {
          // Draws the frame over the whole panel, then darkens the stage outside it so the panel
          // stands out.
          @Override public final void paint(Canvas canvas) {
            int panelWidth = width;
            int panelHeight = height;
            ((RenderSurface) ChatContent.this.frame).drawInRect(canvas, 0, 0, panelWidth, panelHeight);
            int top = getAbsoluteY();
            int stageHeight = Layouts.debugOverlay.height;
            // dim the screen above and below the panel
            if (top > 0) {
              canvas.fillRect(0.0F, -top, panelWidth, top, 1610612736);
            }
            if (stageHeight > panelHeight) {
              // The band below starts at the panel bottom. For example, stage 720, top 100 and
              // panel 400 give a band 720-400-100 = 220 tall.
              canvas.fillRect(0.0F, panelHeight, panelWidth, stageHeight - panelHeight - top, 1610612736);
            }
            super.paint(canvas);
          }
        };
      // Runs after tabs may hold MAIN so the bar starts populated.
      refreshTabs();
      this.messageView.setChild(
        Layouts.sizedBox(310, 0, Layouts.boxOfChildren(this.panel, this.chatArea, this.rootRow, this.panelToggle)));
    }

    /**
     * Sends the game summary as an event on the MAIN view's channel, using the channel's module
     * service, with the chat module as key and the sync's message callback. If that view's source
     * is null it posts a system error line instead; with no MAIN tab it does nothing.
     */
    @Override public final void render(GameSummary game) {
      KeyedCache<ChatTab, ChatView> cache = this.tabs;
      if (cache.containsKey(ChatTab.MAIN)) {
        ChatView cv = cache.get(ChatTab.MAIN);
        if (cv.source != null) {
          ChatChannel.ChatSync source = cv.source;
          ChatChannel channel = source.channel;
          RequestApi client = ((ChatModule) channel.getDelegate()).getService();
          Wrapper.Holder key = channel.chatModule;
          client.submitEvent(source.messageCallback, key, game);
        } else {
          cv.addSystemMessage("Error: chat is already disposed!");
        }
      }
    }

    /**
     * Drops the GAME tab and rebuilds the bar, so only MAIN, if present, remains.
     */
    @Override public final void activate() {
      this.tabs.remove(ChatTab.GAME);
      refreshTabs();
    }

    /**
     * Detaches every tab view from its owner but leaves them in the cache.
     */
    @Override public final void clearTabs() {
      for (int i = 0; i < this.tabs.list.size; i++) {
        this.tabs.valueAt(i).setOwner(null);
      }
    }

    @Override public final boolean hasGameTab() {
      return this.tabs.containsKey(ChatTab.GAME);
    }

    /**
     * Expanded mode sets the off flag, hides the column and shows panelToggle. Stages at least
     * 1334 wide show the tab panel, narrower ones the chat area. Collapsed mode restores the
     * column and always shows the panel.
     */
    @Override public final void setLayout(boolean expanded) {
      if (expanded) {
        ((ManagerSetImpl) this.defaultRequest).getStatus().settings.setOff(true);
        this.rootRow.setVisibility(VisibilityState.INVISIBLE_GONE);
        this.panelToggle.setVisibility(VisibilityState.VISIBLE);
        // wide screens show the tab panel, narrow ones the chat area
        if (Layouts.debugOverlay.width >= 1334) {
          this.panel.setVisibility(VisibilityState.VISIBLE);
          this.chatArea.setVisibility(VisibilityState.INVISIBLE_GONE);
          this.chatArea.detach();
        } else {
          this.panel.detach();
          this.panel.setVisibility(VisibilityState.INVISIBLE_GONE);
          this.chatArea.setVisibility(VisibilityState.VISIBLE);
        }
      } else {
        this.rootRow.setVisibility(VisibilityState.VISIBLE);
        this.panelToggle.setVisibility(VisibilityState.INVISIBLE_GONE);
        this.panel.setVisibility(VisibilityState.VISIBLE);
        this.chatArea.setVisibility(VisibilityState.INVISIBLE_GONE);
        this.chatArea.detach();
      }
    }

    /**
     * Both senders act only on the GAME tab; without it the text is dropped.
     */
    @Override public final void sendMessage(String text) {
      KeyedCache<ChatTab, ChatView> cache = this.tabs;
      if (cache.containsKey(ChatTab.GAME)) {
        cache.get(ChatTab.GAME).control.sendMessage(text);
      }
    }

    @Override public final void addSystemMessage(String text) {
      KeyedCache<ChatTab, ChatView> cache = this.tabs;
      if (cache.containsKey(ChatTab.GAME)) {
        cache.get(ChatTab.GAME).addSystemMessage(text);
      }
    }

    /**
     * Creates a GAME view bound to the given source and workbench, with an ErrorDispatcher as its
     * listener, stores it under the GAME key and rebuilds the bar.
     */
    @Override public final void addChatTab(ChatChannel.ChatSync source, Workbench workbench) {
      ChatView.ChatViewControl control =
        (ChatView.ChatViewControl) Resolvers.sharedCache.get(ChatView.ChatViewControl.TYPE);
      ChatView cv = new ChatView(control, source, workbench);
      cv.listener = new ErrorDispatcher(this, source);
      this.tabs.put(ChatTab.GAME, cv);
      refreshTabs();
    }

    /**
     * Rebuilds the tab bar from scratch. With exactly one tab, that view is placed directly with
     * no tab strip; otherwise each view becomes a group item labelled with its translated channel
     * name, and the last one is selected.
     */
    public final void refreshTabs() {
      AlignedCell bar = this.tabBar;
      // Clearing the child and the group first ensures a view is never held by both the bar and
      // the group.
      bar.setChild(null);
      ExclusiveSelectionGroup group = this.tabGroup;
      group.removeAllChildren();
      KeyedCache<ChatTab, ChatView> cache = this.tabs;
      if (cache.list.size == 1) {
        bar.setChild(cache.valueAt(0));
      } else {
        for (int i = 0; i < cache.list.size; i++) {
          ChatView cv = cache.valueAt(i);
          group.addItem(cv, Translations.translate(cv.source.channel.chatName));
        }
        group.setSelectedIndex(group.getChildCount() - 1);
        bar.setChild(group);
      }
    }

    @Override public final ContainerWidget getTarget() {
      return this.messageView;
    }

    @Override public final void resetTimer() {
      // Restarts the four-second chat icon pulse drawn in mainButton.paint.
      this.lastTickTime = Clock.now();
    }

    @Override public final void setListener(ChatPresenter.Observer callback) {
      this.callback = callback;
    }

    @Override public final boolean isVisible() {
      // Reports the chat area's visibility, not the panel's; setLayout and the panel toggle keep
      // the two exclusive.
      return this.chatArea.isVisible();
    }
  }

  /**
   * Resolver base that registers under ChatPresenter.TYPE, letting Resolvers look up the chat
   * presenter by that key.
   */
  public abstract static class ChatFactory implements Resolvers.Resolver {

    @Override public final Resolvers.Lookup.TypeKey getType() {
      return ChatPresenter.TYPE;
    }
  }

  public abstract static class ChatPresenter extends TrayBase.TrayBaseState {

    /**
     * Lookup key for the chat presenter; its resolver is created as a SocialPanelFactory.
     */
    public static final Resolvers.Lookup.TypeKey TYPE =
      new Resolvers.Lookup.TypeKey() {
        @Override public final Resolvers.Resolver createResolver() {
          return new SocialPanelFactory();
        }
      };

    public ChatPresenter(Resolvers.Cache cache) {
      super(cache);
    }

    public abstract void resetTimer();

    public abstract void render(GameSummary game);

    public abstract void activate();

    public abstract void clearTabs();

    public abstract boolean hasGameTab();

    public abstract void setListener(Observer callback);

    public abstract boolean isVisible();

    public abstract void setLayout(boolean expanded);

    public abstract void sendMessage(String text);

    public abstract void addSystemMessage(String text);

    public abstract void addChatTab(ChatChannel.ChatSync source, Workbench workbench);

    /**
     * Receives links that neither the session nor the view consumed.
     */
    public interface Observer {
      void onLink(String link);
    }
  }

  public interface ChatListener {
  }

  /**
   * Keys for the tabs cache: MAIN is the lobby channel and GAME is the per-game channel added by
   * addChatTab.
   */
  public enum ChatTab {
    MAIN,
    GAME;
  }
}
