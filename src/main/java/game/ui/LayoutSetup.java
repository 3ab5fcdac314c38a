/*
 * Collects twenty-two loader value holders and, once loading reports done, moves their values into
 * a new StepState, caches it, and cuts the surface held in slotT into three equal vertical strips.
 * The music and sound players are wrapped by the volume controls of the game service before they
 * are stored. The strips are written into two static RenderSurface arrays that other code reads,
 * and AiStateCache.count is raised by one but capped at 1.
 */
package game.ui;

import app.daemon.ManagerSetImpl;
import app.decor.Placement;
import app.factory.Scene;
import app.factory.SceneHost;
import app.image.FullRenderSurface;
import app.image.RenderSurface;
import app.loader.Loader;
import app.render4.ProgressListener;
import app.profile2.Gender;
import audio.music.MusicPlayer;
import sound.ScalablePlayer;
import app.resource.Resources;
import game.ai.AiDifficulty;
import game.ai.AiStateCache;

/**
 * Runs after loading: stores the loaded values in a {@link StepState},
 * caches it, and builds the shared {@link Placement} regions from the
 * surface in slot T.
 */
public final class LayoutSetup extends ProgressListener.MainThreadProgressListener {
    // Entry 0
    public final Loader.ValueHolder slotA;
    // Entry 1
    public final Loader.ValueHolder slotB;
    // Entry 2
    public final Loader.ValueHolder slotC;
    // Entry 3
    public final Loader.ValueHolder slotD;
    // Entry 4
    public final Loader.ValueHolder slotE;
    // Entry 5
    public final Loader.ValueHolder slotF;
    // Entry 6
    public final Loader.ValueHolder slotG;
    // Entry 7
    public final Loader.ValueHolder slotH;
    // Entry 8
    public final Loader.ValueHolder slotI;
    // Entry 9
    public final Loader.ValueHolder slotJ;
    // Entry 10
    public final Loader.ValueHolder slotK;
    // Entry 11
    public final Loader.ValueHolder slotL;
    // Entry 12
    public final Loader.ValueHolder slotM;
    // Entry 13
    public final Loader.ValueHolder slotN;
    // Entry 14
    public final Loader.ValueHolder slotO;
    // Entry 15
    public final Loader.ValueHolder slotP;
    // Entry 16
    public final Loader.ValueHolder slotQ;
    // Entry 17
    public final Loader.ValueHolder slotR;
    // Entry 18
    public final Loader.ValueHolder slotS;
    // Entry 19 (surface reference)
    public final Loader.ValueHolder slotT;
    // Entry 20 (music player)
    public final Loader.ValueHolder slotU;
    // Entry 21 (audio player)
    public final Loader.ValueHolder slotV;

    /**
     * Argument order matters: dispatchDone treats t as the surface, u as the music player and v as
     * the sound player, and a holder in the wrong place fails its cast there.
     */
    public LayoutSetup(Loader.ValueHolder a, Loader.ValueHolder b, Loader.ValueHolder c, Loader.ValueHolder d, Loader.ValueHolder e, Loader.ValueHolder f, Loader.ValueHolder g, Loader.ValueHolder h, Loader.ValueHolder i, Loader.ValueHolder j, Loader.ValueHolder k, Loader.ValueHolder l, Loader.ValueHolder m, Loader.ValueHolder n, Loader.ValueHolder o, Loader.ValueHolder p, Loader.ValueHolder q, Loader.ValueHolder r, Loader.ValueHolder s, Loader.ValueHolder t, Loader.ValueHolder u, Loader.ValueHolder v) {
        this.slotA = a;
        this.slotB = b;
        this.slotC = c;
        this.slotD = d;
        this.slotE = e;
        this.slotF = f;
        this.slotG = g;
        this.slotH = h;
        this.slotI = i;
        this.slotJ = j;
        this.slotK = k;
        this.slotL = l;
        this.slotM = m;
        this.slotN = n;
        this.slotO = o;
        this.slotP = p;
        this.slotQ = q;
        this.slotR = r;
        this.slotS = s;
        this.slotT = t;
        this.slotU = u;
        this.slotV = v;
    }

