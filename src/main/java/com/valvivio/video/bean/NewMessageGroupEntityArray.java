package com.valvivio.video.bean;

import java.util.List;

public class NewMessageGroupEntityArray {
    private List<MessageEntity> groups;

    public List<MessageEntity> getGroups() {
        return groups;
    }

    public static class MessageEntity {
        private String icon;
        private String title;
        private int type;
        private LastestContentEntity lastest_content;
        private long update_time;
        private int unread;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public LastestContentEntity getLastest_content() {
            return lastest_content;
        }

        public long getUpdate_time() {
            return update_time;
        }

        public int getUnread() {
            return unread;
        }

        public static class LastestContentEntity {
            private MessageFollowUser data;

            public MessageFollowUser getData() {
                return data;
            }
        }
    }
}
