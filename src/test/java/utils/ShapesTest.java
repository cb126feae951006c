/*
 * Checks the map line that each shape's toString writes. Every line starts with type, row, col,
 * speed and image_path, followed by fields that depend on the shape. It also checks how a Wumpus's
 * speed sets how often move() steps it, and how its step count turns it around.
 */
package utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ShapesTest {

    @Test
    void eachShapeWritesTheMapLineThatBtnLoadReadsByPosition() {
        assertEquals("type:Agent;row:8;col:14;speed:10;image_path:a.png;health:3;score:0;army:100",
                new Agent(null, 8, 14, null, "a.png", 32, 10).toString());
        assertEquals("type:Road;row:1;col:2;speed:0;image_path:r.jpg", new Road(null, 1, 2, null, "r.jpg", 32).toString());
        assertEquals("type:Background;row:1;col:2;speed:0;image_path:b.jpg",
                new Background(null, 1, 2, null, "b.jpg", 32).toString());
        assertEquals("type:Object;row:3;col:2;speed:0;image_path:e.jpg;name:exit",
                new Object(null, 3, 2, null, "e.jpg", 32, "exit").toString());
        assertEquals("type:Wumpus;row:3;col:4;speed:10;image_path:w.png;health:3;direction:left;step:5",
                new Wumpus(null, 3, 4, null, "dir:left;step:5;speed:10", "w.png", 32).toString());
        assertEquals("type:Coin;row:-3;col:4;speed:30;image_path:c.png;health:3;direction:down;step:100",
                new Coin(null, -3, 4, null, "dir:down;step:100;speed:30", "c.png", 32).toString());
    }

    @Test
    void aWumpusMovesOnceEveryFiftyLessSpeedCalls() {
        // With speed 45 a move comes every 50 - 45 = 5 calls: five calls leave column 4, and the
        // sixth reaches 5.
        Wumpus w = new Wumpus(null, 3, 4, null, "dir:right;step:9;speed:45", "w.png", 32);
        for (int i = 0; i < 5; i++)
            w.move();
        assertEquals(4, w.col_index);
        w.move();
        assertEquals(5, w.col_index);
    }

    @Test
    void aWumpusWalksBackAndForthTurningAtItsStepCount() {
        // At speed 50 every call moves. After 3 steps right (5, 6, 7) the wumpus turns and walks
        // back (6, 5, 4).
        Wumpus w = new Wumpus(null, 3, 4, null, "dir:right;step:3;speed:50", "w.png", 32);
        StringBuilder cols = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            w.move();
            cols.append(w.col_index).append(' ');
        }
        assertEquals("5 6 7 6 5 4 ", cols.toString());
        Wumpus up = new Wumpus(null, 3, 4, null, "dir:up;step:1;speed:50", "w.png", 32);
        up.move();
        up.move();
        // With step 1 it goes up to row 2 and then back down to 3.
        assertEquals(3, up.row_index);
    }
}