    @Override

    public final void dispatchDone() {
        // Each cast to Resources fails with ClassCastException on a wrong type, while a null value
        // passes through and is later skipped by StepState.dispose.
        StepState gameState = new StepState();
        gameState.slotA = (Resources)this.slotA.value;
        gameState.slotB = (Resources)this.slotB.value;
        gameState.slotC = (Resources)this.slotC.value;
        gameState.slotD = (Resources)this.slotD.value;
        gameState.slotE = (Resources)this.slotE.value;
        gameState.slotF = (Resources)this.slotF.value;
        gameState.slotG = (Resources)this.slotG.value;
        gameState.slotH = (Resources)this.slotH.value;
        gameState.slotI = (Resources)this.slotI.value;
        gameState.slotJ = (Resources)this.slotJ.value;
        gameState.slotK = (Resources)this.slotK.value;
        gameState.slotL = (Resources)this.slotL.value;
        gameState.slotM = (Resources)this.slotM.value;
        gameState.slotN = (Resources)this.slotN.value;
        gameState.slotO = (Resources)this.slotO.value;
        gameState.slotP = (Resources)this.slotP.value;
        gameState.slotQ = (Resources)this.slotQ.value;
        gameState.slotR = (Resources)this.slotR.value;
        gameState.slotS = (Resources)this.slotS.value;
        gameState.slotT = (Resources)this.slotT.value;
        // Both players are stored wrapped, so the state holds the objects returned by the volume
        // controls, not the raw loaded players.
        gameState.slotU = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getVolumeMusicControl().wrapLoopable((MusicPlayer)this.slotU.value);
        gameState.slotV = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getVolumeSoundControl().wrapScalable((ScalablePlayer)this.slotV.value);
        // Locking on the SceneCache class object serialises this cache call with any other code
        // that locks the same object.
        synchronized (Scene.SceneCache.class) {
            Scene.SceneCache.cache(gameState);
        }
        // Integer division drops the remainder: a 1000-pixel-wide surface gives strips of 333 at x
        // 0, 333 and 666, leaving column 999 unused.
        int surfaceWidth = ((Resources)this.slotT.value).getWidth() / 3;
        int surfaceHeight = ((Resources)this.slotT.value).getHeight();
        // The slotT value must be both a Resources and a FullRenderSurface, or this cast fails.
        Placement slot0 = new Placement(0, 0, surfaceWidth, surfaceHeight, (FullRenderSurface)this.slotT.value);
        // All six entries, 0 to 5, get the same first-strip object, so the array needs at least
        // six slots.
        RenderSurface[] diffMap = AiDifficulty.AiDifficultyTable.instances;
        diffMap[0] = slot0;
        diffMap[1] = slot0;
        diffMap[2] = slot0;
        diffMap[3] = slot0;
        diffMap[4] = slot0;
        diffMap[5] = slot0;
        Placement slot1 = new Placement(surfaceWidth * 1, 0, surfaceWidth, surfaceHeight, (FullRenderSurface)this.slotT.value);
        Placement slot2 = new Placement(surfaceWidth * 2, 0, surfaceWidth, surfaceHeight, (FullRenderSurface)this.slotT.value);
        // Same rectangle as slot1, but a separate Placement object.
        Placement aiFriendlyTest = new Placement(surfaceWidth * 1, 0, surfaceWidth, surfaceHeight, (FullRenderSurface)this.slotT.value);
        RenderSurface[] aiFriendlyCache = AiStateCache.perDifficulty;
        Gender neutral = Gender.M;
        // Entries 0 to 2 receive the second strip, the third strip and the copy of the second
        // strip.
        RenderSurface[] neutralCache = AiStateCache.perDifficulty;
        neutralCache[0] = slot1;
        neutralCache[1] = slot2;
        neutralCache[2] = aiFriendlyTest;
        // This computes min(count + 1, 1): 0 becomes 1, 5 becomes 1, and -3 becomes -2.
        int nextCount = AiStateCache.count + 1;
        AiStateCache.count = 1 > nextCount ? nextCount : 1;
    }
}
