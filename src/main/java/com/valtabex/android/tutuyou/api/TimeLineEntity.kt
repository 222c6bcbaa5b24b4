/*
 * A sectioned list entry: a header flag with text, or a wrapped NameEntity.
 */
package com.valtabex.android.tutuyou.api

import com.chad.library.adapter.base.entity.SectionEntity

class TimeLineEntity : SectionEntity<NameEntity> {
    constructor(isHead: Boolean, head: String) : super(isHead, head)
    constructor(t: NameEntity) : super(t)
}
