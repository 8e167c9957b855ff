package com.daltanor.cortex.exceptions

/**
 * Usage access, which game statistics need, is not granted.
 */
class UsageAccessPermissionNotGrantedException(message: String? = null) : Exception(message)
