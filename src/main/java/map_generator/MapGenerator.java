/*
 * Runs a full-screen Processing sketch for drawing tile maps on a grid of nr by nc cells, after a
 * two-second splash fade. Each frame, draw reads the size fields, applies the pan offset, and
 * paints the grid, then the map array of floor, road and object cells, then the wumpuses and
 * agents held in two lists. The ButtonBar sets the current tool through bar. Mouse drags paint
 * cells through makeMap, while mouse releases add wumpuses, agents and objects to the lists.
 * btn_save writes a header line and one line per shape, and btn_load parses that layout back,
 * replacing the map and both lists.
 */
package map_generator;

import controlP5.Button;
import controlP5.ButtonBar;
import controlP5.CallbackEvent;
import controlP5.CallbackListener;
import controlP5.ControlP5;
import controlP5.Textfield;

import java.awt.geom.AffineTransform;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import bralavo.BralaVo;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;
import processing.sound.SoundFile;

import utils.Agent;
import utils.Background;
import utils.Road;
import utils.Shape;
import utils.Wumpus;

public class MapGenerator extends PApplet implements Serializable {

    SoundFile file;
    transient ControlP5 cp5;
    /**
     * Static, so the size is shared by every instance; setup resets it to 500, and readTextFields
     * and btn_load change it.
     */
    private static int nr = 500;
    private static int nc = 500;
    /**
     * Cell under the pointer, recomputed each frame by updateGridIndexes; makeMap and
     * mouseReleased write into map at these indexes.
     */
    private static int row_index = 0;
    private static int column_index = 0;
    /**
     * Cell size in pixels; readTextFields keeps width and height equal.
     */
    public static int pixel_width = 32;
    public static int pixel_height = 32;
    /**
     * Follows the cell size; shapes keep the size that they were built with.
     */
    int size = pixel_width;
    int type = -1;  //0=empty,1=background,2=road,3=object,4=wumpus,5=agent,6=clear
    /**
     * Last cell painted, so a drag that stays inside one cell paints it only once.
     */
    int prev_row_index = 0;
    int prev_column_index = 0;
    int node_index = 0;
    int bot_index = 0;
    String payload;
    String speed;

    float dragValue = 0.0f;
    /**
     * Zoom factor; mouseDragged sets it back to 1 on every pan.
     */
    float scaleFactor = 1f;

    /**
     * Pan offset in pixels; mouseDragged keeps both values at 0 or below, so the map's top-left
     * corner never moves right of or below the window's.
     */
    float translateX = 0f;
    float translateY = 0f;

    AffineTransform inverseScale = new AffineTransform();
    AffineTransform afft = new AffineTransform();

    transient PImage img_splash;
    /**
     * Set by runOnce so the controls are built only once, on the first frame after the splash.
     */
    boolean isRunOnce = false;

    private BralaVo ref;

    private String str_img_splash = "data/images/splash.jpg";
    private String str_img_background = "data/images/zemin/desert.jpg";
    private String str_img_road = "data/images/yol/bosluk.jpg";
    private String str_img_object = "data/images/zemin/water.jpg";
    private String str_img_agent = "data/images/agent.png";
    private String str_img_exit = "data/images/exit.jpg";
    private String str_img_wumpus = "data/images/wumpus.png";
    /**
     * Length of each splash phase in milliseconds: fade in over the first 1000, fade out over the
     * next 1000.
     */
    private float dt = 1000;
    private float alpha_value = 255f;
    /**
     * Height of the toolbar strip; the grid starts at this y, and presses at or above it don't
     * edit the map.
     */
    private int top_y = 64;
    private int btn_h = 55;
    /**
     * Indexed [row][column]; holds floor, road and unnamed-object cells, while agents, clicked
     * objects and wumpuses live in the lists below so a road cell stays beneath them.
     */
    public Shape[][] map = new Shape[nr][nc];
    private List<Shape> lst_agent = new ArrayList<>();
    private List<Shape> lst_wumpus = new ArrayList<>();
    /**
     * The text "null" lets drags paint plain objects into map; any other name turns drag painting
     * of objects off.
     */
    private String object_name = "null";

    @Override
    public void settings() {
        // Processing only accepts fullScreen inside settings, before the window exists.
        fullScreen();
    }

