package com.valvivio.video.bean.socket;

import com.valvivio.video.bean.NobleOpenMessageEntity;
import com.valvivio.video.bean.TaskMessageEntity;
import com.valvivio.video.bean.serverparam.HtmlStyleEntity;

import java.util.List;

public class ChatMessageEntity {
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
    }

    public static class ChangeStreamEntity {
    }

    public static class AuthorMessageEntity {
        private String msg;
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

        public String getName() {
            return name;
        }

        public String getEcoin() {
            return ecoin;
        }
    }

    public static class LevelMessageEntity {
        private boolean whole_room;
        private String name;
        private boolean animation;
        private List<HtmlStyleEntity> msg_html;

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
    }

    public static class TopRunway {
    }
}
