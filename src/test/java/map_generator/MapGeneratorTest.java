/*
 * Drives the MapGenerator editor through SketchTester: its row and cell-width fields, its tool
 * bar, drags that paint cells and its dialogs. The static nr and nc are reset before each sketch
 * is built, because the map is sized from them at construction. The helpers tool and paint turn
 * tool indexes and x positions into clicks and drags, and map, agents and wumpuses read the
 * editor's fields by reflection. Tests that open a dialog set up SketchTester.answer before the
 * click that shows it, so the dialog is answered from another thread while the sketch waits on it.
 */
package map_generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import processing.core.PApplet;
import processing.event.MouseEvent;
import utils.Shape;
import utils.SketchTester;

class MapGeneratorTest {

    /**
     * Positions of the tools in the bar, left to right. tool() turns one into an x, and the
     * sketch's type field holds the chosen one.
     */
    static final int EMPTY = 0, FLOOR = 1, ROAD = 2, OBJECT = 3, WUMPUS = 4, AGENT = 5, CLEAR = 6;

    SketchTester t;

    @BeforeEach
    void start() {
        // the map is made at construction from the size that an earlier sketch left
        SketchTester.setStatic(MapGenerator.class, "nr", 500);
        // Both statics must be set before the constructor runs.
        SketchTester.setStatic(MapGenerator.class, "nc", 500);
        t = new SketchTester(new MapGenerator());
    }

    @AfterEach
    void stop() {
        t.stop();
    }

    /** Picks a tool in the bar with a mouse button. */
    void tool(int item, int button) {
        // For ROAD (2), x is 330 + 1600 / 7 + 57 = 330 + 228 + 57 = 615, near the middle of the
        // third of seven 114 px slots in a bar 800 px wide.
        t.click(330 + 800 * item / 7 + 57, 30, button);
    }

    /** Left-drags from one cell to the next of row 1: (100, 100) is row 1, column 3. */
    void paint(int... xs) {
        // Moving first lets the sketch's row and column follow the pointer before the press.
        t.mouse(MouseEvent.MOVE, xs[0], 100, 0);
        t.frames(2);
        t.mouse(MouseEvent.PRESS, xs[0], 100, PApplet.LEFT);
        for (int x : xs)
            t.drag(x, 100, PApplet.LEFT);
        // Releasing at the last x ends the stroke there.
        t.mouse(MouseEvent.RELEASE, xs[xs.length - 1], 100, PApplet.LEFT);
        t.frames(2);
    }

    Shape[][] map() {
        return t.get("map");
    }

    List<Shape> agents() {
        return t.get("lst_agent");
    }

    List<Shape> wumpuses() {
        return t.get("lst_wumpus");
    }

    boolean green(int x, int y) {
        // ORing two neighbouring pixels catches a one-pixel line on either x. Green means a green
        // channel above 100 and a red channel below 100.
        int c = t.pixel(x, y) | t.pixel(x - 1, y);
        return (c >> 8 & 0xff) > 100 && (c >> 16 & 0xff) < 100;
    }

    @Test
    void startShowsTheSplashThenToolsButtonsAndCrossHair() {
        // The splash lasts at least 2 s before the tester's wait for isRunOnce ends.
        assertTrue(System.currentTimeMillis() - t.started >= 2000);
        t.mouse(MouseEvent.MOVE, 205, 205, 0);
        t.frames(3);
        assertEquals(4, (int) t.get("row_index"));
        assertEquals(6, (int) t.get("column_index"));
        // The cross hair's vertical line through column 6 reaches down to y 600.
        assertTrue(green(208, 600));
        // These header pixels are the two buttons' colours, at the header positions of this
        // editor.
        assertEquals(0xffb28c10, t.pixel(t.sketch.width - 225, 55));
        assertEquals(0xff10aa10, t.pixel(t.sketch.width - 105, 55));
    }

    @Test
    void typingSizesChangesTheGridAndItsCrossHair() {
        // Three backspaces clear the 500 in the rows field, and "10" is typed in its place.
        t.click(30, 15, PApplet.LEFT);
        t.key('\b', 8);
        t.key('\b', 8);
        t.key('\b', 8);
        t.type("10");
        // The second field holds the cell width, 32. One backspace and a "0" make it 30.
        t.click(100, 15, PApplet.LEFT);
        t.key('\b', 8);
        t.type("0");
        assertEquals(10, (int) t.get("nr"));
        assertEquals(30, (int) t.get("pixel_width"));
        t.mouse(MouseEvent.MOVE, 205, 205, 0);
        t.frames(3);
        // Ten rows of 30 px end well above y 600, so the line is green at 250 but not at 600.
        assertTrue(green(195, 250));
        assertTrue(!green(195, 600));
        // a size beyond the map grows it; a letter or a zero width keeps the last value
        t.click(30, 15, PApplet.LEFT);
        t.type("00a");
        t.click(100, 15, PApplet.LEFT);
        t.key('\b', 8);
        t.key('\b', 8);
        t.type("0");
        // Typing "00a" after "10" makes 1000, and the letter is dropped. A value past the old 500
        // rows grows the map array to 1000.
        assertEquals(1000, map().length);
        // Each key applies at once: the first backspace leaves 3, the second empties the field,
        // and the typed zero is refused, so 3 stays.
        assertEquals(3, (int) t.get("pixel_width"));
    }

