/*
 * Builds an on-screen keyboard whose keys feed characters and key changes to an editor adapter.
 * The private constructor fills the static KeyMapping.layout with four combos of 36 key events
 * when it is not yet set up, then hands the panel a GridEditorAdapter and that layout.
 * KeyboardPanel keeps a KeyTracker of Shift, CapsLock and Alt state, and refreshKeys picks one of
 * the four combos from it and fills its grid with one KeyButton per event. Each KeyButton moves
 * between NORM, ROLL and PUSH on pointer input and calls fireKey on push and release, which either
 * forwards the key to the listener or acts on a special key type. setLayout must run before any
 * button is pressed or painted, since it creates the tracker and gives every button its event.
 */
package app.ui4;

import app.layout3.UiProvider;
import app.decor.Placement;
import app.error.UncheckedException;
import app.font.StyleParser;
import app.graphics.Canvas;
import app.image.RenderSurface;
import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.layout2.FixedSizeLayout;
import app.layout2.WeightedLinearLayout;
import app.menu3.CheckBox;
import app.menu3.DropdownBinding;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.text2.JustifyMode;
import app.text2.ScaledTextLayout;
import app.ui6.GameAccess;
import app.ui6.Layouts;
import app.ui7.BaseRootLayout;
import app.ui9.EnabledState;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import input.GestureDetector;
import input.KeyMapping;
import input.Keyboard;
import layout.ViewSource;
import markup.Translations;
import ui.menu.TextMenu;

/**
 * Class for input keyboard.
 * @see KeyMapping
 * @see KeyMapping.KeyCombo
 * @see KeyMapping.KeyComboSet
 * @see KeyMapping.KeyEvent
 * @see KeyboardPanel.KeyButton
 */
public final class KeyboardView extends ViewDelegate {
	
	/**
	 * Marker type with no methods; in the CLOSE case of fireKey an instance is cast to
	 * TextFieldView.TextFieldPanel.TextFieldKeyListener, so any value stored for that path must be
	 * of that type.
	 */
	public interface KeyboardCallback {}
	
	/**
	 * fireKey reads this through the listener's owner: when it is null the ELECT key opens no
	 * options dialog and the CLOSE key hides nothing.
	 */
	public KeyboardCallback callback;
	
	/** Base of the keyboard panel that is resolved for this view. */
	public static abstract class KeyboardBase extends ViewDelegate.ChildLookup {
		
		public static interface KeyEventListener {}
		
		/**
		 * Cache key for the keyboard panel; the no-argument KeyboardView constructor looks the
		 * panel up under this key in Resolvers.sharedCache.
		 */
		public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
			@Override
			public final Resolvers.Resolver createResolver() {
				// Each call returns a new TimePickerFactory, which is the resolver the cache uses
				// for entries filed under this key.
				return new TimePickerFactory();
			}
		};
		
		/**
		 * The cache is passed straight to ViewDelegate.ChildLookup.
		 */
		public KeyboardBase(Resolvers.Cache cache) {
			super(cache);
		}
		
