/*
 * Callback with one no-argument method signalling that an event happened.
 */
package com.obvevio.carosonl.popup;

public interface EventListener
    {
	void onEvent();
    }
