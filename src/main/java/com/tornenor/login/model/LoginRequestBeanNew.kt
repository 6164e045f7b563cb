/*
 * Same two immutable string fields as LoginRequestBean, but a separate type.
 */
package com.tornenor.login.model

data class LoginRequestBeanNew (val username : String,
                           val password : String)
