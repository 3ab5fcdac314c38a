/*
 * Defines a fixed set of keyboard shortcuts as constant anonymous subclasses, each pairing a key
 * and Shift/Ctrl/Alt flags with a description string and an execute action. Many editing, zoom,
 * scroll and chat entries have empty execute bodies, while function-key entries take screenshots,
 * record GIFs, resize the window or dump textures. The base class turns the key and flags into
 * three texts: icon markup joined by plus signs, a cached sanitized icon string without
 * separators, and a plain hint. describe and formatKeyHint then append the localized description
 * to these texts.
 */
package app.keys;

import app.display.AnimationTask;
import app.display.ScreenCapture;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.env.AppConfig;
import app.env.PlatformType;
import app.i18n.Translator;
import input.Mouse;
import app.text.markup.IconCodes;
import app.locale.SupportedLocale;
import app.log2.Log2;
import markup.MarkupUtils;
import markup.TextUtils2;
import markup.Translations;
import app.text2.PaintStyle;
import app.ui7.ScrollPanel;
import app.platform2.ContextResizer;
import app.render4.RenderThreadCheck;
import report.SubmitLogsTask;
import app.runtime.AppRegistry;
import app.factory.SceneHost;
import app.product.ProductText;
import app.time.Session;
import app.render.GL20Texture;
import app.render.ManagedTextureRegion;
import app.ui6.GameAccess;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.vfs.VfsNode;
import app.image.ScreenSize;
import app.image.WindowHost;
import app.image.WindowModeManager;

import com.badlogic.gdx.Gdx;

/**
 * All constants are built during class initialization, so each KeyRemap.Remapper.remap call in a
 * constructor argument runs once at that point and its result stays fixed in the final key field.
 */
