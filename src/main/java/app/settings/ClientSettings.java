/*
 * Holds every client preference in public fields, reads them from a Settings2 key-value store in
 * load, and writes them all back in saveSettings. Two abstract hooks let a subclass add its own
 * keys to the same store. load must run first: it sets fileStore, and saveSettings does nothing
 * while fileStore is null, so setters called earlier change memory only. Most setters compare the
 * new value with the current one and, on a change, assign it and rewrite the whole file; some also
 * push the value into global state such as the proxy setup, the connection secure flag or the
 * translator. apply copies loaded values into global UI, input and window state and registers a
 * size listener, which dispose removes.
 */
package app.settings;

import app.account.ArrayUtil;

import app.bidi.Direction;

import app.daemon.Daemon;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.daemon.ShowMode;

import app.device.DeviceInfo;

import app.discovery.ServerConnection;

import app.display.FixedScaler;
import app.display.FrameTimer;

import app.env.PlatformStore;
import app.env.Platform;
import app.env.PlatformType;

import app.i18n.Translator;

import app.identity.Identifiable;

import app.image.WindowHost;
import app.image.WindowModeManager;

import app.keys.KeyCode;
import app.keys.KeyRemap;

import app.locale.SupportedLocale;

import app.log2.Log2;

import app.math.MathUtil;

import app.platform2.ActivityCashier;
import app.platform2.AndroidDisplayModes;
import app.platform2.ContextResizer;

import app.product.ProductText;

import app.profile2.Gender;

import app.proxy.ProxyAddress;
import app.proxy.ProxyMode;

import app.render4.DelayedTask;

import app.runtime.AppRegistry;


import app.store2.IntSet;
import app.store2.KeyedCache;
import app.store2.PropertyMap;
import app.store2.Settings2;

import app.time.Session;

import app.translate.FallbackTranslator;

import app.ui6.GameAccess;

import app.vfs.MountTable;
import app.vfs.VfsNode;

import app.menu3.TextField;
import app.menu3.Pressable;

import app.factory.SceneHost;

import game.ai.PlayerInfo;

import geo.Country;
import geo.Language;

import input.FullscreenState;
import input.Keyboard;

import display.CodedSize;

import markup.TextUtils2;

import text.codec.HexUpperCodec;
import text.codec.Utf8Codec;

import volume.VolumeManager;

import com.badlogic.gdx.Gdx;

/**
 * Subclasses supply only the two hooks below; everything else, including the PlayerSettings
 * contract, is implemented here.
 */
public abstract class ClientSettings implements PlayerSettings {
    /**
     * Called at the end of saveSettings, after every base key is set and before the file is
     * written, so a subclass can add keys to the same store. Exceptions thrown here are caught and
     * logged by saveSettings like any other save failure.
     */
    public abstract void saveSubclassSettings(final Settings2 settings);

    /**
     * Called as the last step of load, after every base field is set, so a subclass may read base
     * fields while parsing its own keys. When load was given null it receives the Settings2 that
     * load created.
     */
    public abstract void loadSubclassSettings(final Settings2 settings);

    /**
     * Builds only what must exist before load: the four volume controllers, which are final and
     * reused across reloads, and the two fixed defaults. Other fields keep Java defaults until
     * load runs, so members that dereference them, such as mapKey or saveSettings' use of storage,
     * need load first.
     */
    public ClientSettings() {
        super();
        this.displayListener = null;
        this.volumeSound = new VolumeManager();
        this.volumeSoundAmbient = new VolumeManager();
        this.volumeMusic = new VolumeManager();
        this.volumeMusicBetween = new VolumeManager();
        // defaultTouchMode supplies the touch_mode default in load, and enabledFullscreenDefault
        // picks the mouse_capture fallback; being final, neither can change after construction.
        this.defaultTouchMode = false;
        this.enabledFullscreenDefault = true;
    }
    
    @Override
    public final boolean isEnabledFullscreenDefault() {
        return this.enabledFullscreenDefault;
    }
    
    /**
     * Rebuilds the whole file on each call rather than updating one key, so every setter's save
     * also writes the current value of every other field. Any exception, whether from serializing
     * a field or from writing the file, is logged with the file name and swallowed, so callers
     * never see a failure.
     */
    public final void saveSettings() {
        // Before load has supplied a file, this is a no-op.
        if (this.fileStore != null) {
            try {
                final Settings2 settings = new Settings2(128);
                final PropertyMap properties = settings.store;
                // Nullable values are passed as null here; load reads each of these keys with a
                // null default.
                properties.put("created", (this.created != null) ? this.created.format() : null);
                settings.setString("language", (this.language != null) ? this.language.toKey() : null);
                settings.setBoolean("language_limit", this.languageLimit);
                // setInt and setLong take the value first and the key second, the reverse of
                // setBoolean and setString. getInt and getLong in load likewise take the default
                // first.
                settings.setInt(this.languageLimitPercentage, "language_limit_percentage");
                settings.setBoolean("language_i18na", this.languageI18na);
                // The translator is serialized to bytes, and HexUpperCodec's decode turns the
                // bytes into text. load reverses this with encode on the trimmed text and then
                // fromBytes.
                final byte[] translateData = FallbackTranslator.SERIALIZER.toBytes(this.translate);
                properties.put("translate", HexUpperCodec.INSTANCE.decode(translateData));
                settings.setString("translate_target", (this.translateTarget != null) ? this.translateTarget.toKey() : null);
                settings.setString("bidi_input", (this.bidiInput != null) ? this.bidiInput.name : null);
                properties.put("bidi_input_cursor", (this.bidiInputCursor != null) ? this.bidiInputCursor.toString() : null);
                // load parses this text as lines of name=path, one mount per line.
                settings.setString("storage", this.storage.serialize());
                settings.setBoolean("scaling_enabled", this.scalingEnabled);
                settings.setInt(this.scalingPercent, "scaling_percent");
                settings.setString("fullscreen", this.fullscreenMode);
                settings.setBoolean("fullscreen_auto", this.fullscreenAuto);
                // Only the frame rate integer is kept; load builds a new FrameTimer from it.
                settings.setInt(this.targetedFps.frameRate, "targeted_fps");
                settings.setBoolean("window_remember", this.windowRemember);
                settings.setInt(this.windowedX, "windowed_x");
                settings.setInt(this.windowedY, "windowed_y");
                settings.setInt(this.windowedW, "windowed_w");
                settings.setInt(this.windowedH, "windowed_h");
                settings.setBoolean("output_chat_if_closed", this.outputChatIfClosed);
                settings.setBoolean("vibration", this.vibration);
                settings.setBoolean("render_award_popup", this.renderAwardPopup);
                // Stored as the enum ordinal, and load indexes ShowMode.VALUES with it, so
                // reordering the ShowMode constants changes what existing files mean.
                settings.setInt(this.renderCandy.ordinal(), "render_candy");
                settings.setBoolean("render_fps", this.renderFps);
                settings.setBoolean("render_mem", this.renderMem);
                settings.setBoolean("net_io_secure", this.netIoSecure);
                settings.setBoolean("net_io_binary", this.netIoBinary);
                // The proxy mode is written by its key string and matched back against
                // ProxyMode.VALUES keys in load.
                settings.setString("net_io_choice", this.proxyChoice.key);
                settings.setString("net_io_choice_proxy", (this.proxyHost != null) ? this.proxyHost.toUrl() : null);
                settings.setBoolean("net_web_socket", this.netWebSocket);
                // Volumes go straight into the property map as Float.toString text, which load
                // reads back with getFloat.
                properties.put("volume_sound", Float.toString(this.volumeSound.volume));
                properties.put("volume_sound_ambient", Float.toString(this.volumeSoundAmbient.volume));
                properties.put("volume_music", Float.toString(this.volumeMusic.volume));
                properties.put("volume_music_between", Float.toString(this.volumeMusicBetween.volume));
                settings.setString("speaker_prime", (this.speakerPrime != null) ? this.speakerPrime.id() : null);
                settings.setLong(this.tooltipDelay, "tooltip_delay");
                settings.setInt(this.scrollFactor, "scroll_factor");
                settings.setBoolean("scroll_mouse_edge", this.scrollMouseEdge);
                settings.setBoolean("scroll_separate", this.scrollSeparate);
                settings.setInt(this.scrollSpeedDx, "scroll_speed_dx");
                settings.setInt(this.scrollSpeedDy, "scroll_speed_dy");
                settings.setString("mouse_capture", (this.mouseCapture != null) ? this.mouseCapture.key : null);
                settings.setBoolean("touch_mode", this.touchMode);
                settings.setBoolean("keyboard_onscreen", this.keyboardOnscreen);
                settings.setBoolean("keyboard_onscreen_system", this.keyboardOnscreenSystem);
                settings.setBoolean("keyboard_mapping_menu_via_esc", this.keyboardMappingMenuViaEsc);
                settings.setString("keyboard_mapping", this.keyboardMapping.describe());
                settings.setBoolean("login_auto", this.loginAuto);
                // login_meta is written only when true; load defaults it to false, so leaving the
                // key out is how false is stored.
                if (this.loginMeta) {
                    settings.setBoolean("login_meta", this.loginMeta);
                }
                settings.setString("login_provider", (this.loginProvider != null) ? this.loginProvider.key : null);
                settings.setString("login_username", this.loginUsername);
                // The password is turned into UTF-8 bytes and then into text with HexUpperCodec,
                // the same pair that load uses in reverse.
                settings.setString("login_password", (this.loginPassword != null) ? HexUpperCodec.INSTANCE.decode(Utf8Codec.INSTANCE.encode(this.loginPassword)) : this.loginPassword);
                settings.setBoolean("notify_ask", this.notifyAsk);
                settings.setInt(this.notifyCol, "notify_col");
                settings.setBoolean("camera_nub", this.cameraNub);
                settings.setBoolean("duplicate_purchase_check", this.duplicatePurchaseCheck);
                // Four player slots with key suffixes 0 to 3. Empty slots write no keys, and load
                // treats a missing player_name_N as an empty slot.
                for (int a = 0; a < 4; ++a) {
                    final PlayerInfo p = this.players[a];
                    if (p != null) {
                        settings.setString("player_name_" + a, p.name);
                        // The player_info_gender_N key carries the code of the player's difficulty
                        // field, which load fills with the matching Gender.
                        settings.setString("player_info_gender_" + a, (p.difficulty != null) ? p.difficulty.code : null);
                    }
                }
                settings.setString("identify", this.identify);
                // Only completed tutorials 0 to 7 are written, as keys tutorial_done_01 to
                // tutorial_done_08: index 0 gives suffix 01 and index 7 gives 08. Indexes of 8 or
                // more can sit in tutorialDone but get no key here.
                for (int x = 0; x < 8; ++x) {
                    if (this.tutorialDone.contains(x)) {
                        properties.put("tutorial_done_0" + (x + 1), Boolean.TRUE.toString());
                    }
                }
                settings.setBoolean("tutor_hints", this.tutorHints);
                settings.setLong(this.joinFilterSpanSlow, "join_filter_span_slow");
                settings.setLong(this.joinFilterSpanFast, "join_filter_span_fast");
                settings.setLong(this.joinFilterTurnSlow, "join_filter_turn_slow");
                settings.setLong(this.joinFilterTurnFast, "join_filter_turn_fast");
                settings.setInt(this.joinFilterPaceFast, "join_filter_pace_fast");
                settings.setLong(this.joinFilterTimeFast, "join_filter_time_fast");
                settings.setBoolean("join_filter_lock_slow", this.joinFilterLockSlow);
                settings.setBoolean("join_filter_lock_fast", this.joinFilterLockFast);
                settings.setInt(this.joinFilterClanSlow, "join_filter_clan_slow");
                settings.setInt(this.joinFilterClanFast, "join_filter_clan_fast");
                settings.setInt(this.joinFilterRateSlow, "join_filter_rate_slow");
                settings.setInt(this.joinFilterRateFast, "join_filter_rate_fast");
                settings.setInt(this.joinFilterTypeSlow, "join_filter_type_slow");
                settings.setInt(this.joinFilterTypeFast, "join_filter_type_fast");
                // Subclass keys are added last, just before the write.
                this.saveSubclassSettings(settings);
                settings.save(this.fileStore);
            }
            catch (Exception e) {
                Log2.errorCause("Cannot save \"" + this.fileStore + "\".", e);
            }
        }
    }
    