		/**
		 * The KeyboardView constructor calls this before setLayout; KeyboardPanel stores the
		 * adapter and later casts its listener back to GridEditorAdapter in fireKey.
		 */
		public abstract void setListener(GridEditorAdapter callback);
		/**
		 * KeyboardPanel keeps the set and calls refreshKeys, which reads combos[0] to combos[3],
		 * so the set needs at least four combos.
		 */
		public abstract void setLayout(KeyMapping.KeyComboSet layout);
	}
	
	/** Provider bound to the keyboard type. */
	public static abstract class LayoutTypeBase implements Resolvers.Resolver {
		/**
		 * Final, so every subclass reports the same keyboard type key and is filed under the same
		 * cache entry.
		 */
		@Override public final Resolvers.Lookup.TypeKey getType() { return KeyboardBase.TYPE; }
	}
	
	/** Default implementation */
	public static final class KeyboardPanel extends KeyboardBase {
		
		/** Key button for keyboard */
		public static final class KeyButton extends BaseRootLayout {
			
			/**
			 * The declaration order is relied on: the ordinal (NORM 0, ROLL 1, PUSH 2) indexes the
			 * frame arrays in paintBackground, and ALL.length sizes those arrays in the
			 * KeyboardPanel constructor.
			 */
			public static enum KeyPressState { NORM, ROLL, PUSH; public static final KeyPressState[] ALL = KeyPressState.values(); }
			
			/**
			 * Gives the button access to the shared listener, tracker, icons, frames and label
			 * layout.
			 */
			public final KeyboardPanel panel;
			/**
			 * Set by refreshKeys; fireKey and paintBackground read it with no null check, so a
			 * button must not be pressed or painted before refreshKeys has assigned it.
			 */
			public KeyMapping.KeyEvent event;
			/**
			 * Written in paintBackground from the event's character and read by the label
			 * CharSequence, so the text layout draws one char without building a String.
			 */
			public char pressedChar;
			/**
			 * Updated by handleClick, handleScroll and resolveType; fireKey treats every value
			 * other than PUSH as a release.
			 */
			public KeyPressState state = KeyPressState.NORM;
			
			public KeyButton(KeyboardPanel panel) {
				this.panel = panel;
			}
			/**
			 * All size hints are zero, so the button's size comes entirely from the grid that
			 * holds it.
			 */
			@Override public final int getMinHeight(int width) { return 0; }
			@Override public final int getMinWidth(int height) { return 0; }
			@Override public final int getPreferredHeight() { return 0; }
			@Override public final int getPreferredWidth() { return 0; }
			
			@Override
			public final boolean containsPoint(int x, int y) {
				// Bounds test in local coordinates with the right and bottom edges excluded: with
				// width 44, x 43 is inside and x 44 is outside.
				return x >= 0 && y >= 0 && x < width && y < height;
			}
			
			/**
			 * Returns false when the button is disabled or a held press is dragged off it, and
			 * true otherwise, including for a pointer outside a button that is not pushed, whose
			 * state is then left as it was.
			 */
			@Override
			public final boolean handleClick(boolean newPointerState, boolean newGripState, int x, int y, GestureDetector detector) {
				// A disabled button drops any press without firing and reports the event as
				// unhandled.
				if (this.enabledState == EnabledState.DISABLED) {
					this.state = KeyPressState.NORM;
					return false;
				} else {
					if (containsPoint(x, y)) { // pointer is inside button
						if (this.state == KeyPressState.PUSH) { // was pushed
							if (newPointerState || newGripState) { // still pushed
								this.state = KeyPressState.PUSH; // go on being pushed
							} else { // to be released
								// The state has to change before fireKey, since fireKey sends the
								// character and runs special-key actions only when the state is
								// not PUSH.
								this.state = KeyPressState.NORM; // set to NORM
								fireKey(); // perform action matching button release
								((StyleParser) UiProvider.Holder.instance).getExitAnimation();
							}
						} else { // was released
							if (newPointerState || newGripState) { // just pushed
								this.state = KeyPressState.PUSH; // set to PUSH
								// Here fireKey sees PUSH, so for a regular key it only marks the
								// key pressed in the tracker and reports onChange with true; every
								// special action except CLOSE waits for the release.
								fireKey(); // perform action matching button push
							} else { // should be released
								// ROLL marks a hover with no press and picks the middle frame
								// (index 1) in paintBackground.
								this.state = KeyPressState.ROLL; // set to ROLL
							}
						}
					} else  // pointer is outside button
						if (this.state == KeyPressState.PUSH) { // was pushed
							// Leaving while pushed cancels the press without calling fireKey, so
							// no release action runs for it.
							this.state = KeyPressState.NORM; // set it to be released
							return false;
						}
				}
				return true;
			}

			/**
			 * Follows the same steps as handleClick, but takes the pressed state from
			 * detector.pointerCount instead of the pointer and grip flags, and a pointer with no
			 * press over an idle button sets NORM rather than ROLL.
			 */
			@Override
			public final boolean handleScroll(int pointer, boolean flag, float amount, int x, int y, GestureDetector detector) {
				if (this.enabledState == EnabledState.DISABLED) {
					this.state = KeyPressState.NORM;
					return false;
				} else {
					if (containsPoint(x, y)) { // pointer is inside button
						if (this.state == KeyPressState.PUSH) { // was pushed
							// With pointers still down a pushed button stays PUSH; only a count of
							// zero ends the press and fires the release.
							if (detector.pointerCount == 0) { // actually released
								this.state = KeyPressState.NORM; // set to NORM
								fireKey(); // perform action matching button release
								((StyleParser) UiProvider.Holder.instance).getExitAnimation();
							}
						} else { // was released
							if (0 < detector.pointerCount) { // just pushed
								this.state = KeyPressState.PUSH; // set to PUSH
								fireKey(); // perform action matching button push
							} else { // should be released
								this.state = KeyPressState.NORM; // set to NORM
							}
						}
					} else  // pointer is outside button
						if (this.state == KeyPressState.PUSH) { // was pushed
							this.state = KeyPressState.NORM; // set it to be released
							return false;
						}
				}
				return true;
			}
			
			/**
			 * Does nothing without a listener; otherwise events with a key code go to the listener
			 * as char and key-change calls, and events with a null key are dispatched on their
			 * special type below.
			 */
			public final void fireKey() {
				if (this.panel.listener != null) {
					if (this.event.key != null) {
						// Only on release is the character sent, and it goes out before the key-up
						// change, so the listener gets onChar ahead of onChange(false).
						if (this.state != KeyPressState.PUSH) {
							((GridEditorAdapter) this.panel.listener).onChar(this.panel.tracker, this.event.character);
							if (KeyCode.isNavigationKey(this.event.key))
								if (this.panel.listener != null) {
									// the callback is only read here, nothing is invoked on it
									KeyboardCallback callback = ((GridEditorAdapter) this.panel.listener).owner.callback;
								}
						}
						// The tracker is updated before onChange, so the listener sees the new
						// pressed state when it reads the tracker.
						this.panel.tracker.setPressed(this.event.key, this.state == KeyPressState.PUSH);
						((GridEditorAdapter) this.panel.listener).onChange(this.panel.tracker, this.event.key, this.state == KeyPressState.PUSH);
						// After a key release with Shift held, Shift is dropped again, except for
						// the four arrow keys, which leave it in place.
						if (this.state != KeyPressState.PUSH) {
							if (this.panel.tracker.isShiftDown()) {
								switch (this.event.key) {
									case ARROW_LEFT: case ARROW_RIGHT: case ARROW_UP: case ARROW_DOWN:
										break;
									default: {
										// Example: with Shift down and no Alt or CapsLock,
										// releasing Q sends its character, drops Shift, reports
										// SHIFT_LEFT released, and refreshKeys swaps the grid from
										// combos[1] back to combos[0].
										this.panel.tracker.setModifiers(false);
										((GridEditorAdapter) this.panel.listener).onChange(this.panel.tracker, KeyCode.SHIFT_LEFT, false);
										this.panel.refreshKeys();
									} break;
								}
							}
						}
					} else {
						// Every special case below acts only when the state is not PUSH, except
						// CLOSE, which has no state check and so runs on both push and release.
						switch (this.event.type) {
							case ELECT: {
								// Builds and shows the keyboard options dialog, but only when the
								// owning KeyboardView has a callback set.
								if (this.state != KeyPressState.PUSH && ((GridEditorAdapter) this.panel.listener).owner.callback != null) {
									int windowWidth = 420;
									int windowHeight = 290;
									int gap = 8;
									// Vertical box with an 8-pixel gap, which is reused as the
									// side padding of the text rows.
									WeightedLinearLayout vertical = Layouts.verticalBoxWithGap(gap);
									int borderArea = 28;
									// Empty band of 28 pixels at the top of the box, named
									// borderArea.
									vertical.addLastChild(Layouts.spacerHeight(borderArea), false);
									vertical.addLastChild(Layouts.withPadding4(gap, gap, 0, 0, new TextElement(androidx.activity.result.ScreenHelpers.appendTranslation("KeyboardOptions[i18n]: Keyboard Options", new StringBuilder(), ": "))), false);
									int mediumHeight = 8;
									vertical.addLastChild(Layouts.spacerHeight(mediumHeight), false);
									vertical.addLastChild(new ToolBar(), false);
									// Each option row appears only when the settings report that
									// keyboard kind as available; its checkbox starts from a
									// Keyboard.KeyboardModifiers flag and gets a toggle listener
									// that holds the checkbox.
									if (GameAccess.getSettings().isOnscreenKeyboardAvailable()) {
										CheckBox configHorizontal = new CheckBox();
										configHorizontal.listener = new OnscreenKeyboardToggle(configHorizontal);
										configHorizontal.checked = Keyboard.KeyboardModifiers.shift;
										ContainerWidget[] children = new ContainerWidget[]{
											Layouts.withPaddingLeft(gap, Layouts.dimmedBox(Layouts.alignLeft(new TextElement(Translations.translate("OnscreenKeyboard[i18n]: Onscreen Keyboard"))))),
											Layouts.withPaddingRight(gap, Layouts.alignLeft(configHorizontal))
										};
										// The row is a spanned horizontal box of the dimmed label
										// on the left and the checkbox on the right.
										vertical.addLastChild(new Layouts.HorizontalSpannedBox("-.", children), false);
									}
									if (GameAccess.getSettings().isSystemKeyboardAvailable()) {
										CheckBox configVertical = new CheckBox();
										configVertical.listener = new SystemKeyboardToggle(configVertical);
										configVertical.checked = Keyboard.KeyboardModifiers.alter;
										ContainerWidget[] children = new ContainerWidget[]{
											Layouts.withPaddingLeft(gap, Layouts.dimmedBox(Layouts.alignLeft(new TextElement(Translations.translate("OnscreenKeyboardSystem[i18n]: Onscreen Keyboard: System"))))),
											Layouts.withPaddingRight(gap, Layouts.alignLeft(configVertical))
										};
										vertical.addLastChild(new Layouts.HorizontalSpannedBox("-.", children), false);
									}
									vertical.addLastChild(new ToolBar(), false);
									vertical.addLastChild(Layouts.spacerHeight(mediumHeight), false);
									// A dimmed note after the options tells the user that the
									// choice here lasts only until the app restarts.
									vertical.addLastChild(Layouts.withPadding4(gap, gap, 0, 0, Layouts.dimmedBox(new TextElement(Translations.translate("KeyboardOptionsETC[i18n]: Please note that the selection will reset the next time you restart the app. Go to the settings to change it permanently.")))), false);
									vertical.addLastChild(Layouts.spacerHeight(mediumHeight), false);
									TextMenu menu = new TextMenu();
									menu.title = Translations.translate("Options[i18n]: Options");
									// The content is fixed at 420 by 290 pixels whatever the box
									// would measure.
									menu.setContentView(Layouts.sized(windowWidth, windowHeight, vertical));
									// The menu is shown through the shared overlay in Layouts.
									Layouts.debugOverlay.show(menu);
								}
							} break;
							// On each release SHIFT steps through three states: off to Shift,
							// Shift to CapsLock, CapsLock to off; paintBackground mirrors this by
							// checking CapsLock first, then Shift.
							case SHIFT: {
								if (this.state != KeyPressState.PUSH) {
									if (this.panel.tracker.isShiftDown()) {
										// Shift to CapsLock: Shift is dropped and the grid
										// refreshed, then CapsLock is latched in the tracker and
										// refreshed again so the grid always matches the tracker.
										this.panel.tracker.setModifiers(false);
										this.panel.refreshKeys();
										((GridEditorAdapter) this.panel.listener).onChange(this.panel.tracker, KeyCode.SHIFT_LEFT, false);
										// CapsLock stays marked pressed in the tracker while
										// latched, but the listener gets a full press, character
										// and release sequence for it.
										this.panel.tracker.setPressed(KeyCode.CAPS_LOCK, true);
										this.panel.refreshKeys();
										((GridEditorAdapter) this.panel.listener).onChange(this.panel.tracker, KeyCode.CAPS_LOCK, true);
										((GridEditorAdapter) this.panel.listener).onChar(this.panel.tracker, KeyCode.CAPS_LOCK.getCharacter(true));
										((GridEditorAdapter) this.panel.listener).onChange(this.panel.tracker, KeyCode.CAPS_LOCK, false);
									} else {
										// CapsLock to off: the latch is cleared and the grid
										// refreshed, and the listener again gets a full CapsLock
										// press, character and release.
										if (this.panel.tracker.isPressed(KeyCode.CAPS_LOCK)) {
											this.panel.tracker.setPressed(KeyCode.CAPS_LOCK, false);
											this.panel.refreshKeys();
											((GridEditorAdapter) this.panel.listener).onChange(this.panel.tracker, KeyCode.CAPS_LOCK, true);
											((GridEditorAdapter) this.panel.listener).onChar(this.panel.tracker, KeyCode.CAPS_LOCK.getCharacter(true));
											((GridEditorAdapter) this.panel.listener).onChange(this.panel.tracker, KeyCode.CAPS_LOCK, false);
										} else {
											// Off to Shift: Shift is set and the listener gets a
											// SHIFT_LEFT press and character, with no release
											// until Shift is dropped.
											this.panel.tracker.setModifiers(true);
											this.panel.refreshKeys();
											((GridEditorAdapter) this.panel.listener).onChange(this.panel.tracker, KeyCode.SHIFT_LEFT, true);
											((GridEditorAdapter) this.panel.listener).onChar(this.panel.tracker, KeyCode.SHIFT_LEFT.getCharacter(true));
										}
									}
								}
							} break;
							// On release, ALTER first clears Shift and CapsLock, then toggles both
							// Alt keys together. With Shift and CapsLock cleared, refreshKeys can
							// only land on combos[2] when Alt turns on or combos[0] when it turns
							// off; combos[3] is reached only by pressing Shift while Alt is
							// already on.
							case ALTER: {
								if (this.state != KeyPressState.PUSH) {
									if (this.panel.tracker.isShiftDown()) {
										// Shift is dropped without a grid refresh here; the
										// refresh after the Alt toggle covers it.
										this.panel.tracker.setModifiers(false);
										((GridEditorAdapter) this.panel.listener).onChange(this.panel.tracker, KeyCode.SHIFT_LEFT, false);
									}
									if (this.panel.tracker.isPressed(KeyCode.CAPS_LOCK)) {
										this.panel.tracker.setPressed(KeyCode.CAPS_LOCK, false);
										((GridEditorAdapter) this.panel.listener).onChange(this.panel.tracker, KeyCode.CAPS_LOCK, true);
										((GridEditorAdapter) this.panel.listener).onChar(this.panel.tracker, KeyCode.CAPS_LOCK.getCharacter(true));
										((GridEditorAdapter) this.panel.listener).onChange(this.panel.tracker, KeyCode.CAPS_LOCK, false);
									}
									if (this.panel.tracker.isAltDown()) {
										// Both Alt keys are set or cleared as a pair, and
										// isAltDown decides the grid together with Shift and
										// CapsLock in refreshKeys.
										this.panel.tracker.setPressed(KeyCode.ALT_LEFT, false);
										this.panel.tracker.setPressed(KeyCode.ALT_RIGHT, false);
										this.panel.refreshKeys();
										((GridEditorAdapter) this.panel.listener).onChange(this.panel.tracker, KeyCode.ALT_LEFT, false);
									} else {
										this.panel.tracker.setPressed(KeyCode.ALT_LEFT, true);
										this.panel.tracker.setPressed(KeyCode.ALT_RIGHT, true);
										this.panel.refreshKeys();
										((GridEditorAdapter) this.panel.listener).onChange(this.panel.tracker, KeyCode.ALT_LEFT, true);
										((GridEditorAdapter) this.panel.listener).onChar(this.panel.tracker, KeyCode.ALT_LEFT.getCharacter(true));
									}
								}
							} break;
							// Reaches through the callback chain to a DropdownBinding and hides
							// its menu. The casts need the callback to be a TextFieldKeyListener
							// and the editor callback a DropdownBinding, or a ClassCastException
							// is thrown.
							case CLOSE: {
								KeyboardCallback callback = ((GridEditorAdapter) this.panel.listener).owner.callback;
								if (callback != null) {
									TextFieldView.TextFieldHandler editorCallback = ((TextFieldView.TextFieldPanel.TextFieldKeyListener) callback).owner.listener.owner.listener;
									if (editorCallback != null) ((DropdownBinding) editorCallback).dropdown.hideMenu();
								}
							} break;
							default: break;
						}
					}
				}
			}
			
			/**
			 * Puts the button back to NORM so it starts unpressed when the view is resolved again.
			 */
			@Override
			public final void resolveType() {
				this.state = KeyPressState.NORM;
			}
			
			/**
			 * Draws one frame chosen by the event's pressed flag, the focusable flag and the
			 * press-state index, then either a centred icon or the key's character.
			 */
			@Override
			public final void paintBackground(Canvas canvas) {
				int width = this.width;
				int height = this.height;
				int index = this.state.ordinal();
				final KeyboardPanel panel = this.panel;
				final ScaledTextLayout labelLayout = panel.labelLayout;
				final RenderSurface[] frameList;
				final int textColor;
				final RenderSurface[] buttonDecor;
				// The event's pressed flag selects the second pair of frame arrays and the pressed
				// tint; otherwise the plain frames and tint are used.
				if (this.event.pressed) {
					buttonDecor = panel.rightPressedFrames;
					frameList = panel.leftPressedFrames;
					textColor = 0xFF00C2FF;
				} else {
					buttonDecor = panel.rightFrames;
					frameList = panel.leftFrames;
					textColor = 0xFFFFFFFF;
				}
				// Focusable buttons use the right-hand frame of each pair in the sprite strip, the
				// others the left-hand one.
				if (this.focusable) buttonDecor[index].drawRegion(canvas, 0, 0, width, height, canvas.getOpacity());
				else frameList[index].drawRegion(canvas, 0, 0, width, height, canvas.getOpacity());
				final Placement press;
				// Picks the icon to draw; any type other than the five listed throws, so a new
				// KeyEventType needs a case here before it can be shown.
				switch (this.event.type) {
					case ELECT: press = panel.electIcon; break;
					case CLOSE: press = panel.closeIcon; break;
					case ALTER: press = panel.tracker.isAltDown() ? panel.altOnIcon : panel.altOffIcon; break;
					case SHIFT: press = panel.tracker.isPressed(KeyCode.CAPS_LOCK) ? panel.capsIcon : panel.tracker.isShiftDown() ? panel.shiftOnIcon : panel.shiftOffIcon; break;
					case INPUT: {
						// keys drawn as icons, selected by their KeyCode ordinal
						switch (this.event.key.ordinal()) {
							case 54: press = panel.iconCode54; break;
							case 82: press = panel.iconCode82; break;
							case 86: press = panel.iconCode86; break;
							case 87: press = panel.iconCode87; break;
							case 88: press = panel.iconCode88; break;
							// INPUT keys whose ordinal is not listed get no icon and fall back to
							// drawing their character.
							default: press = null; break;
						}
					} break;
					default: throw new UncheckedException("Knob type not implemented: " + this.event.type);
				}
				// The icon is drawn at its own size and centred: a 64-pixel-wide icon on an
				// 88-pixel-wide button starts at (88 - 64) / 2 = 12.
				if (press != null) {
					int pressWidth = press.width;
					int pressHeight = press.height;
					// The tint is set only for the icon and popped right after, so the next draw
					// on the canvas is not tinted.
					canvas.setTint(textColor);
					press.drawRegion(canvas, (width - pressWidth) / 2, (height - pressHeight) / 2, pressWidth, pressHeight, canvas.getOpacity());
					canvas.popColor();
				} else {
					// The assignment copies the character for the label to read; a zero character
					// draws nothing, so a key with no icon and no character stays blank.
					if ((this.pressedChar = this.event.character) != '\0') labelLayout.drawRun(canvas, label, textColor, 0, 0, width, height, JustifyMode.CENTRED, JustifyMode.CENTRED);
				}
			}
			
			/**
			 * Empty on purpose: all drawing is done in paintBackground.
			 */
			@Override
			public final void paint(Canvas canvas) {}
			
			/**
			 * One-char view of pressedChar: length is always 1 and charAt ignores its index, so
			 * the text layout sees the current character without a new object per paint.
			 */
			public final CharSequence label = new CharSequence() {
				@Override public final char charAt(int index) { return KeyButton.this.pressedChar; }
				@Override public final int length() { return 1; }
				@Override public final CharSequence subSequence(int start, int end) { return null; }
			};
		}
		
		/** Grid holding the key buttons */
		public final GridRefresher refresher;
		
		/** Sized container of the grid */
		public final FixedSizeLayout root;
		
		/** Icon for Shift key off */
		public final Placement shiftOffIcon;
		/** Icon for Shift key on */
		public final Placement shiftOnIcon;
		/** Icon for CapsLock key */
		public final Placement capsIcon;
		/** Icon for Alt key off */
		public final Placement altOffIcon;
		/** Icon for Alt key on */
		public final Placement altOnIcon;
		/** Icon for Elect key */
		public final Placement electIcon;
		/**
		 * Icons for INPUT keys, chosen in paintBackground by the KeyCode ordinal in the field's
		 * name.
		 */
		public final Placement iconCode54;
		public final Placement iconCode88;
		public final Placement iconCode82;
		public final Placement iconCode86;
		public final Placement iconCode87;
		/** Icon for Close key */
		public final Placement closeIcon;
		/** Frames of regular keys, per press state */
		public final RenderSurface[] leftFrames;
		/** Frames of regular keys when focusable, per press state */
		public final RenderSurface[] rightFrames;
		/** Frames of special keys, per press state */
		public final RenderSurface[] leftPressedFrames;
		/** Frames of special keys when focusable, per press state */
		public final RenderSurface[] rightPressedFrames;
		/** Layout for text in key */
		public final ScaledTextLayout labelLayout;
		
		/**
		 * Set by setLayout; refreshKeys reads combos[0] to combos[3] from it.
		 */
		public KeyMapping.KeyComboSet keySet;
		
		/**
		 * Cuts all key frames and icons from one horizontal sprite strip at y 0, 44 pixels high.
		 */
		public KeyboardPanel(Resolvers.Cache cache, ViewSource sprite) {
			super(cache);
			// keyCount is the number of press states, 3, so each array holds one frame per state.
			int keyCount = KeyButton.KeyPressState.ALL.length;
			this.leftFrames = new RenderSurface[keyCount];
			this.rightFrames = new RenderSurface[keyCount];
			this.leftPressedFrames = new RenderSurface[keyCount];
			this.rightPressedFrames = new RenderSurface[keyCount];
			for (int a = 0; a < keyCount; a++) {
				// Each frame is 44 wide and each state step is 88, so frame pairs sit side by
				// side: for PUSH (a = 2) the four frames start at x 176, 220, 440 and 484.
				this.leftFrames[a] = new Placement(a * 88 + 0, 0, 44, 44, sprite.source);
				this.rightFrames[a] = new Placement(a * 88 + 44, 0, 44, 44, sprite.source);
				this.leftPressedFrames[a] = new Placement(a * 88 + 264, 0, 44, 44, sprite.source);
				this.rightPressedFrames[a] = new Placement(a * 88 + 308, 0, 44, 44, sprite.source);
			}
			this.labelLayout = ScaledTextLayout.createForWidth(((StyleParser) UiProvider.Holder.instance).getLargeCapSize(), 20.0F);
			// The icons are 64 wide and follow the frames, starting at 528 (484 + 44) and going up
			// in steps of 64 to 1232.
			this.electIcon = new Placement(528, 0, 64, 44, sprite.source);
			this.iconCode82 = new Placement(592, 0, 64, 44, sprite.source);
			this.closeIcon = new Placement(656, 0, 64, 44, sprite.source);
			this.iconCode86 = new Placement(720, 0, 64, 44, sprite.source);
			this.iconCode54 = new Placement(784, 0, 64, 44, sprite.source);
			this.iconCode87 = new Placement(848, 0, 64, 44, sprite.source);
			this.iconCode88 = new Placement(912, 0, 64, 44, sprite.source);
			this.shiftOffIcon = new Placement(976, 0, 64, 44, sprite.source);
			this.shiftOnIcon = new Placement(1040, 0, 64, 44, sprite.source);
			this.capsIcon = new Placement(1104, 0, 64, 44, sprite.source);
			this.altOffIcon = new Placement(1168, 0, 64, 44, sprite.source);
			this.altOnIcon = new Placement(1232, 0, 64, 44, sprite.source);
			// The grid starts empty; refreshKeys adds the buttons.
			this.refresher = new GridRefresher();
			// The grid is fixed at 480 by 240 pixels, and getTarget hands out this wrapper.
			this.root = Layouts.sized(480, 240, this.refresher);
		}
		
		/**
		 * Picks the key combination matching the tracker's Alt, Shift and CapsLock state
		 * and sets the grid's buttons to it.
		 * Call this e. g. when updating the keyboard's tracker.
		 */
		public final void refreshKeys() {
			// Alt with Shift or CapsLock picks combos[3], Alt alone combos[2], Shift or CapsLock
			// alone combos[1], and none combos[0]. The grid is then trimmed from the end or grown
			// until it has one button per event, and each button gets the event at its own index.
			// Buttons are reused across combos and keep their press state; with 36 events per
			// combo, the first call adds 36 buttons and later calls add or remove none.
			KeyMapping.KeyCombo combination;
			if (this.tracker.isAltDown()) {
				if (this.tracker.isShiftDown() || this.tracker.isPressed(KeyCode.CAPS_LOCK)) combination = this.keySet.combos[3];
				else combination = this.keySet.combos[2];
			} else if (this.tracker.isShiftDown() || this.tracker.isPressed(KeyCode.CAPS_LOCK)) combination = this.keySet.combos[1];
			else combination = this.keySet.combos[0];
			while (this.refresher.children.size > combination.events.length) this.refresher.removeChildAt(this.refresher.children.size-1);
			while (this.refresher.children.size < combination.events.length) this.refresher.addChild(new KeyButton(this));
			for (int a = 0; a < combination.events.length; a++) ((KeyButton)this.refresher.childAt(a)).event = combination.events[a];
			this.refresher.refreshChildren();
		}
		
		/**
		 * The fixed-size wrapper of the grid is what gets laid out and drawn for this panel.
		 */
		@Override public final ContainerWidget getTarget() { return this.root; }
		
		/** Modifier and key state of the keyboard */
		public KeyboardState.KeyTracker tracker;
		
		@Override
		public final void setListener(GridEditorAdapter callback) { this.listener = callback; }
		
		/** Receives the key input */
		public KeyboardBase.KeyEventListener listener;
		
		@Override
		public final void setLayout(KeyMapping.KeyComboSet layout) {
			// A new tracker is made on every call, so Shift, CapsLock and Alt state from before is
			// dropped.
			this.keySet = layout;
			this.tracker = new KeyboardState.KeyTracker();
			this.tracker.setPressed(KeyCode.ALT_LEFT, false);
			this.tracker.setPressed(KeyCode.ALT_RIGHT, false);
			this.tracker.setModifiers(false);
			this.tracker.setPressed(KeyCode.CAPS_LOCK, false);
			// Must come last, since refreshKeys reads both keySet and the new tracker; with every
			// modifier clear it fills the grid from combos[0].
			refreshKeys();
		}
		
	}
	
	
	
	public KeyboardView() {
		// Gets the panel from the shared cache under KeyboardBase.TYPE; the cast needs whatever
		// the cache builds for that key to be a KeyboardBase.
		this((KeyboardBase) Resolvers.sharedCache.get(KeyboardBase.TYPE));
	}
	
	private KeyboardView(KeyboardBase layout) {
		super(layout);
		// The static layout is built only when it is missing or any of the three static flags is
		// not true; afterwards all three are true, so later views reuse the same combos.
		if (KeyMapping.layout == null || KeyMapping.shiftDown != true || KeyMapping.alterDown != true || KeyMapping.electDown != true) {
			KeyMapping.layout = new KeyMapping.KeyComboSet(new KeyMapping.KeyCombo[4]);
			KeyMapping.shiftDown = true;
			KeyMapping.alterDown = true;
			KeyMapping.electDown = true;
			// In all four combos, slot 20 and slots 28 to 35 hold the same special keys: Shift,
			// Backspace, Alt, the arrows, Space, the options key, Close and Enter.
			for (int a = 0; a < 4; a++) {
				KeyMapping.layout.combos[a] = new KeyMapping.KeyCombo(KeyMapping.layout, new KeyMapping.KeyEvent[36]);
				KeyMapping.layout.combos[a].events[33] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[a], KeyMapping.KeyEventType.ELECT, true, (char)0, null, 12, 6, 2);
				KeyMapping.layout.combos[a].events[34] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[a], KeyMapping.KeyEventType.CLOSE, true, (char)0, null, 14, 6, 3);
				KeyMapping.layout.combos[a].events[35] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[a], KeyMapping.KeyEventType.INPUT, true, KeyCode.ENTER.getCharacter(true), KeyCode.ENTER, 17, 6, 3);
				KeyMapping.layout.combos[a].events[20] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[a], KeyMapping.KeyEventType.SHIFT, true, (char)0, null, 0, 4, 3);
				KeyMapping.layout.combos[a].events[28] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[a], KeyMapping.KeyEventType.INPUT, true, KeyCode.BACKSPACE.getCharacter(true), KeyCode.BACKSPACE, 17, 4, 3);
				KeyMapping.layout.combos[a].events[29] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[a], KeyMapping.KeyEventType.ALTER, true, (char)0, null, 0, 6, 3);
				KeyMapping.layout.combos[a].events[30] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[a], KeyMapping.KeyEventType.INPUT, true, KeyCode.ARROW_LEFT.getCharacter(true), KeyCode.ARROW_LEFT, 3, 6, 2);
				KeyMapping.layout.combos[a].events[31] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[a], KeyMapping.KeyEventType.INPUT, false, KeyCode.SPACE.getCharacter(true), KeyCode.SPACE, 5, 6, 5);
				KeyMapping.layout.combos[a].events[32] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[a], KeyMapping.KeyEventType.INPUT, true, KeyCode.ARROW_RIGHT.getCharacter(true), KeyCode.ARROW_RIGHT, 10, 6, 2);
			}
			// combos[0] is shown with no modifiers; its letters use getCharacter(true), while
			// combos[1] uses getCharacter(false) for them.
			KeyMapping.layout.combos[0].events[0] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[0], KeyCode.Q.getCharacter(true), KeyCode.Q, 0, 0);
			KeyMapping.layout.combos[0].events[1] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[0], KeyCode.W.getCharacter(true), KeyCode.W, 2, 0);
			KeyMapping.layout.combos[0].events[2] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[0], KeyCode.E.getCharacter(true), KeyCode.E, 4, 0);
			KeyMapping.layout.combos[0].events[3] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[0], KeyCode.R.getCharacter(true), KeyCode.R, 6, 0);
			KeyMapping.layout.combos[0].events[4] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[0], KeyCode.T.getCharacter(true), KeyCode.T, 8, 0);
			KeyMapping.layout.combos[0].events[5] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[0], KeyCode.Y.getCharacter(true), KeyCode.Y, 10, 0);
			KeyMapping.layout.combos[0].events[6] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[0], KeyCode.U.getCharacter(true), KeyCode.U, 12, 0);
			KeyMapping.layout.combos[0].events[7] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[0], KeyCode.I.getCharacter(true), KeyCode.I, 14, 0);
			KeyMapping.layout.combos[0].events[8] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[0], KeyCode.O.getCharacter(true), KeyCode.O, 16, 0);
			KeyMapping.layout.combos[0].events[9] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[0], KeyCode.P.getCharacter(true), KeyCode.P, 18, 0);
			KeyMapping.layout.combos[0].events[10] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[0], KeyCode.A.getCharacter(true), KeyCode.A, 0, 2);
			KeyMapping.layout.combos[0].events[11] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[0], KeyCode.S.getCharacter(true), KeyCode.S, 2, 2);
			KeyMapping.layout.combos[0].events[12] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[0], KeyCode.D.getCharacter(true), KeyCode.D, 4, 2);
			KeyMapping.layout.combos[0].events[13] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[0], KeyCode.F.getCharacter(true), KeyCode.F, 6, 2);
			KeyMapping.layout.combos[0].events[14] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[0], KeyCode.G.getCharacter(true), KeyCode.G, 8, 2);
			KeyMapping.layout.combos[0].events[15] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[0], KeyCode.H.getCharacter(true), KeyCode.H, 10, 2);
			KeyMapping.layout.combos[0].events[16] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[0], KeyCode.J.getCharacter(true), KeyCode.J, 12, 2);
			KeyMapping.layout.combos[0].events[17] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[0], KeyCode.K.getCharacter(true), KeyCode.K, 14, 2);
			KeyMapping.layout.combos[0].events[18] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[0], KeyCode.L.getCharacter(true), KeyCode.L, 16, 2);
			KeyMapping.layout.combos[0].events[19] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[0], KeyCode.PERIOD.getCharacter(true), KeyCode.PERIOD, 18, 2);
			KeyMapping.layout.combos[0].events[21] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[0], KeyCode.Z.getCharacter(true), KeyCode.Z, 3, 4);
			KeyMapping.layout.combos[0].events[22] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[0], KeyCode.X.getCharacter(true), KeyCode.X, 5, 4);
			KeyMapping.layout.combos[0].events[23] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[0], KeyCode.C.getCharacter(true), KeyCode.C, 7, 4);
			KeyMapping.layout.combos[0].events[24] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[0], KeyCode.V.getCharacter(true), KeyCode.V, 9, 4);
			KeyMapping.layout.combos[0].events[25] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[0], KeyCode.B.getCharacter(true), KeyCode.B, 11, 4);
			KeyMapping.layout.combos[0].events[26] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[0], KeyCode.N.getCharacter(true), KeyCode.N, 13, 4);
			KeyMapping.layout.combos[0].events[27] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[0], KeyCode.M.getCharacter(true), KeyCode.M, 15, 4);
			// combos[1] is shown for Shift or CapsLock; it has the same letters and positions as
			// combos[0], but slot 19 holds COMMA where combos[0] has PERIOD.
			KeyMapping.layout.combos[1].events[0] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[1], KeyCode.Q.getCharacter(false), KeyCode.Q, 0, 0);
			KeyMapping.layout.combos[1].events[1] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[1], KeyCode.W.getCharacter(false), KeyCode.W, 2, 0);
			KeyMapping.layout.combos[1].events[2] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[1], KeyCode.E.getCharacter(false), KeyCode.E, 4, 0);
			KeyMapping.layout.combos[1].events[3] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[1], KeyCode.R.getCharacter(false), KeyCode.R, 6, 0);
			KeyMapping.layout.combos[1].events[4] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[1], KeyCode.T.getCharacter(false), KeyCode.T, 8, 0);
			KeyMapping.layout.combos[1].events[5] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[1], KeyCode.Y.getCharacter(false), KeyCode.Y, 10, 0);
			KeyMapping.layout.combos[1].events[6] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[1], KeyCode.U.getCharacter(false), KeyCode.U, 12, 0);
			KeyMapping.layout.combos[1].events[7] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[1], KeyCode.I.getCharacter(false), KeyCode.I, 14, 0);
			KeyMapping.layout.combos[1].events[8] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[1], KeyCode.O.getCharacter(false), KeyCode.O, 16, 0);
			KeyMapping.layout.combos[1].events[9] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[1], KeyCode.P.getCharacter(false), KeyCode.P, 18, 0);
			KeyMapping.layout.combos[1].events[10] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[1], KeyCode.A.getCharacter(false), KeyCode.A, 0, 2);
			KeyMapping.layout.combos[1].events[11] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[1], KeyCode.S.getCharacter(false), KeyCode.S, 2, 2);
			KeyMapping.layout.combos[1].events[12] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[1], KeyCode.D.getCharacter(false), KeyCode.D, 4, 2);
			KeyMapping.layout.combos[1].events[13] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[1], KeyCode.F.getCharacter(false), KeyCode.F, 6, 2);
			KeyMapping.layout.combos[1].events[14] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[1], KeyCode.G.getCharacter(false), KeyCode.G, 8, 2);
			KeyMapping.layout.combos[1].events[15] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[1], KeyCode.H.getCharacter(false), KeyCode.H, 10, 2);
			KeyMapping.layout.combos[1].events[16] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[1], KeyCode.J.getCharacter(false), KeyCode.J, 12, 2);
			KeyMapping.layout.combos[1].events[17] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[1], KeyCode.K.getCharacter(false), KeyCode.K, 14, 2);
			KeyMapping.layout.combos[1].events[18] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[1], KeyCode.L.getCharacter(false), KeyCode.L, 16, 2);
			KeyMapping.layout.combos[1].events[19] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[1], KeyCode.COMMA.getCharacter(true), KeyCode.COMMA, 18, 2);
			KeyMapping.layout.combos[1].events[21] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[1], KeyCode.Z.getCharacter(false), KeyCode.Z, 3, 4);
			KeyMapping.layout.combos[1].events[22] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[1], KeyCode.X.getCharacter(false), KeyCode.X, 5, 4);
			KeyMapping.layout.combos[1].events[23] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[1], KeyCode.C.getCharacter(false), KeyCode.C, 7, 4);
			KeyMapping.layout.combos[1].events[24] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[1], KeyCode.V.getCharacter(false), KeyCode.V, 9, 4);
			KeyMapping.layout.combos[1].events[25] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[1], KeyCode.B.getCharacter(false), KeyCode.B, 11, 4);
			KeyMapping.layout.combos[1].events[26] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[1], KeyCode.N.getCharacter(false), KeyCode.N, 13, 4);
			KeyMapping.layout.combos[1].events[27] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[1], KeyCode.M.getCharacter(false), KeyCode.M, 15, 4);
			// combos[2] is shown for Alt alone: digits on the top row, then symbol keys in the
			// same slots the letters take.
			KeyMapping.layout.combos[2].events[0] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[2], KeyCode.N1.getCharacter(true), KeyCode.N1, 0, 0);
			KeyMapping.layout.combos[2].events[1] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[2], KeyCode.N2.getCharacter(true), KeyCode.N2, 2, 0);
			KeyMapping.layout.combos[2].events[2] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[2], KeyCode.N3.getCharacter(true), KeyCode.N3, 4, 0);
			KeyMapping.layout.combos[2].events[3] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[2], KeyCode.N4.getCharacter(true), KeyCode.N4, 6, 0);
			KeyMapping.layout.combos[2].events[4] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[2], KeyCode.N5.getCharacter(true), KeyCode.N5, 8, 0);
			KeyMapping.layout.combos[2].events[5] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[2], KeyCode.N6.getCharacter(true), KeyCode.N6, 10, 0);
			KeyMapping.layout.combos[2].events[6] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[2], KeyCode.N7.getCharacter(true), KeyCode.N7, 12, 0);
			KeyMapping.layout.combos[2].events[7] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[2], KeyCode.N8.getCharacter(true), KeyCode.N8, 14, 0);
			KeyMapping.layout.combos[2].events[8] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[2], KeyCode.N9.getCharacter(true), KeyCode.N9, 16, 0);
			KeyMapping.layout.combos[2].events[9] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[2], KeyCode.N0.getCharacter(true), KeyCode.N0, 18, 0);
			KeyMapping.layout.combos[2].events[10] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[2], KeyCode.AT_MARK.getCharacter(true), KeyCode.AT_MARK, 0, 2);
			KeyMapping.layout.combos[2].events[11] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[2], KeyCode.POUND.getCharacter(true), KeyCode.POUND, 2, 2);
			KeyMapping.layout.combos[2].events[12] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[2], KeyCode.DOLLAR.getCharacter(true), KeyCode.DOLLAR, 4, 2);
			KeyMapping.layout.combos[2].events[13] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[2], KeyCode.PERCENT.getCharacter(true), KeyCode.PERCENT, 6, 2);
			KeyMapping.layout.combos[2].events[14] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[2], KeyCode.AMPERSAND.getCharacter(true), KeyCode.AMPERSAND, 8, 2);
			KeyMapping.layout.combos[2].events[15] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[2], KeyCode.STAR.getCharacter(true), KeyCode.STAR, 10, 2);
			KeyMapping.layout.combos[2].events[16] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[2], KeyCode.LEFT_PAREN.getCharacter(true), KeyCode.LEFT_PAREN, 12, 2);
			KeyMapping.layout.combos[2].events[17] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[2], KeyCode.RIGHT_PAREN.getCharacter(true), KeyCode.RIGHT_PAREN, 14, 2);
			KeyMapping.layout.combos[2].events[18] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[2], KeyCode.PLUS.getCharacter(true), KeyCode.PLUS, 16, 2);
			KeyMapping.layout.combos[2].events[19] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[2], KeyCode.MINUS.getCharacter(true), KeyCode.MINUS, 18, 2);
			KeyMapping.layout.combos[2].events[21] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[2], KeyCode.EXCLAMATION.getCharacter(true), KeyCode.EXCLAMATION, 3, 4);
			KeyMapping.layout.combos[2].events[22] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[2], KeyCode.DOUBLE_QUOTE.getCharacter(true), KeyCode.DOUBLE_QUOTE, 5, 4);
			KeyMapping.layout.combos[2].events[23] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[2], KeyCode.QUOTE.getCharacter(true), KeyCode.QUOTE, 7, 4);
			KeyMapping.layout.combos[2].events[24] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[2], KeyCode.COLON.getCharacter(true), KeyCode.COLON, 9, 4);
			KeyMapping.layout.combos[2].events[25] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[2], KeyCode.SEMICOLON.getCharacter(true), KeyCode.SEMICOLON, 11, 4);
			KeyMapping.layout.combos[2].events[26] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[2], KeyCode.SLASH.getCharacter(true), KeyCode.SLASH, 13, 4);
			KeyMapping.layout.combos[2].events[27] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[2], KeyCode.QUESTION_MARK.getCharacter(true), KeyCode.QUESTION_MARK, 15, 4);
			// combos[3] is shown for Alt with Shift or CapsLock; several of its keys pass a
			// literal character with KeyCode.UNKNOWN.
			KeyMapping.layout.combos[3].events[0] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[3], KeyCode.TILDE.getCharacter(true), KeyCode.TILDE, 0, 0);
			// UNKNOWN is still a non-null key, so fireKey takes the key path for these, sending
			// the literal character and a key change for UNKNOWN.
			KeyMapping.layout.combos[3].events[1] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[3], '°', KeyCode.UNKNOWN, 2, 0);
			KeyMapping.layout.combos[3].events[2] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[3], KeyCode.GRAVE.getCharacter(true), KeyCode.GRAVE, 4, 0);
			KeyMapping.layout.combos[3].events[3] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[3], KeyCode.APOSTROPHE.getCharacter(true), KeyCode.APOSTROPHE, 6, 0);
			KeyMapping.layout.combos[3].events[4] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[3], '×', KeyCode.UNKNOWN, 8, 0);
			KeyMapping.layout.combos[3].events[5] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[3], KeyCode.LESS.getCharacter(true), KeyCode.LESS, 10, 0);
			KeyMapping.layout.combos[3].events[6] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[3], KeyCode.GREATER.getCharacter(true), KeyCode.GREATER, 12, 0);
			KeyMapping.layout.combos[3].events[7] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[3], KeyCode.LEFT_BRACKET.getCharacter(true), KeyCode.LEFT_BRACKET, 14, 0);
			KeyMapping.layout.combos[3].events[8] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[3], KeyCode.UNDERSCORE.getCharacter(true), KeyCode.UNDERSCORE, 16, 0);
			KeyMapping.layout.combos[3].events[9] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[3], KeyCode.RIGHT_BRACKET.getCharacter(true), KeyCode.RIGHT_BRACKET, 18, 0);
			KeyMapping.layout.combos[3].events[10] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[3], '∞', KeyCode.UNKNOWN, 0, 2);
			KeyMapping.layout.combos[3].events[11] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[3], '≤', KeyCode.UNKNOWN, 2, 2);
			KeyMapping.layout.combos[3].events[12] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[3], '≠', KeyCode.UNKNOWN, 4, 2);
			KeyMapping.layout.combos[3].events[13] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[3], '≥', KeyCode.UNKNOWN, 6, 2);
			KeyMapping.layout.combos[3].events[14] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[3], '÷', KeyCode.UNKNOWN, 8, 2);
			KeyMapping.layout.combos[3].events[15] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[3], KeyCode.VERTICAL_BAR.getCharacter(true), KeyCode.VERTICAL_BAR, 10, 2);
			KeyMapping.layout.combos[3].events[16] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[3], KeyCode.BACKSLASH.getCharacter(true), KeyCode.BACKSLASH, 12, 2);
			KeyMapping.layout.combos[3].events[17] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[3], KeyCode.LEFT_CURLY.getCharacter(true), KeyCode.LEFT_CURLY, 14, 2);
			KeyMapping.layout.combos[3].events[18] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[3], KeyCode.EQUAL.getCharacter(true), KeyCode.EQUAL, 16, 2);
			KeyMapping.layout.combos[3].events[19] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[3], KeyCode.RIGHT_CURLY.getCharacter(true), KeyCode.RIGHT_CURLY, 18, 2);
			KeyMapping.layout.combos[3].events[21] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[3], '€', KeyCode.UNKNOWN, 3, 4);
			KeyMapping.layout.combos[3].events[22] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[3], '£', KeyCode.UNKNOWN, 5, 4);
			KeyMapping.layout.combos[3].events[23] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[3], '¥', KeyCode.UNKNOWN, 7, 4);
			KeyMapping.layout.combos[3].events[24] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[3], '₩', KeyCode.UNKNOWN, 9, 4);
			KeyMapping.layout.combos[3].events[25] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[3], '¢', KeyCode.UNKNOWN, 11, 4);
			KeyMapping.layout.combos[3].events[26] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[3], '♂', KeyCode.UNKNOWN, 13, 4);
			KeyMapping.layout.combos[3].events[27] = new KeyMapping.KeyEvent(KeyMapping.layout.combos[3], '♀', KeyCode.UNKNOWN, 15, 4);
		}
		// The listener is set first; setLayout then creates the tracker and fills the grid, after
		// which the buttons can fire.
		layout.setListener(new GridEditorAdapter(this));
		layout.setLayout(KeyMapping.layout);
	}
}
