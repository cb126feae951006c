/*
 * Background is a static grid tile that reports itself as a key:value string with a
 * type:Background prefix.
 */
package utils;

import processing.core.PApplet;
import processing.core.PImage;

public class Background extends Shape {

    public Background(PApplet ref, int r, int c, PImage img, String img_path, int size) {
        this.ref = ref;
        this.size = size;
        this.image_path = img_path;
        this.row_index = r;
        this.col_index = c;
        this.img = img;

        // speed is never assigned here, so it stays at Shape's default 0; the string is fixed at
        // construction.
        str = "row:" + row_index + ";col:" + col_index + ";speed:" + speed + ";image_path:" + image_path;

    }

    @Override
    public String toString() {
        return "type:Background;" + str;
    }

}
