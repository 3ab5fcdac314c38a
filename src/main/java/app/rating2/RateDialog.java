/*
 * Builds the rate-the-app prompt: a title, a star row, a message and two buttons inside a painted
 * footer within a vertical box. RateDialog wraps a RateDialogBase fetched from
 * Resolvers.sharedCache by TYPE and hands it the ReviewStats model. TYPE's resolver is
 * RateDialogFactory, which constructs RateDialogContent. Both button actions read the content's
 * model and container when pressed, max out the nag count, save it and hide the container.
 */
package app.rating2;

import app.advice.LabelView;
import app.advice.LabelWidget;
import app.font.StyleParser;
import app.geometry.Alignment;
import app.geometry.Bounds2;
import app.geometry.Gap;
import app.geometry.Insets;
import app.geometry.Offset;
import app.layout2.PaddedBox;
import app.layout2.WeightedLinearLayout;
import app.layout3.UiProvider;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.review.ReviewStats;
import app.text2.JustifyMode;
import app.text2.PaintStyle;
import app.text2.ScaledTextLayout;
import app.text2.StyledTextLayout;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.TextUtils2;
import markup.Translations;
import app.decor.NullElement;

public final class RateDialog extends ViewDelegate {

	private RateDialog(final RateDialogBase view) {
		super(view);
	}

	/**
	 * Public entry point: it fetches the content for TYPE, attaches the model, then passes the
	 * content to ViewDelegate.
	 */
	public RateDialog(final ReviewStats model) {
		this(createBase(model));
	}

	/**
	 * The cache result is cast to RateDialogBase, so anything else returned for TYPE throws
	 * ClassCastException. setModel runs on every call and replaces any earlier model.
	 */
	private static RateDialogBase createBase(final ReviewStats model) {
		final Resolvers.Lookup.TypeKey type = RateDialogBase.TYPE;
		final RateDialogBase base = (RateDialogBase)Resolvers.sharedCache.get(type);
		base.setModel(model);
		return base;
	}

	public abstract static class RateDialogType implements Resolvers.Resolver {

		@Override
		public Resolvers.Lookup.TypeKey getType() {
			return RateDialogBase.TYPE;
		}
	}

	public abstract static class RateDialogBase extends ChildLookup {

		/**
		 * Anonymous key whose createResolver returns a new RateDialogFactory on each call.
		 */
		public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {

			@Override
			public Resolvers.Resolver createResolver() {
				return new RateDialogFactory();
			}
		};

		public abstract void setModel(ReviewStats model);

		public RateDialogBase(final Resolvers.Cache cache) {
			super(cache);
		}
	}

	/**
	 * Concrete dialog: the constructor builds all widgets once, and both button actions keep a
	 * reference back to this object to reach model and container.
	 */
	public static final class RateDialogContent extends RateDialogBase {

		/**
		 * The constructor leaves this null, and only setModel sets it; both actions dereference it
		 * when their button fires.
		 */
		public ReviewStats model;

		public final WeightedLinearLayout container;

		@Override
		public ContainerWidget getTarget() {
			return container;
		}

		@Override
		public void setModel(final ReviewStats model) {
			this.model = model;
		}

