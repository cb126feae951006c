// Stand-in for Processing's sound library, which no registry here serves: plays an mp3 through
// JLayer. Without an audio output it prints the error and the sketch goes on.
package processing.sound;

import java.io.ByteArrayInputStream;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.Player;
import processing.core.PApplet;

public class SoundFile {

    private final byte[] data;
    private Player player;

    public SoundFile(PApplet parent, String path) {
        // the sketch's own lookup: data/ first, then the sketch folder
        data = parent.loadBytes(path);
    }

    /**
     * Plays from the start on its own thread, stopping a playback still running.
     */
    public void play() {
        stop();
        if (data == null)
            return;
        try {
            Player p = new Player(new ByteArrayInputStream(data));
            player = p;
            Thread t = new Thread(() -> {
                try {
                    p.play();
                } catch (JavaLayerException e) {
                    System.err.println("SoundFile: " + e.getMessage());
                }
            }, "SoundFile");
            t.setDaemon(true);
            t.start();
        } catch (JavaLayerException e) {
            System.err.println("SoundFile: " + e.getMessage());
        }
    }

    public void stop() {
        if (player != null)
            player.close();
    }
}
