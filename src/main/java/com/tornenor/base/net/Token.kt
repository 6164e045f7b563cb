package com.tornenor.base.net

/**
 * The login token that every request carries; empty when logged out.
 */
object Token {
    /**
     * Set by login and cleared on logout. Shared by every client.
     */
    var token = ""
}
