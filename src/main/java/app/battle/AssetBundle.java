/*
 * Takes 107 loader value holders at construction, and in dispatchDone turns their values into
 * SoundBank's static font, sound and image fields. Slot 1 becomes the number font once its digit
 * widths are equalized. Slots 2 to 20 become players wrapped by a volume control, and slots 21 to
 * 107 are cast straight to Resources. Several slots feed more than one field, so those fields
 * share a single object. The holders are read only in dispatchDone, so by the time it runs their
 * values must be filled and of the cast types, and the game service must already be a
 * ManagerSetImpl.
 */
package app.battle;

import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.game2.GameSettings;
import app.loader.Loader.ValueHolder;
import sound.ScalablePlayer;
import app.render4.ProgressListener.MainThreadProgressListener;
import app.resource.Resources;
import app.sound.SoundBank;
import app.text2.TextLayout;
import app.text2.TextLayout2;

/**
 * Only dispatchDone reads the slots. It takes each holder's current value at the moment it runs,
 * so a holder may still be unfilled when the bundle is built but must be filled before dispatch.
 */
public final class AssetBundle extends MainThreadProgressListener
{
	/**
	 * Slot 1 is cast both to TextLayout2 and to TextLayout in dispatchDone, so its value must
	 * satisfy both types or the method throws ClassCastException.
	 */
	public final ValueHolder assetSlot1;

	/**
	 * Slots 2 to 20 must hold ScalablePlayer values; dispatchDone passes each one through
	 * wrapScalable before storing it.
	 */
	public final ValueHolder assetSlot2;

	public final ValueHolder assetSlot3;

	public final ValueHolder assetSlot4;

	public final ValueHolder assetSlot5;

	public final ValueHolder assetSlot6;

	public final ValueHolder assetSlot7;

	public final ValueHolder assetSlot8;

	public final ValueHolder assetSlot9;

	public final ValueHolder assetSlot10;

	public final ValueHolder assetSlot11;

	public final ValueHolder assetSlot12;

	public final ValueHolder assetSlot13;

	public final ValueHolder assetSlot14;

	public final ValueHolder assetSlot15;

	public final ValueHolder assetSlot16;

	public final ValueHolder assetSlot17;

	public final ValueHolder assetSlot18;

	public final ValueHolder assetSlot19;

	public final ValueHolder assetSlot20;

	/**
	 * From slot 21 through slot 107 every value is cast to Resources, and no further lookup or
	 * wrapping is applied.
	 */
	public final ValueHolder assetSlot21;

	/**
	 * Slot 22 is read three times, so eventPanelImage, bubbleImage and frameResources all end up
	 * as this one object.
	 */
	public final ValueHolder assetSlot22;

	public final ValueHolder assetSlot23;

	public final ValueHolder assetSlot24;

	public final ValueHolder assetSlot25;

	public final ValueHolder assetSlot26;

	public final ValueHolder assetSlot27;

	public final ValueHolder assetSlot28;

	public final ValueHolder assetSlot29;

	public final ValueHolder assetSlot30;

	public final ValueHolder assetSlot31;

	public final ValueHolder assetSlot32;

	public final ValueHolder assetSlot33;

	public final ValueHolder assetSlot34;

	public final ValueHolder assetSlot35;

	/**
	 * Slot 36 is read for both iconResources and entryBubbleIcons, so those two fields share its
	 * object.
	 */
	public final ValueHolder assetSlot36;

	public final ValueHolder assetSlot37;

	/**
	 * Slot 38 feeds both strengthIcon and barSprite.
	 */
	public final ValueHolder assetSlot38;

	public final ValueHolder assetSlot39;

	public final ValueHolder assetSlot40;

	public final ValueHolder assetSlot41;

	public final ValueHolder assetSlot42;

	public final ValueHolder assetSlot43;

	public final ValueHolder assetSlot44;

	public final ValueHolder assetSlot45;

	public final ValueHolder assetSlot46;

	public final ValueHolder assetSlot47;

	public final ValueHolder assetSlot48;

	public final ValueHolder assetSlot49;

	public final ValueHolder assetSlot50;

	public final ValueHolder assetSlot51;

	public final ValueHolder assetSlot52;

	public final ValueHolder assetSlot53;

	public final ValueHolder assetSlot54;

