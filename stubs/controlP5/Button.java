// Part of the ControlP5 stand-in: a button that calls the sketch's method of its name when pressed.
package controlP5;

import processing.core.PApplet;

public class Button extends Controller<Button> {

    private final int value;

    Button(ControlP5 cp5, String name, int value) {
        super(cp5, name);
        this.value = value;
    }

    @Override
    void draw(PApplet p) {
        p.noStroke();
        p.fill(color_background);
        p.rect(x, y, w, h);
        caption_label.draw(p, font, caption, x, y, w, h);
    }

    @Override
    void pressed(int mx, int my) {
        if (inside(mx, my))
            cp5.callSketch(name, value);
    }
}
