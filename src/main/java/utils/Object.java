/*
 * Object is a named grid tile whose text form adds the name after the shared row, column, speed
 * and image fields.
 */
package utils;

import processing.core.PApplet;
import processing.core.PImage;

public class Object extends Shape {

    public String name = "null";
    
    public Object(PApplet ref, int r, int c, PImage img, String img_path, int size, String name) {
        this.ref = ref;
        this.size = size;
        this.image_path = img_path;
        this.row_index = r;
        this.col_index = c;
        this.img = img;
        this.name = name;

        // speed is not set here, so it reads 0; the name is appended last and is fixed at
        // construction.
        str = "row:" + row_index + ";col:" + col_index + ";speed:" + speed + ";image_path:" + image_path +
                ";name:" + name;

    }

    @Override
    public String toString() {
        return "type:Object;" + str;
    }

}
