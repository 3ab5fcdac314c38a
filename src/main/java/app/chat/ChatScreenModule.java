/*
 * Builds the chat screen as a vertical box: a FlingScroller around a ChatModule, followed by an
 * input bar. ChatScreenSession keeps the account, connection and channel and forwards each one to
 * the ChatModule's bridge, turning a TopicRef into a DiscussionState on the way. Activating the
 * input field sends its markup-decorated text through the channel's fetchRemote while a
 * please-wait panel is shown. Success clears the field, and failure shows an error popup.
 */
package app.chat;

import account.UserId;
import app.advice.FilledTextFieldView;
import app.daemon.ManagerSetImpl;
import app.daemon.ManagerSet;
import app.scroll.FlingScroller;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import markup.MarkupUtils;
import markup.Translations;
import app.ui8.TextBox;
import app.menu3.EditField;
import app.menu3.TextField;
import app.render4.VoidCallback;
import app.runtime.AppRegistry;
import app.social.TopicRef;
import session.Workbench;
import app.talk.TalkManager;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

/**
 * Delegate view around a ScreenBridge; it registers an empty listener on the bridge and only
 * stores its callback.
 */
public final class ChatScreenModule extends ViewDelegate<ChatScreenModule.ScreenBridge> {
public ChatScreenModule.ScreenModuleListener callback;

public ChatScreenModule(ScreenBridge bridge) {
    super(bridge);
    bridge.setListener(new ScreenBridge.ScreenBridgeListener() {
    });
}

public abstract static interface ScreenModuleListener {
}

public abstract static class ScreenBridge
extends ViewDelegate.ChildLookup {
    /**
     * Resolver key for this bridge; ScreenBridgeFactory yields ScreenSessionType, which builds a
     * ChatScreenSession.
     */
    public static final ScreenBridgeFactory TYPE = new ScreenBridgeFactory();

    public abstract TopicRef getSessionKey();

    public abstract void setAccount(ManagerSet account);

    public abstract void setChannel(TopicRef topicRef);

    public abstract void setConnection(UserId user);

    public abstract void setListener(ScreenBridgeListener listener);

    public ScreenBridge(Resolvers.Cache cache) {
        super(cache);
    }

    public static abstract interface ScreenBridgeListener {
    }

}

/**
 * Base resolver keyed by ScreenBridge.TYPE, so subclasses only supply the session they create.
 */
public static abstract class ScreenItemType
implements Resolvers.Resolver {
    @Override
    public final Resolvers.Lookup.TypeKey getType() {
        return ScreenBridge.TYPE;
    }
}

public static final class ChatScreenSession
extends ScreenBridge {
    public ScreenBridge.ScreenBridgeListener listener;
    public final WeightedLinearLayout store;
    public final ChatModule chatModule;
    public final FlingScroller sessionView;
    public final TextField inputField;
    public ManagerSet account;
    public UserId connection;
    public TalkManager.DiscussionState channel;

    public ChatScreenSession(Resolvers.Cache cache) {
        super(cache);
        this.store = Layouts.verticalBoxWithGap(4);
        // The inner chat view gets its bridge through this session's resolver, keyed by
        // ChatBridge.TYPE, and gets an empty listener.
        this.chatModule = new ChatModule((ChatModule.ChatBridge)this.resolve(ChatModule.ChatBridge.TYPE));
        this.chatModule.listener = new ChatModule.ChatModuleListener(){};
        StyleParser style = this.resolveType();
        this.sessionView = new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(style, style), this.chatModule);
        // The scroller is added before the input panel, so it comes first in the vertical box.
        this.store.addLastChild(this.sessionView, true);
        StyleParser styleParser = this.resolveType();
        FilledTextFieldView labelWidget = new FilledTextFieldView(styleParser);
        labelWidget.resetLayout();
        this.inputField = new EditField(labelWidget, (Object)null);
        // Sets the translated prompt followed by an ellipsis as composition text.
        this.inputField.setCompositionText(Translations.translate("Typehere[i18n]: Type here") + "...");
        this.inputField.listener = new TextField.KeyActionAdapter(){
            // Long.MIN_VALUE marks that nothing has been committed yet.
            public long lastTime = Long.MIN_VALUE;

            @Override
            public final void onActivate() {
                Workbench systemServices = AppRegistry.defaultInstance;
                long now = AppRegistry.SystemAccess.getElapsedTime();
                long last = this.lastTime;
                // ignore commits within two seconds of the previous one
                if (last == Long.MIN_VALUE || now - last > 2000L) {
                    this.lastTime = now;
                    ChatScreenSession session = ChatScreenSession.this;
                    String string = session.inputField.getTextOrNull();
                    // A null field text is treated as an empty string before it goes through
                    // decorateMarkup.
                    String string2 = MarkupUtils.decorateMarkup(string == null ? "" : string);
                    if (session.channel != null) {
                        ErrorDialogs.LabelPanel labelPanel = androidx.activity.result.ScreenHelpers.showPleaseWait("sending[i18n]: sending", new StringBuilder(), "...", false);
                        // Both outcomes dismiss the wait panel, but only success clears the field,
                        // so text that failed to send stays for another try.
                        session.channel.fetchRemote(new VoidCallback.MainThreadVoidCallback(){

                            @Override
                            public final void dispatchSuccess() {
                                labelPanel.dismiss();
                                ChatScreenSession.this.inputField.setText("");
                            }

                            @Override
                            public final void dispatchFailure(Exception exception) {
                                labelPanel.dismiss();
                                ErrorDialogs.showErrorPopup(exception, null);
                            }
                        }, string2, null, null);
                    }
                }
            }
        };
        this.store.addLastChild(new Layouts.TintedPanel(1073741824, Layouts.sizedBox(0, 40, this.inputField)), false);
    }

    @Override
    public final TopicRef getSessionKey() {
        // Delegates to the chat bridge, so this is the current discussion's entry id or null.
        return this.chatModule.delegate.getSessionKey();
    }

    @Override
    public final void setAccount(ManagerSet account) {
        this.account = account;
        // Each setter stores its value locally and also forwards it to the inner chat bridge,
        // which reads it when building rows.
        this.chatModule.delegate.setAccount(account);
    }

    @Override
    public final void setChannel(TopicRef topicRef) {
        // A DiscussionState is built only when topicRef, the account, its network and mailManager
        // are all non-null, on the topic returned for the current connection; otherwise null is
        // passed on, which empties the chat. So setAccount and setConnection must precede
        // setChannel, and every call creates a new DiscussionState, even for the same topic.
        TalkManager.DiscussionState discussionState = topicRef != null && this.account != null && ((ManagerSetImpl)this.account).network != null && ((ManagerSetImpl)this.account).network.mailManager != null ? ((ManagerSetImpl)this.account).network.mailManager.getOrCreateTopic(this.connection).new DiscussionState(topicRef) : null;
        this.channel = discussionState;
        this.chatModule.delegate.setChannel(this.channel);
        // Puts the scroller at the end of the list after every channel change.
        this.sessionView.scrollToEnd();
    }

    @Override
    public final void setConnection(UserId user) {
        // Only stored and forwarded; the stored connection takes effect at the next setChannel.
        this.connection = user;
        this.chatModule.delegate.setConnection(user);
    }

    @Override
    public final ContainerWidget getTarget() {
        return this.store;
    }

    @Override
    public final void setListener(ScreenBridge.ScreenBridgeListener screenBridgeListener) {
        this.listener = screenBridgeListener;
    }
}

}
