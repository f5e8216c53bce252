package com.valvivio.video.bean.solo;

public class UserCallEntity {
}
