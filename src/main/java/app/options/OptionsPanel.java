package app.options;

import ai.AiHost;

import app.city.City;
import app.config.GameConfig;
import app.layout2.WeightedLinearLayout;
import app.ui6.Layouts;
import app.ui8.BaseScreen;
import app.scroll.FlingScroller;
import app.ui8.ScrollFrame;
import app.ui8.TextBox;
import app.widget2.ContainerWidget;
import markup.Translations;

/**
 * Read-only list of the population variables in the world's GameConfig: the yearly growth at 100%
 * happiness, its change per 50% happiness and the inhabitants below which growth is reduced.
 */
public final class OptionsPanel extends BaseScreen {

	public OptionsPanel(AiHost screen) {
		super(null, 480, 260, Translations.translate("Inhabitants[i18n]: Inhabitants"));
		GameConfig mod = screen.getWorld().board.zones;
		WeightedLinearLayout col = Layouts.verticalBoxWithGap(32);
		col.addLastChild(createVariableRow(mod.growthBase + "%", "PopulationGrowthBase[i18n]: Growth (per year, 100% happiness)"), false);
		col.addLastChild(createVariableRow(mod.growthStep + "%", "PopulationGrowthStep[i18n]: Growth Change (per 50% happiness)"), false);
		col.addLastChild(createVariableRow(City.formatCount(mod.shareThreshold), "PopulationGrowthThreshold[i18n]: Reduced Growth Below (inhabitants)"), false);
		String x = Translations.translate("Variables[i18n]: Variables");
		FlingScroller scroller = new FlingScroller(col);
		setContent(new ScrollFrame(scroller, x));
	}

	// A row with the translated label and the value as plain text.
	public final Layouts.HorizontalSpannedBox createVariableRow(String value, String label) {
		ContainerWidget[] widgets = {Layouts.fill(new TextBox(Translations.translate(label), -6776680, false)), new TextBox(value)};
		return new Layouts.HorizontalSpannedBox("-.", widgets);
	}
}
