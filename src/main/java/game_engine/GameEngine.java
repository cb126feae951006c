/*
 * A Processing sketch that runs a tile-grid game. It fades in a splash image and then an objective
 * image, builds its buttons once, and then each frame draws the map, the rotating wumpuses and the
 * agent, followed by a status bar. btn_load parses a text map file into the map grid and the road,
 * wumpus and agent lists. keyPressed moves the first agent along road cells only, marks each cell
 * it leaves as swept for points, and shifts the view so the view follows the agent.
 * checkCollisionWumpus runs every frame and takes one life per contact; the game-over animation
 * then ends the sketch.
 */
package game_engine;

import controlP5.ControlP5;

import java.awt.geom.AffineTransform;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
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

public class GameEngine extends PApplet {

    /**
     * Shared handle for one-shot sounds; it is reassigned for every new clip played.
     */
    SoundFile file;
    transient ControlP5 cp5;
    /**
     * Grid size in cells; the map file header replaces it, and displayCells loops over nr by nc,
     * so map must be at least that large.
     */
    private static int nr = 500;
    private static int nc = 500;
    /**
     * Cell under the mouse, recomputed each frame by updateGridIndexes and used by mouseReleased
     * for erasing.
     */
    private static int row_index;
    private static int column_index;
    /**
     * Cell size in pixels; the map header overrides both values.
     */
    public static int pixel_width = 32;
    public static int pixel_height = 32;
    /**
     * Side of one tile in pixels, copied from pixel_width on load; it is also the view shift for
     * one agent step.
     */
    int size = pixel_width;
    /**
     * Palette choice set by bar: -1 means none, 0 erases cells and 6 clears the map.
     */
    int type = -1;
    int prev_row_index = 0;
    int prev_column_index = 0;
    int node_index = 0;
    int bot_index = 0;
    String payload;
    String speed;
    float dragValue = 0;
    /**
     * View transform applied around displayCells; agent steps change it by size, and right-drag
     * pans it.
     */
    float scaleFactor = 1.0f;
    float translateX = 0;
    float translateY = 0;

    AffineTransform inverseScale = new AffineTransform();
    AffineTransform afft = new AffineTransform();
    private PImage img_splash;
    private PImage img_objective;
    private PImage img_swept;
    private PImage img_agent;

    /**
     * Guards runOnce so the buttons and life icons are built only once, after the intro.
     */
    boolean isRunOnce = false;
    private BralaVo ref;

    // img file name
    private String str_img_splash = "data/images/splash.jpg";
    private String str_img_background = "data/images/zemin/grass.jpg";
    private String str_img_road = "data/images/zemin/desert.jpg";
    private String str_img_object = "data/images/zemin/water.jpg";
    private String str_img_agent = "data/images/agent.png";
    private String str_img_wumpus = "data/images/wumpus.png";
    private String str_img_game_over = "data/images/game_over.png";
    private String str_img_objective = "data/images/objective.png";

    private String str_img_swept = "data/images/zemin/grass.jpg";

    /**
     * Length of each intro phase in milliseconds.
     */
    private float dt = 2000;
    private float alpha_value = 255;


    /**
     * Mouse y below which clicks fall in the menu area and are ignored.
     */
    private int top_y = 64;
    private int btn_h = 28;
    /**
     * Sparse grid of tiles; null cells are skipped when drawing.
     */
    public Shape[][] map = new Shape[nr][nc];

    /**
     * Only element 0 of lst_agent is ever moved or checked for collisions.
     */
    private List<Shape> lst_agent = new ArrayList<>();
    private List<Shape> lst_wumpus = new ArrayList<>();
    /**
     * Walkable cells; isMovementValid matches against these separate copies, not the tiles in map.
     */
    private List<Shape> lst_road = new ArrayList<>();
    /**
     * Rotation in degrees shared by all wumpuses and advanced once per wumpus drawn.
     */
    private float counter;
    private int n_life = 5;
    /**
     * One agent image per remaining life, so its size is the life count shown in the status bar.
     */
    private List<PImage> lst_life = new ArrayList<>();

