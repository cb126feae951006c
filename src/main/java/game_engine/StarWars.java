/*
 * Runs a fullscreen Processing sketch in which an agent walks a tile grid loaded from a map file
 * while falling wumpus and coin sprites cost or add lives. draw first fades a splash image and an
 * objective image for eight seconds, then each frame draws the grid, reads the mouse into grid
 * indexes, checks collisions, respawns sprites that fell past row 32 and shows the game-over
 * animation. keyPressed moves the agent only onto road cells, and stepping onto an object cell
 * opens the map chooser again. btn_load and nextLevel parse the same map format into map,
 * lst_road, lst_wumpus and lst_agent. All state lives in instance fields, except the grid size and
 * cell size, which are static.
 */
package game_engine;

import controlP5.Button;
import controlP5.ControlP5;

import java.awt.geom.AffineTransform;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import bralavo.BralaVo;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;
import processing.sound.SoundFile;

import utils.Agent;
import utils.Background;
import utils.Coin;
import utils.Road;
import utils.Shape;
import utils.Wumpus;

public class StarWars extends PApplet {

    SoundFile file;
    transient ControlP5 cp5;
    /**
     * Grid dimensions, static and shared by every instance; map is sized from them at
     * construction, and setup resets them before any map file replaces them.
     */
    private static int nr = 500, nc = 500;
    private static int row_index, column_index;
    /**
     * Cell size in pixels, used both to draw cells and to turn mouse pixels into row and column
     * indexes.
     */
    public static int pixel_width = 32, pixel_height = 32;
    /**
     * Square sprite size, taken from the cell width; a loaded map sets it again from pixel_width.
     */
    int size = pixel_width;
    int type = -1, prev_row_index = 0, prev_column_index = 0;
    int node_index = 0, bot_index = 0;
    String payload, speed;
    float dragValue = 0;
    float scaleFactor = 1;
    float translateX = 0, translateY = 0;
    AffineTransform inverseScale = new AffineTransform();
    AffineTransform afft = new AffineTransform();

    // images
    private PImage img_splash;
    private PImage img_objective;
    private PImage img_swept;
    private PImage img_agent, img_wumpus, img_coin;
    boolean isRunOnce = false;
    private BralaVo ref;

    // variables
    private String str_img_splash = "data/images/splash.jpg";
    private String str_img_background = "data/images/zemin/grass.jpg";
    private String str_img_road = "data/images/zemin/desert.jpg";
    private String str_img_object = "data/images/zemin/water.jpg";
    private String str_img_agent = "data/images/agent.png";
    private String str_img_wumpus = "data/images/wumpus.png";
    private String str_img_game_over = "data/images/game_over.png";
    private String str_img_objective = "data/images/objective.png";
    private String str_img_swept = "data/images/zemin/grass.jpg";
    private String str_img_coin = "data/images/coin.png";
    private String str_img_back = "data/images/background.jpg";

    // duration of each splash fade step in milliseconds
    private float dt = 2000;
    /**
     * Alpha for the splash and objective fades, recomputed every frame from millis() while the
     * intro runs.
     */
    private float alpha_value = 255;
    /**
     * Mouse presses and releases at or above this y coordinate are ignored, leaving the top bar to
     * the buttons.
     */
    private int top_y = 64;
    private int btn_h = 28;

    // objects
    public Shape[][] map = new Shape[nr][nc];
    private List<Shape> lst_agent = new ArrayList<>();
    private List<Shape> lst_wumpus = new ArrayList<Shape>();
    private List<Shape> lst_coin = new ArrayList<>();
    private List<Shape> lst_road = new ArrayList<>();
    /**
     * Running rotation counter shared by every wumpus and coin; it only ever grows.
     */
    private float counter;
    /**
     * Starting number of lives; lst_life holds one image per remaining life, and its size is the
     * life count shown on screen.
     */
    private int n_life = 5;
    private List<PImage> lst_life = new ArrayList<>();
    private boolean flag_you_lost = false;
    /**
     * Counts frames since the game was lost and drives the growing game-over image until the
     * sketch exits.
     */
    private int cnt_youl_lost = 0;

    private PImage img_you_lost;
    private PImage img_background;
    private int score = 0;
    /**
     * Score threshold for the next bonus life; updateScore raises it by 100 each time it is
     * passed.
     */
    private int last_score = 100;
    private SoundFile sound_zot;

