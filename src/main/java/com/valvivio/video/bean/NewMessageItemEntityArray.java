package com.valvivio.video.bean;

public class NewMessageItemEntityArray {

    public static class ItemsEntity {
        private ContentEntity content;
        private long time;
        private int isfollow;

        public ContentEntity getContent() {
            return content;
        }

        public long getTime() {
            return time;
        }

        public int getIsfollow() {
            return isfollow;
        }

        public static class ContentEntity {
            private int type;
            private DataEntity data;

            public int getType() {
                return type;
            }

            public DataEntity getData() {
                return data;
            }

            public static class DataEntity {
                private String logourl;
                private String name;
                private String nickname;
                private int vip;
                private boolean selected;
                private String text;

                public String getLogourl() {
                    return logourl;
                }

                public String getName() {
                    return name;
                }

                public String getNickname() {
                    return nickname;
                }

                public int getVip() {
                    return vip;
                }

                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }

                public String getText() {
                    return text;
                }
            }
        }
    }
}
