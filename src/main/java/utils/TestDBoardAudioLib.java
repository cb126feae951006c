/*
 * Starts one thread that plays an MP3 file while main sleeps ten seconds, logging any interruption
 * at SEVERE level.
 */
package utils;

import com.dberm22.utils.MediaPlayer;

import java.util.logging.Level;
import java.util.logging.Logger;

public class TestDBoardAudioLib {

    public static void main(String[] args) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                // The path is resolved against the working directory.
                MediaPlayer mp = new MediaPlayer("data/sound/mp3/Complete.mp3");
                mp.play();

            }
        }).start();

        try {
            Thread.sleep(10000);
        } catch (InterruptedException ex) {
            Logger.getLogger(TestDBoardAudioLib.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
}
