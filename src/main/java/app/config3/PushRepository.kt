/*
 * Relays push messages and handles push tokens. A PublishSubject carries messages from
 * emitPushMessage to subscribers of getPushMessages, so a message emitted before anyone subscribes
 * is lost. subscribeData turns the GraphQL data stream into typed update events.
 */
package app.config3

import api.graphql.GraphQlApiClient
import com.daltanor.cortex.models.events.PushMessage
import com.daltanor.cortex.models.events.UpdatedAccountData
import com.daltanor.cortex.models.events.UpdatedAchievementData
import com.daltanor.cortex.models.events.UpdatedData
import com.daltanor.cortex.models.graphql.type.DataType
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

class PushRepository(private val apiGraphQL: GraphQlApiClient) {

    private val pushMessageSubject: PublishSubject<PushMessage> = PublishSubject.create()

    fun emitPushMessage(pushMessage: PushMessage) = pushMessageSubject.onNext(pushMessage)

    fun clearFirebaseToken(): Single<Boolean> {
        // Clearing never reports failure: a null success flag and any error both become true.
        return apiGraphQL.clearFirebaseToken()
            .map { it.success ?: true }
            .onErrorReturnItem(true)
    }

    fun getPushMessages(): PublishSubject<PushMessage> = pushMessageSubject

    fun registerFirebaseToken(token: String): Single<String> {
        return apiGraphQL.registerFirebaseToken(token)
            .map { it.token ?: token }
    }

    /**
     * Each item maps by dataType to account or achievement data; a missing payload for its type,
     * or any other type, throws inside map and ends the Flowable with that error.
     */
    fun subscribeData(jwt: String): Flowable<UpdatedData> = apiGraphQL.observeDataReceived(jwt)
        .map { data ->
            when (data.dataType) {
                DataType.ACCOUNT -> data.content?.onAccount?.let { items ->
                    UpdatedAccountData(items)
                } ?: throw NoSuchFieldException("The data type is ACCOUNT, but onAccount is null")
                DataType.ACHIEVEMENT_TARGET -> data.content?.onAchievementTarget?.let { items ->
                    UpdatedAchievementData(items)
                } ?: throw NoSuchFieldException("The data type is ACHIEVEMENT_TARGET, but onAchievementTarget is null")
                else -> throw UnsupportedOperationException("Data type ${data.dataType} is not supported")
            }
        }
}