public abstract class Shortcut {
	/**
	 * Several constants share a key and differ only in their flags, for example ESCAPE and
	 * ESCAPE_SHIFT, UNDO and REDO, CHAT and TEAM_CHAT, WINDOW_SWAP and WINDOW_RESIZE on F6, and
	 * TEST_INSETS and TOUCH_MODE on F12, so the flags alone tell them apart.
	 */
	public static final Shortcut
			// Key-less entries: key text and hint are provided by the overrides.
			SCROLLING = new Shortcut(null, false, false, false, "KeyScrollingETC[i18n]: Scrolling.") {
               @Override
               public String getKeyText() {
                   // The four letter keys go through the remapper on each call, so the icons
                   // follow the current mapping; they are followed by a slash and the four arrow
                   // keys, which are not remapped.
                   return IconCodes.formatKey(KeyRemap.Remapper.remap(KeyCode.A), false)
                           + IconCodes.formatKey(KeyRemap.Remapper.remap(KeyCode.S), false)
                           + IconCodes.formatKey(KeyRemap.Remapper.remap(KeyCode.D), false)
                           + IconCodes.formatKey(KeyRemap.Remapper.remap(KeyCode.W), false) + "/"
                           + IconCodes.formatKey(KeyCode.ARROW_LEFT, false)
                           + IconCodes.formatKey(KeyCode.ARROW_RIGHT, false)
                           + IconCodes.formatKey(KeyCode.ARROW_UP, false)
                           + IconCodes.formatKey(KeyCode.ARROW_DOWN, false);
               }

               // Invoking this entry does nothing, so it only supplies help text.
               @Override
               public void execute() {
               }

               @Override
               public String getKeyHint() {
                   // This is a fixed plain-text hint, so unlike getKeyText it does not change with
                   // remapping.
                   return "ASDW/\u25c4\u25ba";
               }
           },
			FAST_SCROLLING = new Shortcut(null, true, false, false, "KeyFastScrollingETC[i18n]: Fast scrolling.") {
               @Override
               public String getKeyText() {
                   // Uses the same key list as SCROLLING plus a trailing Shift icon, which matches
                   // the shift flag set in this constructor.
                   return IconCodes.formatKey(KeyRemap.Remapper.remap(KeyCode.A), false)
                           + IconCodes.formatKey(KeyRemap.Remapper.remap(KeyCode.S), false)
                           + IconCodes.formatKey(KeyRemap.Remapper.remap(KeyCode.D), false)
                           + IconCodes.formatKey(KeyRemap.Remapper.remap(KeyCode.W), false) + "/"
                           + IconCodes.formatKey(KeyCode.ARROW_LEFT, false)
                           + IconCodes.formatKey(KeyCode.ARROW_RIGHT, false)
                           + IconCodes.formatKey(KeyCode.ARROW_UP, false)
                           + IconCodes.formatKey(KeyCode.ARROW_DOWN, false)
                           + "+" + IconCodes.formatKey(KeyCode.SHIFT_LEFT, false);
               }

               @Override
               public void execute() {
               }

               @Override
               public String getKeyHint() {
                   return "ASDW/\u25c4\u25ba + SHIFT";
               }
           },
			PAGE_SCROLLING = new Shortcut(null, true, false, false, "KeyPageScrollingETC[i18n]: Page scrolling.") {
               @Override
               public String getKeyText() {
                   // Shows two keys joined by a slash; the null key is never read because both
                   // text methods are overridden.
                   return IconCodes.formatKey(KeyCode.PAGE_UP, false) + "/" + IconCodes.formatKey(KeyCode.PAGE_DOWN, false);
               }

               @Override
               public void execute() {
               }

               @Override
               public String getKeyHint() {
                   return "Page Up/Down";
               }
           },
			ESCAPE = new Shortcut(KeyCode.ESCAPE, false, false, false, "KeyEscapeETC[i18n]: Deselect, close dialog/popup, go back.") {
           // Has no text overrides, so its key text and hint come from the base class with the
           // Escape key and no modifiers.
           @Override
           public void execute() {
           }
       },
			ESCAPE_SHIFT = new Shortcut(KeyCode.ESCAPE, true, false, false, "KeyEscapeShiftETC[i18n]: Enter/Exit fullscreen mode.") {
               @Override
               public void execute() {
                   // Without support for display mode changes this shortcut does nothing.
                   if (Gdx.graphics.supportsDisplayModeChange())
                       try {
                           // Works as a toggle: a fullscreen window is restored, and otherwise
                           // fullscreen is entered with the first entry of the platform's display
                           // mode list; the same window object is cast to both ContextResizer and
                           // WindowModeManager.
                           if (((ContextResizer) GameAccess.window()).isFullscreen()) {
                               ((WindowModeManager) GameAccess.window()).restoreWindow();
                           } else {
                               WindowModeManager windowModeManager = (WindowModeManager) GameAccess.window();
                               windowModeManager.setFullscreen(((ContextResizer) windowModeManager).platform.displayModes.get(0));
                           }
                       } catch (Exception e) {
                           // A failure in either branch, a failed cast included, is logged here
                           // and not passed on.
                           Log2.errorCause("Error entering/exiting fullscreen mode.", e);
                       }
               }

               @Override
               public String getKeyText() {
                   // On the browser platform the text shows Escape alone, while getKeyHint below
                   // always returns the Shift form.
                   if (AppRegistry.SystemAccess.getPlatformInfo() == PlatformType.BROWSER)
                       return
                               IconCodes.formatKey(KeyCode.ESCAPE, false);
                   return
                           IconCodes.formatKey(KeyCode.ESCAPE, false) + "+" + IconCodes.formatKey(KeyCode.SHIFT_LEFT, false);
               }

               @Override
               public String getKeyHint() {
                   return "ESC + SHIFT";
               }
           },
			TAB = new Shortcut(KeyCode.TAB, false, false, false, "KeyTabETC[i18n]: Next input.") {
           @Override
           public void execute() {
           }
       },
			TAB_SHIFT = new Shortcut(KeyCode.TAB, true, false, false, "KeyTabShiftETC[i18n]: Previous input.") {
               @Override
               public String getKeyText() {
                   // Only getKeyText is overridden, so getKeyHint still comes from the base class
                   // and gets the Shift+ prefix.
                   return IconCodes.formatKey(KeyCode.TAB, false) + "+" + IconCodes.formatKey(KeyCode.SHIFT_LEFT, false);
               }

               @Override
               public void execute() {
               }
           },
			COPY = new Shortcut(KeyRemap.Remapper.remap(KeyCode.C), false, true, false, "KeyCopyETC[i18n]: Copy.") {
           @Override
           public void execute() {
           }
       },
			COPY_ALL = new Shortcut(KeyRemap.Remapper.remap(KeyCode.C), true, true, false, "KeyCopyAllETC[i18n]: Copy All.") {
           @Override
           public void execute() {
           }

           @Override
           public String getKeyText() {
               // Lists Ctrl, C and then Shift, while the base getKeyText would put Shift first.
               return IconCodes.formatKey(KeyCode.CONTROL_LEFT, false) + "+" + IconCodes.formatKey(KeyCode.C, false)
                       + "+" + IconCodes.formatKey(KeyCode.SHIFT_LEFT, false);
           }
       },
			PASTE = new Shortcut(KeyRemap.Remapper.remap(KeyCode.V), false, true, false, "KeyPasteETC[i18n]: Paste.") {
           @Override
           public void execute() {
           }
       },
			CUT = new Shortcut(KeyRemap.Remapper.remap(KeyCode.X), false, true, false, "KeyCutETC[i18n]: Cut.") {
           @Override
           public void execute() {
           }
       },
			/** Select all text. */
			SELECT_ALL = new Shortcut(KeyRemap.Remapper.remap(KeyCode.A), false, true, false, "KeySelectAllETC[i18n]: Select All.") {
           @Override
           public void execute() {
           }
       },
			UNDO = new Shortcut(KeyRemap.Remapper.remap(KeyCode.Z), false, true, false, "KeyUndoETC[i18n]: Undo.") {
           @Override
           public void execute() {
           }
       },
			REDO = new Shortcut(KeyRemap.Remapper.remap(KeyCode.Z), true, true, false, "KeyRedoETC[i18n]: Redo.") {
               @Override
               public String getKeyText() {
                   // Shows two alternatives separated by a slash: Ctrl+Z+Shift, which matches this
                   // constructor's flags, and Ctrl+Y, which has no constant of its own in this
                   // class.
                   return IconCodes.formatKey(KeyCode.CONTROL_LEFT, false) + "+" +
                           IconCodes.formatKey(KeyCode.Z, false) + "+" +
                           IconCodes.formatKey(KeyCode.SHIFT_LEFT, false)
                           + "/" +
                           IconCodes.formatKey(KeyCode.CONTROL_LEFT, false) + "+" +
                           IconCodes.formatKey(KeyCode.Y, false);
               }

               @Override
               public void execute() {
               }
           },
			SAVE_FILE = new Shortcut(KeyRemap.Remapper.remap(KeyCode.S), false, true, false, "KeySaveFileETC[i18n]: Save file.") {
           @Override
           public void execute() {
           }
       },
			ZOOM_IN = new Shortcut(KeyRemap.Remapper.remap(KeyCode.I), false, false, false, "KeyZoomInETC[i18n]: Zoom in.") {
           @Override
           public void execute() {
           }
       },
			ZOOM_OUT = new Shortcut(KeyRemap.Remapper.remap(KeyCode.O), false, false, false, "KeyZoomOutETC[i18n]: Zoom out.") {
           @Override
           public void execute() {
           }
       },
			ZOOM_RESET = new Shortcut(KeyRemap.Remapper.remap(KeyCode.P), false, false, false, "KeyZoomResetETC[i18n]: Reset zoom.") {
           @Override
           public void execute() {
           }
       },
			ZOOM_MIN = new Shortcut(KeyRemap.Remapper.remap(KeyCode.K), false, false, false, "KeyZoomMinETC[i18n]: Min. zoom.") {
           @Override
           public void execute() {
           }
       },
			ZOOM_MAX = new Shortcut(KeyRemap.Remapper.remap(KeyCode.L), false, false, false, "KeyZoomMaxETC[i18n]: Max. zoom.") {
           @Override
           public void execute() {
           }
       },
			// Common chat shortcuts.
			CHAT = new Shortcut(KeyRemap.Remapper.remap(KeyCode.ENTER), false, false, false, "KeyChatETC[i18n]: Chat.") {
           @Override
           public void execute() {
           }

           @Override
           public String getKeyText() {
               // Shows Enter directly rather than deriving the text from the remapped key stored
               // in key.
               return IconCodes.formatKey(KeyCode.ENTER, false);
           }

           @Override
           public String getKeyHint() {
               return "ENTER";
           }
       },
			TEAM_CHAT = new Shortcut(KeyRemap.Remapper.remap(KeyCode.ENTER), true, false, false, "KeyTeamChatETC[i18n]: Team Chat.") {
               @Override
               public void execute() {
               }

               @Override
               public String getKeyText() {
                   return IconCodes.formatKey(KeyCode.ENTER, false) + "+" + IconCodes.formatKey(KeyCode.SHIFT_LEFT, false);
               }

               @Override
               public String getKeyHint() {
                   return "SHIFT+ENTER";
               }
           },
			// Capture shortcuts.
			SCREENSHOT = new Shortcut(KeyCode.CAMERA, false, false, false, "KeyScreenshotETC[i18n]: Takes a screenshot (PNG, uncompressed).") {
           @Override
           public void execute() {
               try {
                   // The screenshot is saved first; if saving throws, the catch below logs the
                   // error and no message is shown.
                   ScreenCapture.saveScreenshot();
                   // Toast show.
                   ManagerSet gameService = SceneHost.SceneGlobals.gameService;
                   // The confirmation message needs a non-null game service that reports itself
                   // connected; otherwise the screenshot is saved without any message.
                   if (gameService != null) {
                       ManagerSetImpl service = (ManagerSetImpl) gameService;
                       if (service.isConnected()) {
                           service.getStatus().showMessage(Translations.translate("ScreenshotTaken[i18n]: Screenshot Taken"));
                       }
                   }
               } catch (Exception e) {
                   Log2.errorCause("Error recording PNG.", e);
               }
           }
       },
			SCREENSHOT_SHORTCUT = new Shortcut(KeyCode.F1, false, false, true, "KeyScreenshotETC[i18n]: Takes a screenshot (PNG, uncompressed).") {
           @Override
           public void execute() {
               // The Alt+F1 binding reuses SCREENSHOT's action, so both bindings behave the same.
               SCREENSHOT.execute();
           }
       },
			RECORD_GIF = new Shortcut(KeyCode.F2, false, false, true, "KeyRecordETC[i18n]: Record animation for mouse position (GIF).") {
           @Override
           public void execute() {
               RecordingCallback recordingCallback = new RecordingCallback();
               Mouse renderer = GameAccess.mouse();
               // Without a mouse nothing is recorded.
               if (renderer != null) {
                   VfsNode folder = AppRegistry.DocumentAccess.lookupDocument("rec/");
                   int x = renderer.getX();
                   int y = renderer.getY();
                   AppConfig environment = AppRegistry.SystemAccess.getEnvironment();
                   StringBuilder builder = new StringBuilder();
                   ProductText session = ProductText.ProductTextHolder.instance;
                   String name;
                   // The name comes from the product text owner when present, otherwise from the
                   // configured app name, and falls back to the literal app when that is null too.
                   if (session != null) {
                       name = session.owner.text;
                   } else {
                       name = environment.appName;
                       if (name == null) {
                           name = "app";
                       }
                   }
                   // Example: with name app and first build component 3 this gives app_v3_d, then
                   // the formatted session time, then _c480x320_t4000; below it becomes ani_ plus
                   // that text plus .gif inside the rec/ folder.
                   String fileName = builder.append(name).append("_v").append(environment.build.components[0]).append("_d")
                           .append(Session.current().format("{yyyy}{MM}{dd}_n{hh}{mm}{ss}")).append("_c480x320_t4000").toString();
                   // Center the 480x320 capture area on the mouse position.
                   x -= 240;
                   VfsNode file = folder.resolveChild("ani_" + fileName + ".gif");
                   WindowHost window = GameAccess.window();
                   VfsNode.NodeType type = file.getType();
                   // Example: with the mouse at (500, 400) the task receives x = 260 and y = 240,
                   // which is half of 480 and half of 320 subtracted from the two coordinates.
                   AnimationTask task = new AnimationTask(x, y - 160, recordingCallback, window, file);
                   // The request passes the node type of the target file together with the
                   // recording task.
                   AppRegistry.getInstance().requestAccess(type, task);
               }
           }
       },
			CLOSE_APP = new Shortcut(KeyCode.F4, false, false, true, "Close application (system action).") {
           @Override
           public void execute() {
           }
       },
			FONT_HINTING = new Shortcut(KeyCode.F5, false, false, true, "Swap font hinting default/OFF.") {
           @Override
           public void execute() {
               // The ^= true flips the shared flag and yields its new value, so the log shows
               // default right after it turns on and OFF right after it turns off.
               Log2.info("Hinting Default: " + ((PaintStyle.PaintDefaults.enabled ^= true)
                       ? "default" : "OFF"));
           }
       },
			WINDOW_SWAP = new Shortcut(KeyCode.F6, false, false, true, "Swap between min landscape & portrait.") {
               @Override
               public void execute() {
                   try {
                       WindowHost window = GameAccess.window();
                       ScreenSize config = null;

                       if (window != null) {
                           int w = ((ContextResizer) window).getWindowWidth();
                           int h = ((ContextResizer) window).getWindowHeight();

                           // Does a linear search for the first ScreenSize whose width and height
                           // exactly equal the current window size.
                           for (int i = 0; i < ScreenSize.ALL.length; i++)
                               if (w == ScreenSize.ALL[i].width && h == ScreenSize.ALL[i].height) {
                                   config = ScreenSize.ALL[i];
                                   break;
                               }
                       }

                       // Works as a two-way toggle: SIZE_800X480 switches to SIZE_520x820, any
                       // other matched size switches to SIZE_800X480, and no match selects
                       // SIZE_520x820.
                       if (config == null) config = ScreenSize.SIZE_520x820;
                       else if (config.equals(ScreenSize.SIZE_800X480)) config = ScreenSize.SIZE_520x820;
                       else config = ScreenSize.SIZE_800X480;

                       ((WindowModeManager) window).setWindowed(config.width, config.height, -1, -1);

                       Log2.info("Window swap: " + config);
                   } catch (Exception e) {
                       Log2.errorCause("Error swapping window size.", e);
                   }
               }
           },
			WINDOW_RESIZE = new Shortcut(KeyCode.F6, true, false, true, "Change window size.") {
               @Override
               public void execute() {
                   try {
                       WindowHost window = GameAccess.window();

                       int c = ((ContextResizer) window).getWindowWidth();
                       int r = ((ContextResizer) window).getWindowHeight();

                       ScreenSize sizeConfig = null;

                       for (int i = 0; i < ScreenSize.ALL.length; i++)
                           if (c == ScreenSize.ALL[i].width && r == ScreenSize.ALL[i].height) {
                               sizeConfig = ScreenSize.ALL[i];
                               break;
                           }

                       // Cycles through ALL: an unmatched size starts at ALL[0], and a matched
                       // size moves to index ordinal() + 1 modulo the length, so with three sizes
                       // ordinal 2 leads back to ALL[0].
                       if (sizeConfig == null) sizeConfig = ScreenSize.ALL[0];
                       else sizeConfig = ScreenSize.ALL[(sizeConfig.ordinal() + 1) % ScreenSize.ALL.length];

                       ((WindowModeManager) window).setWindowed(sizeConfig.width, sizeConfig.height, -1, -1);

                       Log2.info("Window size: " + sizeConfig);

                       // In-game visual info.
                       ScrollPanel overlay = Layouts.debugOverlay;
                       // Besides the log line, a translated description of the new size is added
                       // as a line to the debug overlay's content.
                       String notification = Translations.translateFormat("ResizedX[i18n]: Resized: {0}", sizeConfig.describe());
                       overlay.overlayLayer.getContent().addLine(notification);
                   } catch (Exception e) {
                       Log2.errorCause("Error changing window size.", e);
                   }
               }

               @Override
               public String getKeyText() {
                   // The text lists Alt, F6 and then Shift, while the base order would put Shift
                   // first.
                   return IconCodes.formatKey(KeyCode.ALT_LEFT, false) + "+" + IconCodes.formatKey(KeyCode.F6, false) + "+" + IconCodes.formatKey(KeyCode.SHIFT_LEFT, false);
               }

               @Override
               public String getKeyHint() {
                   return "ALT+F6+SHIFT";
               }
           },
			MEMORY_GC = new Shortcut(KeyCode.F7, false, false, true, "Reduce memory consumption.") {
				@Override
				public void execute () {
					// System.gc only requests a collection, and the log line is written whether or
					// not one runs.
					System.gc();
					Log2.info("System.gc(): executed!");
				}
			},
			SUBMIT_LOGS = new Shortcut(KeyCode.F8, false, false, true, "KeySubmitLogsETC[i18n]: Submit log files to developer.") {
				@Override
				public void execute () {
					Log2.info("CrashReport.pop() called.");
					// The task is only queued here, not run on this call.
					AppRegistry.SystemAccess.enqueue(new SubmitLogsTask());
				}
			},
			SOFTWARE_INFO = new Shortcut(KeyCode.F9, false, false, true, "Open software info in editor.") {
               @Override
               public void execute() {
                   // Starts an asynchronous language load whose result is handed to a new
                   // LanguageLoadCallback.
                   Translator.loadAsync(new LanguageLoadCallback());
               }
           },
			SYSTEM_INFO = new Shortcut(KeyCode.F10, false, false, true, "Open system info and stats in editor.") {
               @Override
               public void execute() {
                   // Only logs an error, and nothing else runs.
                   Log2.error("Missing glyph detector not installed.");
               }
           },
			SAVE_IMAGES = new Shortcut(KeyCode.F11, false, false, true, "Save images & atlases to temp.") {
				@Override
				public void execute () {
					// The render-thread check runs before the live texture list is read.
					RenderThreadCheck.check();

					// The array is sized from the live texture count at this moment, and each
					// region spans a whole texture from (0, 0) to its GL width and height.
					ManagedTextureRegion[] regionSet = new ManagedTextureRegion[GL20Texture.liveTextures.size];

					GL20Texture texture;
					for (int i = 0; i < GL20Texture.liveTextures.size; i++) {
						texture = GL20Texture.liveTextures.get(i);
						regionSet[i] = new ManagedTextureRegion(texture, 0, 0, texture.glWidth, texture.glHeight);
					}

					// The regions go to a PreloadTask together with three fresh one-element int
					// arrays, and that task is queued rather than run here.
					PreloadTask task = new PreloadTask(new int[1], regionSet, new int[1], new int[1]);

					AppRegistry.SystemAccess.enqueue(task);
				}
			},
			TEST_INSETS = new Shortcut(KeyCode.F12, false, false, true, "Test context insets.") {
				@Override
				public void execute () {
				}
			},
			TOUCH_MODE = new Shortcut(KeyCode.F12, true, false, true, "Turn ON/OFF Touch-Mode.") {
				@Override
				public void execute () {
				}

				@Override
				public String getKeyHint () {
					// Only the hint is overridden; getKeyText still builds its text from F12 and
					// the shift and alt flags.
					return "ALT+F12+SHIFT";
				}
			};

