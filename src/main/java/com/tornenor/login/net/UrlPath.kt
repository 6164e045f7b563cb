package com.tornenor.login.net

/**
 * @Description 接口路径常量
 */
const val PATH_CAPTCHA = "captchaImage"
/**
 * A path with no leading slash is resolved relative to the base URL's path.
 */
const val PATH_LOGIN = "appLogin"
// both are posted to the server root; Retrofit refuses an empty path
const val PATH_REGISTER = "/"
const val PATH_UPGREADE ="/"
