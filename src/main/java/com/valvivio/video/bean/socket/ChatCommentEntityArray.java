package com.valvivio.video.bean.socket;

public class ChatCommentEntityArray {
}
