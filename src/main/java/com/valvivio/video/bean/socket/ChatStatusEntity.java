package com.valvivio.video.bean.socket;

public class ChatStatusEntity {

    public static class PermissionInfoUpdate {
        private boolean mng;

        public boolean isMng() {
            return mng;
        }
    }
}
