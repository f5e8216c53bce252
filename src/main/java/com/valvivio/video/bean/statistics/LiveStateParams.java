package com.valvivio.video.bean.statistics;

public class LiveStateParams {
}
