package app.event

/**
 * A request an event carries: a QueryRequest or a MutationRequest, each wrapping an ApolloRequest.
 */
interface EventRequest