    /**
     * Set when the last life is lost; cnt_youl_lost then counts the game-over frames.
     */
    private boolean flag_you_lost = false;
    private int cnt_youl_lost = 0;
    private PImage img_you_lost;
    private int score = 0;
    /**
     * Score threshold for the next extra life, raised by 100 each time one is granted.
     */
    private int last_score = 100;
    private SoundFile sound_zot;

    /**
     * Processing needs fullScreen or size to be called in settings rather than in setup.
     */
    public void settings() {
        fullScreen();

    }

    /**
     * img_swept is a single shared image, and walked road cells are pointed at it; keyPressed
     * compares a cell's image with it so each cell scores only once.
     */
    public void setup() {
        imageMode(CENTER);
        img_splash = loadImage(str_img_splash);
        img_objective = loadImage(str_img_objective);

        img_swept = loadImage(str_img_swept);
        img_swept.resize(size, size);
        img_agent = loadImage(str_img_agent);
        img_agent.resize(size, size);

        // Resets the static grid settings to 500 by 500 cells of 32 pixels; because they are
        // static, they would otherwise keep values from an earlier load in the same JVM.
        nc = nr = 500;
        pixel_width = pixel_height = 32;
        file = new SoundFile(this, "sound/mp3/Complete.mp3");
        file.play();
        sound_zot = new SoundFile(this, "sound/mp3/zot.mp3");

    }

    public static String getDefaultDirectory() {
        return System.getProperty("user.dir");
    }

    // <editor-fold desc="runOnce">
    public void runOnce() {
        println("number of rows=" + nr + " number of columns=" + nc);
        PFont font = createFont("arial", 14);
        // unhex yields a color whose alpha byte is zero; rebuilding it with color(r, g, b) makes
        // the button color opaque.
        int c1 = unhex("B28C10");
        c1 = color(red(c1), green(c1), blue(c1));
        int c2 = unhex("10AA10");
        c2 = color(red(c2), green(c2), blue(c2));
        // ControlP5 calls the public method named like each button, so these buttons run btn_load
        // and btn_close.
        cp5 = new ControlP5(this);
        // load and close buttons
        cp5.addButton("btn_load", 2)
                .setCaptionLabel("Load Map")
                .setPosition(width - 230, 2)
                .setSize(115, btn_h)
                .setFont(font)
                .setColorBackground(c1)
                .getCaptionLabel()
                .align(CENTER, CENTER);
        cp5.addButton("btn_close", 2)
                .setCaptionLabel("Close")
                .setPosition(width - 110, 2)
                .setSize(106, btn_h)
                .setFont(font)
                .setColorBackground(c2)
                .getCaptionLabel()
                .align(CENTER, CENTER);

        textFont(font);
        isRunOnce = true;

        // Each life icon is loaded and resized separately, one for each of the n_life starting
        // lives.
        for (int i = 0; i < n_life; i++) {
            PImage img = loadImage(str_img_agent);
            img.resize(size, size);
            lst_life.add(img);
        }

        img_you_lost = loadImage(str_img_game_over);
        img_you_lost.resize(img_you_lost.width / 10, img_you_lost.height / 10);

    }
// </editor-fold>

