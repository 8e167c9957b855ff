/*
 * Exception carrying a message, used to abort a foreground popup check.
 */
package com.daltanor.cortex.ui.main

class AbortForegroundPopupCheckException(msg: String) : Exception(msg)
