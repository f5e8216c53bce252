/*
 * Holds one server-supplied configuration snapshot as a mutable object. It stores plain strings,
 * ints and booleans for switches, identifiers and links, and nested entities and lists for goods,
 * tasks, shares, web pages, certifications and filters. Every method only returns a field or
 * assigns one. Nothing is validated, parsed or copied, so callers get back exactly the reference
 * or value that was stored. The only ordering rule is that a field must be set before its read
 * means anything; until then reference fields are null, ints are 0 and booleans are false.
 */
package com.valvivio.video.bean.serverparam;

import com.keyboard.bean.CommentPreparesBean;
import com.valvivio.video.bean.FirstRechargeEntity;
import com.valvivio.video.bean.UserImageEntity;
import com.valvivio.video.bean.task.TaskListEntity;

import java.util.List;

/**
 * Most accessors add get, set or is to the field name exactly as written, underscores included, so
 * the method name usually shows its field. The exceptions are getSolo_active and setSolo_active,
 * which work on solo_rate, and isShow_gm_hall, which reads gm_hall_flag.
 */
public class ServerParam {

    private String meiqia_access_key;
    private String app_withdraw;
    private String pay_pal_desc;
    private String phone_bind;
    /**
     * Both xiaokabi fields are Strings, the switch included. Callers must decide which text counts
     * as on, and must treat null as never supplied.
     */
    private String xiaokabi_url;
    private String xiaokabi_switch;

    /**
     * 兑换钻石比例
     */
    private String exchange_ecoin;
    /**
     * Nested entity, null until setFirst_recharge runs. Its contents are defined by
     * FirstRechargeEntity and are not checked here.
     */
    private FirstRechargeEntity first_recharge;
    private PublicBenefitActivityEntity charitable_donation;
    private SwitchListEntity switchlist;
    /**
     * This field and the eight other H5Entity fields below it, through assetinfo, each have a
     * plain getter and setter further down. All nine are null until they are set.
     */
    private H5Entity cashoutinfo;
    private H5Entity userlevelinfo;
    private H5Entity freeuserinfo;
    private H5Entity webchatinfo;
    private H5Entity inviteinfo;
    private H5Entity scoreinfo;
    private H5Entity contactinfo;
    private H5Entity payinfo;
    //  资产统计地址
    private H5Entity assetinfo;
    private String user_certification_url;

    /**
     * The key and the iv are kept as Strings exactly as given, with no length check or decoding.
     * Whatever uses them with a cipher must check them first.
     */
    private String encrypt_key;

    private String encrypt_iv;

    private String diamond_share_url;

    /**
     * No method in this class assigns gm_hall_flag. It stays false unless something writes the
     * field directly, and only isShow_gm_hall reads it.
     */
    private boolean gm_hall_flag;
    private String gm_hall_url;

    private String agora_app_id;

    /**
     * Unlike its neighbours this name is camelCase. Its accessors follow it as written:
     * getLotteryAvailable and setLotteryAvailable.
     */
    private String lotteryAvailable;

    private String lottery_h5_url;
    /**
     * Both gift ids are ints, so an id that was never set reads as 0. That cannot be told apart
     * from an id that was set to 0.
     */
    private int quick_gift_id;
    private int countdown_gift_id;
    /**
     * Entries are Strings, so any numeric use needs parsing by the caller. setGift_quantity keeps
     * the caller's list object.
     */
    private List<String> gift_quantity;

    /**
     * Reached only through getSolo_active and setSolo_active; no accessor carries the solo_rate
     * name.
     */
    private String solo_rate;

    private String sxhb_desc;

    private String sxzz_desc;

    private List<UserImageEntity> user_image_list;

    /**
     * Defaults to false when never set; read with isAclocation_type near the end of the class.
     */
    private boolean aclocation_type;

    /**
     * The getter comes before the ym_android_tag field it returns. Java allows fields to be
     * declared anywhere in the class body, so the order makes no difference.
     */
    public String getYm_android_tag() {
        return ym_android_tag;
    }

    private String ym_android_tag;

    public int getCountdown_gift_id() {
        return countdown_gift_id;
    }

    public void setCountdown_gift_id(int countdown_gift_id) {
        this.countdown_gift_id = countdown_gift_id;
    }

    public void setYm_android_tag(String ym_android_tag) {
        this.ym_android_tag = ym_android_tag;
    }

    /**
     * Kept as text rather than a number. Any arithmetic on the ratio must parse it, and must
     * handle null or non-numeric text.
     */
    public String getExchange_ecoin() {
        return exchange_ecoin;
    }

    public void setExchange_ecoin(String exchange_ecoin) {
        this.exchange_ecoin = exchange_ecoin;
    }