    /**
     * True once load has run and the settings have a file to live in.
     */
    public final boolean isLoaded() {
        return this.fileStore != null;
    }

    /**
     * Sets fileStore and languages, then reads each key with a default, assigning fields as it
     * goes. Along the way it also updates global state: the default locale, the translator enabled
     * flag, the connection secure flag and content type, the proxy setup and the active key remap.
     * Failures while parsing the translator, the storage list, the key mapping or the password are
     * logged or ignored and replaced with a fallback, so the load is not aborted. Passing null for
     * sets makes it read a newly created Settings2.
     */
    public final void load(final VfsNode fileStore, final SupportedLocale[] languages, final Settings2 sets) {
        this.fileStore = fileStore;
        this.languages = languages;
        final Settings2 settings = (sets != null) ? sets : new Settings2();
        // A file without a created date gets the current session time, which the next save then
        // persists.
        this.created = settings.getDate("created", Session.current());
        final SupportedLocale locale = SupportedLocale.parse(settings.getString("language", null));
        // setDefault runs before resolveDefault is consulted below for the language-limit default.
        SupportedLocale.setDefault(locale);
        this.language = locale;
        final Language defaultLanguage = SupportedLocale.resolveDefault().language;
        // the language limit is on by default for a fixed set of languages
        boolean limit = false;
        if (defaultLanguage != null) {
            final int ordinal = defaultLanguage.ordinal();
            // Exactly seven language ordinals turn the limit on; any other language, or no
            // resolved language, leaves it off. A stored language_limit value still takes
            // precedence.
            limit = ordinal == 31 || ordinal == 32 || ordinal == 92 || ordinal == 111 || ordinal == 152 || ordinal == 115 || ordinal == 116;
        }
        this.languageLimit = settings.getBoolean("language_limit", limit);
        this.languageLimitPercentage = settings.getInt(95, "language_limit_percentage");
        // The stored flag is also pushed into Translator.Current.enabled in the same assignment,
        // so it takes effect without waiting for apply.
        Translator.Current.enabled = this.languageI18na = settings.getBoolean("language_i18na", false);
        try {
            // Without a translate key the translator is null. With one, its text is trimmed and
            // turned back into bytes before deserializing; any failure logs a warning and leaves
            // translate null.
            if (settings.has("translate")) {
                final PropertyMap properties = settings.store;
                byte[] data;
                String text;
                if (properties.map.containsKey("translate") && (text = properties.getProperty("translate")) != null) {
                    data = HexUpperCodec.INSTANCE.encode(text.trim());
                }
                else {
                    data = null;
                }
                this.translate = (FallbackTranslator) FallbackTranslator.SERIALIZER.fromBytes(data);
            }
            else {
                this.translate = null;
            }
        }
        catch (Exception e) {
            Log2.warnError("Error parsing translate parameter.", e);
            this.translate = null;
        }
        this.translateTarget = SupportedLocale.parse(settings.getString("translate_target", null));
        final String bidiInputName = settings.getString("bidi_input", null);
        Direction bidiInput = null;
        // The stored name is matched against Direction.all by name; an unknown or missing name
        // leaves bidiInput null.
        if (bidiInputName != null) {
            Direction[] all;
            for (int length = (all = Direction.all).length, i = 0; i < length; ++i) {
                final Direction dir = all[i];
                if (bidiInputName.equals(dir.name)) {
                    bidiInput = dir;
                    break;
                }
            }
        }
        this.bidiInput = bidiInput;
        // Tri-state: null means no stored preference, and apply hands it on unchanged.
        this.bidiInputCursor = settings.getBooleanOrNull("bidi_input_cursor");
        // The root mount's save writes the whole settings file, so anything saved through this
        // MountTable goes through saveSettings.
        final MountTable.Mount mount = new MountTable.Mount() {
            @Override
            public void save() {
                ClientSettings.this.saveSettings();
            }
        };
        final String storagePaths = settings.getString("storage", null);
        final MountTable storage = new MountTable();
        storage.root = mount;
        // No stored list gives an empty cache, the same fallback used when parsing throws.
        if (storagePaths == null) {
            storage.mounts = new KeyedCache<>(4);
        }
        else {
            try {
                // Each non-empty line is name=path, split at the first '='. For example, the line
                // saves=/data/x maps the name saves to the node AppRegistry returns for /data/x. A
                // line without '=' is logged and skipped.
                final String[] entries = TextUtils2.splitLines(storagePaths);
                storage.mounts = new KeyedCache<>(entries.length);
                for (int i = 0; i < entries.length; ++i) {
                    final String entry = entries[i];
                    if (!"".equals(entry)) {
                        final int separator = entry.indexOf('=');
                        if (separator >= 0) {
                            final String name = entry.substring(0, separator);
                            // A path after the separator may itself contain '='; only the first
                            // one separates name from path.
                            final VfsNode node = AppRegistry.getInstance().getUntypedNode(entry.substring(separator + 1));
                            storage.mounts.put(name, node);
                        }
                        else {
                            Log2.error("Path not formatted with '=' for \"" + entry + "\".");
                        }
                    }
                }
            }
            catch (Exception e) {
                // A failure part way through discards any mounts already parsed, because the cache
                // is replaced.
                Log2.errorCause("Error parsing storage paths.", e);
                storage.mounts = new KeyedCache<>(4);
            }
        }
        this.storage = storage;
        this.scalingEnabled = settings.getBoolean("scaling_enabled", false);
        this.scalingPercent = settings.getInt(100, "scaling_percent");
        this.fullscreenMode = settings.getString("fullscreen", null);
        // Auto fullscreen defaults on only on desktop, and not when the root layer is an
        // ActivityCashier whose platform is one particular PlatformStore value.
        this.fullscreenAuto = settings.getBoolean("fullscreen_auto", AppRegistry.SystemAccess.getPlatformInfo() == PlatformType.DESKTOP && !(AppRegistry.ResourceAccess.getRootLayer() instanceof ActivityCashier cashier && cashier.platform == PlatformStore.NOBLE_MASTER));
        // The default target is 60 frames per second on devices that report high-fps support, and
        // 30 otherwise.
        this.targetedFps = new FrameTimer(settings.getInt(((DeviceInfo) AppRegistry.SystemAccess.getPlatformHandle()).supportsHighFps() ? 60 : 30, "targeted_fps"));
        this.windowRemember = settings.getBoolean("window_remember", false);
        // -1 for the position and 0 for the size mean no remembered window; apply restores a
        // window only when both the stored width and height are positive.
        this.windowedX = settings.getInt(-1, "windowed_x");
        this.windowedY = settings.getInt(-1, "windowed_y");
        this.windowedW = settings.getInt(0, "windowed_w");
        this.windowedH = settings.getInt(0, "windowed_h");
        this.vibration = settings.getBoolean("vibration", true);
        this.outputChatIfClosed = settings.getBoolean("output_chat_if_closed", true);
        this.renderAwardPopup = settings.getBoolean("render_award_popup", true);
        // The stored integer is an index into ShowMode.VALUES; with no key, the ordinal of the
        // mode from ShowMode.detect() is used.
        final ShowMode renderCandy = ShowMode.VALUES[settings.getInt(ShowMode.detect().ordinal(), "render_candy")];
        if (renderCandy == null) {
            ShowMode.detect();
        }
        synchronized (ShowMode.LOCK) {}
        this.renderCandy = renderCandy;
        // The FPS and memory overlays default on only when the system reports IDE mode.
        this.renderFps = settings.getBoolean("render_fps", AppRegistry.SystemAccess.isIdeMode());
        this.renderMem = settings.getBoolean("render_mem", AppRegistry.SystemAccess.isIdeMode());
        // secure by default, except on iOS and for one country
        boolean secureDefault;
        if (AppRegistry.SystemAccess.getPlatformType() != Platform.MOVABLE_IOS) {
            final Country country = AppRegistry.SystemAccess.getPlatformHandle().getClient().country;
            // A device with no known country counts as secure.
            secureDefault = country == null || country.ordinal() != 193;
        }
        else {
            secureDefault = false;
        }
        // The chained assignment sets the global connection flag immediately; applySecureFlag
        // below may then turn it off for the proxy case.
        this.netIoSecure = ServerConnection.initialized = settings.getBoolean("net_io_secure", secureDefault);
        final boolean netIoBinary = settings.getBoolean("net_io_binary", true);
        // netIoBinary picks the global default content type: application/octet-stream when true,
        // text/plain when false. setNetIoBinary keeps it in step later.
        ServerConnection.defaultContentType = (netIoBinary ? "application/octet-stream" : "text/plain");
        this.netIoBinary = netIoBinary;
        // proxyHost must be parsed before applyProxyChoice runs, because the explicit-proxy branch
        // passes this.proxyHost to the registry.
        this.proxyHost = ProxyAddress.parse(settings.getString("net_io_choice_proxy", null));
        final String proxyChoiceKey = settings.getString("net_io_choice", null);
        ProxyMode proxyChoice = ProxyMode.UNDEFINED;
        // When no constant's key matches the stored key, the choice stays UNDEFINED.
        for (int i = 0; i < ProxyMode.VALUES.length; ++i) {
            if (ArrayUtil.equal(ProxyMode.VALUES[i].key, proxyChoiceKey)) {
                proxyChoice = ProxyMode.VALUES[i];
                break;
            }
        }
        // The proxy is applied to the registry before the field is set. applySecureFlag runs only
        // afterwards because it reads this.proxyChoice.
        this.applyProxyChoice(proxyChoice);
        this.proxyChoice = proxyChoice;
        this.applySecureFlag();
        // WebSocket use defaults on only when the platform info is BROWSER.
        this.netWebSocket = settings.getBoolean("net_web_socket", AppRegistry.SystemAccess.getPlatformInfo() == PlatformType.BROWSER);
        this.volumeSound.setVolume(settings.getFloat("volume_sound", 1.0f));
        // Ambient sound defaults to full or silent, depending on the device's
        // isAmbientSoundDefault.
        this.volumeSoundAmbient.setVolume(settings.getFloat("volume_sound_ambient", ((DeviceInfo) AppRegistry.SystemAccess.getPlatformHandle()).isAmbientSoundDefault() ? 1.0f : 0.0f));
        this.volumeMusic.setVolume(settings.getFloat("volume_music", 0.8f));
        this.volumeMusicBetween.setVolume(settings.getFloat("volume_music_between", 1.0f));
        // Stored by id() and resolved back through the registry's plugin lookup here.
        this.speakerPrime = AppRegistry.getInstance().findPluginById(settings.getString("speaker_prime", null));
        this.tooltipDelay = settings.getLong(800L, "tooltip_delay");
        this.scrollFactor = settings.getInt(175, "scroll_factor");
        this.scrollMouseEdge = settings.getBoolean("scroll_mouse_edge", true);
        this.scrollSeparate = settings.getBoolean("scroll_separate", true);
        this.scrollSpeedDx = settings.getInt(80, "scroll_speed_dx");
        this.scrollSpeedDy = settings.getInt(80, "scroll_speed_dy");
        final String mouseCaptureKey = settings.getString("mouse_capture", null);
        // The fallback is chosen before the search. With enabledFullscreenDefault true, as the
        // constructor sets it, an unknown or missing key gives ENABLED_FULLSCREEN.
        FullscreenState mouseCapture = this.enabledFullscreenDefault ? FullscreenState.ENABLED_FULLSCREEN : FullscreenState.DISABLE;
        for (int i = 0; i < FullscreenState.VALUES.length; ++i) {
            if (FullscreenState.VALUES[i].key.equals(mouseCaptureKey)) {
                mouseCapture = FullscreenState.VALUES[i];
                break;
            }
        }
        this.mouseCapture = mouseCapture;
        this.touchMode = settings.getBoolean("touch_mode", this.defaultTouchMode);
        this.keyboardOnscreen = settings.getBoolean("keyboard_onscreen", AppRegistry.SystemAccess.getPlatformType() == Platform.BROWSER);
        this.keyboardOnscreenSystem = settings.getBoolean("keyboard_onscreen_system", true);
        this.keyboardMappingMenuViaEsc = settings.getBoolean("keyboard_mapping_menu_via_esc", true);
        final String mappingText = settings.getString("keyboard_mapping", "");
        KeyRemap keyboardMapping;
        if (mappingText == null) {
            keyboardMapping = null;
        }
        else {
            try {
                // The mapping text is comma-separated front<-behind pairs of integer key codes;
                // for example, 65<-66,67<-68 yields two entries. A pair that does not split into
                // exactly two parts is skipped. A non-numeric code throws from Integer.valueOf and
                // replaces the whole mapping with an empty KeyRemap(8).
                final String[] pairs = TextUtils2.splitByChar(TextUtils2.trimSafe(mappingText), ',');
                final int length = pairs.length;
                // The constructor argument is the pair count capped at 8, but every valid pair is
                // still put into the map.
                keyboardMapping = new KeyRemap(length > 8 ? 8 : length);
                for (int i = 0; i < pairs.length; ++i) {
                    final String[] pair = TextUtils2.splitByLiteral(pairs[i], "<-");
                    if (pair.length == 2) {
                        final KeyCode front = KeyCode.fromCode(Integer.valueOf(pair[0]));
                        final KeyCode behind = KeyCode.fromCode(Integer.valueOf(pair[1]));
                        keyboardMapping.pairs.put(front, behind);
                    }
                }
            }
            catch (Exception e) {
                Log2.errorCause("Error parsing key mapping.", e);
                keyboardMapping = new KeyRemap(8);
            }
        }
        // The same KeyRemap instance becomes the global current remapper, so later setKeyMapping
        // edits to this.keyboardMapping are seen there without reassigning it.
        KeyRemap.Remapper.current = keyboardMapping;
        this.keyboardMapping = keyboardMapping;
        // Auto login defaults on for every platform info type except MOVABLE.
        this.loginAuto = settings.getBoolean("login_auto", AppRegistry.SystemAccess.getPlatformInfo() != PlatformType.MOVABLE);
        this.loginMeta = settings.getBoolean("login_meta", false);
        this.loginProvider = PlatformStore.parse(settings.getString("login_provider", null));
        this.loginUsername = settings.getString("login_username", null);
        // A stored password that cannot be turned back into text is dropped to null without
        // logging.
        final String string = settings.getString("login_password", null);
        if (string != null) {
            try {
                this.loginPassword = Utf8Codec.INSTANCE.decode(HexUpperCodec.INSTANCE.encode(string));
            }
            catch (Exception e) {
                this.loginPassword = null;
            }
        }
        else {
            this.loginPassword = null;
        }
        this.notifyAsk = settings.getBoolean("notify_ask", true);
        // The notification colour defaults to the value of Daemon.DEFAULT_TINT.
        this.notifyCol = settings.getInt(Daemon.DEFAULT_TINT.value, "notify_col");
        this.cameraNub = settings.getBoolean("camera_nub", true);
        this.duplicatePurchaseCheck = settings.getBoolean("duplicate_purchase_check", true);
        // A new array is built on every load, so reload drops any PlayerInfo set earlier and
        // rebuilds the slots from the store.
        this.players = new PlayerInfo[4];
        for (int x = 0; x < 4; ++x) {
            final String string2 = settings.getString("player_name_" + x, null);
            if (string2 != null) {
                final String string3 = settings.getString("player_info_gender_" + x, null);
                Gender gender = null;
                if (string3 != null) {
                    for (int i = 0; i < Gender.all.length; ++i) {
                        // The stored text matches a Gender whose code equals it or whose label
                        // starts with it. The first hit in Gender.all wins; no match leaves the
                        // field null.
                        if (Gender.all[i].code.equals(string3) || Gender.all[i].label.startsWith(string3)) {
                            gender = Gender.all[i];
                            break;
                        }
                    }
                }
                final PlayerInfo player = new PlayerInfo();
                player.name = string2;
                // Only name and difficulty are restored; view and team are not persisted and start
                // null.
                player.view = null;
                player.difficulty = gender;
                player.team = null;
                this.players[x] = player;
            }
            else {
                this.players[x] = null;
            }
        }
        this.identify = settings.getString("identify", null);
        // tutorialDone is rebuilt, so a reload forgets any index of 8 or more, since such indexes
        // are never written.
        this.tutorialDone = new IntSet(8);
        for (int x = 0; x < 8; ++x) {
            final String key = "tutorial_done_0" + (x + 1);
            // A key counts only if it is present and reads as true; has is checked first so an
            // absent key never reaches the unboxing.
            if (settings.has(key) && settings.getBooleanOrNull(key)) {
                this.tutorialDone.add(x);
            }
        }
        this.tutorHints = settings.getBoolean("tutor_hints", true);
        // -1 is the default for the span, turn, pace and time filters, and 0 for clan, rate and
        // type; the lock flags default to off.
        this.joinFilterSpanSlow = settings.getLong(-1L, "join_filter_span_slow");
        this.joinFilterSpanFast = settings.getLong(-1L, "join_filter_span_fast");
        this.joinFilterTurnSlow = settings.getLong(-1L, "join_filter_turn_slow");
        this.joinFilterTurnFast = settings.getLong(-1L, "join_filter_turn_fast");
        this.joinFilterPaceFast = settings.getInt(-1, "join_filter_pace_fast");
        this.joinFilterTimeFast = settings.getLong(-1L, "join_filter_time_fast");
        this.joinFilterLockSlow = settings.getBoolean("join_filter_lock_slow", false);
        this.joinFilterLockFast = settings.getBoolean("join_filter_lock_fast", false);
        this.joinFilterClanSlow = settings.getInt(0, "join_filter_clan_slow");
        this.joinFilterClanFast = settings.getInt(0, "join_filter_clan_fast");
        this.joinFilterRateSlow = settings.getInt(0, "join_filter_rate_slow");
        this.joinFilterRateFast = settings.getInt(0, "join_filter_rate_fast");
        this.joinFilterTypeSlow = settings.getInt(0, "join_filter_type_slow");
        this.joinFilterTypeFast = settings.getInt(0, "join_filter_type_fast");
        // The subclass hook runs last, so every base field is already in place.
        this.loadSubclassSettings(settings);
    }
    
