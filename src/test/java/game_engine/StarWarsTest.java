/*
 * Drives a StarWars sketch through SketchTester, afresh for each test, as a falling-shapes variant
 * of the wumpus game. On loading level_1 it adds a hundred wumpuses and ten coins above the top of
 * the map. Tests meet coins and wumpuses with the agent and check lives and score, and check that
 * shapes fallen past row 32 come back above the top. The arrow keys and a left drag both move the
 * agent. clearTheSky lifts the falling shapes out of the way first wherever a stray hit would
 * change the counted lives.
 */
package game_engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import processing.core.PApplet;
import processing.core.PImage;
import processing.event.MouseEvent;
import utils.Shape;
import utils.SketchTester;

class StarWarsTest extends GameTest {

    @Override
    PApplet game() {
        return new StarWars() {
            @Override
            public void exitActual() {
            }
        };
    }

    /** Lifts every falling shape far above the top, out of the agent's way. */
    void clearTheSky() {
        // This runs at the top of a frame, so the sketch's own fall step cannot interleave with
        // the move.
        t.run(() -> {
            t.<List<Shape>>get("lst_wumpus").forEach(w -> w.row_index = -1000);
            t.<List<Shape>>get("lst_coin").forEach(c -> c.row_index = -1000);
        });
    }

    @Test
    void startShowsTheIntroThenTheBackgroundAndHeader() {
        assertTrue(System.currentTimeMillis() - t.started >= 8000);
        // Nothing else is drawn at (800,600), so the frame shows the background image's own pixel
        // there.
        assertEquals(t.<PImage>get("img_background").get(800, 600), t.pixel(800, 600));
        assertEquals(0xffb28c10, t.pixel(t.sketch.width - 200, 5));
        assertEquals(5, lives());
    }

    @Test
    void loadMapAddsAHundredWumpusesAndTenCoinsAboveTheTop() throws Exception {
        loadLevel();
        Shape[][] map = t.get("map");
        assertEquals("Road", map[8][0].getClass().getSimpleName());
        // The copies are taken inside a frame, so the lists do not change while the test reads
        // them.
        List<Shape> wumpuses = t.call(() -> List.copyOf(t.<List<Shape>>get("lst_wumpus")));
        List<Shape> coins = t.call(() -> List.copyOf(t.<List<Shape>>get("lst_coin")));
        // 102 is level_1's two wumpuses plus the hundred added ones.
        assertEquals(102, wumpuses.size());
        assertEquals(10, coins.size());
        // subList(2, 102) skips the map's own two wumpuses, which stand on its roads.
        assertTrue(wumpuses.subList(2, 102).stream().allMatch(w -> w.row_index < 2));
        assertTrue(coins.stream().allMatch(c -> c.row_index < 2));
    }

    @Test
    void arrowsMoveOnRoadsAndLeftDragMovesToTheMouseColumn() throws Exception {
        loadLevel();
        t.arrow(PApplet.RIGHT);
        assertEquals(15, agent().col_index);
        t.arrow(PApplet.UP);
        assertEquals(8, agent().row_index);
        // 40 * 32 + 5 = 1285 falls in column 40 of 32 px cells while the view is not panned.
        t.mouse(MouseEvent.MOVE, 40 * 32 + 5, 400, 0);
        t.frames(2);
        t.mouse(MouseEvent.PRESS, 40 * 32 + 5, 400, PApplet.LEFT);
        t.drag(40 * 32 + 5, 400, PApplet.LEFT);
        // The left drag takes the agent straight to the mouse column, 40, and the arrows go on
        // from there.
        assertEquals(40, agent().col_index);
        t.arrow(PApplet.LEFT);
        assertEquals(39, agent().col_index);
    }

    @Test
    void theExitOpensTheNextMapWhereOnlyItsRoadsAreWalkable() throws Exception {
        stepOntoTheExit(secondMap());
        t.arrow(PApplet.DOWN);
        // On the second map (3,5) is no road, so DOWN leaves the agent on row 2.
        assertEquals(2, agent().row_index);
        t.arrow(PApplet.LEFT);
        assertEquals(4, agent().col_index);
    }

    @Test
    void coinsScoreAndGiveLivesAndWumpusesHurt() throws Exception {
        loadLevel();
        clearTheSky();
        meet("lst_coin", 0);
        // The first coin adds a life, 5 to 6, and 50 points.
        assertEquals(6, lives());
        assertEquals(50, (int) t.get("score"));
        meet("lst_coin", 1);
        assertEquals(7, lives());
        meet("lst_coin", 2);
        // The third coin adds two lives at once, 7 to 9.
        assertEquals(9, lives());
        assertEquals(150, (int) t.get("score"));
        meet("lst_wumpus", 0);
        // A wumpus still costs one life, 9 to 8.
        assertEquals(8, lives());
    }

    @Test
    void shapesFallenPastRow32ComeBackAboveTheTop() throws Exception {
        loadLevel();
        t.run(() -> {
            // Row 40 is past row 32, so every shape is due to be sent back.
            t.<List<Shape>>get("lst_wumpus").forEach(w -> w.row_index = 40);
            t.<List<Shape>>get("lst_coin").forEach(c -> c.row_index = 40);
        });
        List<Shape> all = t.call(() -> {
            List<Shape> l = new java.util.ArrayList<>(t.<List<Shape>>get("lst_wumpus"));
            l.addAll(t.<List<Shape>>get("lst_coin"));
            return l;
        });
        // 112 is the 102 wumpuses plus the 10 coins.
        assertEquals(112, all.size());
        // Each shape returns above the top, on a column from 0 to 59.
        assertTrue(all.stream().allMatch(s -> s.row_index < 0 && s.col_index >= 0 && s.col_index < 60));
        // At least one column differs from the first shape's, so the shapes are not all put back
        // on one column.
        assertTrue(all.stream().anyMatch(s -> s.col_index != all.get(0).col_index));
    }

    @Test
    void theLastLifeLostEndsTheGame() throws Exception {
        loadLevel();
        clearTheSky();
        // Leaves one of the five lives.
        t.run(() -> t.<List<?>>get("lst_life").subList(1, 5).clear());
        meet("lst_wumpus", 0);
        SketchTester.waitUntil(t.sketch::exitCalled, 20000);
        assertTrue((boolean) t.get("flag_you_lost"));
    }

    @Test
    void closeExits() {
        // The close button sits at width - 50 in the header.
        t.mouse(MouseEvent.PRESS, t.sketch.width - 50, 10, PApplet.LEFT);
        SketchTester.waitUntil(t.sketch::exitCalled, 5000);
    }
}
