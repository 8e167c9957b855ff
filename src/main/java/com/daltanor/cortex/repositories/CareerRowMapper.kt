/*
 * Wraps each career in a CareerRow, keeping the input order, and returns the rows as a success
 * Resource. An empty list gives success with no rows.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.api.achievement.Career
import com.daltanor.cortex.models.ui.CareerRow
import io.reactivex.functions.Function

internal object CareerRowMapper : Function<List<Career>, Resource<List<CareerRow>>> {
    override fun apply(t: List<Career>): Resource<List<CareerRow>> {
        return Resource.success(t.map { CareerRow(it) })
    }
}
