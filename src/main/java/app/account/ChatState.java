package app.account;

import account.AccountFilter;
import app.chat2.ChatChannel;
import app.factory.SceneHost;
import app.font.StyleParser;
import app.game4.GameView;
import account.UserId;
import app.daemon.ManagerSetImpl;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.time.Session;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import app.widget2.FocusContainer;
import markup.Translations;
import game.lobby.GameSummary;
import graphics.FrameEvent;
import ui.layout.Orientation;

/**
 * Status and chat panel of a session: a notice line, the game chat console and the state it shows.
 */
public final class ChatState extends ViewDelegate<ChatState.ChatSettings> {

    public final ChatSettings settings;
    public final Console console;

    /**
     * The state the panel is attached to; null while no state shows it.
     */
    public Object owner;

    public ChatState(ChatSettings settings) {
        super(settings);
        this.settings = settings;
        this.console = settings;
    }

    public ChatState() {
        this((ChatSettings) Resolvers.sharedCache.get(ChatSettings.TYPE));
    }

    /**
     * Attaches the panel to a state; the flags say whether the notice line, the side panel and the
     * game chat are shown there.
     */
    public final void attach(Object state, boolean notices, boolean sidePanel, boolean gameChat) {
        // the one panel moves from the state that showed it before
        if (this.getParent() instanceof app.widget2.ContainerBase) {
            ((app.widget2.ContainerBase) this.getParent()).removeChild(this);
        }
        this.owner = state;
        this.settings.setNoticesEnabled(notices);
        this.settings.setOff(!sidePanel);
        this.settings.setVisible(gameChat);
    }

    /**
     * Detaches the panel from the state, if it is the one attached.
     */
    public final void removeListener(Object state) {
        if (this.owner == state) {
            this.owner = null;
            this.settings.setTarget(null);
        }
    }

    public final void unregister(Object state) {
        this.removeListener(state);
    }

    /**
     * Hands the link to the current scene; false when no scene takes it.
     */
    public final boolean handleLink(String link) {
        SceneHost scene = SceneHost.SceneGlobals.currentScene;
        return scene != null && scene.handleLink(link);
    }

    public final void openLink(String uri) {
        this.handleLink(uri);
    }

    public final void showMessage(String text) {
        this.settings.showMessage(text);
    }

    /**
     * Console face of the panel: lines of game events and status snapshots.
     */
    public interface Console {
        void appendLine(String line);

        void appendStatus(GameSummary summary);
    }