    // <editor-fold desc="Draw">
    public void draw() {
        background(0);
        // With dt = 2000, the splash fades in until 2000 ms (alpha 127.5 at 1000 ms) and fades out
        // until 4000 ms. Then the objective shows until 8000 ms, and the game view starts after
        // that.
        if (millis() < dt) {
            alpha_value = 255 * (millis() / dt);
            tint(255, alpha_value);
            image(img_splash, width / 2, height / 2);

        } else if (millis() - dt < dt) {
            // At 3000 ms the alpha is 255 - 255 * 0.5 = 127.5.
            alpha_value = 255 - 255 * ((millis() - dt) / dt);
            tint(255, alpha_value);
            image(img_splash, width / 2, height / 2);

        } else if (millis() - dt < 3 * dt) {
            // This value is below zero until 5000 ms, reaches 0 at 5000 ms and reaches 255 at 8000
            // ms, for example (6000 / 3000) * 255 - 255 = 255.
            alpha_value = 255 * ((millis() - dt) / (1.5f * dt)) - 255;
            tint(255, alpha_value);
            image(img_objective, width / 2, height / 2);
        } else {
            tint(255, 255);
            if (!isRunOnce) {
                runOnce();
            }

            // Snaps the mouse to the cell grid and then removes the view scale and offset, which
            // gives a position in map space.
            int px = (int) ((roundMousePosX() / scaleFactor) - translateX);
            int py = (int) ((roundMousePosY() / scaleFactor) - translateY);

            fill(255);
            // The map is drawn inside push/pop, so the status bar drawn afterwards stays in screen
            // coordinates.
            pushMatrix();
            translate(translateX, translateY);
            scale(scaleFactor);
            displayCells();
            popMatrix();
            updateGridIndexes(px, py);

            fill(75);
            rect(0, 0, width, 32);
            fill(250);
            text("x=" + mouseX + " , y=" + mouseY, 100, 20);
            text("row=" + row_index + " , column=" + column_index, 220, 20);
            text("fps:" + (int) frameRate, 20, 20);
            fill(250, 250, 0);
            text("Jazari Game Engine Version 1.0", 520, 20);
            text("Score:" + score, width - 600, 20);
            text("Life: " + lst_life.size() + " X", width - 440, 20);
            // Runs after displayCells has moved the wumpuses this frame, so it compares their
            // current cells.
            checkCollisionWumpus();
            image(img_agent, width - 360, 15);


            // you lost
            if (flag_you_lost) {
                // For 49 frames the game-over image grows by 100 by 240 pixels per frame (frame 10
                // gives 1000 by 2400); at frame 50 the sketch exits.
                cnt_youl_lost++;
                if (cnt_youl_lost < 50) {

                    // The image is reloaded each frame because resize changes it in place, so each
                    // size is scaled from the original file.
                    img_you_lost = loadImage(str_img_game_over);
                    img_you_lost.resize(cnt_youl_lost * 100, cnt_youl_lost * 240);
                    image(img_you_lost, width / 2, height / 2);
                } else {
                    exit();
                }

            }

        }
    }
// </editor-fold>

    private void checkCollisionWumpus() {
        // With no agent loaded, or no lives left, there is nothing to test.
        if (lst_agent.size() <= 0 || lst_life.size() <= 0) {
            return;
        }
        Agent agent = (Agent) lst_agent.get(0);
        for (Shape wumpus : lst_wumpus) {
            if (wumpus.isEnabled) {
                // A hit means the wumpus and the agent share the same grid cell.
                if (wumpus.col_index == agent.col_index &&
                        wumpus.row_index == agent.row_index) {
                    // bir live eksilt, only one collision per frame
                    if (lst_life.size() > 0) {
                        lst_life.remove(0);
                        file = new SoundFile(this, "sound/mp3/wrong.mp3");
                        // A disabled wumpus is neither moved nor drawn, and it cannot hit again
                        // until the next key press re-enables every wumpus.
                        wumpus.isEnabled = false;
                        file.play();
                        if (lst_life.isEmpty()) {
                            file = new SoundFile(this, "sound/mp3/YouLost.mp3");
                            file.play();
                            flag_you_lost = true;
                        }
                        return;
                    }
                }
            }

        }
    }

