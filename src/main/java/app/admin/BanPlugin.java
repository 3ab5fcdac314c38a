/*
 * Shows one ban as a read-only row with IP, ID, reason and expiry, plus an edit button. BanPlugin
 * wraps a BanFormBase page and gives it an OwnerSink. Through that sink the edit button's
 * BanFormEditListener reaches the plugin's listener and data. BanFormPage builds its widgets once
 * in its constructor. populate then sets the texts and the layer of each coloured value from a
 * Notification. The IP label shows its message, the ID label its title and the reason its url. One
 * read flag sets the IP, ID and expiry layers together.
 */
package app.admin;

import account.Notification;
import app.components.Handler1;
import app.daemon.ManagerSet;
import app.font.StyleParser;
import app.layout2.LayerView;
import app.layout2.WeightedLinearLayout;
import app.menu3.TextElement;
import app.time.Session;
import app.ui4.ActionButton;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.Translations;

public final class BanPlugin extends ViewDelegate {
   public BanFormListener listener;
   public Notification data;

   /**
    * The sink is set at construction, so the edit button can reach this plugin's data and listener
    * from the first click.
    */
   public BanPlugin(BanFormBase page) {
      super(page);
      page.setListener(new OwnerSink(this));
   }

   // Lets the form page reach back to the plugin that owns it.
   public static final class OwnerSink implements BanFormBase.BanFormSink {
      public final BanPlugin owner;

      public OwnerSink(BanPlugin owner) {
         this.owner = owner;
      }
   }

   public static final class BanFormPage extends BanFormBase {
      public BanFormSink listener;
      /**
       * The root lays the ban fields out side by side with the edit button, with a gap of 4.
       */
      public final WeightedLinearLayout root = Layouts.horizontalBoxGap(4);
      public final TextElement ipText;
      public final LayerView ipColor;
      public final TextElement idText;
      public final LayerView idColor;
      public final TextElement reasonText;
      public final TextElement expiryText;
      public final LayerView expiryColor;