    @Override
    public SupportedLocale[] getLanguages() {
        return this.languages;
    }
    
    @Override
    public SupportedLocale getLanguage() {
        return this.language;
    }
    
    /**
     * Picks the entry from languages closest to the system locale in three passes: first an equal
     * locale, then a regional variant chosen by country for two language ordinals, then the first
     * entry with the same language. Returns null when there is no system locale or nothing
     * matches. languages must already be set by load.
     */
    @Override
    public SupportedLocale findMatchingLanguage() {
        final SupportedLocale[] languages = this.languages;
        final SupportedLocale system = SupportedLocale.current();
        if (system != null) {
            for (int i = 0; i < languages.length; ++i) {
                if (system.equals(languages[i])) {
                    return languages[i];
                }
            }
            final Language language = system.language;
            // regional variants picked by the device's country
            for (int i = 0; i < languages.length; ++i) {
                final SupportedLocale candidate = languages[i];
                if (candidate.language == language) {
                    final Country country = candidate.country;
                    final Country systemCountry = system.country;
                    // Regional matching applies only when both the candidate and the system locale
                    // have a country.
                    if (country != null && systemCountry != null) {
                        final int languageOrdinal = candidate.language.ordinal();
                        if (languageOrdinal == 39) {
                            // For language ordinal 39, an XL candidate is picked for any system
                            // country whose ordinal is in this list; other countries fall through
                            // to the last pass.
                            if (country == Country.XL) {
                                switch (systemCountry.ordinal()) {
                                    case 10:
                                    case 29:
                                    case 46:
                                    case 49:
                                    case 50:
                                    case 51:
                                    case 61:
                                    case 63:
                                    case 92:
                                    case 98:
                                    case 158:
                                    case 166:
                                    case 174:
                                    case 175:
                                    case 187:
                                    case 213:
                                    case 238:
                                    case 242:
                                        return candidate;
                                    default:
                                        break;
                                }
                            }
                        }
                        else if (languageOrdinal == 181) {
                            // For language ordinal 181, the CN, HK and TW candidates each have
                            // their own list of system country ordinals.
                            if (country == Country.CN) {
                                final int countryOrdinal = systemCountry.ordinal();
                                if (countryOrdinal == 48 || countryOrdinal == 159 || countryOrdinal == 200) {
                                    return candidate;
                                }
                            }
                            if (country == Country.HK) {
                                final int countryOrdinal = systemCountry.ordinal();
                                if (countryOrdinal == 96 || countryOrdinal == 149) {
                                    return candidate;
                                }
                            }
                            if (country == Country.TW && systemCountry.ordinal() == 231) {
                                return candidate;
                            }
                        }
                    }
                }
            }
            // The first candidate with the same language, in array order, regardless of country.
            for (int i = 0; i < languages.length; ++i) {
                if (languages[i].language == language) {
                    return languages[i];
                }
            }
        }
        return null;
    }
    
