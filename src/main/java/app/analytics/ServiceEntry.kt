/*
 * Pairs a service name with the analytics event it receives.
 */
package app.analytics

class ServiceEntry(val serviceName: String, val data: AnalyticsEvent)