    public void settings() {
        fullScreen();
    }

    /**
     * Loads sprites at the 32-pixel cell size and starts the intro sound. The backdrop is resized
     * to the window size, which fullScreen in settings has already fixed.
     */
    public void setup() {
        imageMode(CENTER);
        img_splash = loadImage(str_img_splash);
        img_objective = loadImage(str_img_objective);
        img_swept = loadImage(str_img_swept);
        img_swept.resize(size, size);
        img_agent = loadImage(str_img_agent);
        img_agent.resize(size, size);
        img_wumpus = loadImage(str_img_wumpus);
        img_wumpus.resize(size, size);
        img_coin = loadImage(str_img_coin);
        img_coin.resize(size, size);
        nc = 500;
        nr = 500;
        pixel_width = 32;
        pixel_height = 32;

        //Sound Files
        file = new SoundFile(this, "sound/mp3/Complete.mp3");
        file.play();
        sound_zot = new SoundFile(this, "sound/mp3/zot.mp3");
        img_you_lost = loadImage(str_img_game_over);
        img_you_lost.resize(size, size);
        img_background = loadImage(str_img_back);
        // Processing's background(PImage) needs an image exactly the window's size, so this resize
        // is what lets draw use it.
        img_background.resize(width, height);

        populatePuzzleArray();
    }

    public static String getDefaultDirectory() {
        return System.getProperty("user.dir");
    }

    /**
     * Deferred from setup until the intro has ended, so the ControlP5 buttons and the lives appear
     * only after the splash; isRunOnce keeps it from running twice.
     */
    public void runOnce() {
        println("number of rows=" + nr + " number of columns=" + nc);
        PFont font = createFont("arial", 14);
        // The six-digit strings are parsed as hexadecimal RGB values, then rebuilt with color() so
        // they are opaque Processing colors.
        int c1 = Integer.parseInt("B28C10", 16);
        c1 = color(red(c1), green(c1), blue(c1));
        int c2 = Integer.parseInt("10AA10", 16);
        c2 = color(red(c2), green(c2), blue(c2));
        //ControlP5のインスタンス（アプリ全体で１つ）あとはそのメソッドを利用する
        cp5 = new ControlP5(this);
        // ControlP5 calls the sketch method whose name matches the controller name, so these
        // buttons invoke btn_load and btn_close.
        cp5.addButton("btn_load", 2).setCaptionLabel("Load Map")
                .setPosition(width - 230, 2)
                //ボタンサイズ指定
                .setSize(115, btn_h)
                .setFont(font)
                .setColorBackground(c1)
                .getCaptionLabel().align(CENTER, CENTER);
        cp5.addButton("btn_close", 2).setCaptionLabel("Close")
                .setPosition(width - 110, 2)
                .setSize(106, btn_h)
                .setFont(font)
                .setColorBackground(c2)
                .getCaptionLabel().align(CENTER, CENTER);
        textFont(font);
        isRunOnce = true;
        // prepare lives
        for (int i = 0; i < n_life; i++) {
            PImage img = loadImage(str_img_agent);
            img.resize(size, size);
            lst_life.add(img);
        }
    }

