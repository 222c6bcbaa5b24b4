package com.valtabex.android.common.base

/**
 * The user carried by a REGISTERED_OK event: the login screens fill in its phone number.
 */
class BaseUser(var mobile: String)