    /**
     * Scans lst_road for the target cell, so background, empty and off-grid cells all refuse the
     * move. map is indexed only after a match, so negative or too-large indices return false
     * before the array is touched. An Object tile in map at a road position acts as an exit.
     */
    private boolean isMovementValid(int r, int c) {
        for (Shape road :
                lst_road) {
            if (r == road.row_index && c == road.col_index) {

                if (map[r][c] instanceof utils.Object) {
                    System.out.println("exiti yakalad\u0131");
                    // Stepping onto an Object cell opens the map chooser for the next map; the
                    // step itself is not taken.
                    btn_load(0);
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    // <editor-fold desc="Key Pressed">
    public void keyPressed() {

        // Every key press re-enables all wumpuses, including those disabled by a collision.
        for (Shape w : lst_wumpus) {
            w.isEnabled = true;
        }
        Agent agent = null;
        if (keyPressed) {
            if (lst_agent.size() > 0) {
                agent = (Agent) lst_agent.get(0);
            }
            // Only coded keys, such as the arrows, move the agent.
            if (key == CODED) {
                switch (keyCode) {
                    case UP:
                        if (agent != null && isMovementValid(agent.row_index - 1, agent.col_index)) {
                            Road road = (Road) map[agent.row_index][agent.col_index];
                            // The cell being left turns swept and earns 5 points, but only the
                            // first time, while its image is not yet img_swept.
                            if (!road.img.equals(img_swept)) {
                                map[agent.row_index][agent.col_index].img = img_swept;
                                score += 5;
                            }
                            agent.row_index -= 1;
                            // The view follows the agent by one cell per step.
                            translateY += size;

                        }
                        break;
                    case DOWN:
                        if (agent != null && isMovementValid(agent.row_index + 1, agent.col_index)) {
                            Road road = (Road) map[agent.row_index][agent.col_index];
                            if (!road.img.equals(img_swept)) {
                                map[agent.row_index][agent.col_index].img = img_swept;
                                score += 5;
                            }
                            agent.row_index += 1;
                            // Moving down one row shifts the view up by size pixels, for example
                            // 32.
                            translateY -= size;

                        }
                        break;
                    case LEFT:
                        if (agent != null && isMovementValid(agent.row_index, agent.col_index - 1)) {
                            Road road = (Road) map[agent.row_index][agent.col_index];
                            if (!road.img.equals(img_swept)) {
                                map[agent.row_index][agent.col_index].img = img_swept;
                                score += 5;
                            }

                            agent.col_index -= 1;
                            translateX += size;

                        }
                        break;
                    case RIGHT:
                        if (agent != null && isMovementValid(agent.row_index, agent.col_index + 1)) {
                            Road road = (Road) map[agent.row_index][agent.col_index];
                            if (!road.img.equals(img_swept)) {
                                map[agent.row_index][agent.col_index].img = img_swept;
                                score += 5;
                            }

                            agent.col_index += 1;
                            translateX -= size;

                        }
                        break;
                }
                // Stopping first restarts the step sound from the beginning on each coded key,
                // even when the move was refused.
                sound_zot.stop();
                sound_zot.play();
            }

        }

        // For example, reaching a score of 105 beats 100, adds one life and raises the threshold
        // to 200; with 5 points per step, at most one life is added per key press.
        if (last_score < score) {
            lst_life.add(img_agent);
            last_score += 100;
        }

    }
// </editor-fold>

    private void updateGridIndexes(int px, int py) {
        // Integer division picks the cell, and the row is shifted up by 2, matching the two-row
        // offset that displayCells uses for wumpuses. For example, py = 96 with 32-pixel cells
        // gives row 1.
        column_index = px / pixel_width;
        row_index = py / pixel_height - 2;
    }

    // <editor-fold desc="btn">
    public void btn_close(int n) {
        // Run by the Close button.
        exit();
    }

    /**
     * Returns the chosen file's path, or null if the dialog is cancelled.
     */
    private String browseImageFile() {
        JFileChooser chooser = new JFileChooser();
        File workingDirectory = new File(sketchPath() + ("/data/images"));
        chooser.setCurrentDirectory(workingDirectory);
        int returnVal = chooser.showOpenDialog(null);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            return chooser.getSelectedFile().getPath();
        }
        return null;
    }

    /**
     * Run by the Load Map button and by isMovementValid at an exit; cancelling the dialog changes
     * nothing. The header reads "key=value" pairs for rows, columns, pixel width and pixel height.
     * Each later line holds "name:value" fields for the type, row, column, a number, the image
     * path and fields that depend on the type.
     */
    public void btn_load(int n) {
        JFileChooser chooser = new JFileChooser();
        File workingDirectory = new File(sketchPath() + ("/data/maps"));
        chooser.setCurrentDirectory(workingDirectory);
        FileNameExtensionFilter filter = new FileNameExtensionFilter(
                "txt map file", "map", "txt");
        chooser.setFileFilter(filter);
        int returnVal = chooser.showOpenDialog(null);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            // Loading a map resets the placement counters.
            node_index = bot_index = 0;
            String file_name = chooser.getSelectedFile().getPath();
            String[] lines = loadStrings(file_name);
            // header: rows, columns, pixel sizes
            String[] st = lines[0].split(";");
            nr = Integer.parseInt(st[0].split("=")[1]);
            nc = Integer.parseInt(st[1].split("=")[1]);
            pixel_width = Integer.parseInt(st[2].split("=")[1]);
            pixel_height = Integer.parseInt(st[3].split("=")[1]);
            // The swept image is resized so walked tiles match the new cell size.
            size = pixel_width;
            img_swept.resize(size, size);
            // A fresh grid and cleared lists drop everything from the previous map.
            map = new Shape[nr][nc];

            lst_agent.clear();
            lst_wumpus.clear();
            lst_road.clear();

            for (int i = 1; i < lines.length; i++) {
                String s[] = lines[i].split(";");
                String type = s[0].split(":")[1];
                int r = Integer.parseInt(s[1].split(":")[1]);
                int c = Integer.parseInt(s[2].split(":")[1]);
                int w = Integer.parseInt(s[3].split(":")[1]);
                String img_path = "";
                // A path containing one colon is split into three pieces and rejoined. For
                // example, "img:C:\a.png" gives "C:\a.png"; any further colons are dropped.
                if (s[4].split(":").length == 2) {
                    img_path = s[4].split(":")[1];
                } else if (s[4].split(":").length > 2) {
                    img_path = s[4].split(":")[1] + ":" + s[4].split(":")[2];
                }

                PImage img = loadImage(img_path);
                // Images and shapes both take the header's pixel size.
                img.resize(pixel_width, pixel_height);
                if (type.equals("Background")) {
                    map[r][c] = new Background(this, r, c, img, img_path, size);
                } else if (type.equals("Road")) {
                    // Roads are stored twice: the tile in map has its image swapped when swept,
                    // while the copy in lst_road is only used for walkability checks.
                    map[r][c] = new Road(this, r, c, img, img_path, size);
                    lst_road.add(new Road(this, r, c, img, img_path, size));
                } else if (type.equals("Object")) {
                    // Object tiles also receive the value of field 5.
                    map[r][c] = new utils.Object(this, r, c, img, img_path, size, s[5].split(":")[1]);
                } else if (type.equals("Wumpus")) {
                    // Wumpus receives fields 6 and 7 and the raw field 3, as unparsed "name:value"
                    // text joined with ';'.
                    String str_speed = s[3];
                    String direction = s[6];
                    String step = s[7];
                    String str = direction + ";" + step + ";" + str_speed;
                    lst_wumpus.add(new Wumpus(this, r, c, img, str, img_path, size));
                } else if (type.equals("Agent")) {
                    // Agent receives field 3 parsed as an int.
                    lst_agent.add(new Agent(this, r, c, img, img_path, size, Integer.parseInt(s[3].split(":")[1])));
                }
            }
            file = new SoundFile(this, "sound/mp3/funkydrummer.mp3");
            file.play();
        }

    }
// </editor-fold>

    // <editor-fold desc="bar">
    public void bar(int n)
    {
        // n = 0,1,2,3 , 4(wumpus), 5:agent, 6:background -clear map
        type = n;

        // Type 6 rebuilds an empty map of the current nr by nc.
        if (type == 6) {
            map = new Shape[nr][nc];
            return;
        } else if (type == 0) {
            return;
        } else if (mouseButton == RIGHT) {
            String path = browseImageFile();
            if (type == 1) {
                str_img_background = path;
            } else if (type == 2) {
                str_img_road = path;
            } else if (type == 3) {
                str_img_object = path;
            } else if (type == 4) {
                str_img_wumpus = path;
            } else if (type == 5) {
                str_img_agent = path;
            }
        }// select image file
        // put background to all map
        if (mouseButton == CENTER && type == 1) {
            for (int i = 0; i < 50; i++) {
                for (int j = 0; j < 50; j++) {
                    PImage img = loadImage(str_img_background);
                    img.resize(pixel_width, pixel_height);
                    map[i][j] = new Background(this, i, j, img, str_img_background, size);
                }
            }

        }

    }
// </editor-fold>

    // <editor-fold desc="displayCells">
    private void displayCells() {
        // Draws tiles first, then wumpuses, then agents, so later layers cover earlier ones.
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                if (map[i][j] != null) {
                    map[i][j].display();
                }
            }
        }

        lst_wumpus.forEach(w -> {
            if (w.isEnabled) {
                ((Wumpus) w).move();
                pushMatrix();
                translate(0, 0);
                // Each wumpus is drawn at its own cell, two rows lower, and rotated about that
                // point.
                translate(w.col_index * w.size, (w.row_index + 2) * w.size);
                // Because counter is shared, two enabled wumpuses advance it 2 degrees per frame
                // and are drawn 1 degree apart.
                rotate((counter += 1) % 360 * PI / 180);
                w.displayAt(0, 0);
                popMatrix();
            }

        });

        lst_agent.forEach(a -> {
            a.display();
        });

    }
// </editor-fold>