    /**
     * Chooses a phase from millis() with dt = 2000: a fade-in of the splash below 2000 ms, a
     * fade-out until 4000 ms, the objective image until 8000 ms, then the game.
     */
    public void draw() {
        background(0);     //black background

        if (millis() < dt) {
            alpha_value = 255 * (millis() / dt);
            tint(255, alpha_value);
            //image(PImage img, float x, float y, float c, float d);
            //displays the images on the screen as defined by the img parameter.
            //The image is displayed at its location on the screen and drawn at the size provides by the c and d parameters.
            // If no width and height are specified, the image is displayed at its original size.
            // (x:the x-coordinate of the image, y:the y-coordinate of the image)
            image(img_splash, width / 2, height / 2);
        } else if (millis() - dt < dt) {
            alpha_value = 255 - 255 * ((millis() - dt) / dt);
            tint(255, alpha_value);
            image(img_splash, width / 2, height / 2);
        } else if (millis() - dt < 3 * dt) {
            // The objective's alpha is 255 * ((t - 2000) / 3000) - 255, which gives -85 at t =
            // 4000, 0 at 5000 and 255 at 8000.
            alpha_value = 255 * ((millis() - dt) / (1.5F * dt)) - 255;
            tint(255, alpha_value);
            image(img_objective, width / 2, height / 2);
        } else {
            background(img_background);
            tint(255, 255);
            if (!isRunOnce) {
                runOnce();
            }
            // Mouse position rounded down to a cell corner, then adjusted for zoom and pan. With
            // scaleFactor 1, translateX -64 and mouseX 100, this gives 96 + 64 = 160, which is
            // column 5.
            int px = (int) (roundMousePosX() / scaleFactor - translateX);
            int py = (int) (roundMousePosY() / scaleFactor - translateY);
            fill(255);

            // The translate and scale apply only to the grid and sprites; the status bar drawn
            // after popMatrix stays fixed on screen.
            pushMatrix();         //zoom dolayısıyla, motion'un kontrolü için bu satıra ekledim yazdım
            translate(translateX, translateY);
            scale(scaleFactor);
            displayCells();
            popMatrix();          //yine motion dolayısıyla popMatrix() da kullanmamız gerek , yukarıdaki pushMatrix() ile birlikte
            updateGridIndexes(px, py);
            //displayInfo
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
            // check if collision occurs with a wumpus
            checkCollisionWumpus();
            // respawn wumpus and coins that left the screen
            checkWumpusLocation();
            checkCoinLocation();
            // check if collision occurs with a coin
            checkCollisionCoin();
            // display life icon
            image(img_agent, width - 360, 15);
            // you lost if life is over
            if (flag_you_lost) {
                cnt_youl_lost++;
                if (cnt_youl_lost < 50) {
                    img_you_lost = loadImage(str_img_game_over);

                    img_you_lost.resize(cnt_youl_lost * 40, cnt_youl_lost * 24);
                    image(img_you_lost, width / 2, height / 2);
                } else {
                    exit();
                }
            }
        }

        System.out.println("lst wumpus size:" + lst_wumpus.size());
        System.out.println("lst coin size:" + lst_coin.size());

    }

    /**
     * Wumpus whose row index has passed 32 are collected first and removed afterwards, since
     * removing from lst_wumpus while looping over it would throw ConcurrentModificationException.
     * Each one is replaced by a new wumpus in rows -50 to -1 and columns 0 to 59, moving down at
     * speed 30 to 48.
     */
    private void checkWumpusLocation() {
        List<Shape> lst = new ArrayList<>();
        for (Shape w : lst_wumpus) {
            if (w.row_index > 32) lst.add(w);
        }
        // Seeded from the frame timing, so checkCoinLocation, seeded with the same value in the
        // same frame, draws the same sequence of positions.
        Random r = new Random(frameRateLastNanos);
        for (Shape w : lst) {
            lst_wumpus.remove(w);
            int row = r.nextInt(50) - 50;
            int col = r.nextInt(60);
            String str = "dir:down;step:100;speed:" + (30 + r.nextInt(19));
            lst_wumpus.add(new Wumpus(this, row, col, img_wumpus, str, str_img_wumpus, size));
        }
    }

    /**
     * Same respawn rule as checkWumpusLocation, applied to lst_coin with coin images.
     */
    private void checkCoinLocation() {
        List<Shape> lst = new ArrayList<>();
        for (Shape w : lst_coin) {
            if (w.row_index > 32) lst.add(w);
        }
        Random r = new Random(frameRateLastNanos);
        for (Shape w : lst) {
            lst_coin.remove(w);
            int row = r.nextInt(50) - 50;
            int col = r.nextInt(60);
            String str = "dir:down;step:100;speed:" + (30 + r.nextInt(19));
            lst_coin.add(new Coin(this, row, col, img_coin, str, str_img_coin, size));
        }
    }

    /**
     * Only the first agent is tested, and a wumpus hits when its row and column equal the agent's
     * exactly. Disabling the wumpus stops it from moving, drawing and hitting again until
     * keyPressed enables it. The break limits the loss to one life per frame.
     */
    private void checkCollisionWumpus() {
        if (lst_agent.size() > 0 && lst_life.size() > 0) {
            Agent agent = (Agent) lst_agent.get(0);
            for (Shape wumpus : lst_wumpus) {
                if (wumpus.isEnabled &&
                        wumpus.col_index == agent.col_index &&
                        wumpus.row_index == agent.row_index &&
                        lst_life.size() > 0) {


                    lst_life.remove(0);
                    file = new SoundFile(this, "sound/mp3/wrong.mp3");
                    wumpus.isEnabled = false;
                    file.play();


                    // When the last life is removed, flag_you_lost starts the game-over animation
                    // in draw. Because both collision checks need a non-empty lst_life, nothing is
                    // checked after that.
                    if (lst_life.isEmpty()) {
                        file = new SoundFile(this, "sound/mp3/YouLost.mp3");
                        file.play();
                        flag_you_lost = true;
                    }
                    break;
                }
            }
        }
    }

