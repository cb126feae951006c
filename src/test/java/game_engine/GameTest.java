package game_engine;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import processing.core.PApplet;
import utils.Shape;
import utils.SketchTester;
import utils.Wumpus;

/**
 * What the tests of both games share: a game started afresh for each test, its agent and lives.
 */
abstract class GameTest {

    SketchTester t;

    /**
     * The game, its exitActual (what exit() does last) leaving the JVM running.
     */
    abstract PApplet game();

    @BeforeEach
    void start() {
        t = new SketchTester(game());
    }

    @AfterEach
    void stop() {
        t.stop();
    }

    void loadLevel() throws Exception {
        t.open(SketchTester.LEVEL_1);
    }

    Shape agent() {
        return t.<List<Shape>>get("lst_agent").get(0);
    }

    int lives() {
        return t.call(() -> t.<List<?>>get("lst_life").size());
    }

    /**
     * Puts wumpuses or coins on the agent's cell at the top of a frame.
     */
    void meet(String list, int... indexes) {
        t.run(() -> {
            for (int i : indexes) {
                Wumpus w = t.<List<Wumpus>>get(list).get(i);
                w.row_index = agent().row_index;
                w.col_index = agent().col_index;
                w.cnt = 0;
            }
        });
    }
}
