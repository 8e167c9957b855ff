/*
 * Holds no code; it exists only to carry the data binding @BindingBuildInfo annotation.
 */
package com.daltanor.cortex;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {
}
