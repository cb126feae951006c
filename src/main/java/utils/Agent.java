/*
 * Agent is a grid sprite holding a cell, size, speed and image, and it reports itself as a
 * semicolon-separated key:value string that adds health, score and army counters.
 */
package utils;

import processing.core.PApplet;
import processing.core.PImage;

public class Agent extends Shape {

    int health = 3;
    int score = 0;
    int army = 100;

    public Agent(PApplet ref, int r, int c, PImage img, String img_path, int size, int speed) {
        this.ref = ref;
        this.size = size;
        this.image_path = img_path;
        this.row_index = r;
        this.col_index = c;
        this.img = img;
        this.speed = speed;

        // Built once at construction, so later changes to row_index, col_index or speed do not
        // show in toString, while the counters appended there are read live.
        str = "row:" + row_index + ";col:" + col_index + ";speed:" + speed + ";image_path:" + image_path;

    }

    @Override
    public String toString() {
        return "type:Agent;" + str
                + ";health:" + health
                + ";score:" + score
                + ";army:" + army;
    }

}
