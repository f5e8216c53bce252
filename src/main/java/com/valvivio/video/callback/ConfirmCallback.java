package com.valvivio.video.callback;

/**
 * The answer of a confirm dialog.
 */
public interface ConfirmCallback {
    void onConfirm();

    void onCancel();

    /** For dialogs with one button: only the confirmation matters. */
    abstract class ConfirmAction implements ConfirmCallback {
        @Override
        public void onCancel() {
        }
    }
}
