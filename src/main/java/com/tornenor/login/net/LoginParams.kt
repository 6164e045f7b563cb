/*
 * Holds a username and token in one mutable object shared process-wide.
 */
package com.tornenor.login.net

object LoginParams {

    //用户名
    var username = ""
    var token = ""

}
