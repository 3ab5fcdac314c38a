package app.menu3;

import app.advice.BaseTextFieldView;
import app.bidi.BidiParser;
import app.bidi.BidiResult;
import app.bidi.ControlCharSubstitute;
import app.bidi.SubstitutionState;
import app.bidi.TextSource;
import app.bidi.TextSourceFactory;
import app.control.ParamController;
import app.env.Clipboard;
import graphics.FrameEvent;
import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.keys.Shortcut;
import app.layout3.TouchableElement;
import app.platform2.ContextResizer;
import app.runtime.AppRegistry;
import app.text2.JustifyMode;
import app.ui4.TextFieldView;
import app.ui6.GameAccess;
import app.ui6.Layouts;
import app.ui7.ScrollPanel;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.widget2.BaseWidget;
import app.widget2.TextWidget;
import input.CompositeKeyboard;
import input.GestureDetector;
import input.Keyboard;
import markup.MarkupUtils;
import markup.TextUtils2;
import markup.Translations;
import text.Style;
import text.TextBuilder;
import ui.menu.MenuItem;
import app.util.CommonUtils;
import ui.menu.MenuPanel;
import ui.menu.RefCountedList;
import app.env.Side;

public abstract class TextField extends BaseWidget implements TextWidget {
   public static final TextField.DefaultFilter defaultFilter;
   public boolean nullText;
   public int caretOffset;
   public int anchorOffset;
   public TextField.TextListener listener;
   public int pressOffset;
   public int pressX;
   public int pressY;
   public int lastX;
   public int lastY;
   public TextField.DragMode mode = TextField.DragMode.NORM;
   public int clickCount = 0;
   public long lastClickTime = Long.MIN_VALUE;
   public boolean idle = true;
   public long pressTime;
   public boolean pendingMenu;
   public TextFieldView popup;
   public Filter filter;
   public boolean markupEnabled;
   public final StringBuilder buffer;
   public final TextSourceFactory spanFinder;
   public final SubstitutionState spanPool;
   public final BidiParser layoutBuilder;
   public BidiResult layout;
   public int maxLength;
   public CharSequence compositionText;
   public char maskChar;
   public JustifyMode bidiMode;

   public TextField(BaseTextFieldView view, CharSequence text, int maxLength) {
      super(view);
      this.pressTime = Long.MAX_VALUE;
      this.pendingMenu = false;
      this.popup = null;
      this.filter = defaultFilter;
      int capacity;
      if(text != null) {
         capacity = text.length();
      } else {
         capacity = 512;
      }

      // Capacity is the text length, or 512 with no text, capped at maxLength; it sizes both the
      // buffer and the bidi parser.
      capacity = Math.min(capacity, maxLength);
      this.markupEnabled = false;
      this.buffer = new StringBuilder(capacity);
      this.spanFinder = new TextSourceFactory();
      this.spanPool = new SubstitutionState(view.textMeasurer);
      this.layoutBuilder = BidiParser.create(capacity, false);
      // A layout is built for the empty buffer so the field has one before any text is set.
      this.layout = this.layoutBuilder.parse(this.buffer);
      this.maxLength = maxLength;
      this.compositionText = null;
      this.maskChar = 0;
      this.bidiMode = JustifyMode.NATURAL;
      // setText reads the current caret offset, so the caret must be valid before it runs.
      this.setCaret(0);
      this.setText(text);
   }

   public final void applyMask() {
      // Any non-zero mask char makes getSelectedText return that char repeated instead of the real
      // text.
      this.maskChar = 215;
      this.notifyParent();
   }

   public final void setCompositionText(CharSequence text) {
      this.compositionText = text;
      this.notifyParent();
   }

   /**
    * Same as setCompositionText: the text shown while the field is empty.
    */
   public final void setHint(CharSequence text) {
      this.setCompositionText(text);
   }

   /**
    * Same as setCompositionText: the text shown while the field is empty.
    */
   public final void setPlaceholder(CharSequence text) {
      this.setCompositionText(text);
   }

   // Offsets are in half-character units.
   public void setSelection(int anchor, int caret) {
      if(anchor < 0) {
         anchor = 0;
      } else if(anchor > this.getBuffer().length() * 2) {
         anchor = this.getBuffer().length() * 2;
      }

      // The flag is read again before each clamp, so a change between the two reads applies to the
      // caret alone.
      Boolean halfPositions = Flags.halfPositions;
      if(halfPositions != null && !halfPositions.booleanValue()) {
         // Rounding up to even puts an odd offset on the next boundary: 5 becomes 6, while 4 stays
         // 4.
         ++anchor;
         anchor = anchor / 2 * 2;
      }

      this.anchorOffset = anchor;
      if(caret < 0) {
         caret = 0;
      } else if(caret > this.getBuffer().length() * 2) {
         caret = this.getBuffer().length() * 2;
      }

      halfPositions = Flags.halfPositions;
      if(halfPositions != null && !halfPositions.booleanValue()) {
         ++caret;
         caret = caret / 2 * 2;
      }

      this.caretOffset = caret;
   }