    @Override
    public FallbackTranslator getTranslate() {
        return this.translate;
    }
    
    @Override
    public Direction getBidiInput() {
        return this.bidiInput;
    }
    
    @Override
    public boolean isLanguageLimit() {
        return this.languageLimit;
    }
    
    @Override
    public int getLanguageLimitPercentage() {
        return this.languageLimitPercentage;
    }
    
    @Override
    public boolean isLanguageI18na() {
        return this.languageI18na;
    }
    
    @Override
    public SupportedLocale getTranslateTarget() {
        return this.translateTarget;
    }
    
    @Override
    public Boolean getBidiInputCursor() {
        return this.bidiInputCursor;
    }
    
    @Override
    public MountTable getStorage() {
        return this.storage;
    }
    
    @Override
    public boolean isScalingEnabled() {
        return this.scalingEnabled;
    }
    
    @Override
    public int getScalingPercent() {
        return this.scalingPercent;
    }
    
    /**
     * Returns the display mode whose code equals fullscreenMode, or mode 0 when no mode is set or
     * none of the offered modes has that code.
     */
    @Override
    public CodedSize getSize() {
        final AndroidDisplayModes displayModes = ((ContextResizer) GameAccess.window()).platform;
        final String fullscreenMode = this.fullscreenMode;
        CodedSize selected = null;
        if (fullscreenMode != null) {
            for (int i = 0; i < displayModes.getDisplayModeCount(); ++i) {
                if (fullscreenMode.equals(displayModes.getDisplayMode(i).getCode())) {
                    selected = displayModes.getDisplayMode(i);
                    break;
                }
            }
        }
        if (selected != null) {
            return selected;
        }
        return ((ContextResizer) GameAccess.window()).platform.getDisplayMode(0);
    }
    
