/*
 * Callback reporting a DifficultyMenu choice by position and item.
 */
package com.obvevio.carosonl.popup;

public interface SelectionListener
    {
	void onSelect(DifficultyMenu menu, int position, int item);
    }
