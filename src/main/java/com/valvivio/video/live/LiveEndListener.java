package com.valvivio.video.live;

/**
 * What the live room's user card (UserInfoDialog) asks of the room: reports, the manage right,
 * an @-message to the user, and follow changes.
 */
public interface LiveEndListener {

    void reportVideo(String vid);

    void reportUser(String name);

    /**
     * @return whether the current user may manage (shut up, kick) this user in the anchor's room
     */
    boolean hasManagePermission(String name, String anchorName);

    /**
     * Starts a room message addressed to this user (commentId 0: not a reply to a comment).
     */
    void sendUserMessage(long commentId, String name, String nickname);

    void onFollowed();

    void onUnfollowed();
}
