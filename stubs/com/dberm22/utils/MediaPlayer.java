// Stand-in for the MediaPlayer of an audio library that no registry here serves: plays the mp3 file
// at a path through JLayer; play() returns when it ends.
package com.dberm22.utils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.Player;

public class MediaPlayer {

    private final String path;

    public MediaPlayer(String path) {
        this.path = path;
    }

    public void play() {
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            new Player(in).play();
        } catch (IOException | JavaLayerException e) {
            System.err.println("MediaPlayer: " + e);
        }
    }
}
