// Stand-in for the ControlP5 GUI library, which no registry here serves: buttons, a button bar and
// text fields, drawn after the sketch's draw() and fed the sketch's mouse and key events.
package controlP5;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import processing.core.PApplet;
import processing.core.PConstants;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

public class ControlP5 {

    public static final int CENTER = PConstants.CENTER;

    final PApplet papplet;
    private final List<Controller<?>> controllers = new ArrayList<>();

    public ControlP5(PApplet papplet) {
        this.papplet = papplet;
        papplet.registerMethod("draw", this);
        papplet.registerMethod("mouseEvent", this);
        papplet.registerMethod("keyEvent", this);
    }

    public Button addButton(String name, int value) {
        return add(new Button(this, name, value));
    }

    public Textfield addTextfield(String name) {
        return add(new Textfield(this, name));
    }

    public ButtonBar addButtonBar(String name) {
        return add(new ButtonBar(this, name));
    }

    public <C> C get(Class<C> type, String name) {
        for (Controller<?> c : controllers) {
            if (c.name.equals(name) && type.isInstance(c))
                return type.cast(c);
        }
        return null;
    }

    private <C extends Controller<?>> C add(C c) {
        controllers.add(c);
        return c;
    }

    public void draw() {
        papplet.pushStyle();
        for (Controller<?> c : controllers)
            c.draw(papplet);
        papplet.popStyle();
    }

    public void mouseEvent(MouseEvent e) {
        // Only presses reach the controllers here, while ControlP5 also reacts to releases, drags
        // and the mouse wheel.
        if (e.getAction() == MouseEvent.PRESS) {
            for (Controller<?> c : controllers)
                c.pressed(e.getX(), e.getY());
        }
    }

    /**
     * Keys only edit text fields here, while ControlP5's Textfield also passes its text to the
     * sketch's method of its name when Enter is pressed.
     */
    public void keyEvent(KeyEvent e) {
        if (e.getAction() == KeyEvent.PRESS) {
            for (Controller<?> c : controllers)
                c.keyPressed(e.getKey());
        }
    }

    /**
     * Calls the sketch's public method of that name with the value, as a click does.
     */
    void callSketch(String method, int value) {
        try {
            // Only a public method taking one int is looked up here, while ControlP5 also calls a
            // method of that name with no parameter or with a float.
            papplet.getClass().getMethod(method, int.class).invoke(papplet, value);
        } catch (InvocationTargetException e) {
            e.getCause().printStackTrace();
        } catch (ReflectiveOperationException e) {
            System.err.println("ControlP5: no method " + method + "(int) in the sketch");
        }
    }
}
