/*
 * Immutable username and password pair, both non-null strings.
 */
package com.tornenor.login.model

data class LoginRequestBean (val username : String,
                        val password : String)