    @Test
    void dragPaintsFloorAndRoadAndEmptyErases() {
        tool(FLOOR, PApplet.LEFT);
        assertEquals(FLOOR, (int) t.get("type"));
        // Columns 3 and 4 of row 1 get floor, which is a Background shape; the road goes on column
        // 5 at x 180.
        paint(100, 140);
        tool(ROAD, PApplet.LEFT);
        paint(180);
        assertEquals("Background", map()[1][4].getClass().getSimpleName());
        assertEquals("Road", map()[1][5].getClass().getSimpleName());
        tool(EMPTY, PApplet.LEFT);
        // The empty tool sets both painted cells back to null.
        paint(140, 100);
        assertNull(map()[1][4]);
        assertNull(map()[1][3]);
    }

    @Test
    void agentAndWumpusArePlacedOnRoadsOnly() throws Exception {
        tool(ROAD, PApplet.LEFT);
        paint(100);
        tool(AGENT, PApplet.LEFT);
        // An empty reply just presses OK on the message that a click off the road shows.
        Future<String> refusal = SketchTester.answer("");
        t.click(300, 300, PApplet.LEFT);
        assertTrue(refusal.get().contains("outside of the road"));
        t.click(100, 100, PApplet.LEFT);
        // On the road the agent goes to row 1, column 3.
        assertTrue(agents().get(0).toString().startsWith("type:Agent;row:1;col:3;"));
        tool(WUMPUS, PApplet.LEFT);
        // The input text gives the direction, step and speed, which come back in the wumpus's map
        // line.
        Future<String> ask = SketchTester.answer("dir:up;step:7;speed:20");
        t.click(100, 100, PApplet.LEFT);
        assertTrue(ask.get().contains("dir:"));
        assertTrue(wumpuses().get(0).toString().endsWith("speed:20;image_path:data/images/wumpus.png;health:3;direction:up;step:7"));
        // A cancelled input adds no second wumpus.
        SketchTester.answer(null);
        t.click(100, 100, PApplet.LEFT);
        assertEquals(1, wumpuses().size());
    }

    @Test
    void objectAsksForANameAndIsPlacedOnRelease() throws Exception {
        // Set up first, because picking the object tool itself opens the name dialog.
        Future<String> ask = SketchTester.answer("exit");
        tool(OBJECT, PApplet.LEFT);
        assertTrue(ask.get().contains("object name"));
        t.click(100, 100, PApplet.LEFT);
        // The placed object's line ends with the exit image and its name.
        assertTrue(agents().get(0).toString().endsWith("image_path:data/images/exit.jpg;name:exit"));
    }

    @Test
    void rightClickingAToolPicksItsImage() throws Exception {
        // Right-clicking a tool opens a chooser on data/images, whose chosen file becomes the
        // image painted with that tool.
        Future<String> chooser = SketchTester.answer(new File("data/images/zemin/grass.jpg").getAbsoluteFile());
        tool(FLOOR, PApplet.RIGHT);
        assertTrue(chooser.get().endsWith("data/images"));
        paint(100);
        assertTrue(map()[1][3].toString().endsWith("image_path:data/images/zemin/grass.jpg"));
    }

    @Test
    void middleClickFillsFloorAndClearEmptiesAll() {
        tool(FLOOR, PApplet.CENTER);
        // The middle button fills the whole map with floor, down to (49,49).
        assertEquals("Background", map()[49][49].getClass().getSimpleName());
        tool(ROAD, PApplet.LEFT);
        paint(100);
        tool(AGENT, PApplet.LEFT);
        t.click(100, 100, PApplet.LEFT);
        assertEquals(1, agents().size());
        tool(CLEAR, PApplet.LEFT);
        // Clear empties every cell and the agent list.
        assertNull(map()[49][49]);
        assertNull(map()[1][3]);
        assertEquals(0, agents().size());
    }

    @Test
    void rightDragPansInWholeCells() {
        t.pan();
    }

    @Test
    void saveMapWritesTheOpenedMapBackLineForLine() throws Exception {
        t.open(SketchTester.LEVEL_1);
        File saved = new File("target/saved.map").getAbsoluteFile();
        // Deleting it first means the comparison cannot pass on a file left by an earlier run.
        saved.delete();
        CompletableFuture<String> chooser = SketchTester.answer(saved);
        // The saved message only appears once the chooser has closed, so it is answered after the
        // chooser's future completes.
        Future<String> message = chooser.thenCompose(folder -> SketchTester.answer(""));
        t.click(t.sketch.width - 50, 30, PApplet.LEFT);
        assertTrue(chooser.get().endsWith("data/maps"));
        assertTrue(message.get().contains("saved"));
        // The saved map matches level_1 line for line, in order.
        assertEquals(Files.readAllLines(SketchTester.LEVEL_1.toPath()), Files.readAllLines(saved.toPath()));
        // Cancelling the second save's chooser must leave no dialog open ten frames later.
        SketchTester.answer(null);
        t.click(t.sketch.width - 50, 30, PApplet.LEFT);
        t.frames(10);
        assertNull(SketchTester.dialogPart());
    }

    @Test
    void openMapShowsOnlyThatMapsShapes() throws Exception {
        t.open(SketchTester.LEVEL_1);
        assertEquals(2, wumpuses().size());
        File other = new File("target/other.map").getAbsoluteFile();
        Files.write(other.toPath(), List.of("number of rows=10;number of columns=10;cell_width=32;cell_height=32",
                "type:Road;row:1;col:1;speed:0;image_path:data/images/yol/bosluk.jpg",
                "type:Agent;row:1;col:1;speed:10;image_path:data/images/agent.png;health:3;score:0;army:100"));
        // Opening a 10 by 10 map replaces the earlier map's shapes and resizes the map and nr.
        t.open(other);
        t.frames(3);
        assertEquals(10, map().length);
        assertEquals(10, (int) t.get("nr"));
        assertEquals(1, agents().size());
        assertEquals(0, wumpuses().size());
    }
}
