/*
 * Coin reuses Wumpus parsing and back-and-forth movement, changing only the type label in its text
 * form.
 */
package utils;

import processing.core.PApplet;
import processing.core.PImage;

public class Coin extends Wumpus {

    public Coin(PApplet ref, int r, int c, PImage img, String directionStepSpeed, String img_path, int size) {
        // directionStepSpeed must follow the Wumpus format, or the parse there throws.
        super(ref, r, c, img, directionStepSpeed, img_path, size);

    }

    @Override
    public String toString() {
        return "type:Coin;" + str
                + ";health:" + health
                + ";direction:" + direction
                + ";step:" + step;
    }
}
