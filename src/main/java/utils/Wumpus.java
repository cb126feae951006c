/*
 * Wumpus is a grid sprite that patrols back and forth along one axis. The constructor parses
 * direction, step and speed from one string; move() throttles by a counter, then shifts one cell
 * and reverses after step cells, while toString shows the configured values.
 */
package utils;

import processing.core.PApplet;
import processing.core.PImage;

public class Wumpus extends Shape {

    public int health = 3;
    public String direction;
    public int step = 0;
    /**
     * Still null at field initialization because direction is not set yet; the constructor
     * reassigns it.
     */
    public String current_direction = direction;
    public int current_step = 0;
    public int cnt = 0;

    public Wumpus(PApplet ref, int r, int c, PImage img, String directionStepSpeed, String img_path, int size) {
        this.ref = ref;
        this.size = size;
        this.image_path = img_path;
        this.row_index = r;
        this.col_index = c;
        this.img = img;
        // expected format: "direction:<dir>;step:<n>;speed:<n>"
        String[] s = directionStepSpeed.split(";");

        // A missing field throws ArrayIndexOutOfBoundsException; a non-numeric step or speed
        // throws NumberFormatException.
        this.direction = s[0].split(":")[1];
        current_direction = direction;
        this.step = Integer.parseInt(s[1].split(":")[1]);
        current_step = 0;
        this.speed = Integer.parseInt(s[2].split(":")[1]);

        str = "row:" + row_index + ";col:" + col_index + ";speed:" + speed + ";image_path:" + image_path;

    }

    public void move() {
        // only move once every (50 - speed) calls
        if (cnt < 50 - speed) {
            cnt++;
            return;
        } else {
            // With speed 10, calls 1 to 40 raise cnt to 40 and call 41 resets and moves, so one
            // move per 51 - speed calls; speed 50 or more moves every call.
            cnt = 0;
        }
        // walk back and forth, reversing after the configured number of steps
        if (current_direction.equals("right")) {
            // A direction matching no branch leaves the sprite still, though cnt was reset.
            col_index++;
            current_step++;

            // Turns after step moves: step 5 walks 5 cells each way.
            if (current_step >= step) {
                current_direction = "left";
                current_step = 0;
            }

        } else if (current_direction.equals("left")) {
            col_index--;
            current_step++;

            // With step 0 the check passes after one cell, so the sprite alternates between two
            // cells.
            if (current_step >= step) {
                current_direction = "right";
                current_step = 0;

            }
        } else if (current_direction.equals("up")) {
            row_index--;
            current_step++;

            if (current_step >= step) {
                current_direction = "down";
                current_step = 0;
            }
        } else if (current_direction.equals("down")) {
            row_index++;
            current_step++;

            if (current_step >= step) {
                current_direction = "up";
                current_step = 0;
            }
        }
    }

    @Override
    public String toString() {
        return "type:Wumpus;" + str
                + ";health:" + health
                + ";direction:" + direction
                + ";step:" + step;
    }
}
