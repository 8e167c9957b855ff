package com.daltanor.cortex.exceptions

/**
 * A permission the feature needs (overlay, system settings, notification policy...) is not granted.
 */
class PermissionNotGrantedException(message: String? = null) : Exception(message)
