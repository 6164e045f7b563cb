/*
 * Holds code, message and token; isSuccess is true only when code equals 200.
 */
package com.tornenor.login.model

data class LoginData(val code: Int,
                     val msg : String,
                     val token : String) {

    fun isSuccess() = code == 200

}
