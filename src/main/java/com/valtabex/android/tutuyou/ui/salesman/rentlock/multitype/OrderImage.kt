/*
 * Holds a type string and an images string, both mutable, with data-class equality over the two
 * fields.
 */
package com.valtabex.android.tutuyou.ui.salesman.rentlock.multitype

data class OrderImage(var type:String,var images:String)
