// Part of the ControlP5 stand-in: told of a click on the controller it is given to.
package controlP5;

public interface CallbackListener {
    void controlEvent(CallbackEvent event);
}
