/*
 * Checks that TeamValidator accepts a setup with units on two teams and refuses one where the
 * placed units all share a team or where a team's selection is cleared. The map helper builds a
 * Scenario whose World holds two teams, indices 0 and 1. Each team has its own planet, registered
 * in the alliances cache. The helper then adds one unit per argument. Each validator is built on
 * such a scenario and checked through validateTeams and isConsistent.
 */
package app.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.error.ServerException;
import app.ids.Index;
import app.model3.Planet;
import app.model3.Team;
import app.model3.Unit;
import app.page.Scenario;
import app.save.World;
import app.standings.GameId;
import app.store2.KeyedCache;
import app.store2.ObjectList;
import app.store2.SortedCache;
import org.junit.Test;

/** Game setup: two nations or more, not all on one team. */
public class TeamValidatorTest {

    /**
     * Each argument is a unit's team index, and a negative value leaves that unit without a team,
     * so map(1, 1, -1) gives two units on team 1 and one unassigned unit.
     */
    private static Scenario map(int... teamOfUnit) {
        Scenario scenario = new Scenario();
        World world = scenario.map = new World(new GameId());
        world.alliances = new KeyedCache<>();
        world.teams = new SortedCache<>(4);
        world.actors = new SortedCache<>(4);
        for (int i = 0; i < 2; i++) {
            Team team = new Team();
            team.id = new Index(i);
            team.planet = Planet.createWithId("", "", i, null, team.id);
            world.alliances.put(team.id, team.planet);
            world.teams.put(team);
        }
        for (int i = 0; i < teamOfUnit.length; i++) {
            Unit unit = new Unit();
            unit.id = new Index(i);
            unit.group = teamOfUnit[i] < 0 ? null : world.getTeam(teamOfUnit[i]);
            world.actors.put(unit);
        }
        return scenario;
    }

    @Test
    public void twoTeamsMayStartOneTeamOrOneNationMayNot() throws ServerException {
        TeamValidator validator = new TeamValidator(map(0, 1, 1));
        validator.validateTeams();
        assertTrue(validator.isConsistent());
        // Both units are on team 1 and team 0 is left empty, so validation throws.
        assertThrows(ServerException.class, () -> new TeamValidator(map(1, 1)).validateTeams());
        // Adding a unit with no team lets this setup pass without throwing, unlike map(1, 1)
        // above.
        new TeamValidator(map(1, 1, -1)).validateTeams();
        validator = new TeamValidator(map(0, 1));
        ((ObjectList<Boolean>) validator.selected).set(1, false);
        // Clearing entry 1 of the validator's selection makes it inconsistent even though units
        // sit on both teams, and validation then throws.
        assertFalse(validator.isConsistent());
        assertThrows(ServerException.class, validator::validateTeams);
    }
}