    public void mouseDragged() {
        if (mousePressed) {
            if (mouseButton == RIGHT) {

                // Dragging resets any zoom to 1.
                scaleFactor = 1.0f;

                // Both positions are snapped to cell multiples, so panning moves in whole cells.
                // For example, dragging from x = 70 to x = 30 gives 64 - 0 = 64, and translateX
                // drops by 64.
                int dx = roundMousePos(pmouseX) - roundMousePos(mouseX);
                int dy = roundMousePos(pmouseY) - roundMousePos(mouseY);


                translateX -= dx / scaleFactor;
                translateY -= dy / scaleFactor;
                // Offsets are kept at or below zero, so the view cannot move past the map's
                // top-left corner.
                if (translateX >= 0) {
                    translateX = 0;
                }
                if (translateY >= 0) {
                    translateY = 0;
                }
            }
        }

    }

    public void mousePressed() {

        if (mouseY > top_y) // below the menu bar
        {
            if (mouseButton == LEFT) {

            } else if (mouseY > top_y && mouseButton == RIGHT) // sıfırlama
            {
                return;
            }


        }

    }

    public void mouseReleased() {
        if (mouseY > top_y) // below the menu bar
        {
            if (mouseButton == LEFT) {
                if (type == 1) // background
                {
                } else if (type == 2) // road
                {
                } else if (type == 3) // object
                {
                } else if (type == 4) // wumpus
                {
                } else if (type == 5) // agent
                {
                }

            }// end of(mouseButton==LEFT)
            // With the eraser type 0, releasing the mouse below the menu clears the cell found by
            // updateGridIndexes this frame.
            if (type == 0) // sıfırla
            {
                if (map[row_index][column_index] != null) {
                    map[row_index][column_index] = null;
                }
            }
            prev_row_index = row_index;
            prev_column_index = column_index;

        }// end of mouse yse top_y
    }

