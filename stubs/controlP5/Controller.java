// Part of the ControlP5 stand-in: what buttons, the button bar and text fields share.
package controlP5;

import processing.core.PApplet;
import processing.core.PFont;

public abstract class Controller<T extends Controller<T>> {

    final ControlP5 cp5;
    final String name;
    String caption;
    float x, y;
    int w = 100, h = 20;
    PFont font;
    int color_background = 0xff003652;
    final Label caption_label = new Label();

    Controller(ControlP5 cp5, String name) {
        this.cp5 = cp5;
        this.name = name;
        this.caption = name;
    }

    @SuppressWarnings("unchecked")
    private T me() {
        return (T) this;
    }

    public T setCaptionLabel(String caption) {
        this.caption = caption;
        return me();
    }

    public T setPosition(float x, float y) {
        this.x = x;
        this.y = y;
        return me();
    }

    public T setSize(int w, int h) {
        this.w = w;
        this.h = h;
        return me();
    }

    public T setFont(PFont font) {
        this.font = font;
        return me();
    }

    public T setColorBackground(int c) {
        color_background = c;
        return me();
    }

    public Label getCaptionLabel() {
        return caption_label;
    }

    boolean inside(int mx, int my) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    abstract void draw(PApplet p);

    void pressed(int mx, int my) {
    }

    void keyPressed(char key) {
    }
}
