package com.daltanor.cortex.exceptions

/**
 * Equipping or unequipping a cosmetic failed.
 */
class CosmeticEquipException(message: String? = null) : Exception(message)