    public void setup() {
        img_splash = loadImage(str_img_splash);
        // The statics are reset here because static fields keep their values across instances in
        // the same JVM.
        nc = 500;
        nr = 500;
        pixel_width = 32;
        pixel_height = 32;

        frameRate(100);
    }

    public static String getDefaultDirectory() {
        return System.getProperty("user.dir");
    }

    /**
     * Builds the toolbar: two size fields, the tool ButtonBar and the Open/Save buttons. ControlP5
     * links a controller to the public method with the same name, so clicking bar calls bar(int)
     * with the item index 0 to 6, and the buttons call btn_load and btn_save.
     */
    public void runOnce() {
        println("number of rows=" + nr + " number of columns=" + nc);
        PFont font = createFont("arial", 14);
        cp5 = new ControlP5(this);

        Textfield txt_1 = cp5.addTextfield("txt_1")
                .setCaptionLabel("MapSize")
                .setPosition(5, 5)
                .setSize(60, 20)
                .setFont(font)
                .setText("" + nr);

        Textfield txt_2 = cp5.addTextfield("txt_2")
                .setCaptionLabel("PixWidth")
                .setPosition(80, 5)
                .setSize(40, 20)
                .setFont(font)
                .setText("" + pixel_height);

        ButtonBar b = cp5.addButtonBar("bar")
                .setPosition(330, 5)
                .setSize(800, btn_h)
                .setFont(font)
                .addItems(split("empty background road object wumpus agent clear", " "));

        // changeItem only relabels; the item names keep the index order that bar's type codes rely
        // on.
        b.changeItem("empty", "text", "Empty");
        b.changeItem("background", "text", "Floor");
        b.changeItem("road", "text", "Road");
        b.changeItem("object", "text", "Object");
        b.changeItem("wumpus", "text", "Wumpus");
        b.changeItem("agent", "text", "Agent");
        b.changeItem("clear", "text", "Clear");

        b.onClick(new CallbackListener() {
            public void controlEvent(CallbackEvent event) {
            }
        });

        // Parsing six hex digits leaves the alpha byte at 0, so the color is rebuilt with color(r,
        // g, b) to make it opaque.
        int c1 = Integer.parseInt("B28C10", 16);
        c1 = color(red(c1), green(c1), blue(c1));
        int c2 = Integer.parseInt("10AA10", 16);
        c2 = color(red(c2), green(c2), blue(c2));

        // Positioned from the right edge: 230 and 110 pixels in from width.
        Button btn_load = cp5.addButton("btn_load", 2)
                .setCaptionLabel("Open Map")
                .setPosition(width - 230, 5)
                .setSize(115, btn_h)
                .setFont(font)
                .setColorBackground(c1);
        btn_load.getCaptionLabel().align(ControlP5.CENTER, ControlP5.CENTER);

        Button btn_save = cp5.addButton("btn_save", 2)
                .setCaptionLabel("Save Map")
                .setPosition(width - 110, 5)
                .setSize(106, btn_h)
                .setFont(font)
                .setColorBackground(c2);
        btn_save.getCaptionLabel().align(ControlP5.CENTER, ControlP5.CENTER);

        textFont(font);

        isRunOnce = true;
    }


    /**
     * Shows the splash until 2000 ms, then the editor; at 500 ms the splash has alpha 127.5 while
     * fading in, and at 1500 ms again 127.5 while fading out.
     */
    public void draw() {
        background(0);
        if (millis() < dt) {
            alpha_value = 255f * (millis() / dt);
            tint(255, alpha_value);
            image(img_splash, (width - img_splash.width) / 2, (height - img_splash.height) / 2);
        } else if (millis() - dt < dt) {
            // At 1500 ms: 255 - 255 * (500 / 1000) = 127.5.
            alpha_value = 255 - 255f * ((millis() - dt) / dt);
            tint(255, alpha_value);
            image(img_splash, (width - img_splash.width) / 2, (height - img_splash.height) / 2);
        } else {
            tint(255, 255);
            if (!isRunOnce) {
                runOnce();
            }
            // Turns the snapped pointer into map coordinates: with 32-pixel cells, mouseX 100
            // snaps to 96, and with translateX -64 that gives px 160, column 5.
            int px = (int) ((roundMousePosX() / scaleFactor) - translateX);
            int py = (int) ((roundMousePosY() / scaleFactor) - translateY);

            // Read before drawing so a new map size or cell width shows in this same frame.
            readTextFields();

            fill(255);

            pushMatrix();
            translate(translateX, translateY);
            scale(scaleFactor);

            // Grid, cells and crosshair are drawn inside the pan transform; the toolbar strip is
            // drawn after popMatrix in screen coordinates, over any map that scrolled under it.
            drawGrid(0, top_y, nc * pixel_width, nr * pixel_height, pixel_width, pixel_height);
            displayCells();
            drawCrossLine(px, py);
            popMatrix();

            updateGridIndexes(px, py);
            fill(75);
            rect(0, 0, width, top_y);
            fill(250);
            text("x=" + mouseX + " , y=" + mouseY, 170, 20);
            text("row=" + row_index + " , column=" + column_index, 170, 40);
            text("fps:" + (int) frameRate, 170, 60);
        }
    }