   public void setText(CharSequence text) {
      // Unchanged text keeps this caret offset; changed text moves it to the end, twice the new
      // length.
      int offset = this.getCaretOffset();
      StringBuilder buffer = this.buffer;
      if(text == null) {
         offset = 0;
      } else {
         // Unchanged text keeps the current caret.
         boolean changed = false;
         if(text.length() == buffer.length()) {
            int bufferIndex = 0;
            for(int i = 0; i < text.length(); ++i) {
               char c = text.charAt(i);
               // A single-line field drops tab, newline and carriage return on insert, so those
               // characters are skipped here and the rest is compared with the buffer as it would
               // end up.
               if(this.isMultiLine() || c != 10 && c != 9 && c != 13) {
                  if(bufferIndex >= buffer.length() || c != buffer.charAt(bufferIndex)) {
                     changed = true;
                     break;
                  }

                  ++bufferIndex;
               }
            }
         } else {
            changed = true;
         }

         if(changed) {
            // The end offset is taken from the raw text length, before filtering and truncation to
            // maxLength; setSelection clamps it afterwards.
            offset = text.length() * 2;
         }
      }

      // Clearing the buffer and caret first makes insertText rebuild the content from index 0
      // through insertChar, so the filter, maxLength and line rules all apply again.
      buffer.setLength(0);
      this.setCaret(0);
      if(text != null) {
         this.insertText(text);
         this.nullText = false;
      } else {
         this.nullText = true;
      }

      // Runs after insertion, which has moved the caret, so the caret chosen above is restored
      // last.
      this.setSelection(offset, offset);
      this.notifyParent();
   }

   public final void setTextSafe(CharSequence text) {
      if(text == null) {
         // Null becomes empty, which keeps nullText false, unlike setText(null).
         text = "";
      }

      this.setText(text);
   }

   @Override
   public final boolean handleScroll(int pointer, boolean down, float pressure, int x, int y, GestureDetector gesture) {
      if(this.enabledState != EnabledState.DISABLED) {
         // Outside the field a touch is swallowed unless a press is already being tracked, so a
         // drag can leave the bounds.
         if(!this.containsPoint(x, y) && this.mode != TextField.DragMode.PUSH) {
            return true;
         }

         if(this.mode != TextField.DragMode.PUSH) {
            if(gesture.pointerCount > 0) {
               long now = AppRegistry.SystemAccess.getTimeMillis();
               this.mode = TextField.DragMode.PUSH;
               this.pressOffset = this.getHost2().offsetAt(x, y);
               this.pressX = x;
               this.pressY = y;
               this.lastX = x;
               this.lastY = y;
               this.idle = true;
               this.pressTime = now;
               // A press within 400 of the previous one adds to the click count, counting double
               // and triple taps.
               if(this.lastClickTime < now - 400L) {
                  this.clickCount = 1;
               } else {
                  ++this.clickCount;
               }

               this.lastClickTime = now;
               if(this.getListener() != null) {
                  this.getListener().onCancel();
               }
            } else {
               this.mode = TextField.DragMode.NORM;
            }
         } else {
            // The selection only follows the pointer after it has moved more than 20 on either
            // axis, so small jitter stays a tap.
            if(Math.abs(x - this.pressX) > 20 || Math.abs(y - this.pressY) > 20) {
               this.setSelection(this.pressOffset, this.getHost2().offsetAt(x, y));
               if(!this.focusable) {
                  this.requestFocus();
               }
            }

            this.lastX = x;
            this.lastY = y;
            if(gesture.pointerCount == 0) {
               this.mode = TextField.DragMode.NORM;
               if(!this.focusable) {
                  this.requestFocus();
               }

               if(this.idle) {
                  // A release within 20 of the press puts the caret at the press point without a
                  // selection.
                  if(Math.abs(x - this.pressX) <= 20 && Math.abs(y - this.pressY) <= 20) {
                     this.setSelection(this.pressOffset, this.pressOffset);
                  }

                  // One tap with an empty selection opens the menu, two taps select the word
                  // between separators, and three or more select everything.
                  if(this.clickCount <= 1) {
                     if(this.getCaretIndex() == this.getAnchorIndex()) {
                        this.showMenu();
                     }
                  } else if(this.clickCount == 2) {
                     int caret = this.getCaretIndex();
                     // lastIndexOfAny plus one is the first index after the previous separator;
                     // indexOfAny is the next separator, which is left out.
                     this.selectRange(TextUtils2.lastIndexOfAny(this.getBuffer(),
                           " \r\t\f\b\u2000\u2001\u2002\u2003\u2004\u2005\u2006\u2007\u2008\u2009\u200a\u200b\n.:;!?()[]<>+-*/|\\&@~\"'",
                           caret) + 1,
                           TextUtils2.indexOfAny(this.getBuffer(),
                           " \r\t\f\b\u2000\u2001\u2002\u2003\u2004\u2005\u2006\u2007\u2008\u2009\u200a\u200b\n.:;!?()[]<>+-*/|\\&@~\"'",
                           caret));
                  } else {
                     this.selectAll();
                  }
               }

               if(this.getListener() != null) {
                  this.getListener().onCancel();
               }

               this.idle = true;
               this.pressTime = Long.MAX_VALUE;
            }
         }

         return true;
      } else {
         this.mode = TextField.DragMode.NORM;
         this.idle = true;
         this.pressTime = Long.MAX_VALUE;
         return false;
      }
   }

