/*
 * Maps a device info query response to its deviceInfo field. The result is null when the response
 * has no data or the field is absent.
 */
package com.daltanor.cortex.network

import com.daltanor.cortex.models.graphql.DeviceInfoQuery

import com.apollographql.apollo3.api.ApolloResponse as Response

internal object GetDeviceInfoMapper: Function1<Response<DeviceInfoQuery.Data>, DeviceInfoQuery.DeviceInfo?> {
    override fun invoke(it: Response<DeviceInfoQuery.Data>): DeviceInfoQuery.DeviceInfo? {
        return it.data?.deviceInfo
    }
}
