/*
 * Callback with separate methods for confirming and cancelling an action.
 */
package com.obvevio.carosonl.callback;

public interface ActionListener {
    void onConfirm();
    void onCancel();
}