	public final ValueHolder assetSlot55;

	public final ValueHolder assetSlot56;

	public final ValueHolder assetSlot57;

	public final ValueHolder assetSlot58;

	public final ValueHolder assetSlot59;

	public final ValueHolder assetSlot60;

	public final ValueHolder assetSlot61;

	public final ValueHolder assetSlot62;

	public final ValueHolder assetSlot63;

	public final ValueHolder assetSlot64;

	public final ValueHolder assetSlot65;

	public final ValueHolder assetSlot66;

	public final ValueHolder assetSlot67;

	public final ValueHolder assetSlot68;

	public final ValueHolder assetSlot69;

	public final ValueHolder assetSlot70;

	/**
	 * Slot 71 feeds both ownerTile and tileTexture.
	 */
	public final ValueHolder assetSlot71;

	public final ValueHolder assetSlot72;

	public final ValueHolder assetSlot73;

	/**
	 * Slots 74, 75 and 76 are the only ones gathered into an array rather than stored in single
	 * fields; their order in selectionSprites is index 0, 1, 2.
	 */
	public final ValueHolder assetSlot74;

	public final ValueHolder assetSlot75;

	public final ValueHolder assetSlot76;

	public final ValueHolder assetSlot77;

	public final ValueHolder assetSlot78;

	public final ValueHolder assetSlot79;

	public final ValueHolder assetSlot80;

	public final ValueHolder assetSlot81;

	public final ValueHolder assetSlot82;

	public final ValueHolder assetSlot83;

	public final ValueHolder assetSlot84;

	public final ValueHolder assetSlot85;

	public final ValueHolder assetSlot86;

	public final ValueHolder assetSlot87;

	public final ValueHolder assetSlot88;

	public final ValueHolder assetSlot89;

	public final ValueHolder assetSlot90;

	public final ValueHolder assetSlot91;

	public final ValueHolder assetSlot92;

	public final ValueHolder assetSlot93;

	public final ValueHolder assetSlot94;

	public final ValueHolder assetSlot95;

	public final ValueHolder assetSlot96;

	public final ValueHolder assetSlot97;

	public final ValueHolder assetSlot98;

	public final ValueHolder assetSlot99;

	public final ValueHolder assetSlot100;

	public final ValueHolder assetSlot101;

	public final ValueHolder assetSlot102;

	public final ValueHolder assetSlot103;

	public final ValueHolder assetSlot104;

	public final ValueHolder assetSlot105;

	public final ValueHolder assetSlot106;

	public final ValueHolder assetSlot107;

