/*
 * Shows a short rolling chat log and forwards link clicks. MessagePanelImpl keeps the lines in a
 * RichText, with an expiry time for each line at the same position in a LongDeque. appendLine
 * translates, decorates and tints a line by its kind, then adds it with an expiry 15000 after
 * Session.now(). Each hover update drops the oldest lines while there are more than 25 or the
 * oldest has expired, then while the text is taller than the screen allows. Link clicks go to
 * GameInfoScreen first and otherwise reach MessagePanel.view through the callback.
 */
package app.chat.ui;

import app.account.ArrayUtil;
import tween.EmptyTween;
import app.advice.DocumentRenderer;
import app.chat.message.ChatKind;
import app.city.ConstantNames;
import app.error.UncheckedException;
import app.font.StyleParser;
import app.game3.GameInfoScreen;
import app.layout3.UiProvider;
import app.markup.RichText;
import app.menu3.LinkButton;
import app.store2.LongDeque;
import app.store2.UniqueCache;
import app.text2.PaintStyle;
import app.text2.ScaledTextLayout;
import app.text2.StyledTextLayout;
import app.time.Session;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import app.geometry.Bounds2;
import app.geometry.Insets;
import app.graphics.Canvas;
import graphics.FrameEvent;
import markup.MarkupUtils;
import markup.Translations;
import tween.Decor;

public class MessagePanel extends ViewDelegate<MessagePanel.MessagePanelBase> {

  public MessagePanel.MessagePanelListener view;

  public MessagePanel(MessagePanelBase delegate) {
    super(delegate);
    // Installed in the constructor so that link clicks GameInfoScreen leaves unhandled are passed
    // on; they are dropped while view is null.
    delegate.setCallback(new MessagePanelBase.LinkCallback() {
      @Override public void onLinkSelected(String url) {
        MessagePanelListener view = MessagePanel.this.view;
        if (view != null) {
          view.onTextSelected(url);
        }
      }
    });
    // The panel paints only while highlighted, so this makes it visible from the start.
    delegate.setHighlighted(true);
  }

  public interface MessagePanelListener {
    void onTextSelected(String text);
  }

  public abstract static class MessagePanelRowFactory implements Resolvers.Resolver {
    @Override
    public final Resolvers.Lookup.TypeKey getType() {
      return MessagePanelBase.typeFactory;
    }
  }

  public static final class MessagePanelImpl extends MessagePanelBase {

    public MessagePanelImpl(Resolvers.Cache cache) {
      super(cache);
    }

    public final RichText richText;
    public final String tintUser;
    public final String tintText;
    public final String tintWarn;
    public final String tintMuted;
    public final String tintWhite;
    /**
     * Runs parallel to richText: entry i is the expiry of line i, so every removal from the front
     * of one must be matched in the other.
     */
    public final LongDeque timestamps;
    public final LinkButton linkButton;
    public boolean highlighted;
    public MessagePanelBase.LinkCallback callback;

