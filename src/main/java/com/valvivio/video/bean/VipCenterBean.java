package com.valvivio.video.bean;

import java.io.Serializable;

public class VipCenterBean {

    public static class NobleList {

        /** One privilege of the noble levels: its icon, its name and the level that grants it. */
        public static class NodesBean implements Serializable {
            private String icon;
            private String name;
            private int level;

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public int getLevel() {
                return level;
            }
        }
    }
}
