/*
 * Process-wide mutable holder for the current user, login result, index config and a shared label
 * list.
 */
package com.valtabex.android.tutuyou

import com.valtabex.tutuyou.core.vo.IndexConfigVo
import com.valtabex.tutuyou.core.vo.LoginResult
import com.valtabex.tutuyou.core.vo.UserVo

object App {
    var user: UserVo? = null
    var loginResult: LoginResult? = null
    var configVo: IndexConfigVo? = null
    val labelList: MutableList<String> = mutableListOf()
}
