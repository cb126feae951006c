/*
 * Starts the program by passing a new BralaVo to GameEngine's runApplet.
 */
package bralavo;

import game_engine.GameEngine;

public class BralaVo {
  public static void main(String[] args) {
    GameEngine game_engine = new GameEngine();
    game_engine.runApplet(new BralaVo());
  }
}
