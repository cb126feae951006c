package game_engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.Future;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import processing.core.PApplet;
import processing.event.MouseEvent;
import utils.Shape;
import utils.SketchTester;
import utils.Wumpus;

class GameEngineTest {

    SketchTester t;

    @BeforeEach
    void start() {
        // exitActual is the sketch's hook for what exit() does last; here the JVM stays
        t = new SketchTester(new GameEngine() {
            @Override
            public void exitActual() {
            }
        });
    }

    @AfterEach
    void stop() {
        t.stop();
    }

    void loadLevel() throws Exception {
        Future<String> chooser = SketchTester.answer(SketchTester.LEVEL_1);
        t.click(t.sketch.width - 200, 10, PApplet.LEFT);
        assertTrue(chooser.get().endsWith("data/maps"));
    }

    Shape agent() {
        return t.<List<Shape>>get("lst_agent").get(0);
    }

    int lives() {
        return t.call(() -> t.<List<?>>get("lst_life").size());
    }

    /** Puts a wumpus on the agent's cell at the top of a frame. */
    void meet(int... wumpuses) {
        t.run(() -> {
            for (int i : wumpuses) {
                Wumpus w = t.<List<Wumpus>>get("lst_wumpus").get(i);
                w.row_index = agent().row_index;
                w.col_index = agent().col_index;
                w.cnt = 0;
            }
        });
    }

    @Test
    void startShowsTheIntroThenTheHeaderWithItsButtons() {
        assertTrue(System.currentTimeMillis() - t.started >= 8000);
        assertEquals(0xffb28c10, t.pixel(t.sketch.width - 200, 5));
        assertEquals(0xff10aa10, t.pixel(t.sketch.width - 50, 5));
        assertEquals(5, lives());
    }

    @Test
    void loadMapShowsTilesAgentAndWumpuses() throws Exception {
        loadLevel();
        Shape[][] map = t.get("map");
        assertEquals("Road", map[8][0].getClass().getSimpleName());
        assertEquals("Background", map[0][0].getClass().getSimpleName());
        assertTrue(map[3][2] instanceof utils.Object);
        assertEquals(14, agent().col_index);
        assertEquals(2, t.<List<?>>get("lst_wumpus").size());
    }

    @Test
    void arrowsMoveOnRoadsOnlyAndSweepEachCellOnce() throws Exception {
        loadLevel();
        t.arrow(PApplet.RIGHT);
        assertEquals(15, agent().col_index);
        assertEquals(5, (int) t.get("score"));
        assertEquals(-32f, (float) t.get("translateX"));
        t.arrow(PApplet.RIGHT);
        t.arrow(PApplet.LEFT);
        t.arrow(PApplet.LEFT);
        assertEquals(14, agent().col_index);
        assertEquals(15, (int) t.get("score"));
        t.arrow(PApplet.UP);
        assertEquals(8, agent().row_index);
        assertEquals(15, (int) t.get("score"));
    }

    @Test
    void wumpusesWalkAndAMeetingCostsALifeUntilAKeyRearmsThem() throws Exception {
        loadLevel();
        Shape w = t.<List<Shape>>get("lst_wumpus").get(0);
        SketchTester.waitUntil(() -> w.col_index == 5, 5000);
        meet(0);
        t.frames(3);
        assertFalse(w.isEnabled);
        assertEquals(4, lives());
        t.key('a', 'A');
        assertEquals(3, lives());
    }

    @Test
    void oneLifeIsLostPerFrame() throws Exception {
        loadLevel();
        meet(0, 1);
        assertEquals(4, lives());
        assertEquals(3, lives());
    }

    @Test
    void aBonusLifeComesEachTimeTheScorePassesTheNextHundred() throws Exception {
        loadLevel();
        t.set("score", 98);
        t.arrow(PApplet.RIGHT);
        assertEquals(6, lives());
        t.arrow(PApplet.RIGHT);
        assertEquals(108, (int) t.get("score"));
        assertEquals(6, lives());
        assertEquals(200, (int) t.get("last_score"));
    }

    @Test
    void theLastLifeLostEndsTheGame() throws Exception {
        loadLevel();
        t.run(() -> t.<List<?>>get("lst_life").subList(1, 5).clear());
        meet(0);
        SketchTester.waitUntil(t.sketch::exitCalled, 60000);
        assertTrue((boolean) t.get("flag_you_lost"));
        assertEquals(50, (int) t.get("cnt_youl_lost"));
    }

    @Test
    void steppingOntoTheExitOpensTheNextMap() throws Exception {
        loadLevel();
        t.run(() -> {
            agent().row_index = 3;
            agent().col_index = 3;
        });
        Future<String> chooser = SketchTester.answer(SketchTester.LEVEL_1);
        t.arrow(PApplet.LEFT);
        assertTrue(chooser.get().endsWith("data/maps"));
        assertEquals(14, agent().col_index);
    }

    @Test
    void rightDragPansInWholeCellsAndCloseExits() {
        t.mouse(MouseEvent.MOVE, 400, 400, 0);
        t.mouse(MouseEvent.PRESS, 400, 400, PApplet.RIGHT);
        t.drag(300, 300, PApplet.RIGHT);
        assertEquals(-96f, (float) t.get("translateX"));
        t.drag(500, 500, PApplet.RIGHT);
        assertEquals(0f, (float) t.get("translateY"));
        t.mouse(MouseEvent.PRESS, t.sketch.width - 50, 10, PApplet.LEFT);
        SketchTester.waitUntil(t.sketch::exitCalled, 5000);
    }
}
