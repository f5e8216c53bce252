package com.valvivio.video.bean.network;

public class SignResult {
}
