/*
 * Models one incoming IM payload as a module string plus one field per event kind, with two inner
 * types carrying the event details. UserCall is reused for the call, run-out, push-stop and refuse
 * slots, and AnchorAccept serves both the accept and cancel slots, so a reader picks the field
 * that matches the event rather than the type. A private letter arrives as a PrivateLetter in
 * pl_message. Nothing here checks that only one slot is filled or that module agrees with the
 * filled slot.
 */
package com.valvivio.video.bean.chat;

public class IMReceiveEntity {

    /**
     * Constant values for module and cancel_status; the class stores those fields as plain strings
     * and never compares them against these constants itself.
     */
    public static final String MODULE_SOLO = "solo";
    public static final String MODULE_CHAT = "privateletter";
    public static final String CANCEL_STATUS = "cancel";

    /**
     * Field names keep their snake_case form; renaming one changes the property name that any
     * name-based mapper sees.
     */
    private String module;
    private UserCall user_call;
    private AnchorAccept anchor_accept;
    private UserCall user_run_out;// 用户余额不足
    private UserCall push_stop;//停止推流
    private UserCall anchor_refuse; // 主播拒绝的内容
    private AnchorAccept anchor_cancel; // 主播取消连线的内容
    private PrivateLetter pl_message;
    private String cancel_status;

    public PrivateLetter getPl_message() {
        return pl_message;
    }

    public void setPl_message(PrivateLetter pl_message) {
        this.pl_message = pl_message;
    }

    public UserCall getUser_call() {
        return user_call;
    }

    public void setUser_call(UserCall user_call) {
        this.user_call = user_call;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public AnchorAccept getAnchor_accept() {
        return anchor_accept;
    }

    public UserCall getUser_run_out() {
        return user_run_out;
    }

    public void setUser_run_out(UserCall user_run_out) {
        this.user_run_out = user_run_out;
    }

    public UserCall getPush_stop() {
        return push_stop;
    }

    public void setPush_stop(UserCall push_stop) {
        this.push_stop = push_stop;
    }

    public void setAnchor_accept(AnchorAccept anchor_accept) {
        this.anchor_accept = anchor_accept;
    }

    public UserCall getAnchor_refuse() {
        return anchor_refuse;
    }

    public void setAnchor_refuse(UserCall anchor_refuse) {
        this.anchor_refuse = anchor_refuse;
    }

    public AnchorAccept getAnchor_cancel() {
        return anchor_cancel;
    }

    public void setAnchor_cancel(AnchorAccept anchor_cancel) {
        this.anchor_cancel = anchor_cancel;
    }

    public String getCancel_status() {
        return cancel_status;
    }

    public void setCancel_status(String cancel_status) {
        this.cancel_status = cancel_status;
    }


    /**
     * Non-static inner class, so Java can only construct it with an enclosing IMReceiveEntity
     * instance, for example outer.new UserCall().
     */
    public class UserCall {
        private String content;
        private String user;
        /**
         * A plain int with no unit or range enforced here; it reads as 0 when never set.
         */
        private int expire_time;
        private String user_logo;

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(int expire_time) {
            this.expire_time = expire_time;
        }


        public String getUser_logo() {
            return user_logo;
        }

        public void setUser_logo(String user_logo) {
            this.user_logo = user_logo;
        }
    }

    /**
     * Also non-static, with the same enclosing-instance rule as UserCall.
     */
    public class AnchorAccept {

        private String user;
        private String content;
        private String solo_id;

        /**
         * Stored as an int flag rather than a boolean; the accessors pass any value through
         * unchanged, so callers decide which numbers mean yes or no.
         */
        private int is_followed;
        //主播是否已关注

        public int getIs_followed() {
            return is_followed;
        }

        public void setIs_followed(int is_followed) {
            this.is_followed = is_followed;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getUser() {
            return user;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public String getSolo_id() {
            return solo_id;
        }

        public void setSolo_id(String solo_id) {
            this.solo_id = solo_id;
        }
    }

}
