// Part of the ControlP5 stand-in: a row of items; pressing item i calls the sketch's method of the
// bar's name with i, then the onClick listener.
package controlP5;

import java.util.ArrayList;
import java.util.List;

import processing.core.PApplet;

public class ButtonBar extends Controller<ButtonBar> {

    private final List<String> items = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();
    private CallbackListener listener;
    private int active = -1;

    ButtonBar(ControlP5 cp5, String name) {
        super(cp5, name);
    }

    public ButtonBar addItems(String[] names) {
        for (String item : names) {
            items.add(item);
            labels.add(item);
        }
        return this;
    }

    /**
     * Only the "text" key has an effect in this stub, while ControlP5's ButtonBar also stores
     * other keys on the item.
     */
    public void changeItem(String item, String key, String value) {
        if (key.equals("text"))
            labels.set(items.indexOf(item), value);
    }

    public void onClick(CallbackListener listener) {
        this.listener = listener;
    }

    @Override
    void draw(PApplet p) {
        float iw = (float) w / Math.max(1, items.size());
        p.stroke(0);
        for (int i = 0; i < items.size(); i++) {
            p.fill(i == active ? 0xff00709b : color_background);
            p.rect(x + i * iw, y, iw, h);
            caption_label.draw(p, font, labels.get(i), x + i * iw, y, iw, h);
        }
    }

    @Override
    void pressed(int mx, int my) {
        if (!inside(mx, my) || items.isEmpty())
            return;
        active = (int) ((mx - x) * items.size() / w);
        cp5.callSketch(name, active);
        // The event passed on carries nothing in this stub, while ControlP5's CallbackEvent gives
        // the controller and the action.
        if (listener != null)
            listener.controlEvent(new CallbackEvent());
    }
}
