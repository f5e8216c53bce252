package com.valvivio.video.bean.guard;

public class GuardianList {
}
