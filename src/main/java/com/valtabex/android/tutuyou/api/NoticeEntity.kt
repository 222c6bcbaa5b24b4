package com.valtabex.android.tutuyou.api

//"id": 0,
//"title": "string",
//"content": "string",
//"images": "string",
//"coverImage": "string",
//"clickNumber": 0,
//"name": "string",
//"headImage": "string",
//"createTime": "string"
data class NoticeEntity(
    var id: Long,
    var title: String,
    var content: String,
    var images: String,
    var coverImage: String,
    var clickNumber: Int,
    var name: String,
    var headImage: String,
    var createTime: String
)
