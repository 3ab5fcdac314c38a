/*
 * Declares factories for labels, renderers, menus, popups, tooltips and text fields. Code reaches
 * the current provider through the static Holder.instance slot, and RateDialog reads its text
 * sizes and animation from there.
 */
package app.layout3;

import app.advice.ButtonLayout;
import app.advice.DocumentRenderer;
import app.advice.FilledTextFieldView;
import app.advice.IconTextRenderer;
import app.advice.KnobTooltipView;
import app.advice.LabelComponent;
import app.advice.LabelRenderer;
import app.advice.LabelView;
import app.advice.LabelWidget;
import app.advice.MenuLayout;
import app.advice.OrientedRenderer;
import app.advice.OutlinedTextFieldView;
import app.advice.PopupWidget;
import app.advice.TooltipView;
import app.layout.JustifiedTextElement;
import app.layout.TextOverlayRenderer;

/**
 * Source of the styled parts that widgets are built from.
 */
public interface UiProvider {

	JustifiedTextElement createJustifiedTextElement();

	DocumentRenderer createDocumentRenderer();

	KnobTooltipView createKnobTooltipView();

	LabelWidget createLabelWidget();

	MenuLayout createMenuLayout();

	TextOverlayRenderer createTextOverlayRenderer();

	LabelRenderer createLabelRenderer();

	ButtonLayout createButtonLayout();

	LabelWidget obtainLabelWidget();

	IconTextRenderer createIconTextRenderer();

	OrientedRenderer createOrientedRenderer();

	PopupWidget createPopupWidget();

	FilledTextFieldView createFilledTextFieldView();

	OutlinedTextFieldView createOutlinedTextFieldView();

	LabelView createLabelView();

	LabelComponent createLabelComponent();

	LabelRenderer obtainLabelRenderer();

	TooltipView createTooltipView();

	public static final class Holder {

		/**
		 * Public and mutable, so it stays null until some code assigns it; RateDialog casts it to
		 * StyleParser, so the installed provider must implement that type as well.
		 */
		public static UiProvider instance;
	}
}