    // <editor-fold desc="round">
    private int roundMousePos(int pos) {
        // Floors to a multiple of the cell width; for example, 70 becomes 64 with 32-pixel cells.
        return pixel_width * (pos / pixel_width);
    }

    private int roundMousePosX() {
        return pixel_width * (mouseX / pixel_width);
    }

    private int roundMousePosY() {
        return pixel_height * (mouseY / pixel_height);
    }// </editor-fold>

    // <editor-fold desc="mains/applet">
    public static void main(String[] passedArgs) {
        // PApplet.main creates the sketch from the class name; any passed arguments are added
        // after it.
        String[] appletArgs = new String[]{"game_engine.GameEngine"};
        if (passedArgs != null) {
            PApplet.main(concat(appletArgs, passedArgs));
        } else {
            PApplet.main(appletArgs);
        }
    }

    // starts the sketch from other code
    public void runApplet(BralaVo mp) {
        // Stack frame 1 is this method's frame, so its class name is this class. PApplet.main
        // builds its own instance from that name and places the window at 0,30, and mp is kept in
        // ref on this object.
        String sketch = Thread.currentThread().getStackTrace()[1].getClassName();
        String newArgs[] = new String[]{"--location=0,30"};
        PApplet.main(append(newArgs, sketch));
        ref = mp;
    }// </editor-fold>

}
