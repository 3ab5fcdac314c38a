package app.gamesetup;

import app.page.World;
import app.game3.CreateGameListener;
import app.progression.CompetitionFormat;
import app.progression.GameConfig;
import app.progression.GameRecord;

/**
 * Holds everything needed to go on once CreateGameScreen reports back through CreateGameListener.
 */
final class GenerateRequest implements CreateGameListener {

    private final app.save.World worldParams;
    private final SetupReadyHandler factory;
    final World game;
    private final NewGameScreen parent;
    private final String name;
    private final int index;
    private final String description;
    private final CompetitionFormat mapConfig;
    private final GameConfig playerConfig;
    private final GameRecord rules;

    /**
     * Stores the arguments unchanged; none are checked for null.
     */
    public GenerateRequest(SetupReadyHandler factory,
                           app.save.World worldParams,
                           World game,
                           NewGameScreen parent,
                           String name,
                           int index,
                           String description,
                           CompetitionFormat mapConfig,
                           GameConfig playerConfig,
                           GameRecord rules) {
        super();
        this.factory = factory;
        this.worldParams = worldParams;
        this.game = game;
        this.parent = parent;
        this.name = name;
        this.index = index;
        this.description = description;
        this.mapConfig = mapConfig;
        this.playerConfig = playerConfig;

        this.rules = rules;
    }

}
