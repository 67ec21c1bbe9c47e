/*
 * Callback that hands one string result back to the caller.
 */
package com.obvevio.carosonl.callback;

public interface StringListener {
    void onResult(String text);
}