   @Override
   public final boolean isPressed() {
      return this.enabledState != EnabledState.DISABLED;
   }

   @Override
   public final boolean handleClick(boolean primary, boolean secondary, int x, int y, GestureDetector gesture) {
      if(this.enabledState == EnabledState.DISABLED) {
         this.mode = TextField.DragMode.NORM;
         this.idle = true;
         this.pressTime = Long.MAX_VALUE;
         // A disabled field offers only the copy menu, on the release that follows a secondary
         // press.
         if(secondary) {
            this.pendingMenu = true;
            return true;
         } else if(this.pendingMenu) {
            this.pendingMenu = false;
            this.drawAt(new TextField.CopyMenu(this), this.getAbsoluteX() + x, this.getAbsoluteY() + y);
            return true;
         } else {
            this.pendingMenu = false;
            return false;
         }
      } else {
         if(!this.containsPoint(x, y) && this.mode != TextField.DragMode.PUSH) {
            return true;
         }

         KeyboardState.KeyTracker keys = GameAccess.keyboard().state;
         if(this.mode != TextField.DragMode.PUSH) {
            if(!primary && !secondary) {
               this.mode = TextField.DragMode.ROLL;
            } else {
               long now = AppRegistry.SystemAccess.getTimeMillis();
               this.mode = TextField.DragMode.PUSH;
               this.pressOffset = this.getHost2().offsetAt(x, y);
               // Only a primary press without Ctrl counts as idle; any other press ends by opening
               // the edit menu on release.
               this.idle = primary && !keys.isCtrlDown();
               this.pressTime = Long.MAX_VALUE;
               if(this.lastClickTime < now - 400L) {
                  this.clickCount = 1;
               } else {
                  ++this.clickCount;
               }

               this.lastClickTime = now;
               if(!this.focusable) {
                  this.requestFocus();
               }

               // From the fourth rapid click the selection is left as it is.
               if(primary && !keys.isCtrlDown() && this.clickCount <= 3) {
                  if(keys.isShiftDown()) {
                     this.setSelection(this.getCaretOffset(), this.pressOffset);
                  } else {
                     this.setSelection(this.pressOffset, this.pressOffset);
                  }
               }

               if(this.getListener() != null) {
                  this.getListener().onCancel();
               }
            }
         } else {
            if(primary && !keys.isCtrlDown() && this.clickCount <= 3) {
               this.setSelection(this.getAnchorOffset(), this.getHost2().offsetAt(x, y));
            }

            if(!primary && !secondary) {
               this.mode = TextField.DragMode.ROLL;
               // A press that was not idle opens the edit menu on release.
               if(!this.idle) {
                  if(this.getListener() != null) {
                     this.getListener().onCommit();
                  }

                  this.drawAt(new TextField.EditMenu(this), this.getAbsoluteX() + x, this.getAbsoluteY() + y);
               } else if(this.clickCount <= 1) {
                  if(this.getCaretIndex() == this.getAnchorIndex()) {
                     this.showMenu();
                  }
               } else if(this.clickCount == 2) {
                  int caret = this.getCaretIndex();
                  this.selectRange(TextUtils2.lastIndexOfAny(this.getBuffer(),
                        " \r\t\f\b\u2000\u2001\u2002\u2003\u2004\u2005\u2006\u2007\u2008\u2009\u200a\u200b\n.:;!?()[]<>+-*/|\\&@~\"'",
                        caret) + 1,
                        TextUtils2.indexOfAny(this.getBuffer(),
                        " \r\t\f\b\u2000\u2001\u2002\u2003\u2004\u2005\u2006\u2007\u2008\u2009\u200a\u200b\n.:;!?()[]<>+-*/|\\&@~\"'",
                        caret));
               } else {
                  this.selectAll();
               }

               if(this.getListener() != null) {
                  this.getListener().onCancel();
               }

               this.idle = true;
               this.pressTime = Long.MAX_VALUE;
            }
         }

         return true;
      }
   }

   @Override
   public void setFocused(boolean focused) {
      if(!focused) {
         this.getHost2().reset();
         if(this.focusable) {
            this.detach();
         }
      }

   }