	/**
	 * The main key of the binding; it is null only for the three scrolling entries, and each of
	 * them overrides both getKeyText and getKeyHint.
	 */
	public final KeyCode key;
	/**
	 * Modifier flags of the binding; each text method adds one icon or word for every flag that is
	 * set.
	 */
	public final boolean shift, ctrl, alt;
	/**
	 * The raw description, which describe and formatKeyHint pass with a locale to
	 * CommonUtils.appendFormatted.
	 */
	public final String description;
	/**
	 * Lazy cache for getCachedKeyText; null means the text is not built yet, and because the field
	 * is public, setting it back to null forces a rebuild.
	 */
	public CharSequence displayKeyText = null;

	public Shortcut(KeyCode key, boolean shiftDown, boolean ctrlDown, boolean altDown, String description) {
		this.shift = shiftDown;
		this.ctrl = ctrlDown;
		this.alt = altDown;
		this.key = key;
		this.description = description;
	}

	public abstract void execute();

	/**
	 * Adds the prefixes in the fixed order Shift+, Ctrl+ and Alt+, then key.name, and passes the
	 * whole string through TextUtils2.toUpperString; for example, with shift and ctrl set the text
	 * starts with Shift+Ctrl+ before that call.
	 */
	public String getKeyHint() {
		String text = "";
		if (shift) text += "Shift+";
		if (ctrl) text += "Ctrl+";
		if (alt) text += "Alt+";
		text += key.name;
		text = TextUtils2.toUpperString(text);
		return text;
	}

