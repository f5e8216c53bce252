package com.valvivio.video.bean.video;

public class SeatInfoEntity {
}