   @Override
   public boolean dispatchKey(KeyboardState state, KeyCode key, boolean down) {
      if(!this.focusable) {
         return false;
      } else {
         boolean handled = false;
         boolean result = true;
         if(KeyCode.isPlainKey(key, state)) {
            this.detach();
            return true;
         }

         // A filter can block keys; the default one blocks Tab.
         if(this.getFilter() == null || this.getFilter().acceptsKey(this.getBuffer(), this.getCaretIndex(), state, key, down)) {
            // The ordinals are used as they stand; with Ctrl held, 2, 4, 23 and 25 select all,
            // copy, paste and cut.
            switch(key.ordinal()) {
            case 2:
               if(((KeyboardState.KeyTracker)state).isCtrlDown()) {
                  if(down) {
                     this.selectAll();
                  }

                  handled = true;
               }
               break;
            case 4:
               if(((KeyboardState.KeyTracker)state).isCtrlDown()) {
                  if(down) {
                     String selected = this.getSelectedText();
                     if(selected != null) {
                        AppRegistry.SystemAccess.getClipboardAccess().setText(selected);
                     }
                  }

                  handled = true;
               }
               break;
            case 23:
               if(((KeyboardState.KeyTracker)state).isCtrlDown()) {
                  if(AppRegistry.SystemAccess.getClipboardAccess().hasContent(Side.Kind.STRING)) {
                     if(down) {
                        this.paste();
                     }

                     handled = true;
                  }
               }
               break;
            case 25:
               if(((KeyboardState.KeyTracker)state).isCtrlDown()) {
                  if(down) {
                     String selected = this.getSelectedText();
                     if(selected != null) {
                        AppRegistry.SystemAccess.getClipboardAccess().setText(selected);
                     }

                     this.deleteSelection();
                  }

                  handled = true;
               }
               break;
            case 85:
               if(down) {
                  this.deleteForward();
               }

               handled = true;
               break;
            case 86:
               if(down) {
                  if(this.hasSelection()) {
                     this.deleteForward();
                     handled = true;
                     break;
                  }

                  // With no selection this removes the character just before the caret.
                  if(this.getCaretIndex() > 0) {
                     this.setCaret(this.getCaretIndex() - 1);
                     this.deleteChar();
                  }
               }

               handled = true;
               break;
            case 87:
               if(down) {
                  int offset = this.getHost2().moveOffset(this.getCaretOffset(), true);
                  if(((KeyboardState.KeyTracker)state).isShiftDown()) {
                     this.setSelection(this.getAnchorOffset(), offset);
                  } else {
                     this.setSelection(offset, offset);
                  }
               }

               handled = true;
               break;
            case 88:
               if(down) {
                  int offset = this.getHost2().moveOffset(this.getCaretOffset(), false);
                  if(((KeyboardState.KeyTracker)state).isShiftDown()) {
                     this.setSelection(this.getAnchorOffset(), offset);
                  } else {
                     this.setSelection(offset, offset);
                  }
               }

               handled = true;
               break;
            case 89:
               if(down) {
                  int offset = this.getHost2().moveLineOffset(this.getCaretOffset(), true);
                  if(((KeyboardState.KeyTracker)state).isShiftDown()) {
                     this.setSelection(this.getAnchorOffset(), offset);
                  } else {
                     this.setSelection(offset, offset);
                  }
               }

               handled = true;
               break;
            case 90:
               if(down) {
                  int offset = this.getHost2().moveLineOffset(this.getCaretOffset(), false);
                  if(((KeyboardState.KeyTracker)state).isShiftDown()) {
                     this.setSelection(this.getAnchorOffset(), offset);
                  } else {
                     this.setSelection(offset, offset);
                  }
               }

               handled = true;
               break;
            default:
               break;
            }

            // On release, navigation keys collapse any selection; a multi-line field inserts a
            // newline when there is no listener or Shift is held, and otherwise the menu is
            // hidden.
            if(KeyCode.isNavigationKey(key)) {
               if(!down) {
                  if(this.hasSelection()) {
                     this.selectRange(this.getCaretIndex(), this.getCaretIndex());
                  }

                  if(this.isMultiLine() && (this.getListener() == null || ((KeyboardState.KeyTracker)state).isShiftDown())) {
                     this.insertChar('\n');
                  } else {
                     this.hideMenu();
                  }
               }

               handled = true;
            }
         }

         if((handled || KeyCode.isNavigationKey(key)) && this.getListener() != null) {
            this.getListener().onKey(state, key, down);
         }

         // Unhandled keys, apart from navigation keys and ordinals 87 to 90, report as not
         // handled.
         if(!handled && this.focusable) {
            if(!KeyCode.isNavigationKey(key)) {
               switch(key.ordinal()) {
               case 87:
               case 88:
               case 89:
               case 90:
                  break;
               default:
                  result = handled;
                  break;
               }
            }
         } else {
            result = handled;
         }

         if(!result) {
            KeyboardState.KeyTracker keys = (KeyboardState.KeyTracker)state;
            if(!keys.isCtrlDown() && !keys.isAltDown()) {
               // A key still not handled counts as consumed when it is printable and neither Ctrl
               // nor Alt is held, so its character input can arrive.
               result = key.printable;
            }
         }

         return result;
      }
   }

