/*
 * Holds the twenty resources, the music player and the sound player that LayoutSetup loads, caches
 * and cuts its strips from, as a Scene of one shared type. dispose releases each held object
 * through its RefCounted interface and nulls the field, so the state owns one reference per
 * object. getType returns the static TYPE, so all instances report the same scene type.
 */
package game.ui;

import app.factory.Scene;
import app.lifecycle.RefCounted;
import audio.music.MusicPlayer;
import sound.ScalablePlayer;
import app.resource.Resources;

/**
 * Scene state holding the resources loaded by {@link game.ui.LayoutSetup}
 * and the two players; {@link #dispose()} releases them all.
 *
 * @see game.ui.LayoutSetup
 */
@Deprecated
public final class StepState implements Scene {
    /**
     * Created once per class, so every StepState returns the identical SceneType object.
     */
    public static final Scene.SceneType TYPE = new Scene.SceneType();

    /**
     * Public and mutable. LayoutSetup assigns every field directly after constructing the object.
     */
    public Resources slotA;
    public Resources slotB;
    public Resources slotC;
    public Resources slotD;
    public Resources slotE;
    public Resources slotF;
    public Resources slotG;
    public Resources slotH;
    public Resources slotI;
    public Resources slotJ;
    public Resources slotK;
    public Resources slotL;
    public Resources slotM;
    public Resources slotN;
    public Resources slotO;
    public Resources slotP;
    public Resources slotQ;
    public Resources slotR;
    public Resources slotS;
    // Surface the shared placements are cut from
    public Resources slotT;
    // Music player
    public MusicPlayer slotU;
    // Audio player
    public ScalablePlayer slotV;

    @Override
    public final void dispose() {
        // Each field follows the same pattern: release only if non-null, then null it. A second
        // dispose call, or a field that was never set, releases nothing. Each held object must
        // implement RefCounted; a failing cast ends dispose early, leaving the later fields
        // unreleased and still set.
        if (this.slotA != null) {
            ((RefCounted)this.slotA).release();
            this.slotA = null;
        }

        if (this.slotB != null) {
            ((RefCounted)this.slotB).release();
            this.slotB = null;
        }

        if (this.slotC != null) {
            ((RefCounted)this.slotC).release();
            this.slotC = null;
        }

        if (this.slotD != null) {
            ((RefCounted)this.slotD).release();
            this.slotD = null;
        }

        if (this.slotE != null) {
            ((RefCounted)this.slotE).release();
            this.slotE = null;
        }

        if (this.slotF != null) {
            ((RefCounted)this.slotF).release();
            this.slotF = null;
        }

        if (this.slotG != null) {
            ((RefCounted)this.slotG).release();
            this.slotG = null;
        }

        if (this.slotH != null) {
            ((RefCounted)this.slotH).release();
            this.slotH = null;
        }

        if (this.slotI != null) {
            ((RefCounted)this.slotI).release();
            this.slotI = null;
        }

        if (this.slotJ != null) {
            ((RefCounted)this.slotJ).release();
            this.slotJ = null;
        }

        if (this.slotK != null) {
            ((RefCounted)this.slotK).release();
            this.slotK = null;
        }

        if (this.slotL != null) {
            ((RefCounted)this.slotL).release();
            this.slotL = null;
        }

        if (this.slotM != null) {
            ((RefCounted)this.slotM).release();
            this.slotM = null;
        }

        if (this.slotN != null) {
            ((RefCounted)this.slotN).release();
            this.slotN = null;
        }

        if (this.slotO != null) {
            ((RefCounted)this.slotO).release();
            this.slotO = null;
        }

        if (this.slotP != null) {
            ((RefCounted)this.slotP).release();
            this.slotP = null;
        }

        if (this.slotQ != null) {
            ((RefCounted)this.slotQ).release();
            this.slotQ = null;
        }

        if (this.slotR != null) {
            ((RefCounted)this.slotR).release();
            this.slotR = null;
        }

        if (this.slotS != null) {
            ((RefCounted)this.slotS).release();
            this.slotS = null;
        }

        // Releasing the surface does not touch the Placement strips LayoutSetup wrote into the
        // static arrays; they still reference it.
        if (this.slotT != null) {
            ((RefCounted)this.slotT).release();
            this.slotT = null;
        }

        // This is the wrapper returned by the music volume control, so the release goes to that
        // wrapper.
        if (this.slotU != null) {
            ((RefCounted)this.slotU).release();
            this.slotU = null;
        }

        // Last field released, so a failing cast on any earlier field leaves this one unreleased.
        if (this.slotV != null) {
            ((RefCounted)this.slotV).release();
            this.slotV = null;
        }

    }

    @Override
    public final Scene.SceneType getType() {
        // Returns the shared static TYPE, never a new instance.
        return TYPE;
    }
}
