/*
 * Shows a timed achievement banner inside a tray view. AchievementBody builds a fixed 290 by 68
 * widget that paints a banner and a translated title, then lays out a row holding the award
 * picture and the award name. On each hover update the widget polls the connected managers for the
 * next pending award. It shows that award for 5000 ticks of event time, hides it, and then waits
 * 1000 ticks before it will take another. AchievementBase.TYPE and AchievementProviderBase link
 * the state to AchievementProvider through the resolver type key.
 */
package app.account;

import achievements.Award;
import app.advice.LabelView;
import app.daemon.ManagerSetImpl;
import app.decor.ThreeColumns;
import app.font.StyleParser;
import app.layout2.ComponentWrapper;
import app.layout2.FixedSizeLayout;
import app.menu3.TextElement;
import app.movie.PictImage;
import app.runtime.AppRegistry;
import app.text2.JustifyMode;
import app.text2.PaintStyle;
import app.text2.StyledTextLayout;
import app.text2.TextLayout;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.widget2.ContainerWidget;
import app.geometry.Insets;
import app.graphics.Canvas;
import graphics.FrameEvent;
import layout.ContextHolder;
import markup.Translations;
import app.overlay.Dispatcher;
import app.resource.Resources;
import tween.EmptyTween;

public final class AchievementScreen extends TrayView
{
	public AchievementScreen(AchievementBase target)
	{
		super(target);
	}

	public static abstract class AchievementBase extends TrayView.TrayViewState
	{
		/**
		 * Type key shared by every achievement state; AchievementProviderBase.getType returns it,
		 * and the resolvers it creates are AchievementProvider instances.
		 */
		public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey()
		{
			@Override
			public Resolvers.Resolver createResolver()
			{
				return new AchievementProvider();
			}
		};

		public AchievementBase(Resolvers.Cache cache)
		{
			super(cache);
		}
	}

	public static final class AchievementBody extends AchievementBase
	{
		public final ThreeColumns banner;
		public final FixedSizeLayout icon;
		public final TextLayout font;
		public final String title;
		public final TextElement text;
		public final ComponentWrapper rewardList;
		/**
		 * Award now on screen, or null when the banner is idle; the hover update is the only code
		 * here that sets or clears it.
		 */
		public Award pendingAchievement;
		/**
		 * Event time at which the current phase ends. While an award shows, it is the hide time;
		 * while idle, it is the earliest time the next award may appear. Long.MIN_VALUE means
		 * there is no wait.
		 */
		public long unlockTime;

		public AchievementBody(Resolvers.Cache cache, ContextHolder view)
		{
			super(cache);
			pendingAchievement = null;
			unlockTime = Long.MIN_VALUE;
			Resources source = view.source;
			this.banner = new ThreeColumns(source, 0, 87 - 4, 87, source.getWidth(), 0, source.getHeight(), false);
			EmptyTween transition = StyleParser.DEFAULT_TRANSITION;
			this.font = StyleParser.getInstance().getDefaultCapSize();
			this.title = Translations.translate("AchievementUnlocked[i18n]: Achievement Unlocked");
			this.rewardList = new ComponentWrapper();
			PaintStyle style = PaintStyle.createDefault().setSoftHighlight();
			StyledTextLayout layout = StyledTextLayout.create(StyleParser.getInstance().getDefaultCapSize(), style);
			// Packs to 0x98FFFFFF: top byte 0x98, lower three bytes 0xFF.
			int color = 0x98 << 24 | 0xff << 16 | 0xff << 8 | 0xff << 0;
			LabelView.LabelStyle labelStyle = new LabelView.LabelStyle(Insets.of(0, 0, 0, 0), layout, color, JustifyMode.CENTRED,
					JustifyMode.POPULAR);
			LabelView labelView = new LabelView(labelStyle);
			this.text = new TextElement(labelView, null);
			Layouts.HorizontalSpannedBox row = new Layouts.HorizontalSpannedBox(".-.", new ContainerWidget[]{
					Layouts.withPadding4(11, 0, 11, 0, Layouts.sized(50, 50, rewardList)),
					Layouts.withPaddingTop(35, text),
					Layouts.spacerWidth(5)});
			this.icon = Layouts.sized(290, 68, new app.layout2.PaddedBox(2, 8, 2, 2, Layouts.alignFillXTop(row)) {
				@Override
				public void paint(Canvas canvas)
				{
					int w = width;
					int h = height;
					// Paints the banner first, then the title, then the children through
					// super.paint, so the reward picture and name draw on top of both.
					banner.drawInRect(canvas, 0, 0, w, h);
					font.drawRun(canvas, title, 0x18 << 24 | 0xff << 16 | 0xff << 8 | 0xff << 0, 73, 13, 198, 30,
							JustifyMode.CENTRED, JustifyMode.POPULAR);
					super.paint(canvas);
				}

				@Override
				public void updateHover(FrameEvent event)
				{
					super.updateHover(event);
					Award pendingAchievement = AchievementBody.this.pendingAchievement;
					ManagerSetImpl managers = (ManagerSetImpl) AchievementBody.this.defaultRequest;
					// Idle branch: a new award is taken only when the managers are connected, no
					// overlay layer is open and the pause has passed.
					if (pendingAchievement == null) {
						if (managers.isConnected()) {
							// no award is shown while an overlay is open
							if (Dispatcher.Holder.current.layer == null) {
								if (unlockTime < event.getTime()) {
									// Reset before polling, so an empty queue leaves no wait and
									// the next frame polls again.
									unlockTime = Long.MIN_VALUE;
									if (managers.fourthPart.hasPending()) {
										Award award = managers.fourthPart.findEntry();
										boolean available = award != null;
										// An entry of another type is not shown; unlockTime stays
										// at Long.MIN_VALUE, so the next frame polls again.
										if (available && award.type == Award.AwardType.AWARD) {
											AchievementBody.this.pendingAchievement = award;
											// Example: an award taken at event time 2000 stays
											// until a frame after 7000, and the banner then waits
											// until after 8000 before taking the next.
											unlockTime = event.getTime() + 5000;
											PictImage picture = AchievementBody.this.pendingAchievement.picture;
											rewardList.setModel(picture);
											String name = Translations.translate(AchievementBody.this.pendingAchievement.name);
											text.setText(name);
											managers.getStatus().settings.setAchievementVisible(true);
										}
									}
								}
							}
						}
					}
					else if (unlockTime < event.getTime()) {
						AchievementBody.this.pendingAchievement = null;
						unlockTime = event.getTime() + 1000;
						managers.getStatus().settings.setAchievementVisible(false);
					}
				}
			});
		}

		/**
		 * The sized icon widget is what the tray view hosts.
		 */
		@Override
		public ContainerWidget getTarget()
		{
			return icon;
		}
	}

	/**
	 * Base for the achievement resolver; getType is final, so every subclass registers under
	 * AchievementBase.TYPE.
	 */
	public static abstract class AchievementProviderBase implements Resolvers.Resolver
	{
		@Override
		public final Resolvers.Lookup.TypeKey getType()
		{
			return AchievementBase.TYPE;
		}
	}
}
