/*
 * Declares the player preference contract: paired getters and setters for volumes, scrolling,
 * scaling and frame rate, language and translation, login, networking, proxy, join filters,
 * tutorials and key mapping, plus whatever it inherits from Colors. Callers change values through
 * setters and can call apply or reload, whose effects live in the implementing class. Several
 * groups are keyed by an argument rather than a fixed field: players and tutorials by an int, join
 * filters by a boolean turn flag and key mappings by a source KeyCode.
 */
package app.settings;

import app.bidi.Direction;
import app.daemon.ShowMode;
import app.display.FrameTimer;
import app.env.PlatformStore;
import app.identity.Identifiable;
import app.keys.KeyCode;
import app.locale.SupportedLocale;
import app.proxy.ProxyAddress;
import app.proxy.ProxyMode;
import app.translate.FallbackTranslator;
import app.vfs.MountTable;
import display.CodedSize;
import game.ai.PlayerInfo;
import input.FullscreenState;
import volume.VolumeManager;

public interface PlayerSettings extends Colors {
    /**
     * The proxy has four setters: setProxy stores an explicit address, while setProxyNone,
     * setProxyAuto and setProxyUndefined take no argument. getProxyChoice reports a ProxyMode
     * separately from the address that getProxy returns.
     */
    void setProxy(ProxyAddress value);
    void setRenderFps(boolean value);
    FallbackTranslator getTranslate();
    float getVolumeMusicBetween();
    int getScrollFactor();
    /**
     * Tutorials are tracked per int identifier: markTutorialDone and isTutorialDone address one of
     * them, and resetTutorials and allTutorialsDone act on the whole set.
     */
    void markTutorialDone(int value);
    /**
     * Fast pace and fast time are single join-filter values. The type, rate, clan, turn, span and
     * lock accessors take a boolean turn that chooses which of two filter sets is read or written.
     */
    void setJoinFilterPaceFast(int value);
    /**
     * Returns the KeyCode mapped for the given key; it pairs with setKeyMapping(from, to).
     */
    KeyCode mapKey(KeyCode value);
    void setRenderAwardPopup(boolean value);
    void setKeyMapping(KeyCode from, KeyCode to);
    Direction getBidiInput();
    boolean isTutorHints();
    void setLanguageLimit(boolean value);
    void dismissNotifyAsk();
    ProxyMode getProxyChoice();
    void setLanguage(SupportedLocale value);
    boolean isOutputChatIfClosed();
    void setLoginUsername(String value);
    void setVolumeMusicBetween(float value);
    void apply();
    void setWindowRemember(boolean value);
    boolean isTouchEnabled();
    void setJoinFilterLock(boolean value, boolean turn);
    int getScrollSpeedDy();
    String getLoginUsername();
    SupportedLocale findMatchingLanguage();
    void setOutputChatIfClosed(boolean value);
    void setLoginAuto(boolean value);
    String getFullscreenMode();
    boolean isRenderFps();
    void setLanguageLimitPercentage(int value);
    boolean isCameraNub();
    SupportedLocale getTranslateTarget();
    boolean isDuplicatePurchaseCheck();
    void setProxyNone();
    /**
     * Players are addressed by an int index, read here and written with setPlayer.
     */
    PlayerInfo getPlayer(int index);
    void setNetWebSocket(boolean value);
    boolean isWindowRemember();
    PlatformStore getLoginProvider();
    void setNetIoBinary(boolean value);
    int getLanguageLimitPercentage();
    void setJoinFilterType(int value, boolean turn);
    void setKeyboardOnscreen(boolean value);
    ShowMode getRenderCandy();
    boolean isNetIoBinary();
    int getJoinFilterClan(boolean turn);
    VolumeManager getVolumeMusicControl();
    void setKeyboardOnscreenSystem(boolean value);
    boolean isVibration();
    long getJoinFilterTurn(boolean turn);
    void resetTutorials();
    void setScalingPercent(int value);
    void setFullscreenAuto(boolean value);
    boolean isTouchMode();
    void setJoinFilterRate(int value, boolean turn);
    void setScrollSpeedDx(int value);
    void setLoginPassword(String value);
    boolean isEnabledFullscreenDefault();
    boolean isLanguageI18na();
    int getJoinFilterPaceFast();
    SupportedLocale getLanguage();
    int getScalingPercent();
    void setBidiInput(Direction value);
    boolean isKeyboardOnscreenSystem();
    boolean isLoginMeta();
    float getVolumeSoundAmbient();
    FullscreenState getMouseCapture();
    SupportedLocale[] getLanguages();
    int getNotifyCol();
    String getLoginPassword();
    float getVolumeMusic();
    int getScrollSpeedDx();
    void setCameraNub(boolean value);
    void setVolumeMusic(float value);
    boolean isNetIoSecure();
    void setNotifyCol(int value);
    void setScrollMouseEdge(boolean value);
    void setScrollFactor(int value);
    void setRenderMem(boolean value);
    void setTooltipDelay(long value);
    FrameTimer getTargetedFps();
    void setJoinFilterTurn(long value, boolean turn);
    void setPlayer(int index, PlayerInfo value);
    void setNetIoSecure(boolean value);
    void setJoinFilterTimeFast(long value);
    /**
     * Takes a boxed Boolean, so null can be stored as a third state beside true and false.
     * getBidiInputCursor returns the same type, and unboxing a null result throws
     * NullPointerException.
     */
    void setBidiInputCursor(Boolean value);
    void setScrollSeparate(boolean value);
    void setMouseCapture(FullscreenState value);
    boolean isScalingEnabled();
    boolean isNetWebSocket();
    void setLoginProvider(PlatformStore value);
    void setVolumeSound(float value);
    void setTranslate(FallbackTranslator value);
    boolean isKeyboardOnscreen();
    void setVolumeSoundAmbient(float value);
    boolean isLanguageLimit();
    void setLoginMeta(boolean value);
    boolean getJoinFilterLock(boolean turn);
    long getJoinFilterSpan(boolean turn);
    void setProxyAuto();
    boolean isTutorialDone(int value);
    boolean isNotifyAsk();
    void setScrollSpeedDy(int value);
    boolean hasTranslate();
    long getJoinFilterTimeFast();
    void setJoinFilterSpan(long value, boolean turn);
    boolean allTutorialsDone();
    MountTable getStorage();
    VolumeManager getVolumeSoundControl();
    int getJoinFilterRate(boolean turn);
    boolean isScrollSeparate();
    void setLanguageI18na(boolean value);
    void setFullscreenMode(String value);
    boolean isRenderMem();
    void setTouchMode(boolean value);
    void setJoinFilterClan(int value, boolean turn);
    void setVibration(boolean value);
    void setTargetedFps(FrameTimer value);
    ProxyAddress getProxy();
    boolean isScrollMouseEdge();
    Identifiable getSpeakerPrime();
    void setSpeakerPrime(Identifiable value);
    void setScalingEnabled(boolean value);
    void reload();
    Boolean getBidiInputCursor();
    void setRenderCandy(ShowMode value);
    void setTranslateTarget(SupportedLocale value);
    void setProxyUndefined();
    int getJoinFilterType(boolean turn);
    long getTooltipDelay();
    CodedSize getSize();
    void setTutorHints(boolean value);
    boolean isFullscreenAuto();
    boolean isRenderAwardPopup();
    float getVolumeSound();
    boolean isLoginAuto();
}
