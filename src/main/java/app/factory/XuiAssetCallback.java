package app.factory;

import app.loader.Loader;
import app.loader.ProgressCallback;
import app.render4.VoidCallback;

/**
 * Holds the loaded xui fonts and images and tells the xui loader of the boot state when they are
 * all in, so the outer boot load can complete.
 */
public final class XuiAssetCallback extends VoidCallback.MainThreadVoidCallback {
    public final ProgressCallback callback;
    public final Loader.ValueHolder fntDigi;
    public final Loader.ValueHolder aniLoad;
    public final Loader.ValueHolder aniEmot;
    public final Loader.ValueHolder aniAids;
    public final Loader.ValueHolder aniKeys;
    public final Loader.ValueHolder fntToon;
    public final Loader.ValueHolder gfxBack;
    public final Loader.ValueHolder gfxKnob;
    public final Loader.ValueHolder gfxKnobIcon;
    public final Loader.ValueHolder gfxPush;
    public final Loader.ValueHolder gfxTake;
    public final Loader.ValueHolder gfxTune;
    public final Loader.ValueHolder gfxByte;
    public final Loader.ValueHolder gfxKeyb;
    public final Loader.ValueHolder gfxKeybPopup;
    public final Loader.ValueHolder gfxFile;
    public final Loader.ValueHolder gfxUser;
    public final Loader.ValueHolder gfxUserIcon;
    public final Loader.ValueHolder gfxUserIconLarge;
    public final Loader.ValueHolder gfxIdol;
    public final Loader.ValueHolder gfxMail;
    public final Loader.ValueHolder gfxLang;
    public final Loader.ValueHolder gfxAids;
    public final Loader.ValueHolder gfxHelp;
    public final Loader.ValueHolder gfxHint;
    public final Loader.ValueHolder gfxCommPack;
    public final Loader.ValueHolder gfxCommUser;
    public final Loader.ValueHolder gfxCommUserPopup;
    public final Loader.ValueHolder gfxCommChat;
    public final Loader.ValueHolder gfxCommChatTabbed;
    public final Loader.ValueHolder gfxCommMark;
    public final Loader.ValueHolder gfxCommStat;
    public final Loader.ValueHolder gfxCommGame;
    public final Loader.ValueHolder gfxTime;
    public final Loader.ValueHolder gfxInfo;
    public final Loader.ValueHolder gfxCash;
    public final Loader.ValueHolder gfxCashIcon;
    public final Loader.ValueHolder gfxCoin;
    public final Loader.ValueHolder gfxPack;
    public final Loader.ValueHolder gfxPlay;
    public final Loader.ValueHolder gfxGame;
    public final Loader.ValueHolder gfxVote;
    public final Loader.ValueHolder gfxDraw;

    public XuiAssetCallback(ProgressCallback callback, Loader.ValueHolder fntDigi,
            Loader.ValueHolder aniLoad, Loader.ValueHolder aniEmot, Loader.ValueHolder aniAids,
            Loader.ValueHolder aniKeys, Loader.ValueHolder fntToon, Loader.ValueHolder gfxBack,
            Loader.ValueHolder gfxKnob, Loader.ValueHolder gfxKnobIcon, Loader.ValueHolder gfxPush,
            Loader.ValueHolder gfxTake, Loader.ValueHolder gfxTune, Loader.ValueHolder gfxByte,
            Loader.ValueHolder gfxKeyb, Loader.ValueHolder gfxKeybPopup, Loader.ValueHolder gfxFile,
            Loader.ValueHolder gfxUser, Loader.ValueHolder gfxUserIcon,
            Loader.ValueHolder gfxUserIconLarge, Loader.ValueHolder gfxIdol,
            Loader.ValueHolder gfxMail, Loader.ValueHolder gfxLang, Loader.ValueHolder gfxAids,
            Loader.ValueHolder gfxHelp, Loader.ValueHolder gfxHint, Loader.ValueHolder gfxCommPack,
            Loader.ValueHolder gfxCommUser, Loader.ValueHolder gfxCommUserPopup,
            Loader.ValueHolder gfxCommChat, Loader.ValueHolder gfxCommChatTabbed,
            Loader.ValueHolder gfxCommMark, Loader.ValueHolder gfxCommStat,
            Loader.ValueHolder gfxCommGame, Loader.ValueHolder gfxTime, Loader.ValueHolder gfxInfo,
            Loader.ValueHolder gfxCash, Loader.ValueHolder gfxCashIcon, Loader.ValueHolder gfxCoin,
            Loader.ValueHolder gfxPack, Loader.ValueHolder gfxPlay, Loader.ValueHolder gfxGame,
            Loader.ValueHolder gfxVote, Loader.ValueHolder gfxDraw) {
        super();
        this.callback = callback;
        this.fntDigi = fntDigi;
        this.aniLoad = aniLoad;
        this.aniEmot = aniEmot;
        this.aniAids = aniAids;
        this.aniKeys = aniKeys;
        this.fntToon = fntToon;
        this.gfxBack = gfxBack;
        this.gfxKnob = gfxKnob;
        this.gfxKnobIcon = gfxKnobIcon;
        this.gfxPush = gfxPush;
        this.gfxTake = gfxTake;
        this.gfxTune = gfxTune;
        this.gfxByte = gfxByte;
        this.gfxKeyb = gfxKeyb;
        this.gfxKeybPopup = gfxKeybPopup;
        this.gfxFile = gfxFile;
        this.gfxUser = gfxUser;
        this.gfxUserIcon = gfxUserIcon;
        this.gfxUserIconLarge = gfxUserIconLarge;
        this.gfxIdol = gfxIdol;
        this.gfxMail = gfxMail;
        this.gfxLang = gfxLang;
        this.gfxAids = gfxAids;
        this.gfxHelp = gfxHelp;
        this.gfxHint = gfxHint;
        this.gfxCommPack = gfxCommPack;
        this.gfxCommUser = gfxCommUser;
        this.gfxCommUserPopup = gfxCommUserPopup;
        this.gfxCommChat = gfxCommChat;
        this.gfxCommChatTabbed = gfxCommChatTabbed;
        this.gfxCommMark = gfxCommMark;
        this.gfxCommStat = gfxCommStat;
        this.gfxCommGame = gfxCommGame;
        this.gfxTime = gfxTime;
        this.gfxInfo = gfxInfo;
        this.gfxCash = gfxCash;
        this.gfxCashIcon = gfxCashIcon;
        this.gfxCoin = gfxCoin;
        this.gfxPack = gfxPack;
        this.gfxPlay = gfxPlay;
        this.gfxGame = gfxGame;
        this.gfxVote = gfxVote;
        this.gfxDraw = gfxDraw;
    }

    @Override
    public final void dispatchSuccess() {
        this.callback.onSuccess();
    }

    @Override
    public final void dispatchFailure(Exception exception) {
        this.callback.onFailure(exception);
    }

    @Override
    public final void dispatchProgress(float progress) {
        this.callback.onProgress(progress);
    }
}
