package com.valvivio.video.bean.pay;

import java.io.Serializable;

public class ChatRedPackEntity implements Serializable {
}
