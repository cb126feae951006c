/*
 * Drives a GameEngine sketch through SketchTester, started afresh for each test by the inherited
 * setup. Each test loads level_1 with the header's load button, posts arrow keys, mouse events and
 * keys, and reads the game's fields by reflection on the sketch's animation thread. The game's
 * lists (lst_agent, lst_wumpus, lst_life) and its score, translateX and last_score carry the state
 * the asserts check. Ending tests wait on exitCalled, because the overridden exitActual keeps the
 * JVM alive.
 */
package game_engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import processing.core.PApplet;
import processing.event.MouseEvent;
import utils.Shape;
import utils.SketchTester;

class GameEngineTest extends GameTest {

    @Override
    PApplet game() {
        return new GameEngine() {
            @Override
            public void exitActual() {
            }
        };
    }

    @Test
    void startShowsTheIntroThenTheHeaderWithItsButtons() {
        // t.started is taken before runSketch, and the tester's constructor waits for isRunOnce,
        // so at least 8 s of intro have passed.
        assertTrue(System.currentTimeMillis() - t.started >= 8000);
        // x = width - 200 is where open() clicks to load a map; width - 50 is the button that
        // closeExits presses.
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
        // A first step onto a fresh cell adds 5 and shifts the view by one 32 px cell to the left.
        assertEquals(5, (int) t.get("score"));
        assertEquals(-32f, (float) t.get("translateX"));
        t.arrow(PApplet.RIGHT);
        t.arrow(PApplet.LEFT);
        t.arrow(PApplet.LEFT);
        assertEquals(14, agent().col_index);
        // 15 is three first entries of 5, at columns 15, 16 and 14; re-entering 15 adds nothing.
        assertEquals(15, (int) t.get("score"));
        t.arrow(PApplet.UP);
        assertEquals(8, agent().row_index);
        assertEquals(15, (int) t.get("score"));
        // an agent of another speed is drawn on its cell and followed by one cell per step
        t.run(() -> agent().speed = 20);
        t.arrow(PApplet.RIGHT);
        assertEquals(-32f, (float) t.get("translateX"));
    }

    @Test
    void wumpusesWalkAndAMeetingCostsALifeUntilAKeyRearmsThem() throws Exception {
        loadLevel();
        Shape w = t.<List<Shape>>get("lst_wumpus").get(0);
        // The wumpus walks on the sketch's own frames; this waits up to 5 s for column 5 before
        // moving it onto the agent.
        SketchTester.waitUntil(() -> w.col_index == 5, 5000);
        meet("lst_wumpus", 0);
        t.frames(3);
        // Once it has hit, the wumpus is disabled, so lingering on the agent's cell for three
        // frames costs one life, not three.
        assertFalse(w.isEnabled);
        assertEquals(4, lives());
        // The 'a' key rearms the wumpuses, and the one still on the agent's cell takes a second
        // life.
        t.key('a', 'A');
        assertEquals(3, lives());
    }

    @Test
    void oneLifeIsLostPerFrame() throws Exception {
        loadLevel();
        // Both wumpuses land in the same frame, yet the lives drop 5 to 4 and then 4 to 3 on two
        // successive reads, one per frame.
        meet("lst_wumpus", 0, 1);
        assertEquals(4, lives());
        assertEquals(3, lives());
    }

    @Test
    void aBonusLifeComesEachTimeTheScorePassesTheNextHundred() throws Exception {
        loadLevel();
        // Set directly from the test thread, so the next step is the one that crosses 100.
        t.set("score", 98);
        t.arrow(PApplet.RIGHT);
        // 98 + 5 = 103 passes 100, which adds a sixth life.
        assertEquals(6, lives());
        t.arrow(PApplet.RIGHT);
        assertEquals(108, (int) t.get("score"));
        assertEquals(6, lives());
        // The threshold has moved on to 200, so the step to 108 brings no further life.
        assertEquals(200, (int) t.get("last_score"));
    }

    @Test
    void theLastLifeLostEndsTheGame() throws Exception {
        loadLevel();
        // Removing indexes 1 to 4 of the five lives leaves one, done inside a frame.
        t.run(() -> t.<List<?>>get("lst_life").subList(1, 5).clear());
        meet("lst_wumpus", 0);
        SketchTester.waitUntil(t.sketch::exitCalled, 60000);
        assertTrue((boolean) t.get("flag_you_lost"));
        // The lost counter stands at 50 by the time exit has been called.
        assertEquals(50, (int) t.get("cnt_youl_lost"));
    }

    @Test
    void steppingOntoTheExitOpensTheNextMapWhoseAgentMoves() throws Exception {
        stepOntoTheExit(secondMap());
        t.arrow(PApplet.LEFT);
        // The second map's agent starts on (2,5), and its road at (2,4) takes the step left.
        assertEquals(4, agent().col_index);
    }

    @Test
    void aCancelledExitChooserLeavesTheAgentBesideTheExitToGoOn() throws Exception {
        stepOntoTheExit(null);
        // A cancelled chooser leaves the agent on column 3, the cell it was set to.
        assertEquals(3, agent().col_index);
        t.arrow(PApplet.RIGHT);
        // On level_1 the agent can still go right from there.
        assertEquals(4, agent().col_index);
    }

    @Test
    void rightDragPansInWholeCellsAndCloseExits() {
        // pan asserts that a 100 px right-drag moves translateX by three whole 32 px cells, -96,
        // and that dragging back stops translateY at 0.
        t.pan();
        t.mouse(MouseEvent.PRESS, t.sketch.width - 50, 10, PApplet.LEFT);
        SketchTester.waitUntil(t.sketch::exitCalled, 5000);
    }
}
