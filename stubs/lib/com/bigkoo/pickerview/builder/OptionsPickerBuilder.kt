// Stand-in for Android-PickerView (com.bigkoo.pickerview, not on Maven Central): collects the look of an
// OptionsPickerView (title, text sizes, button colours) and its first selection, then builds it. Kotlin, so
// that build() can be called both with an item type (build<String>()) and without one.
package com.bigkoo.pickerview.builder

import android.content.Context
import android.graphics.Color
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView

class OptionsPickerBuilder(@JvmField val context: Context, @JvmField val listener: OnOptionsSelectListener?) {
    @JvmField var titleText: String = ""
    /** in sp */
    @JvmField var titleSize = 18
    /** cancel and submit text size, in sp */
    @JvmField var subCalSize = 17
    @JvmField var cancelColor = Color.GRAY
    @JvmField var submitColor = Color.BLUE
    @JvmField var option1 = 0
    @JvmField var option2 = 0
    @JvmField var option3 = 0

    fun setTitleText(titleText: String) = apply { this.titleText = titleText }

    fun setTitleSize(titleSize: Int) = apply { this.titleSize = titleSize }

    fun setSubCalSize(subCalSize: Int) = apply { this.subCalSize = subCalSize }

    fun setCancelColor(cancelColor: Int) = apply { this.cancelColor = cancelColor }

    fun setSubmitColor(submitColor: Int) = apply { this.submitColor = submitColor }

    fun setSelectOptions(option1: Int, option2: Int, option3: Int) = apply {
        this.option1 = option1
        this.option2 = option2
        this.option3 = option3
    }

    /** A picker over options of any type. */
    fun build(): OptionsPickerView<Any?> = OptionsPickerView(this)

    @JvmName("buildOf")
    fun <T> build(): OptionsPickerView<T> = OptionsPickerView(this)
}
