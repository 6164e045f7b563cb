/*
 * Holds code, image string, message and uuid; isSuccess is true only when code equals 200.
 */
package com.tornenor.login.model

data class CaptchaBean( var code : Int,
                        var img: String,
                        var msg : String,
                        var uuid: String) {
    fun isSuccess() = code == 200
}