    {
      {
        EmptyTween c1 = StyleParser.DEFAULT_TRANSITION;
        ScaledTextLayout scaled = ScaledTextLayout.createForWidth(((StyleParser) UiProvider.Holder.instance).getDefaultCapSize(), 12.0F);
        PaintStyle style = PaintStyle.createDefault();
        style.dither = true;
        StyledTextLayout styled = StyledTextLayout.create(scaled, style);

        // Tint prefixes that appendLine puts before each line; tintText and tintMuted are built
        // from the same color value.
        this.tintUser = "{TINT:" + ArrayUtil.formatColor(-3092272, true, true) + "}";
        this.tintText = "{TINT:" + ArrayUtil.formatColor(-1513240, true, true) + "}";
        this.tintWarn = "{TINT:" + ArrayUtil.formatColor(-6485, true, true) + "}";
        this.tintMuted = "{TINT:" + ArrayUtil.formatColor(-1513240, true, true) + "}";
        this.tintWhite = "{TINT:" + ArrayUtil.formatColor(-1, true, true) + "}";

        this.timestamps = new LongDeque(33);
        this.richText = RichText.create(33, null);

        DocumentRenderer renderer = ((StyleParser) UiProvider.Holder.instance).createDocumentRenderer();
        DocumentRenderer.RendererSettings settings = new DocumentRenderer.RendererSettings(Insets.of(0, 0, 0, 0), Bounds2.of(0, 0), ((StyleParser) UiProvider.Holder.instance).getTailPaint(), ((StyleParser) UiProvider.Holder.instance).getTopPaint(), Insets.of(0, 0, 1, 1), styled, -1513240, Insets.of(0, 0, 1, 1), styled, -1513240, Insets.of(0, 0, 1, 1), styled, -1513240, Insets.of(0, 0, 1, 1), styled, -1513240, Insets.of(0, 0, 1, 1), styled, -1513240, 0, Insets.of(0, 0, 1, 1), styled, -1513240, Insets.of(0, 0, 1, 1), styled, -1513240, Insets.of(0, 0, 1, 1), Insets.of(0, 0, 0, 0), styled, -1513240, renderer.normalColor, renderer.highlightColor, renderer.activeColor);

        this.linkButton = new LinkButton(new DocumentRenderer<>(settings), richText, 0) {
          @Override public final void paint(Canvas c) {
            // When not highlighted nothing is drawn. Otherwise the text is drawn once tinted and
            // shifted by 1 on each axis, then drawn again normally on top after the tint and
            // offset are undone.
            if (MessagePanelImpl.this.highlighted) {
              c.setTint(-16777216);
              c.translate(1.0F, 1.0F);
              super.paint(c);
              c.restore();
              c.popColor();
              super.paint(c);
            }
          }

          @Override public final void updateHover(FrameEvent event) {
            long now = Session.now();

            // Drop lines past the limit or expired, then trim until the text fits the screen height.
            while (true) {
              // The head entry holds the oldest expiry. Example: a line added at time 1000 expires
              // at 16000 and is dropped on the first update with now at 16001. A 26th line removes
              // the oldest line even if it has not expired.
              if (richText.elements.size > 25 || timestamps.size > 0 && timestamps.elements[timestamps.head % timestamps.elements.length] < now) {
                richText.removeAt(0);
                timestamps.remove();
              } else {
                int width = this.width;
                // Example: with an overlay height of 700 the limit is 600, and lines are removed
                // from the top until the minimum height at the current width is at most 600 or no
                // lines remain.
                int limit = Layouts.debugOverlay.height - 100;

                while (richText.elements.size > 0 && linkButton.getMinHeight(width) > limit) {
                  richText.removeAt(0);
                  timestamps.remove();
                }

                super.updateHover(event);
                return;
              }
            }
          }
        };
        UniqueCache<String> recent = this.linkButton.recentTexts;
        recent.add("user://");
        recent.add("text://");
        this.linkButton.listener =
            new LinkButton.LinkHandler() {
              public final void handle(String url) {
                // The url is passed on only when GameInfoScreen does not handle it; callback is
                // set by the MessagePanel constructor.
                if (!GameInfoScreen.handleUrl(url)) {
                  callback.onLinkSelected(url);
                }
              }
            };
      }
    }

    /**
     * Removes lines from the end, then empties timestamps by resetting its size and head, so both
     * structures end up empty together.
     */
    @Override
    public final void clear() {
      {
        while (richText.elements.size > 0) {
          richText.removeAt(richText.elements.size - 1);
        }

        timestamps.size = 0;
        timestamps.head = 0;
      }
    }

    @Override
    public final void appendLine(ChatKind kind, String line) {
      {
        // Translation comes first, then markup decoration, then known-word decoration.
        String text = MarkupUtils.decorateKnownWords(MarkupUtils.decorateMarkup(Translations.translate(line)));
        // Each kind puts its tint prefix before the text. Any other kind throws
        // UncheckedException, and then nothing is appended to either structure.
        switch (kind) {
          case STAT:
            text = ConstantNames.appendBoth(new StringBuilder(), this.tintUser, text);
            break;
          case NOTE:
            text = ConstantNames.appendBoth(new StringBuilder(), this.tintText, text);
            break;
          case NOTE_HIGH:
            text = ConstantNames.appendBoth(new StringBuilder(), this.tintWarn, text);
            break;
          case CHAT:
            text = ConstantNames.appendBoth(new StringBuilder(), this.tintMuted, text);
            break;
          case CHAT_SELF:
            text = ConstantNames.appendBoth(new StringBuilder(), this.tintWhite, text);
            break;
          default:
            throw new UncheckedException("Type not implemented: " + kind);
        }

        this.richText.appendRaw(text);
        // Every appended line gets exactly one expiry, which keeps the two structures aligned.
        long expiry = Session.now() + 15000L;
        {
          this.timestamps.add(expiry);
        }
      }
    }

    @Override
    public final ContainerWidget getTarget() {
      return this.linkButton;
    }

    @Override
    public final void setCallback(MessagePanelBase.LinkCallback listener) {
      this.callback = listener;
    }

    @Override
    public final void setHighlighted(boolean highlighted) {
      this.highlighted = highlighted;
    }
  }

  public abstract static class MessagePanelBase extends ViewDelegate.ChildLookup {
    public MessagePanelBase(Resolvers.Cache owner) {
      super(owner);
    }

    /**
     * Lets the resolver system build a MessagePanelCreator, which creates MessagePanelImpl
     * instances.
     */
    public static final Resolvers.Lookup.TypeKey typeFactory = new Resolvers.Lookup.TypeKey() {
      @Override
      public final Resolvers.Resolver createResolver() {
        return new MessagePanelCreator();
      }
    };

    public abstract void clear();

    public abstract void setCallback(LinkCallback listener);

    public abstract void appendLine(ChatKind kind, String line);

    public abstract void setHighlighted(boolean highlighted);

    public interface LinkCallback {
      void onLinkSelected(String url);
    }
  }
}