   @Override
   public CharSequence getText() {
      return this.nullText?null:this.buffer;
   }

   public final int getCaretIndex() {
      // Rounds a half-position up to the index of the next character.
      return (this.getCaretOffset() + 1) / 2;
   }

   public int getCaretOffset() {
      return this.caretOffset;
   }

   public final int getAnchorIndex() {
      return (this.getAnchorOffset() + 1) / 2;
   }

   public int getAnchorOffset() {
      return this.anchorOffset;
   }

   public final boolean hasSelection() {
      return this.getAnchorIndex() != this.getCaretIndex();
   }

   public abstract boolean isMultiLine();

   public void insertChar(char c) {
      StringBuilder buffer = this.buffer;
      // Characters past maxLength, rejected by the filter, or tab, newline and carriage return in
      // a single-line field are dropped without notice.
      if(buffer.length() < this.maxLength && (this.isMultiLine() || c != 10 && c != 9 && c != 13) && (this.getFilter() == null || this.getFilter().acceptsChar(buffer, c, this.getCaretIndex()))) {
         buffer.insert(this.getCaretIndex(), c);
         this.updateLayout();
         // When the character just typed differs in direction from the next one, or is last and
         // differs from the paragraph, the caret goes on its odd half-offset; otherwise it goes to
         // the even boundary after it. With the caret at index 3, that is offset 7 or 8.
         if(this.getCaretIndex() + 1 < this.layout.length() && this.layout.directionAt(this.getCaretIndex()) != this.layout.directionAt(this.getCaretIndex() + 1) || this.getCaretIndex() + 1 >= this.layout.length() && this.layout.directionAt(this.getCaretIndex()) != this.layout.paragraphDirection()) {
            int offset = this.getCaretIndex() * 2 + 1;
            this.setSelection(offset, offset);
         } else {
            int offset = this.getCaretIndex() * 2 + 2;
            this.setSelection(offset, offset);
         }

         this.notifyParent();
      }

   }

   public final void insertText(CharSequence text) {
      if(text != null) {
         for(int i = 0; i < text.length(); ++i) {
            this.insertChar(text.charAt(i));
         }

      }
   }

   public final void deleteSelection() {
      if(this.hasSelection()) {
         int start = Math.min(this.getAnchorIndex(), this.getCaretIndex());
         int end = Math.max(this.getAnchorIndex(), this.getCaretIndex());

         // Deletes from the end backward so the lower indexes still to be removed stay in place.
         for(int i = end - 1; i >= start; --i) {
            this.setCaret(i);
            this.deleteChar();
         }

         this.setCaret(start);
      }

   }

   public void deleteChar() {
      this.buffer.deleteCharAt(this.getCaretIndex());
      this.updateLayout();
      this.notifyParent();
   }

   public final void deleteForward() {
      if(this.hasSelection()) {
         this.deleteSelection();
      } else if(this.getCaretIndex() < this.getBuffer().length()) {
         this.deleteChar();
      }

   }

   @Override
   public TouchableElement getHost() {
      return this.getHost2();
   }

   public ParamController getHost2() {
      return (ParamController)this.host;
   }

   public void hideMenu() {
      GameAccess.keyboard().releaseFocus();
      if(this.popup != null) {
         ((TextFieldView.TextFieldBase)this.popup.delegate).reset2();
         this.popup = null;
      }

   }

   public void showMenu() {
      ScrollPanel window = this.getScrollPanel();
      if(window != null) {
         if(!GameAccess.keyboard().isHardwareAttached() || ((ContextResizer)window.scrollbarHost).isDisplayReady() || Keyboard.KeyboardModifiers.shift) {
            if(Keyboard.KeyboardModifiers.alter && GameAccess.keyboard().isOnscreen()) {
               Keyboard keyboard = GameAccess.keyboard();
               this.isMultiLine();
               this.getMaskChar();
               keyboard.requestFocus(new CompositeKeyboard.KeyboardFocusTarget());
            } else {
               DropdownBinding binding = new DropdownBinding(this);
               TextFieldView view = new TextFieldView(this);
               view.listener = binding;
               Layouts.debugOverlay.show(view);
               this.popup = view;
            }

         }
      }
   }

   public void paste() {
      Side snapshot = AppRegistry.SystemAccess.getClipboardAccess().getContents();
      String pasted;
      if(snapshot != null) {
         pasted = (String)snapshot.get(Side.Kind.STRING);
      } else {
         pasted = null;
      }

      if(pasted != null) {
         this.deleteSelection();
         String text = pasted;
         if(!this.isMultiLine()) {
            // A single-line field trims pasted text; any line breaks left inside it are dropped by
            // insertChar.
            text = pasted.trim();
         }

         this.insertText(text);
      }

   }

