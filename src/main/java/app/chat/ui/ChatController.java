/*
 * Builds the chat input row, a multiline text field above two send buttons, and forwards what is
 * sent to a chat view. Enter in the field fires the team button's deactivate handler when that
 * button is highlighted, otherwise the plain button's. That handler reads the text, passes it with
 * a team flag to the row's callback and clears the field. The controller installs that callback,
 * which sends the text to the outer view's listener, tagged in team mode.
 */
package app.chat.ui;

import app.advice.FilledTextFieldView;
import app.font.StyleParser;
import app.menu3.Dropdown;
import app.menu3.EditField;
import app.menu3.TextField;
import app.ui9.EnabledState;
import app.ui6.Layouts;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import markup.Translations;
import ui.layout2.CenteredPanel;
import ui.menu.ScrollPanel;

public final class ChatController extends PainterDelegate<ChatController.ChatInputRowBase> {
  public ChatController(ChatInputRowBase delegate) {
    super(delegate);
    // Registered here so each row has a callback before its buttons can fire, because the row's
    // handlers call it without a null check.
    delegate.setCallback(new ChatInputRowBase.ChatEventListener() {
      // Does nothing while listener is null. Assumes listener is a ChatView.ChatViewPanel.SendHandler;
      // other types make the cast throw.
      @Override public final void onSend(String text, boolean teamMode) {
        ChatController.ChatCallback callback = listener;
        if (callback != null) {
          ChatView.ChatViewPanel outer = ((ChatView.ChatViewPanel.SendHandler) callback).outer;
          // Team sends go through sendTextWithTag with the panel's teamTag; other sends go through
          // sendText.
          if (teamMode) {
            ChatView.ChatViewControl.Listener sender = outer.listener;
            String teamTag = outer.teamTag;
            sender.sendTextWithTag(text, teamTag);
          } else {
            outer.listener.sendText(text);
          }
        }
      }
    });
  }

  /**
   * Set from outside after construction; until then sends are dropped.
   */
  public ChatCallback listener;

  @Override public final DrawLookup resolveType() {
    return delegate;
  }

  public abstract static class ChatRowFactory implements Resolvers.Resolver {
    @Override public final Resolvers.Lookup.TypeKey getType() {
      return ChatInputRowBase.typeFactory;
    }
  }

  public interface ChatCallback {
  }

  public abstract static class ChatInputRowBase extends PainterDelegate.DrawLookup {
    public ChatInputRowBase(Resolvers.Cache cache) {
      super(cache);
    }

    /**
     * Lets the resolver system build a ChatRowCreator, which creates ChatInputRow instances for
     * this type.
     */
    public static final Resolvers.Lookup.TypeKey typeFactory = new Resolvers.Lookup.TypeKey() {
      @Override public final Resolvers.Resolver createResolver() {
        return new ChatRowCreator();
      }
    };

    public abstract void setHighlighted(boolean bool);

    public abstract void setCallback(ChatEventListener chatEventListener);

    public abstract void setDraft(String s);

    public interface ChatEventListener {
      void onSend(String text, boolean teamMode);
    }
  }

  public static final class ChatInputRow extends ChatInputRowBase {
    public final ScrollPanel layoutRoot;
    public final EditField textField;
    public final Dropdown sendButton;
    public final Dropdown sendTeamButton;
    public ChatEventListener callback;
    public String draft;

    public ChatInputRow(Resolvers.Cache owner) {
      super(owner);

      this.sendButton = new Dropdown(resolveType().createLabelWidget(), Translations.translate("Send[i18n]: Send"), null);
      this.sendButton.listener = new Dropdown.ToggleAdapter() {
        @Override public final void onDeactivate() {
          String text = textField.getTextOrNull();
          // The send goes out only for non-null text, but the field is cleared in every case.
          if (text != null) {
            callback.onSend(text, false);
          }
          textField.setText("");
          layoutRoot.notifyScroll();
        }
      };
      this.sendTeamButton = new Dropdown(resolveType().createLabelWidget(), Translations.translate("SendToTeam[i18n]: Send to Team"), null);
      this.sendTeamButton.listener = new Dropdown.ToggleAdapter() {
        @Override public final void onDeactivate() {
          String text = textField.getTextOrNull();
          if (text != null) {
            callback.onSend(text, true);
          }
          textField.setText("");
          layoutRoot.notifyScroll();
        }
      };

      FilledTextFieldView fieldView = new FilledTextFieldView<>(resolveType());
      fieldView.setMultiline();
      this.textField = new EditField(fieldView, 64);
      this.textField.setCompositionText(Translations.translate("TypeChatMessage[i18n]: Type chat message") + "...");
      this.textField.listener = new TextField.KeyActionAdapter() {
        @Override public final void onActivate() {
          // A team send is chosen only when setHighlighted put the team button in
          // ENABLED_HIGHLIGHTED; every other state falls back to the plain send.
          if (sendTeamButton.enabledState == EnabledState.ENABLED_HIGHLIGHTED) {
            Dropdown.ToggleAdapter listener = (Dropdown.ToggleAdapter) sendTeamButton.listener;
            listener.onDeactivate();
          } else {
            Dropdown.ToggleAdapter listener = (Dropdown.ToggleAdapter) sendButton.listener;
            listener.onDeactivate();
          }
        }
      };

      this.layoutRoot = new ScrollPanel(new CenteredPanel<>(resolveType()), null);
      // The text field sits in a fixed-height, padded, tinted box, with the two buttons side by
      // side below it, all inside a scroll row.
      this.layoutRoot.setContentView(
          Layouts.scrollRow(340,
              new Layouts.VerticalSpannedBox("..", new ContainerWidget[] {
                  Layouts.sizedBox(0, 70,
                      Layouts.withPadding(4,
                          new Layouts.TintedPanel(1<<30,
                              Layouts.withPadding(2, this.textField)))),
                  new Layouts.HorizontalSpannedBox("--", new ContainerWidget[] {
                      this.sendButton,
                      this.sendTeamButton})
              })
          )
      );
    }

    /**
     * Resets both buttons: plain send is always enabled, and team send is enabled only while a
     * draft is set. It also shows the layout on the debug overlay and focuses the text field.
     */
    @Override public final void draw(Widget c, int x, int y) {
      Layouts.debugOverlay.show(layoutRoot);
      this.textField.requestFocus();

      this.sendButton.setEnabledState(EnabledState.ENABLED);
      if (this.draft != null) {
        this.sendTeamButton.setEnabledState(EnabledState.ENABLED);
      } else {
        this.sendTeamButton.setEnabledState(EnabledState.DISABLED);
      }
    }

    /**
     * Calls draw first so both buttons start from the reset states, then highlights one of them.
     * Example: with a draft set and wide true, the team button is highlighted and Enter sends to
     * the team; with wide false or no draft, the plain button is highlighted.
     */
    @Override public final void setHighlighted(boolean wide) {
      draw(Layouts.debugOverlay, 0, 0);

      if (wide && this.draft != null) {
        this.sendTeamButton.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
      } else {
        this.sendButton.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
      }
    }

    @Override public final void setCallback(ChatEventListener callback) {
      this.callback = callback;
    }

    @Override public final void setDraft(String draft) {
      this.draft = draft;
    }
  }
}
