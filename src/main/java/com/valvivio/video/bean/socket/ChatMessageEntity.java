package com.valvivio.video.bean.socket;

import com.valvivio.video.bean.NobleOpenMessageEntity;
import com.valvivio.video.bean.TaskMessageEntity;
import com.valvivio.video.bean.chat.KickUserMessage;
import com.valvivio.video.bean.pk.PkAssignConfirmTimeout;
import com.valvivio.video.bean.pk.PkAssignReject;
import com.valvivio.video.bean.pk.PkCanncelPulishEntity;
import com.valvivio.video.bean.pk.PkChannelEntity;
import com.valvivio.video.bean.pk.PkEndEntity;
import com.valvivio.video.bean.pk.PkExeceptionEntity;
import com.valvivio.video.bean.pk.PkInfoEntity;
import com.valvivio.video.bean.pk.PkMatchEntity;
import com.valvivio.video.bean.pk.PkRefuseEntity;
import com.valvivio.video.bean.pk.PkResultEntity;
import com.valvivio.video.bean.pk.PkRevengeAcceptEntity;
import com.valvivio.video.bean.pk.PkRevengeApplyEntity;
import com.valvivio.video.bean.pk.PkScoreEntity;
import com.valvivio.video.bean.pk.PkTimeoutEntity;
import com.valvivio.video.bean.pk.PkToggleMode;
import com.valvivio.video.bean.pk.PunishScoreEntity;
import com.valvivio.video.bean.serverparam.HtmlStyleEntity;
import com.valvivio.video.bean.solo.OneToOneEntity;
import com.valvivio.video.bean.video.SeatInfoEntity;
import com.valvivio.video.bean.video.VideoSwitchEntity;

import java.util.List;

public class ChatMessageEntity {
    private PkRevengeApplyEntity pk_revenge_apply;
    private PunishScoreEntity pk_punish_score;
    private MicApplyEntity micApplyEntity;
    private MicAssistConfirmEntity micAssistConfirmEntity;
    private MicChannelEntity micChannelEntity;
    private MicStartEntity micStartEntity;
    private MicStopEntity micStopEntity;
    private TopRunway top_runway;
    private OneToOneEntity solo_inform;
    private SeatInfoEntity grab_seat;
    private GuardianUpgradeEntity guardian_upgrade;
    private VideoSwitchEntity videoswitch;
    private KickUserMessage kicked_out_room;
    private PkMatchEntity pk_match;
    private PkRefuseEntity pk_reject;
    private PkChannelEntity pk_channel;
    private PkInfoEntity pk_info;
    private PkScoreEntity pk_score;
    private PkResultEntity pk_result;
    private PkCanncelPulishEntity cancel_punish;
    private PkTimeoutEntity pk_match_timeout;
    private PkExeceptionEntity pk_end_exception;
    private PkEndEntity pk_end;
    private PkRevengeAcceptEntity pk_revenge_accept;
    private PkMatchEntity pk_assign_invite;
    private PkAssignReject pk_assign_reject;
    private PkAssignConfirmTimeout pk_assign_confirm_timeout;
    private PkToggleMode pk_toggle_mode;
    private TaskMessageEntity task_complete;
    private AnchorTaskEntity anchor_task;
    private RefreshAnchorTaskEntity refresh_anchor_task;
    private RunwayEntity runway;
    private BarrageEntity barrage;
    private ChangeStreamEntity changestream;
    private AuthorMessageEntity authormsg;
    private NobleOpenMessageEntity buy_noble_msg;
    private SoloQuestionEntity soloquestion;
    private GiftAwardEntity giftAward;
    private LevelMessageEntity level_msg;
    private ExplosionlotteryEntity explosionlottery;
    private GuardInfo guardInfo;

    public PkRevengeApplyEntity getPk_revenge_apply() {
        return pk_revenge_apply;
    }

    public PunishScoreEntity getPk_punish_score() {
        return pk_punish_score;
    }

    public MicApplyEntity getMicApplyEntity() {
        return micApplyEntity;
    }

    public MicAssistConfirmEntity getMicAssistConfirmEntity() {
        return micAssistConfirmEntity;
    }

    public MicChannelEntity getMicChannelEntity() {
        return micChannelEntity;
    }

    public MicStartEntity getMicStartEntity() {
        return micStartEntity;
    }

    public MicStopEntity getMicStopEntity() {
        return micStopEntity;
    }

    public TopRunway getTop_runway() {
        return top_runway;
    }

    public OneToOneEntity getSolo_inform() {
        return solo_inform;
    }

    public SeatInfoEntity getGrab_seat() {
        return grab_seat;
    }

    public GuardianUpgradeEntity getGuardian_upgrade() {
        return guardian_upgrade;
    }

    public VideoSwitchEntity getVideoswitch() {
        return videoswitch;
    }

    public KickUserMessage getKicked_out_room() {
        return kicked_out_room;
    }

    public PkMatchEntity getPk_match() {
        return pk_match;
    }

    public PkRefuseEntity getPk_reject() {
        return pk_reject;
    }

    public PkChannelEntity getPk_channel() {
        return pk_channel;
    }

    public PkInfoEntity getPk_info() {
        return pk_info;
    }

    public PkScoreEntity getPk_score() {
        return pk_score;
    }

    public PkResultEntity getPk_result() {
        return pk_result;
    }

    public PkCanncelPulishEntity getCancel_punish() {
        return cancel_punish;
    }

    public PkTimeoutEntity getPk_match_timeout() {
        return pk_match_timeout;
    }

    public PkExeceptionEntity getPk_end_exception() {
        return pk_end_exception;
    }

