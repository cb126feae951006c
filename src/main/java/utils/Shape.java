/*
 * Shape holds the grid cell, cell size and image shared by each tile and sprite, and draws that
 * image through the PApplet reference that subclasses assign.
 */
package utils;

import processing.core.PApplet;
import processing.core.PImage;

public abstract class Shape {

    public int row_index = 0;
    public int col_index = 0;
    public int size = 0;
    public int speed = 0;
    public PImage img = null;
    public String image_path;
    public boolean isEnabled = true;
    String str = "";
    PApplet ref;

    public Shape() {

    }

    public void display() {
        // Drawn two cells below row_index: row 0 with size 32 lands at y 64; a null image is
        // skipped.
        if (img != null)
            ref.image(img, col_index * size, (row_index + 2) * size);
    }

    public void displayAt(int col, int row) {
        // Uses the given cell directly, without the two-row offset of display().
        if (img != null)
            ref.image(img, col * size, row * size);
    }

    public void setImage(PImage img) {
        this.img = img;
    }
}
