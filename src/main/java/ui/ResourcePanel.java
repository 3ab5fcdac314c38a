/*
 * Builds an inset panel over a nine-grid background and stacks three layers inside it: a selector
 * button at the top right, a centred label for the selected resource name, and a padded scroll
 * area. The stack group is set as the panel's only child before the layers are added. The host
 * factory is used only to create the selector's listener. The resourceInput and scroll fields are
 * left public so other code can fill them.
 */
package ui;

import tween.EmptyTween;
import app.advice.LabelView;
import app.advice.LabelWidget;
import app.decor.NineGrid;
import app.decor.PaddingWrapper;
import app.decor.Placement;
import app.font.StyleParser;
import app.game2.TutorialScenarios;
import app.layout.FillerElement;
import app.layout2.PaddedBox;
import app.layout2.StackGroup;
import app.layout3.UiProvider;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.overlay.Overlays;
import app.scroll.TouchableInsetLayout;
import app.sound.SoundBank;
import app.text2.JustifyMode;
import app.text2.PaintStyle;
import app.text2.StyledTextLayout;
import app.ui6.Layouts;
import app.components.Handler17;
import app.geometry.Alignment;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import app.resource.Resources;

/**
 * Player stash of only the most important resources.
 */
public final class ResourcePanel extends TouchableInsetLayout {

	public interface PanelHost {

	}

	// Selected resource name.
	public final TextElement resourceInput;
	
	// Scroll layer.
	public final PaddedBox scroll;

	// Constructor.

	public ResourcePanel(ClickListenerFactory host) {
		// The nine-grid slices the dialogue panel image at the given fixed coordinates, with zero
		// insets and zero bounds.
		super(new FillerElement(
			new FillerElement.Builder(Insets.of(0,0,0,0),Bounds2.of(0,0),new NineGrid(SoundBank.dialoguePanelImage,0,13,20,68,0,54,57,71))
		));

		final StackGroup layout = new StackGroup();
		this.setChild(layout);

		// Add the selection button.
		{
			final Resources image = SoundBank.returnButtonImage;
			// The button image is split into three equal frames side by side. For example, a
			// 90-pixel-wide image gives frameW 30, with frames at x 0, 30 and 60.
			final int frameW = image.getWidth() / 3, frameH = image.getHeight();
			final EmptyTween defaultTransition = StyleParser.DEFAULT_TRANSITION;
			// The style's six image entries come in pairs: the first two use frame 0, the next two
			// use frame 1, and the last two use frame 2 with Offset (0, 2) instead of (0, 0).
			final LabelWidget.Style style = new LabelWidget.Style(
				Insets.of(5,5,7,10),Bounds2.of(0,0),Gap.of(3),((StyleParser) UiProvider.Holder.instance).getExitAnimation(),
				null,null,Alignment.TEXT_L_VIEW_L,
				0xFF000000,Offset.of(0,0),new PaddingWrapper(new Placement(0*frameW,0,frameW,frameH,image),6,6,4,6),
				0xFF000000,Offset.of(0,0),new PaddingWrapper(new Placement(0*frameW,0,frameW,frameH,image),6,6,4,6),
				0xFF000000,Offset.of(0,0),new PaddingWrapper(new Placement(1*frameW,0,frameW,frameH,image),6,6,4,6),
				0xFF000000,Offset.of(0,0),new PaddingWrapper(new Placement(1*frameW,0,frameW,frameH,image),6,6,4,6),
				0xFF000000,Offset.of(0,2),new PaddingWrapper(new Placement(2*frameW,0,frameW,frameH,image),6,6,4,6),
				0xFF000000,Offset.of(0,2),new PaddingWrapper(new Placement(2*frameW,0,frameW,frameH,image),6,6,4,6),
				0,null,null
			);
			final Dropdown selector = new Dropdown(new LabelWidget<>(style), null, null);

			selector.listener = new SettlementRefreshAction(host);
			// The selector is wrapped by the tutorial overlay helper under marker73 and then
			// aligned to the top right of the stack.
			layout.addChild(Layouts.alignRightTop(Overlays.buildNorth(TutorialScenarios.marker73,selector,0,0)));
		}

		// Selected resource name.
		{
			// Text elements.
			final LabelView style = new LabelView<>(new LabelView.LabelStyle(Insets.of(0,0,0,0),StyledTextLayout.create(SoundBank.largeFont,PaintStyle.createDefault().setSoftHighlight()),0xFFEB872E,JustifyMode.CENTRED,JustifyMode.POPULAR));
			resourceInput = new TextElement(style,null);
			layout.addChild(Layouts.withPadding4(0, 39, 31, 0, resourceInput));
		}

		// Scroll bar.
		final Handler17 contents = new Handler17<>((StyleParser) UiProvider.Holder.instance);
		// The scroll content is built from the shared UiProvider instance, which must be a
		// StyleParser or the cast fails.
		scroll = new PaddedBox(contents,null,7,35,55,9);
		layout.addChild(scroll);	
	}
}