   @Override
   public void setFocusable(boolean focusable) {
      this.focusable = focusable;
      if(!focusable) {
         this.hideMenu();
      }

      if(this.getListener() != null) {
         this.getListener().onReset();
      }

   }

   public final void updateLayout() {
      boolean markup = this.markupEnabled;
      ControlCharSubstitute substitute = null;
      StringBuilder buffer = this.buffer;
      CharSequence text = buffer;
      // With markup on, the layout is built from the parsed text, not from the raw buffer.
      if(markup) {
         String plain = buffer.toString();
         if(plain != null) {
            text = MarkupUtils.sanitize(plain);
         } else {
            text = null;
         }
      }

      TextSource source = this.spanFinder.wrap(text);
      SubstitutionState pool = this.spanPool;
      if(source != null) {
         if(source instanceof ControlCharSubstitute) {
            substitute = (ControlCharSubstitute)source;
         } else {
            // The substituting wrapper is created once and reused for each layout.
            if(pool.substitution == null) {
               pool.substitution = new ControlCharSubstitute.SubstitutingText();
            }

            ControlCharSubstitute.SubstitutingText substitution = pool.substitution;
            substitute = substitution;
            substitution.source = source;
            substitution.allowedSet = pool.options;
         }
      }

      this.layout = this.layoutBuilder.resolve(substitute, this.bidiMode);
   }

   public BidiResult getLayout() {
      return this.layout;
   }

   public CharSequence getBuffer() {
      return this.buffer;
   }

   public int getMaxLength() {
      return this.maxLength;
   }

   public CharSequence getCompositionText() {
      return this.compositionText;
   }

   public char getMaskChar() {
      return this.maskChar;
   }

   public JustifyMode getBidiMode() {
      return this.bidiMode;
   }

   @Override
   public boolean dispatchChar(KeyboardState state, char c) {
      boolean handled = false;
      if(this.focusable) {
         // Control characters below 32 and DEL are never inserted.
         if((this.getFilter() == null || this.getFilter().acceptsChar(this.getBuffer(), c, this.getCaretIndex())) && c >= 32 && c != 127) {
            // Ctrl with A, C, V or X is swallowed here so the key handler alone performs the
            // shortcut.
            if(((KeyboardState.KeyTracker)state).isCtrlDown() && (c == 'A' || c == 'C' || c == 'V' || c == 'X' || c == 'a' || c == 'c' || c == 'v' || c == 'x')) {
               handled = true;
            }

            if(!handled) {
               this.deleteSelection();
               this.insertChar(c);
            }

            handled = true;
         }

         if(handled && this.getListener() != null) {
            this.getListener().onDismiss();
         }
      }

      return handled;
   }

   @Override
   public final void resolveType() {
      this.mode = TextField.DragMode.NORM;
   }

   @Override
   public void updateHover(FrameEvent event) {
      // A press held still within 20 for more than 500 opens the edit menu, like a long press.
      if(this.mode == TextField.DragMode.PUSH && this.pressTime != Long.MAX_VALUE) {
         if(AppRegistry.SystemAccess.getTimeMillis() - this.pressTime > 500L) {
            int distance;
            if(this.lastX - this.pressX < 0) {
               distance = -(this.lastX - this.pressX);
            } else {
               distance = this.lastX - this.pressX;
            }

            if(distance <= 20) {
               if(this.lastY - this.pressY < 0) {
                  distance = -(this.lastY - this.pressY);
               } else {
                  distance = this.lastY - this.pressY;
               }

               if(distance <= 20) {
                  this.idle = false;
                  if(this.getListener() != null) {
                     this.getListener().onCommit();
                  }

                  if(!this.focusable) {
                     this.requestFocus();
                  }

                  int menuX = this.lastX;
                  int menuY = this.lastY;
                  this.drawAt(new TextField.EditMenu(this), this.getAbsoluteX() + menuX, this.getAbsoluteY() + menuY);
                  this.hideMenu();
               }
            }
         }
      }

   }

   public final void setListener(TextField.ActionAdapter listener) {
      this.listener = listener;
   }

   public TextField.TextListener getListener() {
      return this.listener;
   }

   public final void setCaret(int index) {
      index *= 2;
      this.setSelection(index, index);
   }

   public final void selectAll() {
      this.selectRange(0, this.getBuffer().length());
   }

   public final void selectRange(int anchor, int caret) {
      this.setSelection(anchor * 2, caret * 2);
   }

   public final String getSelectedText() {
      String text = this.getTextOrNull();
      if(text != null && this.hasSelection()) {
         int start = Math.min(this.getCaretIndex(), this.getAnchorIndex());
         int end = Math.max(this.getCaretIndex(), this.getAnchorIndex());
         text = text.substring(start, end);
         // A masked field yields mask characters, never the real text.
         return this.maskChar != 0?TextUtils2.repeatChar(this.maskChar, text.length()):text;
      } else {
         return null;
      }
   }

