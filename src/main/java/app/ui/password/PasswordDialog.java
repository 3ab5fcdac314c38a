/*
 * Builds a password dialog: a vertical form with an instruction label and a text area, shown
 * inside a PasswordPrompt menu with Enter and Cancel choices. The public constructor obtains the
 * painter through DialogBase.FACTORY, whose resolver PasswordDialogType creates a
 * PasswordDialogImpl. It then installs a PasswordDialogAdapter that points back at this dialog.
 * When Enter is chosen, the impl follows that adapter to this dialog's callback and passes it the
 * typed text; Cancel only dispatches the prompt's action.
 */
package app.ui.password;

import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.menu3.TextArea;
import app.menu3.TextElement;
import app.text2.JustifyMode;
import app.ui6.Layouts;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import markup.Translations;
import ui.menu.ChoiceMenu;

public final class PasswordDialog extends PainterDelegate {
   /**
    * Read each time Enter is chosen, so it can be set after construction; if null, Enter calls
    * nothing after dispatchAction.
    */
   public PasswordCallback callback;



   public PasswordDialog() {
      this((DialogBase) Resolvers.sharedCache.get(DialogBase.FACTORY));
      }



   private PasswordDialog(DialogBase painter) {
      super(painter);
      // The Enter handler reaches callback through this adapter, so the listener must be set
      // before the user can choose Enter.
      painter.setListener(new PasswordDialogAdapter(this));
      }



   @Override
   public final PainterDelegate.DrawLookup resolveType() {
      return (DialogBase) delegate;
      }
   
   
   /*----------------*
    * Nested parts   - 
    *----------------*/
   public static final class PasswordDialogImpl extends DialogBase {
      public DialogListener listener;
      
      public final PasswordPrompt prompt;



      public PasswordDialogImpl(Resolvers.Cache cycle) {
         super(cycle);

         final WeightedLinearLayout form = Layouts.verticalBoxWithGap(2);
         final TextElement label = new TextElement(Translations.translate(
            "EnterPasswordAccessETC[i18n]: Enter password for access."));
         form.addLastChild(Layouts.withPadding(8, label), false);
         
         final TextArea input=new TextArea((Object)null);
         input.setCompositionText(Translations.translate("Type password..."));
         input.bidiMode = JustifyMode.POPULAR;
         form.addLastChild(Layouts.alignCenterBottom(Layouts.withPadding4(20, 20, 0, 20, input)), true);
         
         final StyleParser style = resolveType();
         prompt = new PasswordPrompt(androidx.activity.result.ScreenHelpers.createTextLayout(style, style));
         prompt.title = Translations.translate("EnterPasswordTitle[i18n]: Enter Password");
         prompt.setContentView(Layouts.sized(400, 170, form));
         prompt.setItems(new CharSequence[]{
            Translations.translate("Enter[i18n]: Enter"), Translations.translate("Cancel[i18n]: Cancel")
         });
         prompt.listener = new ChoiceMenu.OnChoiceListener() {
            @Override
            public final void onChoose(int index) {
               // Index 0 is Enter and 1 is Cancel, matching the order given to setItems; other
               // indexes do nothing.
               if (index==0) {
                  prompt.dispatchAction();
                  // The listener is cast to PasswordDialogAdapter to reach the dialog; a listener
                  // of another DialogListener type would fail here.
                  final DialogListener current = listener;
                  final String newValue=((StringBuilder) input.getText()).toString();
                  final PasswordCallback callback = ((PasswordDialogAdapter) current).dialog.callback;
                  if (callback!=null) callback.onPasswordEntered(newValue);
                  }
               else if (index==1) {
                  prompt.dispatchAction();
                  }
               }
            @Override
            public final void onAction() {
               // Here we don't care.
               }
            };
         }



      @Override
      public final void draw(Widget widget, int layer, int bottomZ) {
         // Draws only the prompt; layer and bottomZ are not used.
         widget.drawSelf(prompt);
         }
      
      
      @Override
      public final void setListener(PasswordDialogAdapter listener) {
         this.listener=listener;
         }
      }// @endclass
   
   
   
   public abstract static class DialogKind implements Resolvers.Resolver {
      @Override
      public final Resolvers.Lookup.TypeKey getType() {
         return DialogBase.FACTORY;
         }
      }// @endclass
   
   
   
   public abstract static class DialogBase extends PainterDelegate.DrawLookup {
      /**
       * Key under which the shared cache is asked for the painter; its resolver builds a
       * PasswordDialogImpl.
       */
      public static final Resolvers.Lookup.TypeKey FACTORY = new Resolvers.Lookup.TypeKey() {
         @Override
         public final Resolvers.Resolver createResolver() {
            return new PasswordDialogType();
            }
         };



      public DialogBase(Resolvers.Cache cycle) {
         super(cycle);
         }



      public abstract void setListener(PasswordDialogAdapter listener);



      public interface DialogListener {}
      }// @endclass



   public interface PasswordCallback {
      /** Called with the entered password. */
      void onPasswordEntered(String password);
      }
   
   
   
}// @endclass