	/**
	 * Uses the same order as getKeyHint, but each modifier becomes a key icon from
	 * IconCodes.formatKey followed by a plus sign, and the main key icon comes last.
	 */
	public String getKeyText() {
		String text = "";
		if (shift) {
			text += IconCodes.formatKey(KeyCode.SHIFT_LEFT, false) + "+";
		}
		if (ctrl) {
			text += IconCodes.formatKey(KeyCode.CONTROL_LEFT, false) + "+";
		}
		if (alt) {
			text += IconCodes.formatKey(KeyCode.ALT_LEFT, false) + "+";
		}
		text += IconCodes.formatKey(key, false);
		return text;
	}

	/**
	 * Joins the icons without plus signs, sanitizes them with MarkupUtils and keeps the result,
	 * which is reused on later calls; because this method is final and reads only the fields,
	 * overrides of getKeyText do not affect it.
	 */
	public final CharSequence getCachedKeyText() {
		if (displayKeyText == null) {
			String text = "";
			if (shift) {
				text += IconCodes.formatKey(KeyCode.SHIFT_LEFT, false);
			}
			if (ctrl) {
				text += IconCodes.formatKey(KeyCode.CONTROL_LEFT, false);
			}
			if (alt) {
				text += IconCodes.formatKey(KeyCode.ALT_LEFT, false);
			}
			text += IconCodes.formatKey(key, false);
			displayKeyText = MarkupUtils.sanitize(text);
		}
		return displayKeyText;
	}

	public final String describe(SupportedLocale locale) {
		// Joins the key text, a colon and a space, and the description formatted for the given
		// locale; any getKeyText override is used here.
		String text = getKeyText() + ": ";
		text = CommonUtils.appendFormatted(locale, description, CommonUtils.newBuilderWith(text));
		return text;
	}

	public final String formatKeyHint(SupportedLocale locale) {
		// Works the same as describe but uses the hint, so toString yields the plain hint text
		// rather than icon markup.
		String text = getKeyHint() + ": ";
		text = CommonUtils.appendFormatted(locale, description, CommonUtils.newBuilderWith(text));
		return text;
	}

	@Override
	public final String toString() {
		// Uses the default locale.
		return formatKeyHint(SupportedLocale.getDefault());
	}
}
