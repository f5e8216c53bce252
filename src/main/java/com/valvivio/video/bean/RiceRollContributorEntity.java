package com.valvivio.video.bean;

import com.valvivio.video.bean.user.RankUserEntity;

public class RiceRollContributorEntity extends RankUserEntity {
}