   public String getTextOrNull() {
      if(this.nullText) {
         return null;
      } else {
         String text = this.buffer.toString();
         // An empty buffer also yields null.
         return text.length() == 0?null:text;
      }
   }

   public Filter getFilter() {
      return this.filter;
   }

   /**
    * Shows the field, or hides it so that it gives up its layout space.
    */
   public void setVisible(boolean visible) {
      this.setVisibility(visible ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
   }

   @Override
   public final void setVisibility(VisibilityState visibility) {
      // Only a change away from visible detaches the field.
      if(visibility != VisibilityState.VISIBLE && this.visibility == VisibilityState.VISIBLE) {
         this.detach();
      }

      super.setVisibility(visibility);
   }

   static {
      defaultFilter = new TextField.DefaultFilter();
   }

   public static final class DefaultFilter implements Filter {
      @Override
      public final boolean acceptsChar(CharSequence text, char c, int index) {
         return c != 9;
      }

      @Override
      public final boolean acceptsKey(CharSequence text, int index, KeyboardState state, KeyCode key, boolean down) {
         return key != KeyCode.TAB;
      }
   }

   public interface Filter {
      boolean acceptsChar(CharSequence text, char c, int index);

      boolean acceptsKey(CharSequence text, int index, KeyboardState state, KeyCode key, boolean down);
   }

   public static final class EditMenu extends MenuPanel {
      public boolean armed = true;

      public static final class CutItem
      extends MenuItem {
         public final TextField textField;

         public CutItem(String name, TextField proximity) {
            super(null, name);
            this.textField = proximity;
         }

         @Override
         public final boolean isEnabled() {
            return (this.textField.hasSelection());
         }
      }

      public static final class CutAction
      implements MenuItem.ItemAction {
         public final TextField textField;

         public CutAction(TextField proximity) {
            this.textField = proximity;
         }

         /**
          * The selection is copied before deleting; a null selection is not copied, but deleteSelection
          * still runs.
          */
         @Override
         public final void run() {
            TextField textbox = this.textField;
            String selection = textbox.getSelectedText();
            if (selection != null) {
               AppRegistry.SystemAccess.getClipboardAccess().setText(selection);
            }
            textbox.deleteSelection();
         }
      }

      public static final class CopyItem
      extends MenuItem {
         public final TextField textField;

         public CopyItem(String name, TextField proximity) {
            super(name, '\u0010');
            this.textField = proximity;
         }

         @Override
         public final boolean isEnabled() {
            return (this.textField.hasSelection());
         }
      }

      public static final class CopyAction
      implements MenuItem.ItemAction {
         public final TextField textField;

         public CopyAction(TextField proximity) {
            this.textField = proximity;
         }

         /**
          * Copies the selection to the clipboard and leaves the text unchanged; a null selection copies
          * nothing.
          */
         @Override
         public final void run() {
            TextField textbox = this.textField;
            String selection = textbox.getSelectedText();
            if (selection != null) {
               AppRegistry.SystemAccess.getClipboardAccess().setText(selection);
            }
         }
      }

      public static final class PasteItem
      extends MenuItem {
         public PasteItem(String name) {
            super(null, name);
         }

         @Override
         public final boolean isEnabled() {
            return (AppRegistry.SystemAccess.getClipboardAccess().hasContent(Side.Kind.STRING));
         }
      }

      public static final class PasteAction
      implements MenuItem.ItemAction {
         public final TextField textField;

         public PasteAction(TextField proximity) {
            this.textField = proximity;
         }

         @Override
         public final void run() {
            this.textField.paste();
         }
      }

      public static final class DeleteItem
      extends MenuItem {
         public final TextField textField;

         public DeleteItem(String name, TextField proximity) {
            super(null, name);
            this.textField = proximity;
         }

         @Override
         public final boolean isEnabled() {
            return (this.textField.hasSelection());
         }
      }

      public static final class DeleteAction
      implements MenuItem.ItemAction {
         public final TextField textField;

         public DeleteAction(TextField proximity) {
            this.textField = proximity;
         }

         @Override
         public final void run() {
            this.textField.deleteForward();
         }
      }

      public static final class SelectAllItem
      extends MenuItem {

         public final TextField textField;

         public SelectAllItem(String name, TextField proximity) {
            super(null, name);
            this.textField = proximity;
         }

         @Override
         public final boolean isEnabled() {
            TextField textbox = this.textField;
               if ((textbox.getText() != null)
                && (Math.abs(textbox.getAnchorIndex() - textbox.getCaretIndex()) >= textbox.getBuffer().length())) {
                  return false;
               }
            return true;
         }
      }

      public static final class SelectAllAction
      implements MenuItem.ItemAction {
         public final TextField textField;

         public SelectAllAction(TextField proximity) {
            this.textField = proximity;
         }

         @Override
         public final void run() {
            this.textField.selectAll();
         }
      }

      public EditMenu(TextField field) {
         super(field.getHost2().getOwner());
         RefCountedList items = new RefCountedList(5);
         MenuItem cut = new CutItem(Translations.translate("Cut[i18n]: Cut"), field);
         cut.bind(new CutAction(field), Shortcut.CUT);
         items.add(cut);
         MenuItem copy = new CopyItem(Translations.translate("Copy[i18n]: Copy"), field);
         copy.bind(new CopyAction(field), Shortcut.COPY);
         items.add(copy);
         MenuItem paste = new PasteItem(Translations.translate("Paste[i18n]: Paste"));
         paste.bind(new PasteAction(field), Shortcut.PASTE);
         items.add(paste);
         MenuItem delete = new DeleteItem(Translations.translate("Delete[i18n]: Delete"), field);
         delete.bind(new DeleteAction(field), null);
         items.add(delete);
         MenuItem selectAll = new SelectAllItem(Translations.translate("SelectAll[i18n]: Select All"), field);
         selectAll.bind(new SelectAllAction(field), Shortcut.SELECT_ALL);
         items.add(selectAll);
         this.setContents(items);
      }

      @Override
      public final boolean onInteractWide(int pointer, boolean down, float pressure, int x, int y, GestureDetector gesture) {
         // The menu ignores input until all pointers are lifted, so the press that opened it does
         // not also pick an item.
         if(gesture.pointerCount == 0) {
            this.armed = false;
         }

         if(!this.armed) {
            return super.onInteractWide(pointer, down, pressure, x, y, gesture);
         }
         return true;
      }
   }

   public static final class CopyMenu extends MenuPanel {
      public boolean armed = true;

      public static final class ClipboardCopyItem
      extends MenuItem {
         public final TextField textField;

         public ClipboardCopyItem(String name, TextField proximity) {
            super(name, '\u0010');
            this.textField = proximity;
         }

         @Override
         public final boolean isEnabled() {
            return (this.textField.getText() != null);
         }
      }

      public static final class ClipboardCopyAction
      implements MenuItem.ItemAction {
         public final TextField textField;

         public ClipboardCopyAction(TextField proximity) {
            this.textField = proximity;
         }

         @Override
         public final void run() {
            TextField textbox = this.textField;
            CharSequence masked, unmasked = textbox.getText();
            if (unmasked != null) {
               if (textbox.getMaskChar() != '\u0000') {
                  masked = new String(new char[unmasked.length()]).replace('\0', textbox.getMaskChar());
               }
               else {
                  masked = unmasked;
               }
               AppRegistry.SystemAccess.getClipboardAccess().setText(masked.toString());
            }
         }
      }

      public CopyMenu(TextField field) {
         super(field.getHost2().getOwner());
         RefCountedList items = new RefCountedList(1);
         MenuItem copy = new ClipboardCopyItem(Translations.translate("CopyToClipboard[i18n]: Copy to Clipboard"), field);
         copy.bind(new ClipboardCopyAction(field), null);
         items.add(copy);
         this.setContents(items);
      }

      @Override
      public final boolean onInteractWide(int pointer, boolean down, float pressure, int x, int y, GestureDetector gesture) {
         if(gesture.pointerCount == 0) {
            this.armed = false;
         }

         if(!this.armed) {
            return super.onInteractWide(pointer, down, pressure, x, y, gesture);
         }
         return true;
      }
   }

   public enum DragMode {
      NORM,
      ROLL,
      PUSH;
   }

   public interface TextListener {
      void onReset();

      void onCommit();

      void onCancel();

      void onDismiss();

      void onKey(KeyboardState state, KeyCode key, boolean down);
   }

   public abstract static class ActionAdapter implements TextField.TextListener {
      @Override
      public final void onReset() {
      }

      @Override
      public final void onCommit() {
      }

      @Override
      public final void onCancel() {
      }

      @Override
      public final void onDismiss() {
         // Any typed character triggers the action.
         this.onActivate();
      }

      @Override
      public void onKey(KeyboardState state, KeyCode key, boolean down) {
         this.onActivate();
      }

      public abstract void onActivate();
   }

   public abstract static class KeyActionAdapter implements TextField.TextListener {
      @Override
      public final void onKey(KeyboardState state, KeyCode key, boolean down) {
         // Fires on releasing a navigation key without Shift.
         if(!down && KeyCode.isNavigationKey(key) && !((KeyboardState.KeyTracker)state).isShiftDown()) {
            this.onActivate();
         }

      }

      @Override
      public final void onReset() {
      }

      @Override
      public final void onCommit() {
      }

      @Override
      public final void onCancel() {
      }

      @Override
      public final void onDismiss() {
      }

      public abstract void onActivate();
   }

   public static final class Flags {
      // When explicitly false, offsets are rounded to whole characters.
      public static Boolean halfPositions;
   }
}
