/*
 * Turns the form's choices into MapData2.GenParams, generates a Scenario from the loaded MapData2,
 * stores it in the screen's settings, then posts GenerateDoneTask. Each dropdown position is
 * mapped back to a value: the size pair from THRESHOLDS, shape and climate from their VALUES
 * arrays, amounts from SIZE_STEPS, nations as position plus 2, and teams with the N/A shift. An
 * author id is attached only when the user manager has an identity. GenerateDoneTask reads
 * settings, which is why it is posted only after settings is assigned.
 */
package app.gamesetup;

import app.page.MapData2;
import app.page.Scenario;
import app.render4.DelayedTask;
import app.noise.LcgRandom;
import app.config.CalendarDate;
import account.UserId;
import app.factory.SceneHost;
import app.daemon.ManagerSetImpl;
import app.runtime.AppRegistry;
import app.movie.PictImage;
import markup.Translations;

final class MapGenerateTask extends DelayedTask {

    final GenerateAction action;

    public MapGenerateTask(GenerateAction action) {
        super();
        this.action = action;
    }

    @Override
    public void run() {
        {
            // The current text of the name element from the form becomes the map title.
            String title = action.bundleLabel.text.toString();

            MapData2 settings = action.settings;
            String bundleKey = settings.label;

            bundleKey = Translations.translate(bundleKey);

            PictImage optionList = settings.sizeSpec;

            LcgRandom rng = LcgRandom.create();

            CalendarDate terrainTypeList = settings.terrainSpec;

            MapData2.MapShape selectedShape =
                    MapData2.MapShape.VALUES[action.terrainTypeList.selectedIndex];

            int[] sizeSteps = MapData2.SIZE_STEPS;
            int forestCount = sizeSteps[action.forestList.selectedIndex];
            // The mountain and resource lists begin at SIZE_STEPS[2], so 2 is added back here;
            // position 1 reads SIZE_STEPS[3].
            int mountainCount = sizeSteps[action.mountainList.selectedIndex + 2];
            int riverCount = sizeSteps[action.riverList.selectedIndex];
            int cliffCount = sizeSteps[action.cliffList.selectedIndex];
            int resourceRadius = sizeSteps[action.resourceList.selectedIndex + 2];
            // Position 0 means 2 nations, matching the labels built in BundleCallback.
            int nationCount = action.nationList.selectedIndex + 2;
            int settlementCount = sizeSteps[action.settlementList.selectedIndex];
            int startingAssetCount = sizeSteps[action.startingAssetList.selectedIndex];
            // entry 0 is "N/A", entry n stands for n + 1 teams
            int teamCount = action.teamList.selectedIndex;
            // Position 3 becomes 4 teams, while position 0 stays 0.
            if (teamCount > 0) ++teamCount;

            MapData2.RegionFilter selectedRegion =
                    MapData2.RegionFilter.VALUES[action.climateList.selectedIndex];

            // The user manager is reached twice through the same cast chain; with no identity the
            // author is null.
            UserId authorUid =
                    ((ManagerSetImpl) SceneHost.SceneGlobals.gameService)
                            .network.userManager.hasIdentity()
                            ? ((ManagerSetImpl) SceneHost.SceneGlobals.gameService)
                            .network.userManager.getPrincipal()
                            : null;

            MapData2.GenParams params =
                    new MapData2.GenParams(
                            authorUid,
                            title,
                            bundleKey,
                            optionList,
                            rng,
                            MapData2.THRESHOLDS[action.mapSizeList.selectedIndex].first,
                            MapData2.THRESHOLDS[action.mapSizeList.selectedIndex].second,
                            terrainTypeList,
                            selectedShape,
                            selectedRegion,
                            forestCount,
                            mountainCount,
                            riverCount,
                            cliffCount,
                            resourceRadius,
                            nationCount,
                            settlementCount,
                            startingAssetCount,
                            teamCount);

            // Generation runs against the screen's world session.
            Scenario scene =
                    action.settings.generateMap(
                            action.screen.session, params);

            // GenerateDoneTask reads this field to show the map, and GameSetupAction later uses it
            // as the scenario to set up.
            action.screen.settings = scene;
        }

        AppRegistry.SystemAccess.post(new GenerateDoneTask(this));
    }


}
