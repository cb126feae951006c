package game_engine;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Future;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import processing.core.PApplet;
import processing.core.PConstants;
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

    /**
     * A second map: a road on (2,4) and (2,5), the agent on (2,5). Its (3,3) and (3,5) are no
     * road, unlike level_1's.
     */
    static File secondMap() throws Exception {
        File f = File.createTempFile("second", ".map");
        f.deleteOnExit();
        String road = "type:Road;row:2;col:%d;speed:0;image_path:data/images/yol/bosluk.jpg\n";
        Files.writeString(f.toPath(), "number of rows=500;number of columns=500;cell_width=32;cell_height=32\n"
                + String.format(road, 4) + String.format(road, 5)
                + "type:Agent;row:2;col:5;speed:10;image_path:data/images/agent.png\n");
        return f;
    }

    /**
     * Steps left from (3,3) onto level_1's exit, answering the chooser with the map, or cancelling
     * it on null.
     */
    void stepOntoTheExit(File reply) throws Exception {
        loadLevel();
        t.run(() -> {
            agent().row_index = 3;
            agent().col_index = 3;
        });
        Future<String> chooser = SketchTester.answer(reply);
        t.arrow(PConstants.LEFT);
        assertTrue(chooser.get().endsWith("data/maps"));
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