      public BanFormPage() {
         super(Resolvers.sharedCache);
         // Each value text starts empty. Its LayerView starts at layer -1 until populate sets it.
         this.ipText = new TextElement(CommonUtils.createSecond((StyleParser)this.resolveType(), (StyleParser)this.resolveType()), (String)null);
         this.ipColor = new LayerView(new Handler1<>((StyleParser)this.resolveType()), this.ipText, -1);
         this.idText = new TextElement(CommonUtils.createSecond((StyleParser)this.resolveType(), (StyleParser)this.resolveType()), (String)null);
         this.idColor = new LayerView(new Handler1<>((StyleParser)this.resolveType()), this.idText, -1);
         this.reasonText = new TextElement(CommonUtils.createSecond((StyleParser)this.resolveType(), (StyleParser)this.resolveType()), (String)null);
         this.expiryText = new TextElement(CommonUtils.createSecond((StyleParser)this.resolveType(), (StyleParser)this.resolveType()), (String)null);
         this.expiryColor = new LayerView(new Handler1<>((StyleParser)this.resolveType()), this.expiryText, -1);
         // Four rows stacked by a VerticalSpannedBox with the pattern "....", one character per
         // row: IP and expiry, ID, a 3-high spacer, and the reason.
         ContainerWidget[] rows = new ContainerWidget[4];
         ContainerWidget[] topRow = new ContainerWidget[5];
         // The 35-wide label column is repeated for the ID label and the reason spacer, so all
         // value columns start at the same x.
         topRow[0] = Layouts.sizedBox(35, 0, Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(this.resolveType(), this.resolveType()), "IP: ")));
         topRow[1] = this.ipColor;
         topRow[2] = Layouts.spacer();
         topRow[3] = Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(this.resolveType(), this.resolveType()), "banned: "));
         topRow[4] = Layouts.sizedBox(110, 0, this.expiryColor);
         // The pattern has one character per child, five here. The '-' sits at the spacer between
         // the IP and the expiry parts.
         rows[0] = new Layouts.HorizontalSpannedBox("..-..", topRow);
         ContainerWidget[] idRow = new ContainerWidget[2];
         idRow[0] = Layouts.sizedBox(35, 0, Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(this.resolveType(), this.resolveType()), "ID: ")));
         idRow[1] = this.idColor;
         rows[1] = new Layouts.HorizontalSpannedBox("..", idRow);
         rows[2] = Layouts.spacerHeight(3);
         ContainerWidget[] reasonRow = new ContainerWidget[]{Layouts.spacerWidth(35), Layouts.dimmedBox(this.reasonText)};
         rows[3] = new Layouts.HorizontalSpannedBox("..", reasonRow);
         this.root.addLastChild(new Layouts.VerticalSpannedBox("....", rows), true);
         // Clicking the edit button goes to BanFormEditListener, which opens the ban editor.
         ActionButton editButton = new ActionButton((ActionButton.ButtonFactory)this.resolve(ActionButton.ButtonFactory.TYPE), ActionButton.Mode.EDIT);
         editButton.listener = new BanFormEditListener(this);
         this.root.addLastChild(Layouts.alignLeft(editButton), false);
      }

      @Override
      public final ContainerWidget getTarget() {
         return this.root;
      }

      @Override
      public final void setListener(OwnerSink listener) {
         this.listener = listener;
      }

      /**
       * A null ban clears the three texts and shows n/a for the expiry, but leaves the layers as
       * they were.
       */
      @Override
      public final void populate(Notification ban) {
         TextElement reasonText = this.reasonText;
         TextElement idText = this.idText;
         TextElement ipText = this.ipText;
         TextElement expiryText = this.expiryText;
         if (ban != null) {
            boolean read = ban.read;
            String ip = ban.message;
            // A missing IP or ID is shown as "*". A missing reason is shown as empty text.
            ipText.setText(ip == null ? "*" : ip);
            // opaque white when set, half-transparent white otherwise
            this.ipColor.layer = read ? -1 : -2130706433;
            String id = ban.title;
            idText.setText(id != null ? id : "*");
            this.idColor.layer = read ? -1 : -2130706433;
            reasonText.setText(ban.url);
            Session expiresAt = ban.expiresAt;
            if (expiresAt != null) {
               // The expiry is formatted with the pattern "{MMM} {D}, {YYYY}". Without an expiry
               // it shows the translated n/a.
               expiryText.setText(expiresAt.format("{MMM} {D}, {YYYY}"));
            } else {
               expiryText.setText(Translations.translate("na[i18n]: n/a"));
            }

            this.expiryColor.layer = !read ? -2130706433 : -1;
         } else {
            ipText.setText((String)null);
            idText.setText((String)null);
            reasonText.setText((String)null);
            expiryText.setText(Translations.translate("na[i18n]: n/a"));
         }

      }

      @Override
      public final void bind(ManagerSet controller) {
      }
   }

   /**
    * Ties ModerationPanelFactory to BanFormBase.factory in the resolver cache.
    */
   public abstract static class BanFormProviderBase implements Resolver {
      @Override
      public final Lookup.TypeKey getType() {
         return BanFormBase.factory;
      }
   }

   /**
    * Type key for the form page; its resolver is ModerationPanelFactory.
    */
   public abstract static class BanFormBase extends ChildLookup {
      public static final Lookup.TypeKey factory = new Lookup.TypeKey() {
         @Override
         public final Resolver createResolver() {
            return new ModerationPanelFactory();
         }
      };

      public BanFormBase(Resolvers.Cache cache) {
         super(cache);
      }

      public abstract void setListener(OwnerSink listener);

      public abstract void bind(ManagerSet controller);

      public abstract void populate(Notification ban);

      public interface BanFormSink {
      }
   }

   public interface BanFormListener {
   }
}
