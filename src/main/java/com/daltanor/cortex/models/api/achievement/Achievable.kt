/*
 * Marks types that carry a minimum build version and can be parcelled.
 */
package com.daltanor.cortex.models.api.achievement

import android.os.Parcelable

interface Achievable : MinBuildVersionRequirement, Parcelable