    /**
     * A hit on an enabled coin in the agent's cell adds an entry to lst_life, disables that coin
     * and adds 50 to the score. The break allows only one coin per frame.
     */
    private void checkCollisionCoin() {
        if (lst_agent.size() > 0 && lst_life.size() > 0) {
            Agent agent = (Agent) lst_agent.get(0);
            for (Shape coin : lst_coin) {
                if (coin.isEnabled &&
                        coin.col_index == agent.col_index &&
                        coin.row_index == agent.row_index &&
                        lst_life.size() > 0) {


                    lst_life.add(img_swept);
                    file = new SoundFile(this, "sound/mp3/wrong.mp3");
                    coin.isEnabled = false;
                    file.play();


                    // collecting a coin adds to the score
                    score += 50;
                    updateScore();
                    break;
                }
            }
        }
    }


    /**
     * A move is allowed only when the target cell matches a road in lst_road. A cell counts as an
     * exit when a Road line put it in lst_road and a later Object line replaced it in map;
     * reaching it opens the map chooser through btn_load.
     */
    private boolean isMovementValid(int r, int c) {
        for (Shape road : lst_road) {
            if (r == road.row_index && c == road.col_index) {
                // map is indexed only after a road matched, so r and c are coordinates that came
                // from the map file.
                if (map[r][c] instanceof utils.Object) {
                    System.out.println("exiti yakaladı");
                    btn_load(0);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Any key press re-enables every wumpus, including those disabled by a collision. Arrow keys
     * move the first agent one cell when isMovementValid allows it.
     */
    public void keyPressed() {
        for (Shape w : lst_wumpus) {
            w.isEnabled = true;
        }

        Agent agent = null;
        if (keyPressed) {
            if (lst_agent.size() > 0) {
                agent = (Agent) lst_agent.get(0);
            }
            if (key == CODED && agent != null) {
                switch (keyCode) {
                    case LEFT:
                        if (isMovementValid(agent.row_index, agent.col_index - 1)) {
                            agent.col_index--;
                        }
                        break;
                    case RIGHT:
                        if (isMovementValid(agent.row_index, agent.col_index + 1)) {
                            agent.col_index++;
                        }
                        break;
                    case UP:
                        if (isMovementValid(agent.row_index - 1, agent.col_index)) {
                            agent.row_index--;
                        }
                        break;
                    case DOWN:
                        if (isMovementValid(agent.row_index + 1, agent.col_index)) {
                            agent.row_index++;
                        }
                        break;
                }
                // Stopping before playing restarts the step sound on each coded key instead of
                // layering copies.
                sound_zot.stop();
                sound_zot.play();
            }
        }
    }

    /**
     * Integer division maps pixels to cells, and the row is shifted by 2 to match the (row + 2)
     * offset used when drawing sprites. For example, py = 100 with 32-pixel cells gives 100 / 32 =
     * 3, which is row 1.
     */
    private void updateGridIndexes(int px, int py) {
        // first two rows are used for buttons
        column_index = px / pixel_width;
        row_index = py / pixel_height - 2;
    }


    public void btn_close(int n) {
        exit();
    }

    /**
     * Opens a chooser in the sketch's data/images folder and returns the chosen path, or null when
     * the dialog is cancelled or closed.
     */
    private String browseImageFile() {
        JFileChooser chooser = new JFileChooser();
        File workingDirectory = new File(sketchPath() + "/data/images");
        chooser.setCurrentDirectory(workingDirectory);
        //ファイル選択ダイアログを表示
        int returnVal = chooser.showOpenDialog(null);
        //戻り値を確認
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            return chooser.getSelectedFile().getPath();
        }
        return null;
    }

    /**
     * Reads a map file chosen by the user. Its first line holds four key=value pairs, taken by
     * position as rows, columns, cell width and cell height. Each later line holds key:value
     * fields: type, row, column, a number, then an image path. Object lines add a sixth field, and
     * Wumpus lines add direction and step as the seventh and eighth. The grid, agents, wumpus and
     * roads are rebuilt, while lst_coin keeps its existing coins.
     */
    public void btn_load(int n) {
        // create a file chooser
        JFileChooser chooser = new JFileChooser();

        // map klasörüne yönlendirsin istedik
        File workingDirectory = new File(sketchPath() + "/data/maps");
        chooser.setCurrentDirectory(workingDirectory);

        FileNameExtensionFilter filter = new FileNameExtensionFilter(
                "txt map file", "map", "txt");
        chooser.setFileFilter(filter);

        //ファイル選択ダイアログを表示
        int returnVal = chooser.showOpenDialog(null);

        //戻り値を確認
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            node_index = 0;
            bot_index = 0;
            String file_name = chooser.getSelectedFile().getPath();
            // Each entry gets a fresh Shape sized by the new pixel_width and pixel_height, so
            // cells from different maps are never mixed in one grid.
            String[] lines = loadStrings(file_name);
            // first line defines map properties
            String[] st = lines[0].split(";");
            nr = Integer.parseInt(st[0].split("=")[1]);
            nc = Integer.parseInt(st[1].split("=")[1]);
            pixel_width = Integer.parseInt(st[2].split("=")[1]);
            pixel_height = Integer.parseInt(st[3].split("=")[1]);
            size = pixel_width;

            map = new Shape[nr][nc];
            lst_agent.clear();
            lst_wumpus.clear();
            lst_road.clear();
            for (int i = 1; i < lines.length; i++) {
                String[] s = lines[i].split(";");
                String type = s[0].split(":")[1];
                int r = Integer.parseInt(s[1].split(":")[1]);
                int c = Integer.parseInt(s[2].split(":")[1]);
                int w = Integer.parseInt(s[3].split(":")[1]);
                String img_path = "";
                // Splitting on ':' breaks a path that itself contains one colon into three parts,
                // so the second and third parts are joined again; anything after a second colon in
                // the path is dropped.
                if (s[4].split(":").length == 2) {
                    img_path = s[4].split(":")[1];
                } else if (s[4].split(":").length > 2) {
                    img_path = s[4].split(":")[1] + ":" + s[4].split(":")[2];
                }
                PImage img = loadImage(img_path);
                img.resize(pixel_width, pixel_height);
                if (type.equals("Background")) {
                    map[r][c] = new Background(this, r, c, img, img_path, size);
                } else if (type.equals("Road")) {
                    map[r][c] = new Road(this, r, c, img, img_path, size);
                    lst_road.add(new Road(this, r, c, img, img_path, size));
                } else if (type.equals("Object")) {
                    map[r][c] = new utils.Object(this, r, c, img, img_path, size, s[5].split(":")[1]);
                } else if (type.equals("Wumpus")) {
                    // The raw fields are passed with their keys, reordered into the
                    // direction;step;speed form that generateWumpus also builds.
                    String str_speed = s[3];
                    String direction = s[6];
                    String step = s[7];
                    String str = direction + ";" + step + ";" + str_speed;
                    lst_wumpus.add(new Wumpus(this, r, c, img, str, img_path, size));
                } else if (type.equals("Agent")) {
                    // The agent's last argument is the same number read as w from the fourth
                    // field.
                    lst_agent.add(new Agent(this, r, c, img, img_path, size, Integer.parseInt(s[3].split(":")[1])));
                }
            }

            //mp3 play
            file = new SoundFile(this, "sound/mp3/funkydrummer.mp3");
            file.play();

            // create some wumpus and coins
            generateWumpus(100);
            generateCoins(10);
        }
    }

    /**
     * Loads data/maps/level_<n>.map with the same parsing as btn_load. lst_road is not cleared
     * here, so roads from earlier maps stay valid targets for movement.
     */
    private void nextLevel(int level_number) {
        node_index = 0;
        bot_index = 0;
        String file_name = "data/maps/level_" + level_number + ".map";
        String[] lines = loadStrings(file_name);
        // first line defines map properties
        String[] st = lines[0].split(";");
        nr = Integer.parseInt(st[0].split("=")[1]);
        nc = Integer.parseInt(st[1].split("=")[1]);
        pixel_width = Integer.parseInt(st[2].split("=")[1]);
        pixel_height = Integer.parseInt(st[3].split("=")[1]);
        size = pixel_width;

        map = new Shape[nr][nc];
        lst_agent.clear();
        lst_wumpus.clear();
        for (int i = 1; i < lines.length; i++) {
            String[] s = lines[i].split(";");
            String type = s[0].split(":")[1];
            int r = Integer.parseInt(s[1].split(":")[1]);
            int c = Integer.parseInt(s[2].split(":")[1]);
            int w = Integer.parseInt(s[3].split(":")[1]);
            String img_path = "";
            if (s[4].split(":").length == 2) {
                img_path = s[4].split(":")[1];
            } else if (s[4].split(":").length > 2) {
                img_path = s[4].split(":")[1] + ":" + s[4].split(":")[2];
            }
            PImage img = loadImage(img_path);
            img.resize(pixel_width, pixel_height);
            if (type.equals("Background")) {
                map[r][c] = new Background(this, r, c, img, img_path, size);

            } else if (type.equals("Road")) {
                map[r][c] = new Road(this, r, c, img, img_path, size);
                lst_road.add(new Road(this, r, c, img, img_path, size));
            } else if (type.equals("Object")) {
                map[r][c] = new utils.Object(this, r, c, img, img_path, size, s[5].split(":")[1]);

            } else if (type.equals("Wumpus")) {
                String str_speed = s[3];
                String direction = s[6];
                String step = s[7];
                String str = direction + ";" + step + ";" + str_speed;
                lst_wumpus.add(new Wumpus(this, r, c, img, str, img_path, size));
            } else if (type.equals("Agent")) {
                lst_agent.add(new Agent(this, r, c, img, img_path, size, Integer.parseInt(s[3].split(":")[1])));
            }
        }

        //mp3 play
        file = new SoundFile(this, "sound/mp3/funkydrummer.mp3");
        file.play();

        // create some wumpus and coins
        generateWumpus(100);
        generateCoins(10);
    }

    /**
     * Seeded with the frame count, so the set of wumpus depends on the frame when the map was
     * loaded. Rows -50 to -1 place every new wumpus above the visible grid, in columns 0 to 59.
     */
    private void generateWumpus(int n) {
        Random rnd = new Random(frameCount);

        for (int i = 0; i < n; i++) {
            //方向,ステップ数,スピード
            int row = rnd.nextInt(50) - 50;
            int col = rnd.nextInt(60);
            int speed = 30 + rnd.nextInt(19);
            String str = "dir:down;step:100;speed:" + speed;
            lst_wumpus.add(new Wumpus(this, row, col, img_wumpus, str, str_img_wumpus, size));
        }
    }

    private void generateCoins(int n) {
        // The seed is offset by one from generateWumpus, so coins do not start in the same cells
        // as wumpus made in the same frame.
        Random rnd = new Random(frameCount + 1);
        for (int i = 0; i < n; i++) {
            //方向,ステップ数,スピード
            int row = rnd.nextInt(50) - 50;
            int col = rnd.nextInt(60);
            int speed = 30 + rnd.nextInt(19);
            String str = "dir:down;step:100;speed:" + speed;
            lst_coin.add(new Coin(this, row, col, img_coin, str, str_img_coin, size));
        }


    }


    /**
     * Grants one life each time the score passes the threshold. With coins worth 50, a score of
     * 100 does not pass 100, but 150 does, raising the threshold to 200.
     */
    private void updateScore() {
        if (last_score < score) {
            lst_life.add(img_agent);
            last_score += 100;
        }
    }

    /**
     * Handles editor tool codes: 6 replaces the grid with an empty one and 0 selects erase mode,
     * which mouseReleased applies. A right click picks a new image path for codes 1 to 5, and a
     * middle click with code 1 fills rows and columns 0 to 49 with background tiles.
     */
    public void bar(int n) {
        type = n;
        if (type == 6) //clear
        {
            map = new Shape[nr][nc];
            return;
        }
        if (type == 0) //erase mode
        {
            return;
        }
        if (mouseButton == RIGHT) {
            String path = browseImageFile();

            if (type == 1) {
                // A cancelled chooser returns null, and that null is stored as the path.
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
        }

        if (mouseButton == CENTER && type == 1) {
            // create a zemin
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
     * Grid cells are drawn first so the sprites appear over them. The agents are drawn after the
     * wumpus and the coins after the agents.
     */
    private void displayCells() {

        // map
        for (int i = 0; i < nr; i++) {
            for (int j = 0; j < nc; j++) {
                if (map[i][j] != null) {
                    map[i][j].display();
                }
            }
        }

        // wumpus
        lst_wumpus.forEach(w -> {
            if (w.isEnabled) {
                ((Wumpus) w).move();

                pushMatrix();
                translate(0, 0);
                // The two-row offset keeps sprites below the status bar and matches
                // updateGridIndexes.
                translate(w.col_index * w.size, (w.row_index + 2) * w.size);
                // The counter is bumped once per sprite, so neighbouring sprites differ by one
                // degree and every sprite turns further each frame; for example, a counter of 359
                // becomes 360, which is 0 degrees.
                rotate(((counter += 1) % 360) * PI / 180);
                w.displayAt(0, 0);
                popMatrix();
            }
        });

        // agent
        lst_agent.forEach(a -> a.display());

        // coin
        lst_coin.forEach(c -> {
            ((Wumpus) c).move();

            pushMatrix();
            translate(0, 0);
            translate(c.col_index * c.size, (c.row_index + 2) * c.size);
            rotate(((counter += 1) % 360) * PI / 180);
            c.displayAt(0, 0);
            popMatrix();
        });
    }

    // these methods (mouseDragged, mouseReleased and roundMousePos) are used to support panning

    public void mouseDragged() {
        if (mousePressed && mouseButton == RIGHT) {
            scaleFactor = 1;
            int dx = roundMousePos(pmouseX) - roundMousePos(mouseX);
            int dy = roundMousePos(pmouseY) - roundMousePos(mouseY);
            translateX -= dx / scaleFactor;
            translateY -= dy / scaleFactor;
            // Both offsets are capped at 0, so the view can pan right or down across the grid but
            // never past its top-left corner.
            if (translateX >= 0) {
                translateX = 0;
            }
            if (translateY >= 0) {
                translateY = 0;
            }
        }

        // A left drag puts the first agent in the column under the mouse without checking
        // isMovementValid.
        if (mousePressed && mouseButton == LEFT && !lst_agent.isEmpty()) {
            lst_agent.get(0).col_index = column_index;
        }
    }


    public void mousePressed() {
        if (mouseY > top_y) {
            if (mouseButton == LEFT) {

            }
        }
    }


    /**
     * In erase mode, releasing the mouse below the top bar clears the hovered cell. The indexes
     * come from the last draw.
     */
    public void mouseReleased() {
        if (mouseY > top_y) {
            if (mouseButton == LEFT) {

            }

            if (type == 0) // clear
            {
                map[row_index][column_index] = null;
            }
            prev_row_index = row_index;
            prev_column_index = column_index;
        }
    }

    /**
     * Rounds a pixel coordinate down to the start of its cell, so 70 with 32-pixel cells becomes
     * 64.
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
     * Launches the sketch by class name and passes any command-line arguments through to PApplet.
     */
    public static void main(String[] passedArgs) {
        String[] appletArgs = new String[]{"game_engine.StarWars"};
        if (passedArgs != null) {
            PApplet.main(concat(appletArgs, passedArgs));
        } else {
            PApplet.main(appletArgs);
        }
    }

    public void runApplet(BralaVo mp) {
        // figure out the application's name from the stacktrace.
        String sketch = Thread.currentThread().getStackTrace()[1].getClassName();
        String[] newArgs = {"--location=0,30"};
        PApplet.main(append(newArgs, sketch));
        ref = mp;
    }

    PImage[] puzzle_array = new PImage[1];

    /**
     * The array has one slot, so every shuffle swap exchanges index 0 with itself, leaving one
     * copy of the loaded image.
     */
    private void populatePuzzleArray() {
        // load all the images
        for (int i = 0; i < puzzle_array.length; i++) {
            puzzle_array[i] = loadImage("data/images/puzzle/p_1.png");
        }
        // rearrange the images
        for (int i = 0; i < 100; i++) {
            int first_index = (int) (Math.random() * puzzle_array.length);
            int second_index = (int) (Math.random() * puzzle_array.length);
            PImage temp = puzzle_array[first_index].copy();
            puzzle_array[first_index] = puzzle_array[second_index].copy();
            puzzle_array[second_index] = temp.copy();
        }
    }

}