		public RateDialogContent() {
			super(Resolvers.sharedCache);

			final TextElement title;
			{
				// Each style here casts UiProvider.Holder.instance to StyleParser, so the provider
				// must be installed and implement StyleParser before this constructor runs.
				final LabelView.LabelStyle labelStyle = new LabelView.LabelStyle(
						Insets.of(0, 0, 0, 0),
						((StyleParser)UiProvider.Holder.instance).getLargeCapSize(), 0xFF27C4FF,
						JustifyMode.CENTRED, JustifyMode.POPULAR);
				final LabelView<TextElement> view = new LabelView<TextElement>(labelStyle);
				title = new TextElement(view, null);
				title.setText(Translations.translate("RateOurApp[i18n]: Rate our App?"));
			}
			final TextElement stars;
			{
				// Passes the large cap size and 14.f to ScaledTextLayout, then wraps the result
				// with a PaintStyle that carries a highlight color.
				final LabelView.LabelStyle labelStyle = new LabelView.LabelStyle(
						Insets.of(0, 0, 0, 0),
						StyledTextLayout.create(ScaledTextLayout.create(((StyleParser)
								UiProvider.Holder.instance).getLargeCapSize(), 14.f),
								PaintStyle.createDefault().setHighlight(0xFFFF9000)),
						0xFFFFE400, JustifyMode.CENTRED, JustifyMode.POPULAR);
				final LabelView<TextElement> view = new LabelView<TextElement>(labelStyle);
				stars = new TextElement(view, null);
				stars.setText(TextUtils2.repeat(5, "\u2605\u200A"));
			}
			final TextElement text;
			{
				final LabelView.LabelStyle labelStyle = new LabelView.LabelStyle(
						Insets.of(0, 0, 0, 0),
						((StyleParser)UiProvider.Holder.instance).getDefaultCapSize(), 0xFF00AEF0,
						JustifyMode.CENTRED, JustifyMode.POPULAR);
				final LabelView<TextElement> view = new LabelView<TextElement>(labelStyle);
				text = new TextElement(view, null);
				text.setText(Translations.translate("RateOurAppReviewETC[i18n]: Please help us out. - Your store " +
						"review can make a big difference!"));
			}

			final Dropdown dismissButton, reviewButton;
			{
				// The dismiss style uses one text color for its first two color, offset and
				// element triples and another for the next four; the last triple differs in both.
				final LabelWidget.Style defaultLabelStyle = new LabelWidget.Style(
						Insets.of(2, 2, 6, 6),
						Bounds2.of(0, 0), Gap.of(0),
						((StyleParser)UiProvider.Holder.instance).getExitAnimation(),
						((StyleParser)UiProvider.Holder.instance).getDefaultCapSize(),
						((StyleParser)UiProvider.Holder.instance).getDefaultCapSize(),
						Alignment.TEXT_C_VIEW_L, 0xFF00AEF0, Offset.of(0, 0), NullElement.INSTANCE,
						0xFF00AEF0, Offset.of(0, 0), NullElement.INSTANCE,
						0xFFFF8A00, Offset.of(0, 0), NullElement.INSTANCE,
						0xFFFF8A00, Offset.of(0, 0), NullElement.INSTANCE,
						0xFFFF8A00, Offset.of(0, 1), NullElement.INSTANCE,
						0xFFFF8A00, Offset.of(0, 1), NullElement.INSTANCE,
						0xFF000000, Offset.of(0, 0), NullElement.INSTANCE);

				final LabelWidget dismiss = new LabelWidget(defaultLabelStyle);
				dismissButton = new ButtonSkin(dismiss);
				dismissButton.setLabel(Translations.translate("NeverETC[i18n]: Never!"));
				// Handing out this before container is assigned works because both actions read
				// content.container and content.model only inside onDeactivate.
				dismissButton.listener = new DismissAction(this);

				final LabelWidget.Style labelStyle;
				{
					final PaintStyle textStyle = PaintStyle.createDefault();
					textStyle.dither = true;

					final PaintStyle highlightStyle = PaintStyle.createDefault();
					highlightStyle.dither = true;

					labelStyle = new LabelWidget.Style(
							Insets.of(2, 2, 6, 6),
							Bounds2.of(0, 0), Gap.of(0),
							((StyleParser)UiProvider.Holder.instance).getExitAnimation(),
							StyledTextLayout.create(((StyleParser)
									UiProvider.Holder.instance).getDefaultCapSize(), textStyle),
							StyledTextLayout.create(((StyleParser)
									UiProvider.Holder.instance).getDefaultCapSize(),
									highlightStyle),
							Alignment.TEXT_C_VIEW_L, 0xFF0B445A, Offset.of(0, 0), NullElement.INSTANCE,
							0xFF0B445A, Offset.of(0, 0), NullElement.INSTANCE,
							0xFF0B445A, Offset.of(0, 0), NullElement.INSTANCE,
							0xFF0B445A, Offset.of(0, 0), NullElement.INSTANCE,
							0xFF0B445A, Offset.of(0, 1), NullElement.INSTANCE,
							0xFF0B445A, Offset.of(0, 1), NullElement.INSTANCE,
							0xFF000000, Offset.of(0, 0), NullElement.INSTANCE);
				}
				final LabelWidget review = new LabelWidget(labelStyle);
				reviewButton = new PlainButtonSkin(review);
				// The label is a star and a space, then the translated text, then three dots.
				reviewButton.setLabel("\u2605 " + Translations.translate("RateMe[i18n]: Rate me") + "...");
				reviewButton.listener = new ReviewAction(this);
			}

			container = Layouts.verticalBoxWithGap(4);

			// Each span string has one character per child of its box: five for the vertical box,
			// two for the title row and three for the button row.
			final PaddedBox footer = Layouts.withPadding4(8, 8, 4, 8,
					new Layouts.VerticalSpannedBox(".....",
							new Layouts.HorizontalSpannedBox("--",
									Layouts.alignCenter(title),
									Layouts.alignCenter(Layouts.withPadding4(0, 0, -6, -6, stars))),
							Layouts.spacerHeight(10),
							Layouts.alignCenter(text),
							Layouts.spacerHeight(5),
							new Layouts.HorizontalSpannedBox("-.-",
									dismissButton,
									Layouts.spacerWidth(8),
									reviewButton)));

			// Wraps the footer in FooterSkin for its painted background, pads it, and appends it
			// to the container.
			container.addLastChild(Layouts.withPadding4(4, 4, 2, 2, new FooterSkin(footer)), false);
		}
	}
}
