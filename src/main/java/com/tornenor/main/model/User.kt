package com.tornenor.main.model

/**
 * All fields are non-null vars, so equals, hashCode and copy cover every one.
 */
data class User(
    var admin: //是否是管理员
    Boolean,
    var email: //邮箱
    String,
    var nickName: //昵称
    String,
    var phonenumber: //电话号码
    String,
    var sex: //性别
    String,
    var userId: //用户ID
    Int,
    var userName: //用户登录名
    String
)
