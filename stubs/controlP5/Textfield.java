// Part of the ControlP5 stand-in: a one-line field; a press on it gives it focus, typed characters
// are added while it has focus and Backspace drops the last one.
package controlP5;

import processing.core.PApplet;
import processing.core.PConstants;

public class Textfield extends Controller<Textfield> {

    private String text = "";
    private boolean focus = false;

    Textfield(ControlP5 cp5, String name) {
        super(cp5, name);
    }

    public Textfield setText(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }

    @Override
    void draw(PApplet p) {
        p.stroke(focus ? 255 : 0);
        p.fill(color_background);
        p.rect(x, y, w, h);
        caption_label.draw(p, font, text, x, y, w, h);
        p.textAlign(PConstants.LEFT, PConstants.TOP);
        p.text(caption, x, y + h + 2);
    }

    @Override
    void pressed(int mx, int my) {
        focus = inside(mx, my);
    }

    @Override
    void keyPressed(char key) {
        if (!focus)
            return;
        if (key == PConstants.BACKSPACE) {
            if (!text.isEmpty())
                text = text.substring(0, text.length() - 1);
        } else if (key >= ' ' && key != PConstants.DELETE && key != PConstants.CODED) {
            text += key;
        }
    }
}
