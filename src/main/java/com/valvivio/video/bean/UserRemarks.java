/*
 * Holds a count and a list of remark entries, each with nickname, name and remarks text. count is
 * stored separately and is not tied to the list's size.
 */
package com.valvivio.video.bean;

import java.util.List;

public class UserRemarks {

    private int count;
    private List<RemarkListEntity> remarklist;

    public void setRemarklist(List<RemarkListEntity> remarklist) {
        this.remarklist = remarklist;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<RemarkListEntity> getRemarklist() {
        return remarklist;
    }

    public int getCount() {
        return count;
    }

    /**
     * A non-static inner class, so creating an instance requires an enclosing UserRemarks
     * instance.
     */
    public class RemarkListEntity {

        private String nickname;
        private String name;
        private String remarks;

        public void setName(final String name) {
            this.name = name;
        }

        public void setNickname(final String nickname) {
            this.nickname = nickname;
        }

        public void setRemarks(final String remarks) {
            this.remarks = remarks;
        }

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
