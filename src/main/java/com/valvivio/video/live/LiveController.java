package com.valvivio.video.live;

public class LiveController {
}
