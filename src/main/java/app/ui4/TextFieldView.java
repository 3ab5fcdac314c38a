package app.ui4;

import app.menu3.TextField;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import layout.ContextHolder;
import ui.menu.TextMenu;

/**
 * Onscreen text entry: a popup holding the onscreen keyboard, whose keys are typed into the text
 * field it was opened for.
 * @see KeyboardView
 * @see TextField#showMenu()
 */
public final class TextFieldView extends PainterDelegate {
	
	/** Handler told about the field, e.g. to close the keyboard again. */
	public interface TextFieldHandler {}
	
	public TextFieldHandler listener;
	
	/** Base of the popup content that is resolved for this view. */
	public static abstract class TextFieldBase extends PainterDelegate.DrawLookup {
		
		/**
		 * Resolving this type yields the default popup content.
		 */
		public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
			@Override
			public final Resolvers.Resolver createResolver() {
				return new TextEntryFactory();
			}
		};
		
		public TextFieldBase(Resolvers.Cache cache) {
			super(cache);
		}
		
		public abstract void setListener(EditorAdapter listener);
		public abstract void setTextField(TextField textField);
		/** Closes the popup. */
		public abstract void reset2();
	}
	
	/** Provider bound to the text field type. */
	public static abstract class TextFieldTypeProvider implements Resolvers.Resolver {
		@Override public final Resolvers.Lookup.TypeKey getType() { return TextFieldBase.TYPE; }
	}
	
	/** Default implementation: the keyboard inside a menu popup. */
	public static final class TextFieldPanel extends TextFieldBase {
		
		/** Keyboard callback that leads the keys back to this panel's text field. */
		public static final class TextFieldKeyListener implements KeyboardView.KeyboardCallback {
			public final TextFieldPanel owner;
			
			public TextFieldKeyListener(TextFieldPanel owner) {
				this.owner = owner;
			}
		}
		
		/** The field the keys are typed into */
		public TextField textField;
		/** Link back to the view */
		public EditorAdapter listener;
		public final KeyboardView keyboard;
		public final TextMenu menu;
		
		public TextFieldPanel(Resolvers.Cache cache, ContextHolder holder) {
			super(cache);
			this.keyboard = new KeyboardView();
			this.keyboard.callback = new TextFieldKeyListener(this);
			this.menu = new TextMenu();
			this.menu.setContentView(this.keyboard);
		}
		
		@Override
		public final void setListener(EditorAdapter listener) { this.listener = listener; }
		
		@Override
		public final void setTextField(TextField textField) { this.textField = textField; }
		
		@Override
		public final void reset2() {
			this.menu.close();
		}
		
		@Override
		public final void draw(Widget widget, int x, int y) {
			widget.drawSelf(this.menu);
		}
	}
	
	public TextFieldView(TextField textField) {
		super((TextFieldBase) Resolvers.sharedCache.get(TextFieldBase.TYPE));
		((TextFieldBase) this.delegate).setListener(new EditorAdapter(this));
		((TextFieldBase) this.delegate).setTextField(textField);
	}
	
	@Override
	public final PainterDelegate.DrawLookup resolveType() {
		return (TextFieldBase) this.delegate;
	}
}
