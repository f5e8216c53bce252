package com.valvivio.video.bean.pay;

public class AliAuthFinalBean {
}