    public FirstRechargeEntity getFirst_recharge() {
        return first_recharge;
    }

    public void setFirst_recharge(FirstRechargeEntity first_recharge) {
        this.first_recharge = first_recharge;
    }

    public String getApp_withdraw() {
        return app_withdraw;
    }

    public void setApp_withdraw(String app_withdraw) {
        this.app_withdraw = app_withdraw;
    }

    public String getMeiqia_access_key() {
        return meiqia_access_key;
    }

    public void setMeiqia_access_key(String meiqia_access_key) {
        this.meiqia_access_key = meiqia_access_key;
    }

    public String getPay_pal_desc() {
        return pay_pal_desc;
    }

    public void setPay_pal_desc(String pay_pal_desc) {
        this.pay_pal_desc = pay_pal_desc;
    }

    /**
     * An int with no setter-side check. A missing value reads as 0, the same as an explicit 0.
     */
    private int home_page;

    public int getHome_page() {
        return home_page;
    }

    public void setHome_page(int home_page) {
        this.home_page = home_page;
    }

    public String getYb_android_tag() {
        return yb_android_tag;
    }

    public void setYb_android_tag(String yb_android_tag) {
        this.yb_android_tag = yb_android_tag;
    }

    private String yb_android_tag;

    public WxAssetEntity getWx_asset() {
        return wx_asset;
    }

    public void setWx_asset(WxAssetEntity wx_asset) {
        this.wx_asset = wx_asset;
    }

    private WxAssetEntity wx_asset;

    public List<GoodsEntity> getOthergoodslist() {
        return othergoodslist;
    }

    /**
     * The setter stores the list reference itself. If the caller later changes that list,
     * getOthergoodslist shows the change. The same holds for every list setter in this class.
     */
    public void setOthergoodslist(List<GoodsEntity> othergoodslist) {
        this.othergoodslist = othergoodslist;
    }

    /**
     * Three separate GoodsEntity lists exist: this one, noble_goods and goodslist. Each has its
     * own accessors, and setting one leaves the others unchanged.
     */
    private List<GoodsEntity> othergoodslist;

    public String getGoods_luxury() {
        return goods_luxury;
    }

    public void setGoods_luxury(String goods_luxury) {
        this.goods_luxury = goods_luxury;
    }

    public String getGoods_fancy() {
        return goods_fancy;
    }

    public void setGoods_fancy(String goods_fancy) {
        this.goods_fancy = goods_fancy;
    }

    private String goods_fancy;
    private String goods_luxury;

    public String getIeasy_agora_app_id() {
        return ieasy_agora_app_id;
    }

    public void setIeasy_agora_app_id(String ieasy_agora_app_id) {
        this.ieasy_agora_app_id = ieasy_agora_app_id;
    }

    private String ieasy_agora_app_id;

    public List<GoodsEntity> getNoble_goods() {
        return noble_goods;
    }

    public void setNoble_goods(List<GoodsEntity> noble_goods) {
        this.noble_goods = noble_goods;
    }

    private List<GoodsEntity> noble_goods;

    /**
     * A String switch like xiaokabi_switch. Interpreting its text is left to callers.
     */
    public String getAlipay_switch() {
        return alipay_switch;
    }

    public void setAlipay_switch(String alipay_switch) {
        this.alipay_switch = alipay_switch;
    }

    private String alipay_switch;

    public String getXiaokabi_switch() {
        return xiaokabi_switch;
    }

    public String getVideo_check_to_public_desc() {
        return video_check_to_public_desc;
    }

    public void setVideo_check_to_public_desc(String video_check_to_public_desc) {
        this.video_check_to_public_desc = video_check_to_public_desc;
    }

    public String getVideo_check_to_pay_desc() {
        return video_check_to_pay_desc;
    }

    public void setVideo_check_to_pay_desc(String video_check_to_pay_desc) {
        this.video_check_to_pay_desc = video_check_to_pay_desc;
    }

    private String video_check_to_public_desc;
    private String video_check_to_pay_desc;

