package app.account;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.account.SessionFactory;
import app.scroll.PlainInsetLayout;
import app.scroll.FlingScroller;
import app.layout.ShadeElement;
import app.layout.ScrollBar;
import docs.Document;
import app.ui6.Layouts;
import markup.Translations;
import journal.Journal;
import ui.layout2.CenteredPanel;
import screens.PanelController;
import screens.PanelRegistry;
import app.font.StyleParser;
import app.advice.LabelWidget;
import styles.RichTextStyle;
import app.util.CommonUtils;
import ui.Container;
import app.layout3.Element;
import app.widget2.ContainerWidget;
import app.menu3.Dropdown;
import app.markup.RichText;
import ui.menu.ScrollPanel;

/**
 * Holds the panel that tells the user the app was updated. noticeShown is a static flag shared by
 * the whole process.
 */
public final class UpdateNoticeScreen extends PanelController {
   public static boolean noticeShown;

   protected UpdateNoticeScreen() {
      super(null);
   }

   public static final class UpdateNoticeScreenImpl extends UpdateNoticeScreenBase {
      public ManagerSet context;

      public UpdateNoticeScreenImpl(PanelRegistry.Context context) {
         super(context);
      }

      /**
       * Builds the notice as a document, records it in the most recent journal, and shows it
       * scrolled inside a popup at the given position.
       */
      @Override
      public final void show(Container container, int x, int y) {
         StyleParser popupSkin = (StyleParser)this.getSkin();
         CenteredPanel popupStyle = new CenteredPanel(popupSkin);
         ScrollPanel popup = new ScrollPanel(popupStyle, null);
         // Needs setContext first, and getLast must return a journal, or this fails.
         Journal journal = ((ManagerSetImpl)this.context).journals.getLast();
         // The first argument to create is passed through as given.
         Document document = Document.create(3, null);
         document.addHeading(1, Translations.translate("UpdatedToLatestRelease[i18n]: Updated to Latest Release"));
         document.addParagraph(Translations.translate("UpdatedToLatestReleaseETC[i18n]: The application has been updated to the latest version."));
         journal.record(document);
         RichTextStyle richTextStyle = ((StyleParser)this.getSkin()).getRichTextStyle();
         RichText richText = new RichText(richTextStyle, document, 0);
         LabelWidget buttonStyle = ((StyleParser)this.getSkin()).createLabelWidget();
         String closeText = Translations.translate("Close[i18n]: Close");
         Dropdown closeButton = new Dropdown(buttonStyle, closeText, null);
         closeButton.action = new UpdateNoticeCloseTask(popup);
         ContainerWidget[] elements = new Element[2];
         StyleParser frameSkin = (StyleParser)this.getSkin();
         ShadeElement frameStyle = CommonUtils.createFirst(frameSkin, frameSkin);
         StyleParser scrollSkin = (StyleParser)this.getSkin();
         ScrollBar scrollStyle = androidx.activity.result.a_2.f(scrollSkin, scrollSkin);
         FlingScroller scrollPane = new FlingScroller(scrollStyle, richText);
         scrollPane.scrollEnabled = Boolean.TRUE;
         elements[0] = new PlainInsetLayout(frameStyle, scrollPane);
         elements[1] = closeButton;
         // The popup size is limited to between 460 and 650.
         popup.setContentView(Layouts.fixedWidthCell(460, 650, new Layouts.VerticalSpannedBox("-.", elements)));
         container.addWindowAt(popup, x, y);
      }

      @Override
      public final void setContext(ManagerSet context) {
         this.context = context;
      }
   }

   public abstract static class UpdateNoticeDescriptor implements PanelRegistry.Factory {
      @Override
      public final PanelRegistry.Component.Type getType() {
         return UpdateNoticeScreen.UpdateNoticeScreenBase.TYPE;
      }
   }

   public abstract static class UpdateNoticeScreenBase extends PanelController.Panel {
      /**
       * Anonymous registry type whose factory creates the update notice descriptor.
       */
      public static final PanelRegistry.Component.Type TYPE = new PanelRegistry.Component.Type() {
         @Override
         public final PanelRegistry.Factory createFactory() {
            return new UpdateNoticeDescriptorImpl();
         }
      };

      public UpdateNoticeScreenBase(PanelRegistry.Context context) {
         super(context);
      }

      public abstract void setContext(ManagerSet context);
   }
}
