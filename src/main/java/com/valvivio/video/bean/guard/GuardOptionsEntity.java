package com.valvivio.video.bean.guard;

import java.util.List;

public class GuardOptionsEntity {
    private List<GuardOption> list;
    private List<GuardOption> guardian_rank;
    private int opened_peoples;
    private String default_image_pic;

    public List<GuardOption> getList() {
        return list;
    }

    public void setList(List<GuardOption> list) {
        this.list = list;
    }

    public List<GuardOption> getGuardian_rank() {
        return guardian_rank;
    }

    public void setGuardian_rank(List<GuardOption> guardian_rank) {
        this.guardian_rank = guardian_rank;
    }

    public int getOpened_peoples() {
        return opened_peoples;
    }

    public void setOpened_peoples(int opened_peoples) {
        this.opened_peoples = opened_peoples;
    }

    public String getDefault_image_pic() {
        return default_image_pic;
    }

    public void setDefault_image_pic(String default_image_pic) {
        this.default_image_pic = default_image_pic;
    }

    public static class GuardOption {
        private String guardian_title;
        private boolean is_level_max;
        private int upgrade_progress;
        private int guardian_level;
        private String upgrade_tips;
        private int open_status;
        private long expire_time;
        private String logourl;
        private int guardian_id;
        private int month_guardian_ecoin;

        public String getGuardian_title() {
            return guardian_title;
        }

        public boolean isIs_level_max() {
            return is_level_max;
        }

        public int getUpgrade_progress() {
            return upgrade_progress;
        }

        public int getGuardian_level() {
            return guardian_level;
        }

        public String getUpgrade_tips() {
            return upgrade_tips;
        }

        public int getOpen_status() {
            return open_status;
        }

        public long getExpire_time() {
            return expire_time;
        }

        public String getLogourl() {
            return logourl;
        }

        public int getGuardian_id() {
            return guardian_id;
        }

        public int getMonth_guardian_ecoin() {
            return month_guardian_ecoin;
        }
    }
}