    @Override
    public String getFullscreenMode() {
        return this.fullscreenMode;
    }
    
    @Override
    public boolean isFullscreenAuto() {
        return this.fullscreenAuto;
    }
    
    @Override
    public FrameTimer getTargetedFps() {
        return this.targetedFps;
    }
    
    @Override
    public boolean isWindowRemember() {
        return this.windowRemember;
    }
    
    @Override
    public boolean isOutputChatIfClosed() {
        return this.outputChatIfClosed;
    }
    
    @Override
    public boolean isVibration() {
        return this.vibration;
    }
    
    @Override
    public boolean isRenderAwardPopup() {
        return this.renderAwardPopup;
    }
    
    @Override
    public ShowMode getRenderCandy() {
        return this.renderCandy;
    }
    
    @Override
    public boolean isRenderFps() {
        return this.renderFps;
    }
    
    @Override
    public boolean isRenderMem() {
        return this.renderMem;
    }
    
    @Override
    public ProxyMode getProxyChoice() {
        return this.proxyChoice;
    }
    
    @Override
    public ProxyAddress getProxy() {
        return this.proxyHost;
    }
    
    @Override
    public boolean isNetIoSecure() {
        return this.netIoSecure;
    }
    
    @Override
    public boolean isNetIoBinary() {
        return this.netIoBinary;
    }
    
    @Override
    public boolean isNetWebSocket() {
        return this.netWebSocket;
    }
    
    @Override
    public VolumeManager getVolumeSoundControl() {
        return this.volumeSound;
    }
    
    @Override
    public float getVolumeSound() {
        return this.volumeSound.volume;
    }
    
    @Override
    public float getVolumeSoundAmbient() {
        return this.volumeSoundAmbient.volume;
    }
    
    @Override
    public VolumeManager getVolumeMusicControl() {
        return this.volumeMusic;
    }
    
    @Override
    public float getVolumeMusic() {
        return this.volumeMusic.volume;
    }
    
    @Override
    public float getVolumeMusicBetween() {
        return this.volumeMusicBetween.volume;
    }
    
    @Override
    public Identifiable getSpeakerPrime() {
        return this.speakerPrime;
    }
    
    @Override
    public long getTooltipDelay() {
        return this.tooltipDelay;
    }
    
    @Override
    public int getScrollFactor() {
        return this.scrollFactor;
    }
    
    @Override
    public boolean isScrollMouseEdge() {
        return this.scrollMouseEdge;
    }
    
    @Override
    public boolean isScrollSeparate() {
        return this.scrollSeparate;
    }
    
    @Override
    public int getScrollSpeedDx() {
        return this.scrollSpeedDx;
    }
    
    @Override
    public int getScrollSpeedDy() {
        return this.scrollSpeedDy;
    }
    
    @Override
    public FullscreenState getMouseCapture() {
        return this.mouseCapture;
    }
    
    @Override
    public boolean isTouchMode() {
        return this.touchMode;
    }
    
    /**
     * True whenever the platform config reports touch input, whatever touchMode says; otherwise
     * the result is the user's touchMode.
     */
    @Override
    public boolean isTouchEnabled() {
        if (((ContextResizer) GameAccess.window()).platformConfig.isTouchInput()) {
            return true;
        }
        return this.touchMode;
    }
    
    @Override
    public boolean isKeyboardOnscreen() {
        return this.keyboardOnscreen;
    }
    
    @Override
    public boolean isKeyboardOnscreenSystem() {
        return this.keyboardOnscreenSystem;
    }
    
    /**
     * Returns the remapped key, or the key itself when no pair exists for it.
     */
    @Override
    public KeyCode mapKey(final KeyCode key) {
        final KeyCode mapped = this.keyboardMapping.pairs.get(key);
        return (mapped != null) ? mapped : key;
    }
    
    @Override
    public boolean isLoginAuto() {
        return this.loginAuto;
    }
    
    @Override
    public boolean isLoginMeta() {
        return this.loginMeta;
    }
    
    @Override
    public PlatformStore getLoginProvider() {
        return this.loginProvider;
    }
    
    @Override
    public String getLoginUsername() {
        return this.loginUsername;
    }
    
    @Override
    public String getLoginPassword() {
        return this.loginPassword;
    }
    
    @Override
    public boolean isNotifyAsk() {
        return this.notifyAsk;
    }
    
    @Override
    public int getNotifyCol() {
        return this.notifyCol;
    }
    
    @Override
    public boolean isCameraNub() {
        return this.cameraNub;
    }
    
    @Override
    public boolean isDuplicatePurchaseCheck() {
        return this.duplicatePurchaseCheck;
    }
    
    /**
     * Indexes 0 to 3 return that slot, which may be null; 4 and above return null.
     */
    @Override
    public PlayerInfo getPlayer(final int ix) {
        return (ix < 4) ? this.players[ix] : null;
    }
    
    @Override
    public boolean hasTranslate() {
        return this.translate != null;
    }
    
    /**
     * Always saves, even when the language is unchanged, and updates the process default locale
     * immediately.
     */
    @Override
    public void setLanguage(final SupportedLocale la) {
        SupportedLocale.setDefault(la);
        this.language = la;
        this.saveSettings();
    }
    
    /**
     * After saving, the current translator is installed again with these settings so the new limit
     * takes effect at once; setLanguageLimitPercentage does the same.
     */
    @Override
    public void setLanguageLimit(final boolean value) {
        if (value != this.languageLimit) {
            this.languageLimit = value;
            this.saveSettings();
            Translator.Current.install(Translator.Current.current, this);
        }
    }
    
    @Override
    public void setLanguageLimitPercentage(final int value) {
        if (value != this.languageLimitPercentage) {
            this.languageLimitPercentage = value;
            this.saveSettings();
            Translator.Current.install(Translator.Current.current, this);
        }
    }
    
    @Override
    public void setLanguageI18na(final boolean value) {
        if (value != this.languageI18na) {
            this.languageI18na = value;
            this.saveSettings();
        }
    }
    
    /**
     * No equality check here, so every call saves.
     */
    @Override
    public void setTranslate(final FallbackTranslator t) {
        this.translate = t;
        this.saveSettings();
    }
    
    @Override
    public void setBidiInput(final Direction value) {
        if (value != this.bidiInput) {
            this.bidiInput = value;
            this.saveSettings();
        }
    }
    
    @Override
    public void setBidiInputCursor(final Boolean value) {
        if (value != this.bidiInputCursor) {
            this.bidiInputCursor = value;
            this.saveSettings();
        }
    }
    
    @Override
    public void setTranslateTarget(final SupportedLocale value) {
        if (!ArrayUtil.equal(value, this.translateTarget)) {
            this.translateTarget = value;
            this.saveSettings();
        }
    }
    
    @Override
    public void setScalingEnabled(final boolean value) {
        if (value != this.scalingEnabled) {
            this.scalingEnabled = value;
            this.saveSettings();
        }
    }
    
    @Override
    public void setScalingPercent(final int value) {
        if (value != this.scalingPercent) {
            this.scalingPercent = value;
            this.saveSettings();
        }
    }
    
    @Override
    public void setFullscreenMode(final String value) {
        if (!ArrayUtil.equal(value, this.fullscreenMode)) {
            this.fullscreenMode = value;
            this.saveSettings();
        }
    }
    
    @Override
    public void setFullscreenAuto(final boolean value) {
        if (value != this.fullscreenAuto) {
            this.fullscreenAuto = value;
            this.saveSettings();
        }
    }
    
    /**
     * Compared by frame rate, not identity: a new FrameTimer with the same rate is ignored and the
     * old instance is kept.
     */
    @Override
    public void setTargetedFps(final FrameTimer targetedFps) {
        if (this.targetedFps.frameRate != targetedFps.frameRate) {
            this.targetedFps = targetedFps;
            this.saveSettings();
        }
    }
    
