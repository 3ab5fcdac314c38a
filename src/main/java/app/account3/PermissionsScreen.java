/*
 * Help page that lists what each clan role may do. The TYPE key creates a PermissionsFactory, and
 * that factory's getType points back to the same key. Its resolve2 builds a PermissionsPage, which
 * renders rich text into a LinkButton and returns that button as its view target.
 */
package app.account3;

import app.markup.RichText;
import app.menu3.LinkButton;
import app.security.Role;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.Translations;

public final class PermissionsScreen extends ViewDelegate {
   public PermissionsScreen(PermissionsPageBase target) {
      super(target);
   }

   public abstract static class PermissionsPageBase extends ChildLookup {
      /**
       * This key ties the page type to its resolver, and PermissionsPageContract.getType returns
       * this same instance.
       */
      public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
         @Override
         public final Resolvers.Resolver createResolver() {
            return new PermissionsFactory();
         }
      };

      public PermissionsPageBase(Resolvers.Cache cache) {
         super(cache);
      }
   }

   public static final class PermissionsPage extends PermissionsPageBase {
      /**
       * This field is set up after the super call and before the constructor body, so the renderer
       * comes from the page type that already exists.
       */
      public final LinkButton permissionsView = new LinkButton(this.resolveType().createDocumentRenderer());

      public PermissionsPage() {
         super(Resolvers.sharedCache);
         RichText text = RichText.create(4, null);
         text.appendRaw(Translations.translate("Permissions[i18n]: Permissions") + ":");
         // Each entry reads "role: text", in the order OWNER, ADMIN, ACTOR, GUEST.
         text.appendList(new String[]{Role.OWNER + ": " + Translations.translate("FullPermissions[i18n]: Full Permissions"), Role.ADMIN + ": " + Translations.translate("RolePMEdit[i18n]: Role +/-, Edit"), Role.ACTOR + ": " + Translations.translate("Edit[i18n]: Edit"), Role.GUEST + ": " + Translations.translate("na[i18n]: n/a")}, 1, 0);
         text.appendRaw(Translations.translate("NoteRoleChanges30MinToEffectETC[i18n]: Please note that role changes can take up to 30 minutes to take effect."));
         // The finished text becomes the button's content, and getTarget returns that button.
         this.permissionsView.setTarget(text);
      }

      @Override
      public final ContainerWidget getTarget() {
         return this.permissionsView;
      }
   }

   public abstract static class PermissionsPageContract implements Resolvers.Resolver {
      @Override
      public final Resolvers.Lookup.TypeKey getType() {
         return PermissionsPageBase.TYPE;
      }
   }
}
