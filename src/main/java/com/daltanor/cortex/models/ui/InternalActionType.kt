/*
 * Groups the in-app actions, with each nested data class carrying only what its action needs: an
 * app, a package name, a URL or a deeplink string.
 */
package com.daltanor.cortex.models.ui

interface InternalActionType {

    data class RequestP2PPermission(val requestMode: String, val app:DiscoverApp) : InternalActionType

    data class LaunchApp(val app: DiscoverApp) : InternalActionType

    data class GooglePlayStore(val packageName: String) : InternalActionType

    data class ViewPageToDownload(val url: String) : InternalActionType

    data class ViewWebPage(val url: String) : InternalActionType

    data class Deeplink(val deeplink : String) : InternalActionType
}
