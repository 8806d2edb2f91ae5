/*
 * Stand-in for the UC game SDK, which cannot be had here (see README): only what XYPlatform uses.
 */
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
	void callback(int code, T data);
}
