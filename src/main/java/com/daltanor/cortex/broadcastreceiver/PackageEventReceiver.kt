package com.daltanor.cortex.broadcastreceiver

import app.injection.PackageChangeReceiver

/**
 * The PACKAGE_ADDED / PACKAGE_REMOVED receiver under the name the manifest and ApplicationComponent
 * use: app.injection.PackageChangeReceiver adds a new package to the installed apps (checked for
 * being a game) and drops a removed one.
 */
class PackageEventReceiver : PackageChangeReceiver()
