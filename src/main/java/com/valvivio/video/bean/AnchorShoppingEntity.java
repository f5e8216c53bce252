package com.valvivio.video.bean;

public class AnchorShoppingEntity {
}
