/*
 * Replaces App.labelList with the name of each entity in a result; clearing first means repeated
 * loads never leave duplicate or stale names.
 */
package com.valtabex.android.tutuyou.ui.user.homepage

import com.valtabex.android.common.base.BaseResultEntity
import com.valtabex.android.tutuyou.App
import com.valtabex.android.tutuyou.api.NameEntity
import io.reactivex.functions.Consumer

internal val labelConsumer = Consumer<BaseResultEntity<List<NameEntity>>> { entity ->
    App.labelList.clear()
    App.labelList.addAll(entity.data.map {
        it.name
    })
}
