/*
 * Item model for a hint row; its type selects LockHintBinder's message.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder.multitype

data class LockHint(var type:Int)
