package com.valvivio.video.bean;

public class PersonalListEntityArray extends BaseEntityArray {
}
