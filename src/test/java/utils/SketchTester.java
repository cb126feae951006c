package utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import processing.core.PApplet;
import processing.core.PConstants;
import processing.event.KeyEvent;
import processing.event.MouseEvent;

/**
 * Runs a sketch under the display, posts mouse and key events to it as its window does, runs code
 * on its animation thread and answers its dialogs.
 */
public class SketchTester {

    public static final File LEVEL_1 = new File("data/maps/level_1.map").getAbsoluteFile();

    /**
     * Calls queued from the test, run at the top of the sketch's next frame; one queued meanwhile
     * waits for the frame after.
     */
    public static class Tasks {
        final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();

        public void pre() {
            for (int n = queue.size(); n > 0; n--)
                queue.poll().run();
        }
    }

    private final Tasks tasks = new Tasks();
    public final PApplet sketch;
    public final long started;

    /**
     * Starts the sketch and waits until its intro has ended and its controls are made.
     */
    public SketchTester(PApplet sketch) {
        this.sketch = sketch;
        sketch.registerMethod("pre", tasks);
        started = System.currentTimeMillis();
        PApplet.runSketch(new String[]{sketch.getClass().getName()}, sketch);
        waitUntil(() -> (boolean) get("isRunOnce"), 30000);
        frames(2);
    }

    public void stop() {
        if (!sketch.exitCalled())
            sketch.dispose();
        sketch.getSurface().setVisible(false);
    }

    public static void waitUntil(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public void frames(int n) {
        int end = sketch.frameCount + n;
        waitUntil(() -> sketch.frameCount >= end, 20000);
    }

    /**
     * Gives the value back at the top of the next frame, so that the sketch is not changing it.
     */
    public <T> T call(Supplier<T> supplier) {
        CompletableFuture<T> f = new CompletableFuture<>();
        tasks.queue.add(() -> f.complete(supplier.get()));
        try {
            return f.get(20, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public void run(Runnable r) {
        call(() -> {
            r.run();
            return null;
        });
    }

    /**
     * A pixel of the last frame drawn.
     */
    public int pixel(int x, int y) {
        return call(() -> sketch.get(x, y));
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String name) {
        try {
            return (T) field(sketch.getClass(), name).get(sketch);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    public void set(String name, java.lang.Object value) {
        try {
            field(sketch.getClass(), name).set(sketch, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    public static void setStatic(Class<?> c, String name, java.lang.Object value) {
        try {
            field(c, name).set(null, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> c, String name) {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new AssertionError("no field " + name);
    }

    public void mouse(int action, int x, int y, int button) {
        sketch.postEvent(new MouseEvent(null, System.currentTimeMillis(), action, 0, x, y, button, 1));
    }

    /**
     * Moves there first, so that the sketch's row and column follow, then presses and releases.
     */
    public void click(int x, int y, int button) {
        mouse(MouseEvent.MOVE, x, y, 0);
        frames(2);
        mouse(MouseEvent.PRESS, x, y, button);
        mouse(MouseEvent.RELEASE, x, y, button);
        frames(2);
    }

    /**
     * Drags to there, twice, as a hand lingers: the sketch acts on the cell of the frame before.
     */
    public void drag(int x, int y, int button) {
        mouse(MouseEvent.DRAG, x, y, button);
        frames(2);
        mouse(MouseEvent.DRAG, x, y, button);
        frames(2);
    }

    /**
     * Opens a map through the Load Map or Open Map button, answering its chooser.
     */
    public void open(File map) throws Exception {
        CompletableFuture<String> chooser = answer(map);
        click(sketch.width - 200, 10, PConstants.LEFT);
        assertTrue(chooser.get().endsWith("data/maps"));
    }

    /**
     * Right-drags up and left by three cells, then down and right past the top-left corner.
     */
    public void pan() {
        mouse(MouseEvent.MOVE, 400, 400, 0);
        mouse(MouseEvent.PRESS, 400, 400, PConstants.RIGHT);
        drag(300, 300, PConstants.RIGHT);
        assertEquals(-96f, (float) get("translateX"));
        drag(500, 500, PConstants.RIGHT);
        assertEquals(0f, (float) get("translateY"));
    }

    public void key(char key, int code) {
        sketch.postEvent(new KeyEvent(null, System.currentTimeMillis(), KeyEvent.PRESS, 0, key, code, false));
        sketch.postEvent(new KeyEvent(null, System.currentTimeMillis(), KeyEvent.RELEASE, 0, key, code, false));
        frames(2);
    }

    public void arrow(int code) {
        key((char) PConstants.CODED, code);
    }

    public void type(String text) {
        for (char c : text.toCharArray())
            key(c, c);
    }

    /**
     * Answers the next dialog: a chooser with the file, or cancels it on null; an input with the
     * text, or cancels it on null; a message with OK. Gives the chooser's folder or the message.
     */
    public static CompletableFuture<String> answer(java.lang.Object reply) {
        return CompletableFuture.supplyAsync(() -> {
            Component[] found = new Component[1];
            waitUntil(() -> (found[0] = dialogPart()) != null, 20000);
            CompletableFuture<String> seen = new CompletableFuture<>();
            Window[] shown = new Window[1];
            SwingUtilities.invokeLater(() -> {
                // taken before the answer: a closed chooser leaves its dialog
                shown[0] = SwingUtilities.getWindowAncestor(found[0]);
                if (found[0] instanceof JFileChooser) {
                    JFileChooser fc = (JFileChooser) found[0];
                    seen.complete(fc.getCurrentDirectory().getPath());
                    if (reply == null) {
                        fc.cancelSelection();
                    } else {
                        fc.setSelectedFile((File) reply);
                        fc.approveSelection();
                    }
                } else {
                    JOptionPane op = (JOptionPane) found[0];
                    seen.complete(String.valueOf(op.getMessage()));
                    if (reply != null)
                        op.setInputValue(reply);
                    op.setValue(reply == null ? JOptionPane.CANCEL_OPTION : JOptionPane.OK_OPTION);
                }
            });
            String s = seen.join();
            waitUntil(() -> !shown[0].isShowing(), 20000);
            return s;
        });
    }

    public static Component dialogPart() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                Component c = find(((JDialog) w).getContentPane());
                if (c != null)
                    return c;
            }
        }
        return null;
    }

    private static Component find(Container c) {
        if (c instanceof JFileChooser || c instanceof JOptionPane)
            return c;
        for (Component child : c.getComponents()) {
            if (child instanceof Container) {
                Component f = find((Container) child);
                if (f != null)
                    return f;
            }
        }
        return null;
    }
}