	/**
	 * Overrides the completion hook of MainThreadProgressListener. The casts run in source order.
	 * If one value has the wrong type, a ClassCastException stops the method there: the SoundBank
	 * fields assigned before it keep their new values, and the later ones keep whatever they held
	 * before. A null value passes a cast and is stored as null, except for slot 1, whose style
	 * access throws NullPointerException first.
	 */
	@Override
	public final void dispatchDone()
	{
		((TextLayout2) this.assetSlot1.value).style.equalizeDigitWidths();
		// Published only after the digit widths of its font are equalized, so readers of numberFont never see
		// unfinished content.
		SoundBank.numberFont = (TextLayout) this.assetSlot1.value;
		// Slots 2 to 20 are not stored directly: each holds a ScalablePlayer that is wrapped
		// by the sound volume control of the current game service's factory. That service must be a
		// ManagerSetImpl whose factory is a GameSettings at this point, or the casts throw.
		SoundBank.tileSelectSound = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getVolumeSoundControl().wrapScalable((ScalablePlayer) this.assetSlot2.value);
		// Each line looks up gameService and its volume control afresh. All nineteen wraps
		// therefore use whatever service is current as each line runs, and none of them is cached
		// in this class.
		SoundBank.tileSelectNatureSound = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getVolumeSoundControl().wrapScalable((ScalablePlayer) this.assetSlot3.value);
		SoundBank.createSound = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getVolumeSoundControl().wrapScalable((ScalablePlayer) this.assetSlot4.value);
		SoundBank.removeSound = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getVolumeSoundControl().wrapScalable((ScalablePlayer) this.assetSlot5.value);
		SoundBank.revampSound = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getVolumeSoundControl().wrapScalable((ScalablePlayer) this.assetSlot6.value);
		SoundBank.genericSelectSound = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getVolumeSoundControl().wrapScalable((ScalablePlayer) this.assetSlot7.value);
		// the generic select sound is also the one a choice plays
		SoundBank.selectSound = SoundBank.genericSelectSound;
		// Slots 8 to 20 continue one slot per field, in the same wrapped form.
		SoundBank.motionSound = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getVolumeSoundControl().wrapScalable((ScalablePlayer) this.assetSlot8.value);
		SoundBank.attackSound = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getVolumeSoundControl().wrapScalable((ScalablePlayer) this.assetSlot9.value);
		SoundBank.combatSound = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getVolumeSoundControl().wrapScalable((ScalablePlayer) this.assetSlot10.value);
		SoundBank.impactSound = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getVolumeSoundControl().wrapScalable((ScalablePlayer) this.assetSlot11.value);
		SoundBank.defeatSound = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getVolumeSoundControl().wrapScalable((ScalablePlayer) this.assetSlot12.value);
		SoundBank.invadeSound = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getVolumeSoundControl().wrapScalable((ScalablePlayer) this.assetSlot13.value);
		SoundBank.outputSound = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getVolumeSoundControl().wrapScalable((ScalablePlayer) this.assetSlot14.value);
		SoundBank.rainSound = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getVolumeSoundControl().wrapScalable((ScalablePlayer) this.assetSlot15.value);
		SoundBank.snowSound = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getVolumeSoundControl().wrapScalable((ScalablePlayer) this.assetSlot16.value);
		SoundBank.snowBackgroundSound = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getVolumeSoundControl().wrapScalable((ScalablePlayer) this.assetSlot17.value);
		SoundBank.aquaSound = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getVolumeSoundControl().wrapScalable((ScalablePlayer) this.assetSlot18.value);
		SoundBank.thunderSound = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getVolumeSoundControl().wrapScalable((ScalablePlayer) this.assetSlot19.value);
		SoundBank.birdSound = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getVolumeSoundControl().wrapScalable((ScalablePlayer) this.assetSlot20.value);
		// Slots 21 to 107 are plain Resources casts with no lookup. The target field names do not
		// follow the slot order (for example, slot 23 goes to minimalPopupImage and slot 29 to popupImage),
		// so match each line individually and do not renumber from a pattern.
		SoundBank.dialoguePanelImage = (Resources) this.assetSlot21.value;
		// This is the first of three reads of slot 22 in a row; bubbleImage and frameResources
		// below are the same object as eventPanelImage.
		SoundBank.eventPanelImage = (Resources) this.assetSlot22.value;
		// the event panel is also the speech bubble of a player's request
		SoundBank.bubbleImage = (Resources) this.assetSlot22.value;
		// and the frame of a bulletin row, cut the same way; its 40 px badge is on the entry icons' bubble sheet
		SoundBank.frameResources = (Resources) this.assetSlot22.value;
		// iconResources reads slot 36 here, ahead of slots 23 to 35. entryBubbleIcons further down
		// reads the same slot, so both fields point at one object.
		SoundBank.iconResources = (Resources) this.assetSlot36.value;
		SoundBank.minimalPopupImage = (Resources) this.assetSlot23.value;
		SoundBank.entryButtonImage = (Resources) this.assetSlot24.value;
		SoundBank.returnButtonImage = (Resources) this.assetSlot25.value;
		SoundBank.hostedButtonImage = (Resources) this.assetSlot26.value;
		SoundBank.extrasButtonImage = (Resources) this.assetSlot27.value;
		SoundBank.repairButtonImage = (Resources) this.assetSlot28.value;
		SoundBank.popupImage = (Resources) this.assetSlot29.value;
		SoundBank.popupButtonImage = (Resources) this.assetSlot30.value;
		// the tabbed dialog: the frame and close button of the game screen's tabbed panels
		SoundBank.tabbedDialogImage = (Resources) this.assetSlot31.value;
		SoundBank.tabbedImage = (Resources) this.assetSlot32.value;
		SoundBank.mapBorderImage = (Resources) this.assetSlot33.value;
		SoundBank.borderImage = (Resources) this.assetSlot34.value;
		// SoundBank.resources is slot 35 only; it is not a collection of the other Resources
		// fields.
		SoundBank.resources = (Resources) this.assetSlot35.value;
		SoundBank.entryBubbleIcons = (Resources) this.assetSlot36.value;
		SoundBank.extraIcons = (Resources) this.assetSlot37.value;
		SoundBank.strengthIcon = (Resources) this.assetSlot38.value;
		// the strength icon is the bar a unit's details fill
		SoundBank.barSprite = (Resources) this.assetSlot38.value;
		SoundBank.gaugeSprites = (Resources) this.assetSlot39.value;
		SoundBank.advisorIcons = (Resources) this.assetSlot40.value;
		SoundBank.iconRegion = (Resources) this.assetSlot41.value;
		// The soundC0 to soundH0 fields take slots 42 to 47 as Resources. Unlike slots 2 to 20,
		// they get no volume wrapping.
		SoundBank.soundC0 = (Resources) this.assetSlot42.value;
		SoundBank.soundD0 = (Resources) this.assetSlot43.value;
		SoundBank.soundE0 = (Resources) this.assetSlot44.value;
		SoundBank.soundF0 = (Resources) this.assetSlot45.value;
		SoundBank.soundG0 = (Resources) this.assetSlot46.value;
		SoundBank.soundH0 = (Resources) this.assetSlot47.value;
		// The plain terrain tiles run one-to-one from slot 48 to slot 53.
		SoundBank.waterTile = (Resources) this.assetSlot48.value;
		SoundBank.animatedWaterTile = (Resources) this.assetSlot49.value;
		SoundBank.earthTile = (Resources) this.assetSlot50.value;
		SoundBank.grassTile = (Resources) this.assetSlot51.value;
		SoundBank.sparseGrassTile = (Resources) this.assetSlot52.value;
		SoundBank.snowyTile = (Resources) this.assetSlot53.value;
		// soundO0 to soundT0 take slots 54 to 59, again as unwrapped Resources.
		SoundBank.soundO0 = (Resources) this.assetSlot54.value;
		SoundBank.soundP0 = (Resources) this.assetSlot55.value;
		SoundBank.soundQ0 = (Resources) this.assetSlot56.value;
		SoundBank.soundR0 = (Resources) this.assetSlot57.value;
		SoundBank.soundS0 = (Resources) this.assetSlot58.value;
		SoundBank.soundT0 = (Resources) this.assetSlot59.value;
		// The three river tiles take slots 60 to 62, in order.
		SoundBank.riverTile = (Resources) this.assetSlot60.value;
		SoundBank.riverPlusTile = (Resources) this.assetSlot61.value;
		SoundBank.animatedRiverTile = (Resources) this.assetSlot62.value;
		// This stretch of weather sprite fields sits between animatedRiverTile and cliffNTile, so the slot order
		// interleaves the two naming groups.
		SoundBank.rainSprite = (Resources) this.assetSlot63.value;
		SoundBank.rainRippleSprite = (Resources) this.assetSlot64.value;
		SoundBank.snowSprite = (Resources) this.assetSlot65.value;
		SoundBank.boltSprite = (Resources) this.assetSlot66.value;
		// The cliff tiles resume the one-to-one order at slot 67, directly after the four weather
		// sprites in slots 63 to 66.
		SoundBank.cliffNTile = (Resources) this.assetSlot67.value;
		SoundBank.cliffNeTile = (Resources) this.assetSlot68.value;
		SoundBank.cliffNwTile = (Resources) this.assetSlot69.value;
		SoundBank.fogOverlayTile = (Resources) this.assetSlot70.value;
		SoundBank.ownerTile = (Resources) this.assetSlot71.value;
		// the owner tile is the one the map tints per tile
		SoundBank.tileTexture = (Resources) this.assetSlot71.value;
		SoundBank.ownerTransitionTile = (Resources) this.assetSlot72.value;
		SoundBank.ownerTransitionBorderTile = (Resources) this.assetSlot73.value;
		// Three consecutive slots, 74 to 76, go into a single array in slot order. A fresh array
		// is built on each call, so SoundBank.selectionSprites never aliases an earlier array.
		SoundBank.selectionSprites = new Resources[] {
			(Resources) this.assetSlot74.value,
			(Resources) this.assetSlot75.value,
			(Resources) this.assetSlot76.value
		};
		// After the selection array, slots map one-to-one to fields again, from 77 through 107.
		SoundBank.hillBlockSprite = (Resources) this.assetSlot77.value;
		SoundBank.hillWaterBlockSprite = (Resources) this.assetSlot78.value;
		SoundBank.rockBlockSprite = (Resources) this.assetSlot79.value;
		SoundBank.rockWaterBlockSprite = (Resources) this.assetSlot80.value;
		SoundBank.fireBlockSprite = (Resources) this.assetSlot81.value;
		SoundBank.fireSmokeSprite = (Resources) this.assetSlot82.value;
		SoundBank.pineSprite = (Resources) this.assetSlot83.value;
		SoundBank.densePineSprite = (Resources) this.assetSlot84.value;
		SoundBank.palmSprite = (Resources) this.assetSlot85.value;
		SoundBank.densePalmSprite = (Resources) this.assetSlot86.value;
		SoundBank.birdSprite = (Resources) this.assetSlot87.value;
		// The five border sprites take slots 88 to 92.
		SoundBank.neutralBorderSprite = (Resources) this.assetSlot88.value;
		SoundBank.neutralSnowBorderSprite = (Resources) this.assetSlot89.value;
		SoundBank.relationBorderSprite = (Resources) this.assetSlot90.value;
		SoundBank.allianceBorderSprite = (Resources) this.assetSlot91.value;
		SoundBank.warBorderSprite = (Resources) this.assetSlot92.value;
		// The eight HUD sprites take slots 93 to 100, in the order strength, armament, experience,
		// commando, battle, output, infobox, hosted.
		SoundBank.strengthHudSprite = (Resources) this.assetSlot93.value;
		SoundBank.armamentHudSprite = (Resources) this.assetSlot94.value;
		SoundBank.experienceHudSprite = (Resources) this.assetSlot95.value;
		SoundBank.commandoHudSprite = (Resources) this.assetSlot96.value;
		SoundBank.battleHudSprite = (Resources) this.assetSlot97.value;
		SoundBank.outputHudSprite = (Resources) this.assetSlot98.value;
		SoundBank.infoboxHudSprite = (Resources) this.assetSlot99.value;
		SoundBank.hostedHudSprite = (Resources) this.assetSlot100.value;
		// Slots 101 to 105 hold the unit effect sprites: death, fire, fume, damage and enemy
		// damage.
		SoundBank.deathSprite = (Resources) this.assetSlot101.value;
		SoundBank.unitFireSprite = (Resources) this.assetSlot102.value;
		SoundBank.unitFumeSprite = (Resources) this.assetSlot103.value;
		SoundBank.damageSprite = (Resources) this.assetSlot104.value;
		SoundBank.enemyDamageSprite = (Resources) this.assetSlot105.value;
		SoundBank.pathSprite = (Resources) this.assetSlot106.value;
		// Slot 107 is the last one. Adding a slot means extending the fields, the constructor
		// parameters, the assignments and this method together.
		SoundBank.captureGoalSprite = (Resources) this.assetSlot107.value;
	}