    @Override
    public void setWindowRemember(final boolean value) {
        if (value != this.windowRemember) {
            this.windowRemember = value;
            this.saveSettings();
        }
    }
    
    /**
     * Computes the global connection secure flag from netIoSecure, forcing it off when an explicit
     * proxy is chosen whose URL equals ProductText's term. It reads proxyChoice and proxyHost,
     * which is why each proxy setter calls it only after assigning them.
     */
    public final void applySecureFlag() {
        boolean ss = this.netIoSecure;
        if (this.proxyChoice == ProxyMode.PROXY) {
            final ProxyAddress proxyHost = this.proxyHost;
            if (proxyHost != null && proxyHost.toUrl().equals(ProductText.ProductTextHolder.instance.term)) {
                Log2.warn("Proxy: switching to insecure.");
                ss = false;
            }
        }
        ServerConnection.initialized = ss;
    }
    
    /**
     * Pushes a proxy mode into the registry by ordinal: 0 restores the default proxy, 1 clears it,
     * 2 enables the automatic proxy and 3 sets this.proxyHost, so callers must set proxyHost
     * first. Any other ordinal is only logged. It does not change proxyChoice itself.
     */
    public final void applyProxyChoice(final ProxyMode c) {
        switch (c.ordinal()) {
            case 0: {
                AppRegistry.getInstance().restoreDefaultProxy();
                break;
            }
            case 1: {
                AppRegistry.getInstance().clearProxy();
                break;
            }
            case 2: {
                AppRegistry.getInstance().enableAutoProxy();
                break;
            }
            case 3: {
                AppRegistry.getInstance().setProxy(this.proxyHost);
                break;
            }
            default: {
                Log2.error("Invalid proxy choice: " + this.proxyChoice);
                break;
            }
        }
    }
    
    /**
     * Applies the mode first, then records it, then recomputes the secure flag, then saves; the
     * other proxy setters follow the same order.
     */
    @Override
    public void setProxyNone() {
        if (this.proxyChoice != ProxyMode.PROXY_NONE) {
            this.applyProxyChoice(ProxyMode.PROXY_NONE);
            this.proxyChoice = ProxyMode.PROXY_NONE;
            this.applySecureFlag();
            this.saveSettings();
        }
    }
    
    @Override
    public void setProxyAuto() {
        if (this.proxyChoice != ProxyMode.PROXY_AUTO) {
            this.applyProxyChoice(ProxyMode.PROXY_AUTO);
            this.proxyChoice = ProxyMode.PROXY_AUTO;
            this.applySecureFlag();
            this.saveSettings();
        }
    }
    
    @Override
    public void setProxyUndefined() {
        if (this.proxyChoice != ProxyMode.UNDEFINED) {
            this.applyProxyChoice(ProxyMode.UNDEFINED);
            this.proxyChoice = ProxyMode.UNDEFINED;
            this.applySecureFlag();
            this.saveSettings();
        }
    }
    
    /**
     * Acts when the mode is not yet PROXY or the address has changed. The address is stored before
     * applyProxyChoice reads it.
     */
    @Override
    public void setProxy(final ProxyAddress proxy) {
        if (this.proxyChoice != ProxyMode.PROXY || !ArrayUtil.equal(proxy, this.proxyHost)) {
            this.proxyHost = proxy;
            this.applyProxyChoice(ProxyMode.PROXY);
            this.proxyChoice = ProxyMode.PROXY;
            this.applySecureFlag();
            this.saveSettings();
        }
    }
    
    @Override
    public void setNetIoSecure(final boolean value) {
        if (value != this.netIoSecure) {
            this.netIoSecure = value;
            this.applySecureFlag();
            this.saveSettings();
        }
    }
    
    /**
     * Updates the global content type in step with the field, using the same mapping as load.
     */
    @Override
    public void setNetIoBinary(final boolean value) {
        if (value != this.netIoBinary) {
            ServerConnection.defaultContentType = (value ? "application/octet-stream" : "text/plain");
            this.netIoBinary = value;
            this.saveSettings();
        }
    }
    
    @Override
    public void setNetWebSocket(final boolean value) {
        if (value != this.netWebSocket) {
            this.netWebSocket = value;
            this.saveSettings();
        }
    }
    
    /**
     * The raw value is compared but the clamped one is stored. With 1.0 stored, 1.5 differs, is
     * clamped to 1.0 and still triggers a save. The other three volume setters behave the same
     * way.
     */
    @Override
    public void setVolumeSound(final float value) {
        if (value != this.volumeSound.volume) {
            this.volumeSound.setVolume(MathUtil.clamp(value, 0.0f, 1.0f));
            this.saveSettings();
        }
    }
    
    @Override
    public void setVolumeSoundAmbient(final float value) {
        if (value != this.volumeSoundAmbient.volume) {
            this.volumeSoundAmbient.setVolume(MathUtil.clamp(value, 0.0f, 1.0f));
            this.saveSettings();
        }
    }
    
    @Override
    public void setVolumeMusic(final float value) {
        if (value != this.volumeMusic.volume) {
            this.volumeMusic.setVolume(MathUtil.clamp(value, 0.0f, 1.0f));
            this.saveSettings();
        }
    }
    
    @Override
    public void setVolumeMusicBetween(final float value) {
        if (value != this.volumeMusicBetween.volume) {
            this.volumeMusicBetween.setVolume(MathUtil.clamp(value, 0.0f, 1.0f));
            this.saveSettings();
        }
    }
    
    /**
     * After saving, the registry's current plugin is switched so the change applies immediately.
     */
    @Override
    public void setSpeakerPrime(final Identifiable value) {
        if (value != this.speakerPrime) {
            this.speakerPrime = value;
            this.saveSettings();
            AppRegistry.getInstance().setCurrentPlugin(value);
        }
    }
    
    @Override
    public void setTooltipDelay(final long value) {
        if (value != this.tooltipDelay) {
            this.tooltipDelay = value;
            this.saveSettings();
        }
    }
    
    @Override
    public void setScrollFactor(final int value) {
        if (value != this.scrollFactor) {
            this.scrollFactor = value;
            this.saveSettings();
        }
    }
    
    @Override
    public void setScrollMouseEdge(final boolean value) {
        if (value != this.scrollMouseEdge) {
            this.scrollMouseEdge = value;
            this.saveSettings();
        }
    }
    
    @Override
    public void setScrollSeparate(final boolean value) {
        if (value != this.scrollSeparate) {
            this.scrollSeparate = value;
            this.saveSettings();
        }
    }
    
    @Override
    public void setScrollSpeedDx(final int value) {
        if (value != this.scrollSpeedDx) {
            this.scrollSpeedDx = value;
            this.saveSettings();
        }
    }
    
    @Override
    public void setScrollSpeedDy(final int value) {
        if (value != this.scrollSpeedDy) {
            this.scrollSpeedDy = value;
            this.saveSettings();
        }
    }
    
    @Override
    public void setMouseCapture(final FullscreenState value) {
        if (value != this.mouseCapture) {
            this.mouseCapture = value;
            this.saveSettings();
        }
    }
    
    @Override
    public void setTouchMode(final boolean b) {
        if (b != this.touchMode) {
            this.touchMode = b;
            this.saveSettings();
        }
    }
    
    @Override
    public void setKeyboardOnscreen(final boolean b) {
        if (b != this.keyboardOnscreen) {
            this.keyboardOnscreen = b;
            this.saveSettings();
        }
    }
    
    @Override
    public void setKeyboardOnscreenSystem(final boolean b) {
        if (b != this.keyboardOnscreenSystem) {
            this.keyboardOnscreenSystem = b;
            this.saveSettings();
        }
    }
    
    /**
     * Acts only if behind differs from front's current effective target, which is its mapped key
     * or front itself. It then removes any pair for front and adds front<-behind unless behind is
     * null or equal to front, so mapping a key to itself or to null clears its remap. Example:
     * with A mapped to B, setKeyMapping(A, A) sees B differ from A, removes the pair and adds
     * nothing.
     */
    @Override
    public void setKeyMapping(final KeyCode front, final KeyCode behind) {
        final KeyCode key = this.keyboardMapping.pairs.get(front);
        if (behind != ((key != null) ? key : front)) {
            final KeyRemap keyboardMapping = this.keyboardMapping;
            if (front != null) {
                final KeyedCache<KeyCode, KeyCode> pairs = keyboardMapping.pairs;
                pairs.remove(front);
                if (behind != null && behind != front) {
                    pairs.put(front, behind);
                }
            }
            this.saveSettings();
        }
    }
    
