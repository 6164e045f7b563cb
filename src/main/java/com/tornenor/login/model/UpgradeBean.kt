/*
 * Mutable pair of an integer isUpdate flag and a url string.
 */
package com.tornenor.login.model

data class UpgradeBean ( var isUpdate: Int,
                         var url       : String
                      )