    /**
     * This setter pairs with getXiaokabi_switch, which is declared further up with other members
     * in between.
     */
    public void setXiaokabi_switch(String xiaokabi_switch) {
        this.xiaokabi_switch = xiaokabi_switch;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    private String pk;

    public String getMic() {
        return mic;
    }

    public void setMic(String mic) {
        this.mic = mic;
    }

    private String mic;

    public String getLotteryAvailable() {
        return lotteryAvailable;
    }

    public void setLotteryAvailable(String lotteryAvailable) {
        this.lotteryAvailable = lotteryAvailable;
    }

    public String getSxhb_desc() {
        return sxhb_desc;
    }

    public void setSxhb_desc(String sxhb_desc) {
        this.sxhb_desc = sxhb_desc;
    }

    public String getSxzz_desc() {
        return sxzz_desc;
    }

    public void setSxzz_desc(String sxzz_desc) {
        this.sxzz_desc = sxzz_desc;
    }

    public List<UserImageEntity> getUser_image_list() {
        return user_image_list;
    }

    public void setUser_image_list(List<UserImageEntity> user_image_list) {
        this.user_image_list = user_image_list;
    }

    public int getQuick_gift_id() {
        return quick_gift_id;
    }

    public void setQuick_gift_id(int quick_gift_id) {
        this.quick_gift_id = quick_gift_id;
    }

    public String getLottery_h5_url() {
        return lottery_h5_url;
    }

    public void setLottery_h5_url(String lottery_h5_url) {
        this.lottery_h5_url = lottery_h5_url;
    }

    // Accessors for the solo_rate field
    public String getSolo_active() {
        return solo_rate;
    }

    /**
     * The parameter is named solo_rate and hides the field, so this.solo_rate is required for the
     * assignment to reach the field.
     */
    public void setSolo_active(String solo_rate) {
        this.solo_rate = solo_rate;
    }

    public List<String> getGift_quantity() {
        return gift_quantity;
    }

    public void setGift_quantity(List<String> gift_quantity) {
        this.gift_quantity = gift_quantity;
    }

    public PublicBenefitActivityEntity getCharitable_donation() {
        return charitable_donation;
    }

    public void setCharitable_donation(PublicBenefitActivityEntity charitable_donation) {
        this.charitable_donation = charitable_donation;
    }

    public String getXiaokabi_url() {
        return xiaokabi_url;
    }

    public void setXiaokabi_url(String xiaokabi_url) {
        this.xiaokabi_url = xiaokabi_url;
    }

    public String getPhone_bind() {
        return phone_bind;
    }

    public void setPhone_bind(String phone_bind) {
        this.phone_bind = phone_bind;
    }

    /**
     * These four lists, share, an_comment, likepiclist and goodslist, are declared together, and
     * their accessors are spread through the rest of the class.
     */
    private List<ShareEntity> share;

    private List<CommentPreparesBean> an_comment;

    private List<LikePicEntity> likepiclist;

    private List<GoodsEntity> goodslist;

    public List<CommentPreparesBean> getAn_comment() {
        return an_comment;
    }

    /**
     * The parameter is named items rather than after the field. Because nothing hides an_comment,
     * the this prefix is optional here.
     */
    public void setAn_comment(List<CommentPreparesBean> items) {
        this.an_comment = items;
    }

    public List<ShareEntity> getShare() {
        return share;
    }

    public void setShare(List<ShareEntity> shareEntities) {
        this.share = shareEntities;
    }

    public SwitchListEntity getSwitchlist() {
        return switchlist;
    }

    public void setSwitchlist(SwitchListEntity switchlist) {
        this.switchlist = switchlist;
    }

    private List<RecommendTypeEntity> recommendtype;

    public List<RecommendTypeEntity> getRecommendtype() {
        return recommendtype;
    }

    public void setRecommendtype(List<RecommendTypeEntity> recommendtype) {
        this.recommendtype = recommendtype;
    }

    /**
     * Both task lists hold TaskListEntity and are stored separately. A caller must pick the right
     * getter, because the element type alone does not tell daily tasks from new-user tasks.
     */
    private List<TaskListEntity> daily_task_list;
    private List<TaskListEntity> new_user_task_list;

    public List<TaskListEntity> getDaily_task_list() {
        return daily_task_list;
    }

    public void setDaily_task_list(List<TaskListEntity> daily_task_list) {
        this.daily_task_list = daily_task_list;
    }

    public List<TaskListEntity> getNew_user_task_list() {
        return new_user_task_list;
    }

    public void setNew_user_task_list(List<TaskListEntity> new_user_task_list) {
        this.new_user_task_list = new_user_task_list;
    }

    /**
     * A single nested entity rather than a list. Null until setWatermark runs.
     */
    private WatermarkEntity watermark;

    public WatermarkEntity getWatermark() {
        return watermark;
    }

    public void setWatermark(WatermarkEntity watermark) {
        this.watermark = watermark;
    }

    public H5Entity getCashoutinfo() {
        return cashoutinfo;
    }

    public void setCashoutinfo(H5Entity cashoutinfo) {
        this.cashoutinfo = cashoutinfo;
    }

    public H5Entity getUserlevelinfo() {
        return userlevelinfo;
    }

    public void setUserlevelinfo(H5Entity userlevelinfo) {
        this.userlevelinfo = userlevelinfo;
    }

    public H5Entity getFreeuserinfo() {
        return freeuserinfo;
    }

    public void setFreeuserinfo(H5Entity freeuserinfo) {
        this.freeuserinfo = freeuserinfo;
    }

    public H5Entity getWebchatinfo() {
        return webchatinfo;
    }

    public void setWebchatinfo(H5Entity webchatinfo) {
        this.webchatinfo = webchatinfo;
    }

    public List<GoodsEntity> getGoodslist() {
        return goodslist;
    }

    public void setGoodslist(List<GoodsEntity> goodslist) {
        this.goodslist = goodslist;
    }

    public List<LikePicEntity> getLikepiclist() {
        return likepiclist;
    }

    public void setLikepiclist(List<LikePicEntity> likepiclist) {
        this.likepiclist = likepiclist;
    }

    public H5Entity getInviteinfo() {
        return inviteinfo;
    }

    public void setInviteinfo(H5Entity inviteinfo) {
        this.inviteinfo = inviteinfo;
    }

    public H5Entity getScoreinfo() {
        return scoreinfo;
    }

    public void setScoreinfo(H5Entity scoreinfo) {
        this.scoreinfo = scoreinfo;
    }

    public H5Entity getContactinfo() {
        return contactinfo;
    }

    public void setContactinfo(H5Entity contactinfo) {
        this.contactinfo = contactinfo;
    }

    public H5Entity getPayinfo() {
        return payinfo;
    }

    public void setPayinfo(H5Entity payinfo) {
        this.payinfo = payinfo;
    }

    public H5Entity getAssetinfo() {
        return assetinfo;
    }

    public void setAssetinfo(H5Entity assetinfo) {
        this.assetinfo = assetinfo;
    }

    private List<CertificationEntity> certification;

    public List<CertificationEntity> getCertification() {
        return certification;
    }

    public void setCertification(List<CertificationEntity> certification) {
        this.certification = certification;
    }

    public String getUser_certification_url() {
        return user_certification_url;
    }

    public void setUser_certification_url(String user_certification_url) {
        this.user_certification_url = user_certification_url;
    }

    public String getEncrypt_key() {
        return encrypt_key;
    }

    public void setEncrypt_key(String encrypt_key) {
        this.encrypt_key = encrypt_key;
    }

    public String getEncrypt_iv() {
        return encrypt_iv;
    }

    public void setEncrypt_iv(String encrypt_iv) {
        this.encrypt_iv = encrypt_iv;
    }

    /**
     * Read with isShow_game. Defaults to false when never set.
     */
    private boolean show_game;

    public boolean isShow_game() {
        return show_game;
    }

    public void setShow_game(boolean show_game) {
        this.show_game = show_game;
    }

    public String getDiamond_share_url() {
        return diamond_share_url;
    }

    public void setDiamond_share_url(String diamond_share_url) {
        this.diamond_share_url = diamond_share_url;
    }

    public String getGm_hall_url() {
        return gm_hall_url;
    }

    public void setGm_hall_url(String gm_hall_url) {
        this.gm_hall_url = gm_hall_url;
    }

    // Reads the gm_hall_flag field
    public boolean isShow_gm_hall() {
        // Returns gm_hall_flag, so the result is false unless that field was written outside the
        // methods of this class.
        return gm_hall_flag;
    }

    public String getAgora_app_id() {
        return agora_app_id;
    }

    public void setAgora_app_id(String agora_app_id) {
        this.agora_app_id = agora_app_id;
    }

    /** The splash screen ads, shown at the next start. */
    private List<SplashScreen> screen_list;

    /**
     * A getter only: there is no setScreen_list. The result is whatever reference the field holds,
     * or null if it was never filled.
     */
    public List<SplashScreen> getScreen_list() {
        return screen_list;
    }

    private List<STFilterEntity> filter;

    public List<STFilterEntity> getFilter() {
        return filter;
    }

    /**
     * Like the other list setters, this keeps the caller's list object rather than a copy.
     */
    public void setFilter(List<STFilterEntity> filter) {
        this.filter = filter;
    }

    private String official_shop_url;

    public String getOfficial_shop_url() {
        return official_shop_url;
    }

    public void setOfficial_shop_url(String official_shop_url) {
        this.official_shop_url = official_shop_url;
    }

    /**
     * Returns false until setAclocation_type stores true.
     */
    public boolean isAclocation_type() {
        return aclocation_type;
    }

    public void setAclocation_type(boolean aclocation_type) {
        this.aclocation_type = aclocation_type;
    }
}