    @Override
    public void setLoginAuto(final boolean b) {
        if (b != this.loginAuto) {
            this.loginAuto = b;
            this.saveSettings();
        }
    }
    
    @Override
    public void setLoginMeta(final boolean b) {
        if (b != this.loginMeta) {
            this.loginMeta = b;
            this.saveSettings();
        }
    }
    
    @Override
    public void setLoginProvider(final PlatformStore b) {
        if (this.loginProvider != b) {
            this.loginProvider = b;
            this.saveSettings();
        }
    }
    
    @Override
    public void setLoginUsername(final String b) {
        if (!ArrayUtil.equal(this.loginUsername, b)) {
            this.loginUsername = b;
            this.saveSettings();
        }
    }
    
    /**
     * Held as plain text in memory; saveSettings writes it through the codecs described there.
     */
    @Override
    public void setLoginPassword(final String b) {
        if (!ArrayUtil.equal(this.loginPassword, b)) {
            this.loginPassword = b;
            this.saveSettings();
        }
    }
    
    /**
     * One way: nothing in this class turns notifyAsk back on except loading a file without the
     * key.
     */
    @Override
    public void dismissNotifyAsk() {
        if (this.notifyAsk) {
            this.notifyAsk = false;
            this.saveSettings();
        }
    }
    
    @Override
    public void setNotifyCol(final int value) {
        if (this.notifyCol != value) {
            this.notifyCol = value;
            this.saveSettings();
        }
    }
    
    @Override
    public void setCameraNub(final boolean b) {
        if (b != this.cameraNub) {
            this.cameraNub = b;
            this.saveSettings();
        }
    }
    
    /**
     * Stores the given instance and saves only when ArrayUtil.equal reports a difference; indexes
     * of 4 or more are ignored.
     */
    @Override
    public void setPlayer(final int index, final PlayerInfo player) {
        if (index < 4 && !ArrayUtil.equal(player, this.players[index])) {
            this.players[index] = player;
            this.saveSettings();
        }
    }
    
    /**
     * Marks each tutorial index registered in the game service as done. markTutorialDone saves
     * once per newly marked index, and one more save follows. Without a game service nothing
     * happens.
     */
    @Override
    public void resetTutorials() {
        final ManagerSet gs = SceneHost.SceneGlobals.gameService;
        if (gs != null) {
            for (int x = 0; x < ((ManagerSetImpl) gs).registry.getEntryCount(); ++x) {
                this.markTutorialDone(x);
            }
            this.saveSettings();
        }
    }
    
    @Override
    public boolean isTutorHints() {
        return this.tutorHints;
    }
    
    @Override
    public void setTutorHints(final boolean tutorHints) {
        if (this.tutorHints != tutorHints) {
            this.tutorHints = tutorHints;
            this.saveSettings();
        }
    }
    
    @Override
    public void markTutorialDone(final int index) {
        if (!this.tutorialDone.contains(index)) {
            this.tutorialDone.add(index);
            this.saveSettings();
        }
    }
    
    @Override
    public boolean isTutorialDone(final int index) {
        return this.tutorialDone.contains(index);
    }
    
