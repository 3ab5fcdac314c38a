package app.chat.ui;

import app.chat.message.ChatKind;
import app.chat.message.ChatLine;
import app.chat2.ChatChannel;
import app.layout2.WeightedLinearLayout;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import graphics.FrameEvent;
import session.Workbench;

/**
 * Tab of one chat channel: its control shows the lines and the input row, and the lines the
 * channel's sync collects are handed to the control and to the listener on each hover pass.
 */
public class ChatView extends ViewDelegate<ChatView.ChatViewControl> {
  public final ChatViewControl control;
  public final ChatChannel.ChatSync source;
  public Workbench owner;
  public Listener listener;
  public boolean dimmed;

  public ChatView(final ChatViewControl control, final ChatChannel.ChatSync source) {
    this(control, source, null);
  }

  public ChatView(final ChatViewControl control, final ChatChannel.ChatSync source, final Workbench owner) {
    super(control);
    this.control = control;
    this.source = source;
    this.owner = owner;
    control.listener = new ChatMessageSender(this);
  }

  public final void setOwner(final Workbench owner) {
    this.owner = owner;
  }

  public final void setDimmed(final boolean dimmed) {
    this.dimmed = dimmed;
  }

  /** A line of the program's own, shown as a highlighted note in this tab only. */
  public final void addSystemMessage(final String text) {
    this.control.appendLine(ChatKind.NOTE_HIGH, text);
  }

  /**
   * Drains the lines the sync collected since the last pass into the control and the listener,
   * then reports the count of connected users.
   */
  @Override public void updateHover(final FrameEvent event) {
    super.updateHover(event);
    ChatChannel.ChatSync sync = this.source;
    if (sync == null) {
      return;
    }
    sync.update();
    while (sync.outbox.size > 0) {
      ChatLine line = (ChatLine) sync.outbox.removeFirst();
      ChatKind kind = kindOf(line);
      // a line of nobody's (the status lines) shows its text alone
      String text = line.sender == null ? line.text : line.toString();
      this.control.appendLine(kind, text);
      if (this.listener != null) {
        this.listener.onMessage(kind, text);
      }
    }
    if (this.listener != null) {
      this.listener.onCountChanged(sync.connectedCount);
    }
  }

  /** Status lines stay status, high-priority lines are highlighted notes, the rest is chat. */
  public static ChatKind kindOf(final ChatLine line) {
    switch (line.priority) {
      case STAT:
        return ChatKind.STAT;
      case HIGH:
        return ChatKind.NOTE_HIGH;
      default:
        return line.sender == null ? ChatKind.NOTE : ChatKind.CHAT;
    }
  }

  /** What the tab reports: links, lines, the user count, submitted text, errors and log lines. */
  public interface Listener {
    default void onLink(String link) {
    }

    default void onMessage(ChatKind kind, String text) {
    }

    default void onCountChanged(int count) {
    }

    default void onSubmit(ChatKind kind, String text) {
    }

    default void onError(int code) {
    }

    default void onLog(String text) {
    }
  }

  /** Control of a tab: the message lines above the input row. */
  public abstract static class ChatViewControl extends ViewDelegate.ChildLookup {
    public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
      @Override public final Resolvers.Resolver createResolver() {
        return new ChatRendererFactory();
      }
    };

    public ChatViewControl.Listener listener;

    public ChatViewControl(final Resolvers.Cache cache) {
      super(cache);
    }

    public abstract void setHighlighted(boolean highlighted);

    public abstract void submit(String text);

    public abstract void setCollapsed(boolean collapsed);

    public abstract void sendMessage(String text);

    public abstract void appendLine(ChatKind kind, String text);

    /** Where the control's typed text goes. */
    public interface Listener {
      void sendText(String text);

      void sendTextWithTag(String text, String tag);
    }
  }

  public abstract static class ChatViewFactory implements Resolvers.Resolver {
    @Override public final Resolvers.Lookup.TypeKey getType() {
      return ChatViewControl.TYPE;
    }
  }

  /**
   * Message panel of a tab with its chat input row; typed text goes to the listener, to the team
   * when sent with the team button. Collapsed, the lines are hidden.
   */
  public static final class ChatViewPanel extends ChatViewControl {
    public final WeightedLinearLayout box = Layouts.verticalBoxWithGap(4);
    public final MessagePanel messages;
    public final ChatController input;
    public String teamTag;

    public ChatViewPanel(final Resolvers.Cache cache) {
      super(cache);
      this.messages = new MessagePanel((MessagePanel.MessagePanelBase) resolve(MessagePanel.MessagePanelBase.typeFactory));
      this.input = new ChatController((ChatController.ChatInputRowBase) resolve(ChatController.ChatInputRowBase.typeFactory));
      this.input.listener = new SendHandler(this);
      this.box.addLastChild(this.messages, true);
    }

    @Override public final ContainerWidget getTarget() {
      return this.box;
    }

    @Override public final void setHighlighted(final boolean highlighted) {
      this.input.delegate.setHighlighted(highlighted);
    }

    @Override public final void submit(final String text) {
      if (this.listener != null) {
        this.listener.sendText(text);
      }
    }

    /** Sends to the team when a team tag is set, else to the channel. */
    @Override public final void sendMessage(final String text) {
      if (this.listener != null) {
        if (this.teamTag != null) {
          this.listener.sendTextWithTag(text, this.teamTag);
        } else {
          this.listener.sendText(text);
        }
      }
    }

    @Override public final void setCollapsed(final boolean collapsed) {
      this.messages.setVisibility(collapsed ? VisibilityState.INVISIBLE_GONE : VisibilityState.VISIBLE);
    }

    @Override public final void appendLine(final ChatKind kind, final String text) {
      this.messages.delegate.appendLine(kind, text);
    }

    /** Input row callback that knows the panel it sends for. */
    public static final class SendHandler implements ChatController.ChatCallback {
      public final ChatViewPanel outer;

      public SendHandler(final ChatViewPanel outer) {
        this.outer = outer;
      }
    }
  }
}
