/*
 * Shows a dialog asking for a map width and height and, on Apply, resizes the scenario's maps to
 * them. DimensionEditor takes its DimensionFormBase from the shared resolver cache by TYPE and
 * passes the form a ControllerBinding to itself. DimensionForm builds the two text fields, their
 * labels and a one-item ChoiceMenu. When Apply is chosen the handler parses both fields, clears
 * them, and follows the binding to the editor's callback, which it treats as a MapResizeListener;
 * sizes outside the accepted range show an error message instead. setSize prefills the fields and
 * draw paints the dialog.
 */
package app.ui4;

import app.layout2.WeightedLinearLayout;
import app.log2.Log2;
import app.scroll.PlainInsetLayout;
import ui.menu.ChoiceMenu;
import app.editor3.MapResizeListener;
import markup.Translations;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Resolver;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.PainterDelegate;
import app.util.CommonUtils;
import app.city.ConstantNames;
import app.font.StyleParser;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import app.menu3.TextArea;
import app.menu3.TextElement;

public final class DimensionEditor extends PainterDelegate {
  /**
   * Must be a MapResizeListener when set, because the Apply handler casts it; while null, Apply
   * only parses and clears the fields.
   */
  public DimensionListener callback;

  
  /**
   * The listener is registered after super has stored the form, since resolveType reads that
   * stored delegate.
   */
  public DimensionEditor() {
    super((DimensionFormBase) Resolvers.sharedCache.get(DimensionFormBase.TYPE));
    ((DimensionFormBase) resolveType()).setListener(new ControllerBinding(this));
  }
  
  @Override
  public final DrawLookup resolveType() {
    return (DimensionFormBase) delegate;
  }
  
  public abstract static class DimensionFormBase extends DrawLookup {
    public static final TypeKey TYPE = new TypeKey() {

      @Override
      public Resolver createResolver() {
        return new DimensionFormType();
      }
    };
    
    public DimensionFormBase(Cache cache) {
      super(cache);
    }
    
    public abstract void setListener(ControllerBinding listener);
    
    /**
     * Prefills the input fields; no range check happens here, only when Apply is chosen.
     */
    public abstract void setSize(int width, int height);
    
    public interface DimensionFormListener {
    }
  }
  
  public abstract static class DimensionTypeBase implements Resolver {

    @Override
    public TypeKey getType() {
      return DimensionFormBase.TYPE;
    }
  }
  
  public interface DimensionListener {
  }
  
  public static final class DimensionForm extends DimensionFormBase {
    public final TextArea widthField;
    public final TextArea heightField;
    public final ChoiceMenu dialog;
    /**
     * Set by setListener; the Apply handler casts it to ControllerBinding and reads panel.callback
     * from it.
     */
    public DimensionFormListener listener;
    
    public DimensionForm(Cache cache) {
      super(cache);
      
      // Rows from top to bottom: the prompt, the width row and the height row.
      final WeightedLinearLayout panel = Layouts.verticalBox();
      // every style helper is handed the current theme twice
      StyleParser theme;
      
      widthField = new TextArea(ConstantNames.newList(theme = resolveType(), theme), 16);
      heightField = new TextArea(ConstantNames.newList(theme = resolveType(), theme), 16);
      
      panel.addLastChild(new PlainInsetLayout(CommonUtils.createFirst(theme = resolveType(), theme),
          Layouts.withPadding(8, new TextElement(CommonUtils.createSecond(theme = resolveType(), theme),
          Translations.translate("EnterTheDimensionsETC[i18n]: Enter the dimensions.")))), true);
      
      panel.addLastChild(new Layouts.HorizontalSpannedBox(".-.", new ContainerWidget[] {
          Layouts.spacerWidth(8),
          Layouts.alignLeft(Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(theme = resolveType(), theme),
          Translations.translate("Width[i18n]: Width")))),
          Layouts.scrollRow(250, widthField)}), false);
      
      panel.addLastChild(new Layouts.HorizontalSpannedBox(".-.", new ContainerWidget[] {
          Layouts.spacerWidth(8),
          Layouts.alignLeft(Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(theme = resolveType(), theme),
          Translations.translate("Height[i18n]: Height")))),
          Layouts.scrollRow(250, heightField)}), false);
      
      this.dialog = new ChoiceMenu(androidx.activity.result.ScreenHelpers.createTextLayout(theme = resolveType(), theme));
      dialog.title = Translations.translate("Dimension[i18n]: Dimension");
      dialog.setContentView(Layouts.sizedBox(350, 190, panel));
      // Apply is the only item, so onChoose sees it as index 0.
      dialog.setItems(new CharSequence[] {Translations.translate("Apply[i18n]: Apply")});
      dialog.listener = new ChoiceMenu.OnChoiceListener() {
    
        @Override
        public void onChoose(int index) {
          if (index == 0) {
            // Stays 0 when the text is missing or not an integer; 0 then fails the range check
            // below, so bad input ends in the error message instead of a resize.
            int width = 0;
            
            try {
              width = Integer.parseInt(widthField.getTextOrNull());
            } catch (Exception ex) {
              Log2.debugError("Error parsing width.", ex);
            }
            
            int height = 0;
            
            try {
              height = Integer.parseInt(heightField.getTextOrNull());
            } catch (Exception ex) {
              Log2.debugError("Error parsing height.", ex);
            }
            
            // Fields are emptied before the callback check, so they are blank next time unless
            // setSize fills them again.
            widthField.clear();
            heightField.clear();
            
            dialog.dispatchAction();
            
            // The callback is read at Apply time, so one set after construction is still used.
            DimensionListener callback = ((ControllerBinding) listener).panel.callback;
            
            if (callback != null) {
              MapResizeListener resizeListener = (MapResizeListener) callback;
              
              // accepted sizes: 2..400 wide and 2..250 high
              if (width >= 2 && height >= 2 && width <= 400 && height <= 250) {
                // Reached for e.g. 400 by 250; 401 by 100, or a 0 left by an unparsable field,
                // takes the error branch instead.
                resizeListener.owner.scenario.resizeMaps(width, height, false);
              } else {
                ErrorDialogs.showErrorMessage(Translations.translate("InputtedDimensionsAreInvalid[i18n]: Inputted dimensions are invalid."), null);
              }
            }
          }
        }
    
        @Override
        public void onAction() {
        }
      };
    }

    @Override
    public void setListener(ControllerBinding listener) {
      this.listener = listener;
    }
    
    @Override
    public void setSize(int width, int height) {
      // E.g. setSize(64, 48) shows "64" and "48" in the two fields.
      widthField.setText(String.valueOf(width));
      heightField.setText(String.valueOf(height));
    }

    @Override
    public void draw(Widget target, int width, int height) {
      target.drawSelf(dialog);
    }
  }
}