    /**
     * True when there is no game service, because no registry is consulted; otherwise true only if
     * every registered index is done.
     */
    @Override
    public boolean allTutorialsDone() {
        final ManagerSet gs = SceneHost.SceneGlobals.gameService;
        if (gs != null) {
            for (int x = 0; x < ((ManagerSetImpl) gs).registry.getEntryCount(); ++x) {
                if (!this.isTutorialDone(x)) {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * The join filters come in slow and fast pairs; the flag chooses which field each of these
     * getters and setters uses.
     */
    @Override
    public long getJoinFilterSpan(final boolean slow) {
        return slow ? this.joinFilterSpanSlow : this.joinFilterSpanFast;
    }
    
    @Override
    public long getJoinFilterTurn(final boolean slow) {
        return slow ? this.joinFilterTurnSlow : this.joinFilterTurnFast;
    }
    
    @Override
    public int getJoinFilterRate(final boolean slow) {
        return slow ? this.joinFilterRateSlow : this.joinFilterRateFast;
    }
    
    @Override
    public int getJoinFilterPaceFast() {
        return this.joinFilterPaceFast;
    }
    
    @Override
    public long getJoinFilterTimeFast() {
        return this.joinFilterTimeFast;
    }
    
    @Override
    public boolean getJoinFilterLock(final boolean slow) {
        return slow ? this.joinFilterLockSlow : this.joinFilterLockFast;
    }
    
    @Override
    public int getJoinFilterClan(final boolean slow) {
        return slow ? this.joinFilterClanSlow : this.joinFilterClanFast;
    }
    
    @Override
    public int getJoinFilterType(final boolean slow) {
        return slow ? this.joinFilterTypeSlow : this.joinFilterTypeFast;
    }
    
    /**
     * Only the field chosen by slow is compared, assigned and saved; the other one is left
     * untouched.
     */
    @Override
    public void setJoinFilterSpan(final long value, final boolean slow) {
        if (slow) {
            if (this.joinFilterSpanSlow != value) {
                this.joinFilterSpanSlow = value;
                this.saveSettings();
            }
        }
        else if (this.joinFilterSpanFast != value) {
            this.joinFilterSpanFast = value;
            this.saveSettings();
        }
    }
    
    @Override
    public void setJoinFilterTurn(final long value, final boolean slow) {
        if (slow) {
            if (this.joinFilterTurnSlow != value) {
                this.joinFilterTurnSlow = value;
                this.saveSettings();
            }
        }
        else if (this.joinFilterTurnFast != value) {
            this.joinFilterTurnFast = value;
            this.saveSettings();
        }
    }
    
    @Override
    public void setJoinFilterRate(final int value, final boolean slow) {
        if (slow) {
            if (this.joinFilterRateSlow != value) {
                this.joinFilterRateSlow = value;
                this.saveSettings();
            }
        }
        else if (this.joinFilterRateFast != value) {
            this.joinFilterRateFast = value;
            this.saveSettings();
        }
    }
    
    @Override
    public void setJoinFilterPaceFast(final int value) {
        if (value != this.joinFilterPaceFast) {
            this.joinFilterPaceFast = value;
            this.saveSettings();
        }
    }
    
    @Override
    public void setJoinFilterTimeFast(final long value) {
        if (value != this.joinFilterTimeFast) {
            this.joinFilterTimeFast = value;
            this.saveSettings();
        }
    }
    
    @Override
    public void setJoinFilterLock(final boolean value, final boolean slow) {
        if (slow) {
            if (this.joinFilterLockSlow != value) {
                this.joinFilterLockSlow = value;
                this.saveSettings();
            }
        }
        else if (this.joinFilterLockFast != value) {
            this.joinFilterLockFast = value;
            this.saveSettings();
        }
    }
    
    @Override
    public void setJoinFilterClan(final int value, final boolean slow) {
        if (slow) {
            if (this.joinFilterClanSlow != value) {
                this.joinFilterClanSlow = value;
                this.saveSettings();
            }
        }
        else if (this.joinFilterClanFast != value) {
            this.joinFilterClanFast = value;
            this.saveSettings();
        }
    }
    
    @Override
    public void setJoinFilterType(final int value, final boolean slow) {
        if (slow) {
            if (this.joinFilterTypeSlow != value) {
                this.joinFilterTypeSlow = value;
                this.saveSettings();
            }
        }
        else if (this.joinFilterTypeFast != value) {
            this.joinFilterTypeFast = value;
            this.saveSettings();
        }
    }
    
    @Override
    public void setOutputChatIfClosed(final boolean b) {
        if (b != this.outputChatIfClosed) {
            this.outputChatIfClosed = b;
            this.saveSettings();
        }
    }
    
    @Override
    public void setVibration(final boolean b) {
        if (b != this.vibration) {
            this.vibration = b;
            this.saveSettings();
        }
    }
    
    @Override
    public void setRenderAwardPopup(final boolean b) {
        if (b != this.renderAwardPopup) {
            this.renderAwardPopup = b;
            this.saveSettings();
        }
    }
    
    /**
     * A null value is accepted and stored as is.
     */
    @Override
    public void setRenderCandy(final ShowMode value) {
        if (value != this.renderCandy) {
            if (value == null) {
                ShowMode.detect();
            }
            synchronized (ShowMode.LOCK) {}
            this.renderCandy = value;
            this.saveSettings();
        }
    }
    
    @Override
    public void setRenderFps(final boolean b) {
        if (b != this.renderFps) {
            this.renderFps = b;
            this.saveSettings();
        }
    }
    
    @Override
    public void setRenderMem(final boolean b) {
        if (b != this.renderMem) {
            this.renderMem = b;
            this.saveSettings();
        }
    }
    
    /**
     * Reads again from the same file and languages, passing null so that load creates a new
     * Settings2, then writes the result back.
     */
    @Override
    public void reload() {
        this.load(this.fileStore, this.languages, null);
        this.saveSettings();
    }
    
    /**
     * Removes the size listener that apply registered, if any, and clears it so a later apply can
     * register a new one.
     */
    @Override
    public void dispose() {
        final WindowHost handle = this.displayHandle;
        if (handle != null) {
            final WindowHost.SizeListener listener = this.displayListener;
            if (listener != null) {
                ((WindowModeManager) handle).listeners.remove(listener);
                this.displayListener = null;
            }
        }
    }
    
    /**
     * Copies loaded values into global state and schedules window changes, so it is meant to run
     * after load. Auto fullscreen takes precedence over restoring a remembered window, and both
     * run later through enqueued tasks rather than inline. The size listener is registered at most
     * once and stays until dispose.
     */
    @Override
    public void apply() {
        SupportedLocale.setDefault(this.language);
        Pressable.Timing.DELAY = this.tooltipDelay;
        if (this.scalingEnabled) {
            final WindowHost window = GameAccess.window();
            // The scale factor is the inverse of the percentage: 125 percent gives 100 / 125 =
            // 0.8. With scaling off, the window's current setting is left alone.
            final FixedScaler scaler = new FixedScaler(100.0f / this.scalingPercent);
            ((WindowModeManager) window).fullscreenMode = scaler;
        }
        Keyboard.KeyboardModifiers.shift = this.keyboardOnscreen;
        Keyboard.KeyboardModifiers.alter = this.keyboardOnscreenSystem;
        Direction.DirectionHolder.defaultDirection = this.bidiInput;
        TextField.Flags.halfPositions = this.bidiInputCursor;
        AppRegistry.getInstance().setCurrentPlugin(this.speakerPrime);
        if (this.fullscreenAuto) {
            // The task calls getSize when it runs, so it uses the fullscreenMode current at that
            // moment; errors are logged, not thrown.
            AppRegistry.SystemAccess.enqueue(new DelayedTask() {
                @Override
                public void run() {
                    try {
                        final WindowHost window = GameAccess.window();
                        final CodedSize mode = ClientSettings.this.getSize();
                        ((WindowModeManager) window).setFullscreen(mode);
                    }
                    catch (Exception e) {
                        Log2.errorCause("Error during auto-fullscreen.", e);
                    }
                }
            });
        }
        else if (this.windowRemember) {
            // Restoring needs display-mode-change support and a stored width and height above
            // zero. Width and height are captured now, while the position fields are read when the
            // task runs.
            if (Gdx.graphics.supportsDisplayModeChange()) {
                final int width = this.windowedW;
                final int height = this.windowedH;
                if (width > 0 && height > 0) {
                    AppRegistry.SystemAccess.enqueue(new DelayedTask() {
                        @Override
                        public void run() {
                            try {
                                final WindowHost window = GameAccess.window();
                                ((WindowModeManager) window).setWindowed(width, height, ClientSettings.this.windowedX, ClientSettings.this.windowedY);
                            }
                            catch (Exception e) {
                                Log2.errorCause("Error during window resize.", e);
                            }
                        }
                    });
                }
            }
        }
        // displayHandle keeps the window the listener was added to, so dispose can remove it from
        // that same window.
        if (this.displayListener == null) {
            if ((this.displayHandle = GameAccess.window()) != null && Gdx.graphics.supportsDisplayModeChange()) {
                final WindowHost.SizeListener windowListener = this.displayListener = new WindowHost.SizeListener() {
                    @Override
                    public void onSizeChanged(final int x, final int y) {
                        // On a resize, the stored position is reset to -1 and the new size is
                        // saved, but only if something differs. With -1, -1, 1280, 720 stored, a
                        // resize to 1280x720 writes nothing.
                        if (-1 != ClientSettings.this.windowedX || -1 != ClientSettings.this.windowedY || x != ClientSettings.this.windowedW || y != ClientSettings.this.windowedH) {
                            ClientSettings.this.windowedX = -1;
                            ClientSettings.this.windowedY = -1;
                            ClientSettings.this.windowedW = x;
                            ClientSettings.this.windowedH = y;
                            ClientSettings.this.saveSettings();
                        }
                    }
                };
                ((WindowModeManager) this.displayHandle).listeners.add(windowListener);
            }
            else {
                // With no window or no display-mode-change support nothing is registered, so a
                // later apply tries again.
                this.displayListener = null;
            }
        }
    }
    
    /**
     * The window the size listener was added to; dispose removes the listener from it.
     */
    public WindowHost displayHandle;
    /**
     * Non-null only while a size listener is registered.
     */
    public WindowHost.SizeListener displayListener = null;
    public final boolean defaultTouchMode;
    public final boolean enabledFullscreenDefault;
    /**
     * Read from the created key; on first load it defaults to the session time.
     */
    public Session created;
    public boolean languageLimit;
    public int languageLimitPercentage;
    public boolean languageI18na;
    /**
     * Locales offered to findMatchingLanguage; set only by load.
     */
    public SupportedLocale[] languages;
    public SupportedLocale language;
    public FallbackTranslator translate;
    public SupportedLocale translateTarget;
    public Direction bidiInput;
    /**
     * Tri-state; null means no stored preference.
     */
    public Boolean bidiInputCursor;
    public MountTable storage;
    public boolean scalingEnabled;
    public int scalingPercent;
    /**
     * Code of a display mode that getSize looks up; null selects mode 0.
     */
    public String fullscreenMode;
    public boolean fullscreenAuto;
    public FrameTimer targetedFps;
    public boolean windowRemember;
    /**
     * -1 is both the load default and the value the size listener writes.
     */
    public int windowedX;
    public int windowedY;
    /**
     * Zero or less means no remembered size, and apply then skips the restore.
     */
    public int windowedW;
    public int windowedH;
    public boolean outputChatIfClosed;
    public boolean vibration;
    public boolean renderAwardPopup;
    public ShowMode renderCandy;
    public boolean renderFps;
    public boolean renderMem;
    /**
     * The recorded mode; only applyProxyChoice pushes a mode to the registry.
     */
    public ProxyMode proxyChoice;
    public ProxyAddress proxyHost;
    public boolean netIoSecure;
    public boolean netIoBinary;
    public boolean netWebSocket;
    /**
     * Final and reused across reloads. load and the volume setters change the volume inside them,
     * so references from the control getters stay current.
     */
    public final VolumeManager volumeSound;
    public final VolumeManager volumeSoundAmbient;
    public final VolumeManager volumeMusic;
    public final VolumeManager volumeMusicBetween;
    public Identifiable speakerPrime;
    public long tooltipDelay;
    public int scrollFactor;
    public boolean scrollMouseEdge;
    public boolean scrollSeparate;
    public int scrollSpeedDx;
    public int scrollSpeedDy;
    public FullscreenState mouseCapture;
    public boolean touchMode;
    public boolean keyboardOnscreen;
    public boolean keyboardOnscreenSystem;
    public boolean keyboardMappingMenuViaEsc;
    /**
     * The same instance as KeyRemap.Remapper.current after load.
     */
    public KeyRemap keyboardMapping;
    public boolean loginAuto;
    public boolean loginMeta;
    public PlatformStore loginProvider;
    public String loginUsername;
    public String loginPassword;
    public boolean notifyAsk;
    public int notifyCol;
    public boolean cameraNub;
    public boolean duplicatePurchaseCheck;
    /**
     * Four slots, null when empty.
     */
    public PlayerInfo[] players;
    public String identify;
    /**
     * Tutorial indexes marked done; only 0 to 7 are persisted.
     */
    public IntSet tutorialDone;
    public boolean tutorHints;
    public long joinFilterSpanSlow;
    public long joinFilterSpanFast;
    public long joinFilterTurnSlow;
    public long joinFilterTurnFast;
    public int joinFilterPaceFast;
    public long joinFilterTimeFast;
    public boolean joinFilterLockSlow;
    public boolean joinFilterLockFast;
    public int joinFilterClanSlow;
    public int joinFilterClanFast;
    public int joinFilterRateSlow;
    public int joinFilterRateFast;
    public int joinFilterTypeSlow;
    public int joinFilterTypeFast;
    /**
     * Null until load; while it is null, saveSettings writes nothing and isLoaded returns false.
     */
    public VfsNode fileStore;
}
