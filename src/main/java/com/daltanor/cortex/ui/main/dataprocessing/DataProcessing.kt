/*
 * A welcome page entry whose id defaults to a fixed string.
 */
package com.daltanor.cortex.ui.main.dataprocessing

data class DataProcessing(
    val id: String = "data_processing"
) : WelcomePage
