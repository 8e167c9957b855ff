package com.daltanor.cortex.exceptions

/**
 * The Silver vault (zVault) refused an operation; [errorMessage] is its message.
 */
class ZVaultException(val errorMessage: String?) : Exception(errorMessage)
