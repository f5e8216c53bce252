package com.valvivio.video.bean.chat;

public class KickUserMessage {
}
