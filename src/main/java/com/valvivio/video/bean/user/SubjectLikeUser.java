package com.valvivio.video.bean.user;

public class SubjectLikeUser {
}
