/*
 * Serializable settings: sound and music on, time limit 1000 by default.
 */
package com.obvevio.carosonl.data;

import java.io.Serializable;

public class OptionData implements Serializable
    {
	private boolean soundEnabled = true;
	private boolean musicEnabled = true;
	private int timeLimit = 1000;


    }
