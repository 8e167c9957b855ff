package com.daltanor.cortex.ui.web

/**
 * The intent extra with the title the web view activities show in their toolbar.
 */
const val EXTRA_WEB_TITLE = "EXTRA_WEB_TITLE"
