package com.valvivio.video.bean;

public class NotificationInfoEntity {
    private ContentEntity content;

    public ContentEntity getContent() {
        return content;
    }

    public static class ContentEntity {
        private int type;
        private DataInfoEntity data;

        public int getType() {
            return type;
        }

        public DataInfoEntity getData() {
            return data;
        }

        public static class DataInfoEntity {
            private int msg_id;
            private ReplyEntity notificationText;
            private int target_id;
            private String logo;
            private String graphic;
            private int type;
            private long time;
            private String nickname;

            public int getMsg_id() {
                return msg_id;
            }

            public ReplyEntity getNotificationText() {
                return notificationText;
            }

            public int getTarget_id() {
                return target_id;
            }

            public String getLogo() {
                return logo;
            }

            public String getGraphic() {
                return graphic;
            }

            public int getType() {
                return type;
            }

            public long getTime() {
                return time;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }
}
