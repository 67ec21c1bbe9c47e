/*
 * Stand-in for the ad library's callback interface (com.imads.gengine), which can't be had here.
 * It holds only what CaroAndroidActivity implements.
 */
package com.imads.gengine.control;

public interface TJInterface {
	void onFail();

	void onSuccess(int status);
}