    public PkEndEntity getPk_end() {
        return pk_end;
    }

    public PkRevengeAcceptEntity getPk_revenge_accept() {
        return pk_revenge_accept;
    }

    public PkMatchEntity getPk_assign_invite() {
        return pk_assign_invite;
    }

    public PkAssignReject getPk_assign_reject() {
        return pk_assign_reject;
    }

    public PkAssignConfirmTimeout getPk_assign_confirm_timeout() {
        return pk_assign_confirm_timeout;
    }

    public PkToggleMode getPk_toggle_mode() {
        return pk_toggle_mode;
    }

    public TaskMessageEntity getTask_complete() {
        return task_complete;
    }

    public AnchorTaskEntity getAnchor_task() {
        return anchor_task;
    }

    public RefreshAnchorTaskEntity getRefresh_anchor_task() {
        return refresh_anchor_task;
    }

    public RunwayEntity getRunway() {
        return runway;
    }

    public BarrageEntity getBarrage() {
        return barrage;
    }

    public ChangeStreamEntity getChangestream() {
        return changestream;
    }

    public AuthorMessageEntity getAuthormsg() {
        return authormsg;
    }

    public NobleOpenMessageEntity getBuy_noble_msg() {
        return buy_noble_msg;
    }

    public SoloQuestionEntity getSoloquestion() {
        return soloquestion;
    }

    public GiftAwardEntity getGiftAward() {
        return giftAward;
    }

    public LevelMessageEntity getLevel_msg() {
        return level_msg;
    }

    public ExplosionlotteryEntity getExplosionlottery() {
        return explosionlottery;
    }

    public GuardInfo getGuardInfo() {
        return guardInfo;
    }

    public static class AnchorTaskEntity {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class RefreshAnchorTaskEntity {
        private int balance;

        public int getBalance() {
            return balance;
        }
    }

    public static class RunwayEntity {
        private String from;
        private int goodsid;
        private String vid;
        private String isroom;
        private int run_type;
        private String run_msg;
        private SurpassEntity data;
        private String to;
        private int number;

        public String getFrom() {
            return from;
        }

        public int getGoodsid() {
            return goodsid;
        }

        public String getVid() {
            return vid;
        }

        public String getIsroom() {
            return isroom;
        }

        public int getRun_type() {
            return run_type;
        }

        public String getRun_msg() {
            return run_msg;
        }

        public SurpassEntity getData() {
            return data;
        }

        public String getTo() {
            return to;
        }

        public int getNumber() {
            return number;
        }
    }

    public static class BarrageEntity {
        private String name;
        private int only_barrage;
        private String nickname;
        private String content;
        private boolean live_stealth;
        private int level;
        private int vip_level;
        private int anchor_level;
        private String logo;
        private int guardian_type;
        private int noble_level;

        public String getName() {
            return name;
        }

        public int getOnly_barrage() {
            return only_barrage;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getContent() {
            return content;
        }

        public boolean isLive_stealth() {
            return live_stealth;
        }

        public int getLevel() {
            return level;
        }

        public int getVip_level() {
            return vip_level;
        }

        public int getAnchor_level() {
            return anchor_level;
        }

        public String getLogo() {
            return logo;
        }

        public int getGuardian_type() {
            return guardian_type;
        }

        public int getNoble_level() {
            return noble_level;
        }
    }

    public static class ChangeStreamEntity {
        private String stream;

        public String getStream() {
            return stream;
        }
    }

    public static class AuthorMessageEntity {
        private String msg;

        public String getMsg() {
            return msg;
        }
    }

    public static class SoloQuestionEntity {
        private String content;

        public String getContent() {
            return content;
        }
    }

    public static class GiftAwardEntity {
        private String name;
        private String ecoin;
        private boolean explosion;
        private int percentage;

        public String getName() {
            return name;
        }

        public String getEcoin() {
            return ecoin;
        }

        public boolean isExplosion() {
            return explosion;
        }

        public int getPercentage() {
            return percentage;
        }
    }

    public static class LevelMessageEntity {
        private boolean whole_room;
        private String name;
        private boolean animation;
        private List<HtmlStyleEntity> msg_html;
        private int level_type;
        private int level;

        public boolean isWhole_room() {
            return whole_room;
        }

        public String getName() {
            return name;
        }

        public boolean isAnimation() {
            return animation;
        }

        public List<HtmlStyleEntity> getMsg_html() {
            return msg_html;
        }

        public int getLevel_type() {
            return level_type;
        }

        public int getLevel() {
            return level;
        }
    }

    public static class SurpassEntity {
        private String vid;
        private int video_permission;
        private String from;
        private String to;

        public String getVid() {
            return vid;
        }

        public int getVideo_permission() {
            return video_permission;
        }

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }
    }

    public static class GuardInfo {
        private String user_name;
        private int guardian_type;
        private String nickname;
        private String guardian_title;

        public String getUser_name() {
            return user_name;
        }

        public int getGuardian_type() {
            return guardian_type;
        }

        public String getNickname() {
            return nickname;
        }

        public String getGuardian_title() {
            return guardian_title;
        }
    }

    public static class TopRunway {
        private int type;
        private String content;

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }
    }

    public static class MicApplyEntity {
        private List<WatchingUserEntity> waitList;

        public List<WatchingUserEntity> getWaitList() {
            return waitList;
        }
    }

    public static class MicAssistConfirmEntity {
    }

    public static class MicChannelEntity {
        private String channel;
        private String token;

        public String getChannel() {
            return channel;
        }

        public String getToken() {
            return token;
        }
    }

    public static class MicStartEntity {
    }

    public static class MicStopEntity {
    }
}
