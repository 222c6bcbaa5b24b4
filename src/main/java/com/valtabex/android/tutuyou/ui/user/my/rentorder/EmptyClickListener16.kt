/*
 * A single shared click listener whose click handler does nothing.
 */
package com.valtabex.android.tutuyou.ui.user.my.rentorder

import android.view.View

object EmptyClickListener16 : View.OnClickListener{
    override fun onClick(v: View?) {

    }

}