    /**
     * Contract of the panel's state: tray setting, notice, target game and console.
     */
    public abstract static class ChatSettings extends ViewDelegate.ChildLookup implements Console {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new SessionFactory();
            }
        };

        public ChatSettings(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract boolean isOff();

        public abstract void setOff(boolean off);

        public abstract void setVisible(boolean visible);

        public abstract void setNoticesEnabled(boolean enabled);

        public abstract boolean isSidePanelShown();

        public abstract boolean isNoticeShown();

        public abstract void showMessage(String text);

        public abstract void setTitle(String title);

        public abstract void setTarget(GameView target);

        public abstract void setFiltered(boolean filtered);

        public abstract void attachSync(ChatChannel.ChatSync sync, AccountFilter filter);

        public abstract void refresh();

        public abstract void close();

        public abstract void setActiveIndex(int index);

        public abstract void setAchievementVisible(boolean visible);

        public abstract void setDownloading(boolean downloading);
    }

    /**
     * The panel built from plain widgets and the chat tray: a title, a notice line, the achievement
     * banner and the chat.
     */
    public static final class ChatStateImpl extends ChatSettings {
        /**
         * A notice stays up this long after showMessage.
         */
        public static final long NOTICE_MILLIS = 3000L;

        public final WeightedLinearLayout content = new WeightedLinearLayout(Orientation.VERTICAL, 4) {
            /**
             * The hidden achievement banner still takes the next award from the queue.
             */
            @Override
            public void updateHover(final FrameEvent event) {
                super.updateHover(event);
                if (!achievement.isVisible()) {
                    achievement.updateHover(event);
                }
                if (!download.isVisible()) {
                    download.updateHover(event);
                }
            }
        };
        public final TextElement title;
        public final TextElement notice;
        public final AchievementScreen achievement;
        public final DownloadScreen download;
        public final ChatScreen chat;
        public final WeightedLinearLayout tray = Layouts.horizontalBox();
        public final StatusTools tools;
        public final Layouts.ContentBox page = new Layouts.ContentBox();
        public Dropdown shownBy;
        public boolean off;
        public boolean noticesEnabled = true;
        public boolean filtered;
        public boolean achievementVisible;
        public boolean downloading;
        public long noticeUntil = Long.MIN_VALUE;
        private String titleText = "";
        public int activeIndex;
        public GameView target;
        public ChatChannel.ChatSync sync;
        public AccountFilter filter;

        public ChatStateImpl(Resolvers.Cache cache) {
            super(cache);
            StyleParser style = resolveType();
            this.title = new TextElement(CommonUtils.createSecond(style, style), "");
            this.title.setVisibility(VisibilityState.INVISIBLE_GONE);
            this.notice = new TextElement(CommonUtils.createSecond(style, style), "");
            this.notice.setVisibility(VisibilityState.INVISIBLE_GONE);
            this.content.addLastChild(this.title, false);
            this.content.addLastChild(this.notice, false);
            this.achievement = new AchievementScreen((AchievementScreen.AchievementBase) resolve(AchievementScreen.AchievementBase.TYPE));
            this.achievement.setVisibility(VisibilityState.INVISIBLE_GONE);
            this.content.addLastChild(this.achievement, false);
            this.download = new DownloadScreen((DownloadScreen.DownloadBase) resolve(DownloadScreen.DownloadBase.TYPE));
            this.download.setVisibility(VisibilityState.INVISIBLE_GONE);
            ((DownloadScreen.DownloadBase) this.download.delegate).setPaused(this.off);
            this.content.addLastChild(this.download, false);
            this.content.addLastChild(this.tools = new StatusTools(), false);
            this.chat = new ChatScreen((ChatScreen.ChatPresenter) resolve(ChatScreen.ChatPresenter.TYPE));
            this.content.addLastChild(this.tray, false);
            this.content.addLastChild(this.page, false);
            this.content.addLastChild(this.chat, true);
            this.addTrayButton("Account[i18n]: Account", new TrayPage() {
                @Override
                public ContainerWidget open(final UserId user) {
                    AccountScreen.ContentBase account = (AccountScreen.ContentBase) resolve(AccountScreen.ContentBase.factory);
                    account.draw(user);
                    return new AccountScreen(account);
                }
            });
            this.addTrayButton("Social[i18n]: Social", new TrayPage() {
                @Override
                public ContainerWidget open(final UserId user) {
                    SocialPanel social = new SocialPanel((SocialPanel.BasePresenter) resolve(SocialPanel.BasePresenter.factory));
                    social.updateUser(user);
                    return social;
                }
            });
            for (final LobbyScreen.SetupPhase phase : new LobbyScreen.SetupPhase[] {LobbyScreen.SetupPhase.SETUP, LobbyScreen.SetupPhase.WATCH}) {
                this.addTrayButton(phase == LobbyScreen.SetupPhase.SETUP ? "Setup[i18n]: Setup" : "Watch[i18n]: Watch", new TrayPage() {
                    @Override
                    public ContainerWidget open(final UserId user) {
                        SetupWatchScreen.Base pages = (SetupWatchScreen.Base) resolve(SetupWatchScreen.Base.provider);
                        pages.showPhase(phase);
                        return new SetupWatchScreen(pages);
                    }
                });
            }
            this.addTrayButton("Chat[i18n]: Chat", new TrayPage() {
                @Override
                public ContainerWidget open(final UserId user) {
                    setVisible(!chat.isVisible());
                    return null;
                }
            });
            this.addTrayButton("MultiplayerHub[i18n]: Multiplayer Hub", new TrayPage() {
                @Override
                public ContainerWidget open(final UserId user) {
                    FocusContainer overlay = Layouts.debugOverlay;
                    ((BaseItem) resolve(BaseItem.FACTORY)).draw(overlay, overlay.width / 2, overlay.height / 2);
                    return null;
                }
            });
        }

        /**
         * A page of the tray, built for the signed-in player when its button is tapped; a page
         * that opens as a window of its own gives null.
         */
        public interface TrayPage {
            ContainerWidget open(UserId user);
        }

        /**
         * Adds a button to the tray: a tap asks for a sign-in when none is done, then shows its
         * page below the tray; a second tap on the button of the page shown closes it.
         */
        public final void addTrayButton(final String key, final TrayPage trayPage) {
            final Dropdown button = new Dropdown(Translations.translate(key));
            button.listener = new Dropdown.ToggleAdapter() {
                @Override
                public void onDeactivate() {
                    if (shownBy == button) {
                        showPage(null, null);
                        return;
                    }
                    final ManagerSetImpl managers = (ManagerSetImpl) SceneHost.SceneGlobals.gameService;
                    managers.enqueue(new ListenerHolder.ChannelListener() {
                        @Override
                        public void onClose() {
                            ContainerWidget opened = trayPage.open(managers.network.userManager.getPrincipal());
                            if (opened != null) {
                                showPage(button, opened);
                            }
                        }

                        @Override
                        public void onOpen() {
                        }
                    }, true);
                }
            };
            if (this.tray.children.size > 0) {
                this.tray.addLastChild(Layouts.spacerWidth(8), false);
            }
            this.tray.addLastChild(button, false);
        }

        /**
         * Shows the page below the tray, or none when the page is null.
         */
        public final void showPage(final Dropdown button, final ContainerWidget shown) {
            this.shownBy = button;
            this.page.setChild(shown);
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.content;
        }

        @Override
        public final boolean isOff() {
            return this.off;
        }

        @Override
        public final void setOff(boolean off) {
            this.off = off;
            ((DownloadScreen.DownloadBase) this.download.delegate).setPaused(off);
            // the side panel's rows (status tools, tray and its page) show only while it is on
            for (ContainerWidget row : new ContainerWidget[] {this.tools, this.tray, this.page}) {
                row.setVisibility(off ? VisibilityState.INVISIBLE_GONE : VisibilityState.VISIBLE);
            }
        }

        @Override
        public final void setVisible(boolean visible) {
            this.chat.setVisibility(visible ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
            this.setTitle(this.titleText);
        }

        @Override
        public final void setNoticesEnabled(boolean enabled) {
            this.noticesEnabled = enabled;
            this.refresh();
        }

        @Override
        public final boolean isSidePanelShown() {
            return !this.off;
        }

        @Override
        public final boolean isNoticeShown() {
            return this.noticesEnabled && (this.achievementVisible || this.downloading || Session.now() < this.noticeUntil);
        }

        @Override
        public final void showMessage(String text) {
            this.notice.setText(text);
            this.noticeUntil = Session.now() + NOTICE_MILLIS;
            this.refresh();
        }

        @Override
        public final void setTitle(String title) {
            this.titleText = title;
            this.title.setText(title);
            // the title heads the chat: it takes no line while the chat is hidden (a game's, where it would lie over the nation
            // panel) or while it is empty, so the panel stays within the 50 px the menu's sub-pages leave above their entries
            this.title.setVisibility(title == null || title.isEmpty() || !this.chat.isVisible() ? VisibilityState.INVISIBLE_GONE : VisibilityState.VISIBLE);
        }

        @Override
        public final void setTarget(GameView target) {
            this.target = target;
        }

        @Override
        public final void setFiltered(boolean filtered) {
            this.filtered = filtered;
        }

        @Override
        public final void attachSync(ChatChannel.ChatSync sync, AccountFilter filter) {
            this.sync = sync;
            this.filter = filter;
        }

        @Override
        public final void refresh() {
            this.notice.setVisibility(this.isNoticeShown() ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
        }

        /**
         * Leaves the game: drops its chat tab, target and title.
         */
        @Override
        public final void close() {
            this.sync = null;
            this.filter = null;
            this.target = null;
            this.setTitle("");
            this.chat.getPresenter().activate();
        }

        @Override
        public final void setActiveIndex(int index) {
            this.activeIndex = index;
        }

        @Override
        public final void setAchievementVisible(boolean visible) {
            this.achievementVisible = visible;
            this.achievement.setVisibility(visible ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
            this.refresh();
        }

        @Override
        public final void setDownloading(boolean downloading) {
            this.downloading = downloading;
            this.download.setVisibility(downloading ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
            this.refresh();
        }

        /**
         * Shows the line as a system message in the game chat.
         */
        @Override
        public final void appendLine(String line) {
            this.chat.getPresenter().addSystemMessage(line);
        }

        /**
         * Sends the game's status to the main chat.
         */
        @Override
        public final void appendStatus(GameSummary summary) {
            this.chat.getPresenter().render(summary);
        }
    }

    public abstract static class ChatStateBase implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return ChatSettings.TYPE;
        }
    }
}
