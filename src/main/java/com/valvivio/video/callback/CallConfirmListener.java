package com.valvivio.video.callback;

/**
 * The anchor's answer to a user's 1-to-1 call dialog.
 */
public interface CallConfirmListener {
    void onAccept();

    /** "Later": the call is refused, the anchor keeps waiting. */
    void onRefuse();

    /** The call is refused and the anchor stops waiting. */
    void onRefuseAndHangUp();

    /** The dialog closed without an answer (time out). */
    void onDismiss();
}
