/*
 * Stand-in for the UC game SDK, which cannot be had here (see README): only what XYPlatform uses.
 */
package cn.uc.gamesdk;

public class UCCallbackListenerNullException extends Exception {
}