    /**
     * With the default 32-pixel cells, the 64-pixel top strip spans two rows, so subtracting 2
     * makes row 0 the first row under it; a pointer in the strip gives a negative row, which
     * makeMap skips.
     */
    private void updateGridIndexes(int px, int py) {
        column_index = px / pixel_width;
        row_index = py / pixel_height - 2;
    }

    /**
     * Returns the chosen path, or null when the dialog is cancelled or closed.
     */
    private String showSaveDialog() {
        JFileChooser chooser = new JFileChooser();
        File workingDirectory = new File(sketchPath() + "/data/maps");
        chooser.setCurrentDirectory(workingDirectory);
        int returnVal = chooser.showSaveDialog(null);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            return chooser.getSelectedFile().getPath();
        }
        return null;
    }

    /**
     * Called by ControlP5 from the Save button. The first line records grid size and cell size as
     * key=value pairs separated by ';', which btn_load parses; then come the non-null cells row by
     * row, the agents and objects, and the wumpuses, each written by its toString.
     */
    public void btn_save(int n) {
        String file_name = showSaveDialog();
        if (file_name == null)
            return;
        String str = "number of rows=" + nr + ";number of columns=" + nc + ";cell_width=" + pixel_width + ";cell_height=" + pixel_height + "\n";

        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                if (map[i][j] != null)
                    str += map[i][j].toString() + "\n";
            }
        }

        for (Shape a : lst_agent) {
            str += a.toString() + "\n";
        }

        for (Shape w : lst_wumpus) {
            str += w.toString() + "\n";
        }

        // Splitting on newline gives saveStrings one array entry per line.
        saveStrings(file_name, str.split("\n"));

        showMessage("B.Map was successfully saved");
    }

    /**
     * Rebuilds the editor from a file in btn_save's layout. Each shape line is split on ';' into
     * key:value fields that are read by position: 0 type, 1 row, 2 column, 3 speed, 4 image path;
     * objects also need field 5 for the name, and wumpuses need fields 6 and 7 for direction and
     * step.
     */
    public void btn_load(int n) {
        JFileChooser chooser = new JFileChooser();
        File workingDirectory = new File(sketchPath() + "/data/maps");
        chooser.setCurrentDirectory(workingDirectory);
        FileNameExtensionFilter filter = new FileNameExtensionFilter("txt map file", "map", "txt");
        chooser.setFileFilter(filter);
        int returnVal = chooser.showOpenDialog(null);
        if (returnVal == JFileChooser.APPROVE_OPTION) {

            node_index = 0;
            bot_index = 0;
            String file_name = chooser.getSelectedFile().getPath();
            String[] lines = loadStrings(file_name);
            // For example "number of rows=500" split on '=' gives 500.
            String[] st = lines[0].split(";");
            nr = Integer.parseInt(st[0].split("=")[1]);
            nc = Integer.parseInt(st[1].split("=")[1]);
            pixel_width = Integer.parseInt(st[2].split("=")[1]);
            pixel_height = Integer.parseInt(st[3].split("=")[1]);
            size = pixel_width;
            // readTextFields reads the sizes back from the fields every frame
            cp5.get(Textfield.class, "txt_1").setText("" + nr);
            cp5.get(Textfield.class, "txt_2").setText("" + pixel_width);

            // The last map's agents and wumpuses go with it.
            map = new Shape[nr][nc];
            lst_agent.clear();
            lst_wumpus.clear();

            // Starts at 1 to skip the header.
            for (int i = 1; i < lines.length; i++) {

                String[] s = lines[i].split(";");
                // A local type, so loading doesn't change the selected tool.
                String type = s[0].split(":")[1];
                int r = Integer.parseInt(s[1].split(":")[1]);
                int c = Integer.parseInt(s[2].split(":")[1]);
                int speed = Integer.parseInt(s[3].split(":")[1]);
                String img_path = "";
                // A path with a drive letter holds a second ':', so the first two pieces are
                // joined back: "img:C:/maps/a.png" gives "C:/maps/a.png".
                if (s[4].split(":").length == 2)
                    img_path = s[4].split(":")[1];
                else if (s[4].split(":").length > 2) {
                    img_path = s[4].split(":")[1] + ":" + s[4].split(":")[2];
                }
                PImage img = loadImage(img_path);
                // Images are scaled to the cell size from this file's header, not to the size in
                // the fields.
                img.resize(pixel_width, pixel_height);

                //sahneye yüklüyor
                if (type.equals("Background")) {
                    map[r][c] = new Background(this, r, c, img, img_path, size);
                } else if (type.equals("Road")) {
                    map[r][c] = new Road(this, r, c, img, img_path, size);
                } else if (type.equals("Object")) {
                    // kept with the agents, as mouseReleased places it, so the road under it stays
                    lst_agent.add(new utils.Object(this, r, c, img, img_path, size, s[5].split(":")[1]));
                } else if (type.equals("Wumpus")) {
                    // Rebuilds the "dir;step;speed" string in the same order the placement dialog
                    // uses, from the raw key:value fields.
                    String str_speed = s[3];
                    String direction = s[6];
                    String step = s[7];
                    String str = direction + ";" + step + ";" + str_speed;
                    lst_wumpus.add(new Wumpus(this, r, c, img, str, img_path, size));
                } else if (type.equals("Agent")) {
                    lst_agent.add(new Agent(this, r, c, img, img_path, size, Integer.parseInt(s[3].split(":")[1])));
                }

            }
        }
    }

    /**
     * Returns the picked image path, or null if the dialog is cancelled.
     */
    private String browseImageFile() {
        JFileChooser chooser = new JFileChooser();
        File workingDirectory = new File(sketchPath() + "/data/images");
        chooser.setCurrentDirectory(workingDirectory);
        int returnVal = chooser.showOpenDialog(null);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            return chooser.getSelectedFile().getPath();
        }
        return null;
    }

    /**
     * Called by ControlP5 with the ButtonBar item index; mouseButton still holds the button that
     * clicked the bar, so each mouse button makes one tool button do something different.
     */
    public void bar(int n) {
        type = n;
        // Replaces the grid with an empty one of the current size and empties both lists; type
        // stays 6, so later drags and releases paint nothing.
        if (type == 6) { //clear all
            map = new Shape[nr][nc];
            lst_agent.clear();
            lst_wumpus.clear();
            return;
        }

        if (type == 0)
            return;

        // Right-clicking a tool picks its image.
        if (mouseButton == RIGHT) {
            //select image from file chooser
            String path = browseImageFile();
            if (path != null) {
                // Paths inside the sketch folder lose the folder and its separator, so
                // sketch/data/images/a.png becomes data/images/a.png.
                if (path.indexOf(sketchPath()) != -1) {
                    path = path.substring(sketchPath().length() + 1, path.length());
                }
                if (type == 1)
                    str_img_background = path;
                else if (type == 2)
                    str_img_road = path;
                else if (type == 3)
                    str_img_object = path;
                else if (type == 4)
                    str_img_wumpus = path;
                else if (type == 5)
                    str_img_agent = path;
            }
        }

        if (mouseButton == LEFT && type == 3) {
            object_name = JOptionPane.showInputDialog(null, "write object name ie:exit,teleport,freeze or null etc", "null");
        }
        // Fills rows and columns 0 to 49 whatever the map size, so map must be at least 50 by 50.
        if (mouseButton == CENTER && type == 1) { //fill a 50x50 area with the background image
            for (int i = 0; i < 50; i++) {
                for (int j = 0; j < 50; j++) {
                    PImage img = loadImage(str_img_background);
                    img.resize(pixel_width, pixel_height);
                    map[i][j] = new Background(this, i, j, img, str_img_background, size);
                }
            }
        }
    }

    /**
     * Draws the grid cells first, then the wumpuses, then the agents and objects, so list shapes
     * appear over the tile beneath them.
     */
    private void displayCells() {

        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                if (map[i][j] != null)
                    map[i][j].display();
            }
        }
        for (Shape w : lst_wumpus)
            w.display();
        for (Shape a : lst_agent)
            a.display();
    }

    /**
     * When the pointer is over the toolbar strip, the row line and the highlight are pinned to the
     * first row under the strip.
     */
    private void drawCrossLine(int px, int py) {
        stroke(0, 255, 0);
        strokeWeight(1f);
        //draw column line
        line(px + pixel_width / 2, top_y, px + pixel_width / 2, nr * pixel_height);
        if (mouseY > top_y) {
            //draw row line
            line(0, py + pixel_height / 2 + 2, nc * pixel_width, py + pixel_height / 2 + 2);
            stroke(255, 255, 0);
            strokeWeight(2f);
            //draw selected cell
            rect(px + 2, py + 2, pixel_width - 1, pixel_height - 1);
        } else { //uygun değil
            //draw row line
            line(0, top_y + pixel_height / 2, nc * pixel_width, top_y + pixel_height / 2);
            stroke(255, 255, 0);
            strokeWeight(2f);
            //draw selected cell
            rect(px + 2, top_y - 1, pixel_width - 1, pixel_height - 1);
        }
    }

    /**
     * A right drag pans the view and any other drag paints through makeMap. Panning moves in whole
     * cells: with 32-pixel cells, moving from x 70 to x 60 gives dx = 64 - 32 = 32, so translateX
     * drops by 32.
     */
    public void mouseDragged() {

        if (mousePressed && (mouseButton == RIGHT)) {
            scaleFactor = 1f;

            int dx = roundMousePos(pmouseX) - roundMousePos(mouseX);
            int dy = roundMousePos(pmouseY) - roundMousePos(mouseY);

            translateX -= dx / scaleFactor;
            translateY -= dy / scaleFactor;

            if (translateX >= 0)
                translateX = 0;
            if (translateY >= 0)
                translateY = 0;
        } else {
            makeMap();
        }
    }

    /**
     * Paints the selected tool into the cell under the pointer; wumpuses and agents are placed on
     * release instead.
     */
    private void makeMap() {
        int p_size = pixel_width;
        if (mouseY > top_y) {
            if (row_index >= 0 && column_index >= 0) {

                //skip the cell already painted by the previous drag event
                if (row_index != prev_row_index || column_index != prev_column_index) {
                    if (type == 0) {
                        map[row_index][column_index] = null;
                    } else if (type == 1) {
                        PImage img = loadImage(str_img_background);
                        img.resize(p_size, p_size);
                        map[row_index][column_index] = new Background(this, row_index, column_index, img, str_img_background, size);
                    } else if (type == 2) {
                        PImage img = loadImage(str_img_road);
                        img.resize(p_size, p_size);
                        map[row_index][column_index] = new Road(this, row_index, column_index, img, str_img_road, size);
                    } else if (type == 3 && "null".equals(object_name)) {
                        PImage img = loadImage(str_img_object);
                        img.resize(p_size, p_size);
                        map[row_index][column_index] = new utils.Object(this, row_index, column_index, img, str_img_object, size, object_name);
                    }
                }
                prev_row_index = row_index;
                prev_column_index = column_index;
            }
        }
    }

    /**
     * Places list shapes where the left button is let go. A wumpus or agent needs a Road in map at
     * that cell; the wumpus dialog text, such as dir:left;step:5;speed:10, goes to Wumpus, and
     * cancelling places nothing. Agents get speed 10, and objects use the exit image and
     * object_name.
     */
    public void mouseReleased() {
        int p_size = pixel_width;
        if (mouseY > top_y) {
            if (mouseButton == LEFT) {
                if ((type == 4 || type == 5) && !(map[row_index][column_index] instanceof Road)) {
                    showMessage("You cant place the wumpus or agent object outside of the road try again");
                    return;
                }
                if (type == 4) {
                    PImage img = loadImage(str_img_wumpus);
                    img.resize(p_size, p_size);
                    String str = JOptionPane.showInputDialog(null, "Yön Bilgisini step ve speed ile birlikte yazınız dir:[up,down,left,right];step:[1-100];speed:[1-50] gibi", "dir:left;step:5;speed:10");
                    if (str != null)
                        lst_wumpus.add(new Wumpus(this, row_index, column_index, img, str, str_img_wumpus, size));
                } else if (type == 5) {
                    PImage img = loadImage(str_img_agent);
                    img.resize(p_size, p_size);
                    lst_agent.add(new Agent(this, row_index, column_index, img, str_img_agent, size, 10));
                } else if (type == 3) {
                    PImage img = loadImage(str_img_exit);
                    img.resize(p_size, p_size);
                    lst_agent.add(new utils.Object(this, row_index, column_index, img, str_img_exit, size, object_name));
                }
            }
            // Erasing on release as well lets a single click with no drag clear a cell.
            if (type == 0) {
                map[row_index][column_index] = null;
            }
            // A drag that follows without leaving this cell won't repaint it.
            prev_row_index = row_index;
            prev_column_index = column_index;
        }
    }

    /**
     * Snaps down to a multiple of pixel_width, so 70 becomes 64 with 32-pixel cells; mouseDragged
     * uses it for both axes.
     */
    private int roundMousePos(int pos) {
        return pixel_width * (pos / pixel_width);
    }

    private int roundMousePosX() {
        return pixel_width * (mouseX / pixel_width);
    }

    private int roundMousePosY() {
        return pixel_height * (mouseY / pixel_height);
    }

    /**
     * Runs every frame: a field that holds no number, or a width of 0, keeps the last value. A
     * larger size grows map, keeping its cells; only clear and load rebuild it.
     */
    private void readTextFields() {
        if (!cp5.get(Textfield.class, "txt_1").getText().equals("")) {
            nr = parseInt(cp5.get(Textfield.class, "txt_1").getText(), nr);
            nc = nr;
            if (nr > map.length || nc > map[0].length) {
                // Growing from 500 to 600 makes a 600 by 600 array with the old 500 by 500 cells
                // copied into its top-left corner.
                Shape[][] grown = new Shape[max(nr, map.length)][max(nc, map[0].length)];
                for (int i = 0; i < map.length; i++)
                    arrayCopy(map[i], grown[i], map[i].length);
                map = grown;
            }
        }

        int width = parseInt(cp5.get(Textfield.class, "txt_2").getText(), 0);
        if (width > 0) {
            pixel_width = width;
            pixel_height = pixel_width;
            size = pixel_width;
        }
    }

    /**
     * Draws nr horizontal lines from y1 and nc vertical lines from x1, each one cell apart.
     */
    private void drawGrid(int x1, int y1, int x2, int y2, int pw, int ph) {
        strokeWeight(1f);
        stroke(100);
        for (int i = 0; i < nr; i++)
            line(x1, y1 + i * ph, x2, y1 + i * ph);
        for (int i = 0; i < nc; i++)
            line(x1 + i * pw, y1, x1 + i * pw, y2);
    }

    /**
     * Starts the sketch on its own by class name, appending any command-line arguments.
     */
    public static void main(String[] passedArgs) {
        String[] appletArgs = new String[]{"map_generator.MapGenerator"};
        if (passedArgs != null) {
            PApplet.main(concat(appletArgs, passedArgs));
        } else {
            PApplet.main(appletArgs);
        }
    }

    /**
     * getStackTrace()[1] is this method's own frame, so sketch is this class's name; PApplet.main
     * builds a new instance from that name, and --location puts its window at 0,30.
     */
    public void runApplet(BralaVo mp) {
        String sketch = Thread.currentThread().getStackTrace()[1].getClassName();
        String[] newArgs = new String[]{"--location=0,30"};
        PApplet.main(PApplet.append(newArgs, sketch));
        ref = mp;
    }

    /**
     * The dialog is modal, so the caller waits until it is dismissed.
     */
    private void showMessage(String msg) {
        JOptionPane.showMessageDialog(null, msg);
    }

}
