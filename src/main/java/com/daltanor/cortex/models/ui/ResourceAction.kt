package com.daltanor.cortex.models.ui

import android.os.Parcelable
import com.daltanor.cortex.models.graphql.LayoutQuery
import kotlinx.parcelize.Parcelize

/**
 * What tapping a feed item does, and the label the server gave it.
 */
@Parcelize
data class ResourceAction(
    val actionType: DisplayActionType,
    val rawLabel: String? = null
) : Parcelable {

    constructor(data: LayoutQuery.ResourceAction) : this(
        DisplayActionType.find(data.actionType),
        data.title
    )

    companion object {
        /** An item without an action: resolved from whether the app is installed. */
        @JvmField
        val default = ResourceAction(DisplayActionType.DEFAULT)
    }
}
