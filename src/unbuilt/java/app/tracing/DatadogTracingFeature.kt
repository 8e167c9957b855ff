/*
 * Plugs span records into the shared feature base for upload and storage. The request builder
 * sends traces with the SDK version and with the site and client token from DatadogCore. The
 * writer stores spans through TracesPersistence using DatadogCore's batch writer, network, time,
 * consent, executor and transform services.
 */
package app.tracing

import android.content.Context
import configuration.SdkConfiguration.FeatureConfiguration.TracingFeatureConfiguration
import core.BaseFeature
import core.DatadogCore
import spans.SpanRecord
import storage.PersistenceStrategy
import traceupload.TracesRequestBuilder
import tracestorage.TracesPersistence
import upload.RequestBuilder

object DatadogTracingFeature : BaseFeature<SpanRecord, TracingFeatureConfiguration>("dd-tracing-v1") {
    /**
     * DatadogCore's values are read each time this factory runs, not when the object is created.
     */
    override fun createRequestBuilder(): RequestBuilder {
        return TracesRequestBuilder(
            sdkVersion = getSdkVersion(),
            datadogSite = DatadogCore.datadogSite,
            clientToken = DatadogCore.clientToken
        )
    }

    override fun createWriter(
        context: Context,
        configuration: TracingFeatureConfiguration
    ): PersistenceStrategy<SpanRecord> {
        return TracesPersistence(
            context = context,
            batchWriter = DatadogCore.batchWriter,
            networkInfoProvider = DatadogCore.networkInfoProvider,
            timeProvider = DatadogCore.timeProvider,
            serviceName = DatadogCore.serviceName,
            executorService = DatadogCore.executorService,
            trackingConsentProvider = DatadogCore.trackingConsentProvider,
            dataTransform = DatadogCore.dataTransform
        )
    }
}
