package com.valvivio.video.bean.serverparam;

public class H5Entity {
}
