// Part of the ControlP5 stand-in: the event a CallbackListener is handed; its callers read nothing
// from it.
package controlP5;

public class CallbackEvent {
}
