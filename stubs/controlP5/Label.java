// Part of the ControlP5 stand-in: a controller's caption, drawn in its box as align() places it.
package controlP5;

import processing.core.PApplet;
import processing.core.PConstants;
import processing.core.PFont;

public class Label {

    private int align_x = PConstants.LEFT;
    private int align_y = PConstants.CENTER;

    public Label align(int h, int v) {
        align_x = h;
        align_y = v;
        return this;
    }

    void draw(PApplet p, PFont font, String text, float x, float y, float w, float h) {
        if (font != null)
            p.textFont(font);
        p.fill(255);
        p.textAlign(align_x, align_y);
        float tx = align_x == PConstants.CENTER ? x + w / 2 : align_x == PConstants.RIGHT ? x + w - 4 : x + 4;
        float ty = align_y == PConstants.CENTER ? y + h / 2 : align_y == PConstants.BOTTOM ? y + h - 4 : y + 4;
        // The text is drawn as given, while ControlP5 shows labels in upper case unless
        // toUpperCase(false) is set.
        p.text(text, tx, ty);
    }
}
