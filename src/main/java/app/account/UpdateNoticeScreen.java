/*
 * Shows the notice that the application has been updated. UpdateNoticeScreenImpl draws a centred
 * scroll panel that holds a rich-text document: a heading, a fixed message and the latest release
 * info from the context. The document sits in a nested-scrolling pane above a Close button. The
 * descriptor, the base class and the anonymous type key let the screen be obtained through
 * resolver lookups. The context must be set before draw.
 */
package app.account;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.account.SessionFactory;
import app.scroll.PlainInsetLayout;
import app.scroll.FlingScroller;
import app.layout.ShadeElement;
import app.layout.ScrollBar;
import app.advice.DocumentRenderer;
import app.ui6.Layouts;
import markup.Translations;
import app.log2.ReleaseInfo;
import ui.layout2.CenteredPanel;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.font.StyleParser;
import app.advice.LabelWidget;
import app.menu3.LinkButton;
import app.util.CommonUtils;
import app.widget2.Widget;
import app.layout3.Element;
import app.widget2.ContainerWidget;
import app.menu3.Dropdown;
import app.markup.RichText;
import ui.menu.ScrollPanel;

public final class UpdateNoticeScreen extends PainterDelegate {
   public static boolean noticeShown;

   protected UpdateNoticeScreen() {
      super(null);
   }

   @Override
   public final PainterDelegate.DrawLookup resolveType() {
      return (UpdateNoticeScreenBase)this.delegate;
   }

   public static final class UpdateNoticeScreenImpl extends UpdateNoticeScreenBase {
      public ManagerSet context;

      public UpdateNoticeScreenImpl(Resolvers.Cache context) {
         super(context);
      }

      @Override
      public final void draw(Widget container, int x, int y) {
         StyleParser popupSkin = this.resolveType();
         CenteredPanel popupStyle = new CenteredPanel(popupSkin);
         ScrollPanel popup = new ScrollPanel(popupStyle, null);
         // Reads the last release entry from the context, so setContext must have run before draw.
         ReleaseInfo journal = ((ManagerSetImpl)this.context).fourthPart.getLast();
         // The document is created with 3 and null, then receives a level 1 heading and the fixed
         // text before the release entry.
         RichText document = RichText.create(3, null);
         document.appendHeading(1, Translations.translate("UpdatedToLatestRelease[i18n]: Updated to Latest Release"));
         document.appendText(Translations.translate("UpdatedToLatestReleaseETC[i18n]: The application has been updated to the latest version."));
         // The release info writes itself after the heading and intro text, so it appears below
         // them.
         journal.writeTo(document);
         DocumentRenderer richTextStyle = this.resolveType().createDocumentRenderer();
         LinkButton richText = new LinkButton(richTextStyle, document, 0);
         LabelWidget buttonStyle = this.resolveType().createLabelWidget();
         String closeText = Translations.translate("Close[i18n]: Close");
         Dropdown closeButton = new Dropdown(buttonStyle, closeText, null);
         closeButton.listener = new UpdateNoticeCloseTask(popup);
         ContainerWidget[] elements = new ContainerWidget[2];
         StyleParser frameSkin = this.resolveType();
         ShadeElement frameStyle = CommonUtils.createFirst(frameSkin, frameSkin);
         StyleParser scrollSkin = this.resolveType();
         ScrollBar scrollStyle = androidx.activity.result.ScreenHelpers.createScrollBar(scrollSkin, scrollSkin);
         FlingScroller scrollPane = new FlingScroller(scrollStyle, richText);
         scrollPane.nestedScrolling = Boolean.TRUE;
         // Row 0 holds the framed scroll pane with the document; row 1 holds the Close button,
         // which hides this popup through UpdateNoticeCloseTask.
         elements[0] = new PlainInsetLayout(frameStyle, scrollPane);
         elements[1] = closeButton;
         // The two characters of the layout string match the two rows, and the cell is given 460
         // and 650 as its sizes.
         popup.setContentView(Layouts.fixedWidthCell(460, 650, new Layouts.VerticalSpannedBox("-.", elements)));
         // Unlike the tournament popup, this popup is placed in the given container at x, y.
         container.drawAt(popup, x, y);
      }

      @Override
      public final void setContext(ManagerSet context) {
         this.context = context;
      }
   }

   /**
    * A resolver base that maps to UpdateNoticeScreenBase.TYPE; UpdateNoticeDescriptorImpl supplies
    * construction.
    */
   public abstract static class UpdateNoticeDescriptor implements Resolvers.Resolver {
      @Override
      public final Resolvers.Lookup.TypeKey getType() {
         return UpdateNoticeScreen.UpdateNoticeScreenBase.TYPE;
      }
   }

   public abstract static class UpdateNoticeScreenBase extends PainterDelegate.DrawLookup {
      /**
       * An anonymous type key whose factory returns UpdateNoticeDescriptorImpl, closing the chain
       * from key to resolver to screen.
       */
      public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
         @Override
         public final Resolvers.Resolver createResolver() {
            return new UpdateNoticeDescriptorImpl();
         }
      };

      public UpdateNoticeScreenBase(Resolvers.Cache context) {
         super(context);
      }

      /**
       * Must be called before draw, which reads the release info from this context.
       */
      public abstract void setContext(ManagerSet context);
   }
}