	/**
	 * The parameters are positional and follow slot order. A caller that swaps two holders gets no
	 * error here, only wrong assets, or a ClassCastException when dispatchDone casts them.
	 */
	public AssetBundle(
			ValueHolder assetSlot1_, ValueHolder assetSlot2_, ValueHolder assetSlot3_,
			ValueHolder assetSlot4_, ValueHolder assetSlot5_, ValueHolder assetSlot6_,
			ValueHolder assetSlot7_, ValueHolder assetSlot8_, ValueHolder assetSlot9_,
			ValueHolder assetSlot10_, ValueHolder assetSlot11_, ValueHolder assetSlot12_,
			ValueHolder assetSlot13_, ValueHolder assetSlot14_, ValueHolder assetSlot15_,
			ValueHolder assetSlot16_, ValueHolder assetSlot17_, ValueHolder assetSlot18_,
			ValueHolder assetSlot19_, ValueHolder assetSlot20_, ValueHolder assetSlot21_,
			ValueHolder assetSlot22_, ValueHolder assetSlot23_, ValueHolder assetSlot24_,
			ValueHolder assetSlot25_, ValueHolder assetSlot26_, ValueHolder assetSlot27_,
			ValueHolder assetSlot28_, ValueHolder assetSlot29_, ValueHolder assetSlot30_,
			ValueHolder assetSlot31_, ValueHolder assetSlot32_, ValueHolder assetSlot33_,
			ValueHolder assetSlot34_, ValueHolder assetSlot35_, ValueHolder assetSlot36_,
			ValueHolder assetSlot37_, ValueHolder assetSlot38_, ValueHolder assetSlot39_,
			ValueHolder assetSlot40_, ValueHolder assetSlot41_, ValueHolder assetSlot42_,
			ValueHolder assetSlot43_, ValueHolder assetSlot44_, ValueHolder assetSlot45_,
			ValueHolder assetSlot46_, ValueHolder assetSlot47_, ValueHolder assetSlot48_,
			ValueHolder assetSlot49_, ValueHolder assetSlot50_, ValueHolder assetSlot51_,
			ValueHolder assetSlot52_, ValueHolder assetSlot53_, ValueHolder assetSlot54_,
			ValueHolder assetSlot55_, ValueHolder assetSlot56_, ValueHolder assetSlot57_,
			ValueHolder assetSlot58_, ValueHolder assetSlot59_, ValueHolder assetSlot60_,
			ValueHolder assetSlot61_, ValueHolder assetSlot62_, ValueHolder assetSlot63_,
			ValueHolder assetSlot64_, ValueHolder assetSlot65_, ValueHolder assetSlot66_,
			ValueHolder assetSlot67_, ValueHolder assetSlot68_, ValueHolder assetSlot69_,
			ValueHolder assetSlot70_, ValueHolder assetSlot71_, ValueHolder assetSlot72_,
			ValueHolder assetSlot73_, ValueHolder assetSlot74_, ValueHolder assetSlot75_,
			ValueHolder assetSlot76_, ValueHolder assetSlot77_, ValueHolder assetSlot78_,
			ValueHolder assetSlot79_, ValueHolder assetSlot80_, ValueHolder assetSlot81_,
			ValueHolder assetSlot82_, ValueHolder assetSlot83_, ValueHolder assetSlot84_,
			ValueHolder assetSlot85_, ValueHolder assetSlot86_, ValueHolder assetSlot87_,
			ValueHolder assetSlot88_, ValueHolder assetSlot89_, ValueHolder assetSlot90_,
			ValueHolder assetSlot91_, ValueHolder assetSlot92_, ValueHolder assetSlot93_,
			ValueHolder assetSlot94_, ValueHolder assetSlot95_, ValueHolder assetSlot96_,
			ValueHolder assetSlot97_, ValueHolder assetSlot98_, ValueHolder assetSlot99_, 
			ValueHolder assetSlot100_, ValueHolder assetSlot101_, ValueHolder assetSlot102_, 
			ValueHolder assetSlot103_, ValueHolder assetSlot104_, ValueHolder assetSlot105_, 
			ValueHolder assetSlot106_, ValueHolder assetSlot107_)
	{
		// Assignments only; no value is read. A null holder is accepted here and fails only with a
		// NullPointerException when dispatchDone reads its value field.
		this.assetSlot1 = assetSlot1_;
		this.assetSlot2 = assetSlot2_;
		this.assetSlot3 = assetSlot3_;
		this.assetSlot4 = assetSlot4_;
		this.assetSlot5 = assetSlot5_;
		this.assetSlot6 = assetSlot6_;
		this.assetSlot7 = assetSlot7_;
		this.assetSlot8 = assetSlot8_;
		this.assetSlot9 = assetSlot9_;
		this.assetSlot10 = assetSlot10_;
		this.assetSlot11 = assetSlot11_;
		this.assetSlot12 = assetSlot12_;
		this.assetSlot13 = assetSlot13_;
		this.assetSlot14 = assetSlot14_;
		this.assetSlot15 = assetSlot15_;
		this.assetSlot16 = assetSlot16_;
		this.assetSlot17 = assetSlot17_;
		this.assetSlot18 = assetSlot18_;
		this.assetSlot19 = assetSlot19_;
		this.assetSlot20 = assetSlot20_;
		this.assetSlot21 = assetSlot21_;
		this.assetSlot22 = assetSlot22_;
		this.assetSlot23 = assetSlot23_;
		this.assetSlot24 = assetSlot24_;
		this.assetSlot25 = assetSlot25_;
		this.assetSlot26 = assetSlot26_;
		this.assetSlot27 = assetSlot27_;
		this.assetSlot28 = assetSlot28_;
		this.assetSlot29 = assetSlot29_;
		this.assetSlot30 = assetSlot30_;
		this.assetSlot31 = assetSlot31_;
		this.assetSlot32 = assetSlot32_;
		this.assetSlot33 = assetSlot33_;
		this.assetSlot34 = assetSlot34_;
		this.assetSlot35 = assetSlot35_;
		this.assetSlot36 = assetSlot36_;
		this.assetSlot37 = assetSlot37_;
		this.assetSlot38 = assetSlot38_;
		this.assetSlot39 = assetSlot39_;
		this.assetSlot40 = assetSlot40_;
		this.assetSlot41 = assetSlot41_;
		this.assetSlot42 = assetSlot42_;
		this.assetSlot43 = assetSlot43_;
		this.assetSlot44 = assetSlot44_;
		this.assetSlot45 = assetSlot45_;
		this.assetSlot46 = assetSlot46_;
		this.assetSlot47 = assetSlot47_;
		this.assetSlot48 = assetSlot48_;
		this.assetSlot49 = assetSlot49_;
		this.assetSlot50 = assetSlot50_;
		this.assetSlot51 = assetSlot51_;
		this.assetSlot52 = assetSlot52_;
		this.assetSlot53 = assetSlot53_;
		this.assetSlot54 = assetSlot54_;
		this.assetSlot55 = assetSlot55_;
		this.assetSlot56 = assetSlot56_;
		this.assetSlot57 = assetSlot57_;
		this.assetSlot58 = assetSlot58_;
		this.assetSlot59 = assetSlot59_;
		this.assetSlot60 = assetSlot60_;
		this.assetSlot61 = assetSlot61_;
		this.assetSlot62 = assetSlot62_;
		this.assetSlot63 = assetSlot63_;
		this.assetSlot64 = assetSlot64_;
		this.assetSlot65 = assetSlot65_;
		this.assetSlot66 = assetSlot66_;
		this.assetSlot67 = assetSlot67_;
		this.assetSlot68 = assetSlot68_;
		this.assetSlot69 = assetSlot69_;
		this.assetSlot70 = assetSlot70_;
		this.assetSlot71 = assetSlot71_;
		this.assetSlot72 = assetSlot72_;
		this.assetSlot73 = assetSlot73_;
		this.assetSlot74 = assetSlot74_;
		this.assetSlot75 = assetSlot75_;
		this.assetSlot76 = assetSlot76_;
		this.assetSlot77 = assetSlot77_;
		this.assetSlot78 = assetSlot78_;
		this.assetSlot79 = assetSlot79_;
		this.assetSlot80 = assetSlot80_;
		this.assetSlot81 = assetSlot81_;
		this.assetSlot82 = assetSlot82_;
		this.assetSlot83 = assetSlot83_;
		this.assetSlot84 = assetSlot84_;
		this.assetSlot85 = assetSlot85_;
		this.assetSlot86 = assetSlot86_;
		this.assetSlot87 = assetSlot87_;
		this.assetSlot88 = assetSlot88_;
		this.assetSlot89 = assetSlot89_;
		this.assetSlot90 = assetSlot90_;
		this.assetSlot91 = assetSlot91_;
		this.assetSlot92 = assetSlot92_;
		this.assetSlot93 = assetSlot93_;
		this.assetSlot94 = assetSlot94_;
		this.assetSlot95 = assetSlot95_;
		this.assetSlot96 = assetSlot96_;
		this.assetSlot97 = assetSlot97_;
		this.assetSlot98 = assetSlot98_;
		this.assetSlot99 = assetSlot99_;
		this.assetSlot100 = assetSlot100_;
		this.assetSlot101 = assetSlot101_;
		this.assetSlot102 = assetSlot102_;
		this.assetSlot103 = assetSlot103_;
		this.assetSlot104 = assetSlot104_;
		this.assetSlot105 = assetSlot105_;
		this.assetSlot106 = assetSlot106_;
		// All 107 final fields are assigned exactly once, as Java requires for final fields.
		this.assetSlot107 = assetSlot107_;
	}
};
