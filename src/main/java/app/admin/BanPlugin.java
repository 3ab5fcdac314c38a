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

   public BanPlugin(BanFormBase var1) {
      super(var1);
      var1.setListener(new OwnerSink(this));
   }

   // Lets the form page reach back to the plugin that owns it.
   public static final class OwnerSink implements BanFormBase.BanFormSink {
      public final BanPlugin owner;

      public OwnerSink(BanPlugin var1) {
         this.owner = var1;
      }
   }

   /**
    * Read-only row for one ban: IP and expiry on the top line, ID below, reason indented below
    * that.
    */
   public static final class BanFormPage extends BanFormBase {
      public BanFormSink listener;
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
         this.ipText = new TextElement(CommonUtils.createSecond((StyleParser)this.resolveType(), (StyleParser)this.resolveType()), (String)null);
         this.ipColor = new LayerView(new Handler1<>((StyleParser)this.resolveType()), this.ipText, -1);
         this.idText = new TextElement(CommonUtils.createSecond((StyleParser)this.resolveType(), (StyleParser)this.resolveType()), (String)null);
         this.idColor = new LayerView(new Handler1<>((StyleParser)this.resolveType()), this.idText, -1);
         this.reasonText = new TextElement(CommonUtils.createSecond((StyleParser)this.resolveType(), (StyleParser)this.resolveType()), (String)null);
         this.expiryText = new TextElement(CommonUtils.createSecond((StyleParser)this.resolveType(), (StyleParser)this.resolveType()), (String)null);
         this.expiryColor = new LayerView(new Handler1<>((StyleParser)this.resolveType()), this.expiryText, -1);
         ContainerWidget[] var6 = new ContainerWidget[4];
         ContainerWidget[] var4 = new ContainerWidget[5];
         var4[0] = Layouts.sizedBox(35, 0, Layouts.dimmedBox(new TextElement(CommonUtils.createSecond((StyleParser)this.resolveType(), (StyleParser)this.resolveType()), "IP: ")));
         var4[1] = this.ipColor;
         var4[2] = Layouts.spacer();
         var4[3] = Layouts.dimmedBox(new TextElement(CommonUtils.createSecond((StyleParser)this.resolveType(), (StyleParser)this.resolveType()), "banned: "));
         // The expiry column gets a fixed 110 pixel width so dates line up from row to row.
         var4[4] = Layouts.sizedBox(110, 0, this.expiryColor);
         // The span pattern has one character for each child: five here, two in the ID and reason
         // rows, and four for the column.
         var6[0] = new Layouts.HorizontalSpannedBox("..-..", var4);
         ContainerWidget[] var5 = new ContainerWidget[2];
         var5[0] = Layouts.sizedBox(35, 0, Layouts.dimmedBox(new TextElement(CommonUtils.createSecond((StyleParser)this.resolveType(), (StyleParser)this.resolveType()), "ID: ")));
         var5[1] = this.idColor;
         var6[1] = new Layouts.HorizontalSpannedBox("..", var5);
         var6[2] = Layouts.spacerHeight(3);
         ContainerWidget[] var7 = new ContainerWidget[]{Layouts.spacerWidth(35), Layouts.dimmedBox(this.reasonText)};
         var6[3] = new Layouts.HorizontalSpannedBox("..", var7);
         this.root.addLastChild(new Layouts.VerticalSpannedBox("....", var6), true);
         ActionButton var8 = new ActionButton((ActionButton.ButtonFactory)this.resolve(ActionButton.ButtonFactory.TYPE), ActionButton.Mode.EDIT);
         var8.listener = new BanFormEditListener(this);
         this.root.addLastChild(Layouts.alignLeft(var8), false);
      }

      @Override
      public final ContainerWidget getTarget() {
         return this.root;
      }

      @Override
      public final void setListener(OwnerSink var1) {
         this.listener = var1;
      }

      @Override
      public final void populate(Notification var1) {
         TextElement var5 = this.reasonText;
         TextElement var7 = this.idText;
         TextElement var8 = this.ipText;
         TextElement var6 = this.expiryText;
         if (var1 != null) {
            boolean var9 = var1.read;
            String var10 = var1.message;
            // A missing IP or ID shows as a wildcard.
            var8.setText(var10 == null ? "*" : var10);
            // opaque white when set, half-transparent white otherwise
            this.ipColor.layer = var9 ? -1 : -2130706433;
            String var14 = var1.title;
            var7.setText(var14 != null ? var14 : "*");
            this.idColor.layer = var9 ? -1 : -2130706433;
            // The reason is shown as it is, even when null.
            var5.setText(var1.url);
            Session var13 = var1.expiresAt;
            if (var13 != null) {
               // An expiry shows as month, day and year; no expiry shows n/a.
               var6.setText(var13.format("{MMM} {D}, {YYYY}"));
            } else {
               var6.setText(Translations.translate("na[i18n]: n/a"));
            }

            this.expiryColor.layer = !var9 ? -2130706433 : -1;
         } else {
            var8.setText((String)null);
            var7.setText((String)null);
            var5.setText((String)null);
            var6.setText(Translations.translate("na[i18n]: n/a"));
         }

      }

      @Override
      public final void bind(ManagerSet var1) {
      }
   }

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

      public BanFormBase(Resolvers.Cache var1) {
         super(var1);
      }

      public abstract void setListener(OwnerSink var1);

      public abstract void bind(ManagerSet var1);

      public abstract void populate(Notification var1);

      public interface BanFormSink {
      }
   }

   public interface BanFormListener {
   }
}
