/*
 * Shows one notice in full. It parses the MessageVo that the message list serialized to JSON under
 * the "json" extra, then fills the head image, name, formatted time and rich-text body from it.
 */
package com.valtabex.android.tutuyou.ui.salesman.message

import android.os.Bundle
import android.widget.TextView

import com.valtabex.android.common.base.BaseActionBarActivity
import com.valtabex.android.common.getFormatDate
import com.valtabex.android.common.loadImage
import com.valtabex.android.common.widget.RichTextView
import com.valtabex.android.tutuyou.R
import com.valtabex.tutuyou.core.vo.MessageVo
import com.google.gson.Gson

class MessageDetailsActivity : BaseActionBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_details)
        setActionBarTitle("公告详情")
        val json = intent.getStringExtra("json")
        val item = Gson().fromJson<MessageVo>(json, MessageVo::class.java)

        item.headImage.loadImage(R.mipmap.icon_default_head, findViewById(R.id.headImage))
        findViewById<TextView>(R.id.name).text = item.name
        findViewById<TextView>(R.id.time).text = item.createTime.getFormatDate()
        // The content is rendered as HTML here, whereas the list row shows only the notice title.
        findViewById<RichTextView>(R.id.richText).setHtml(item.content)
    }
}
