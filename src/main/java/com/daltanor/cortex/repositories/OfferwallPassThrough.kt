/*
 * Combines a wallet with an offerwall and yields the offerwall unchanged; the wallet never enters
 * the result.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.managers.TJOfferwall
import com.daltanor.cortex.models.api.wallet.SilverWallet
import io.reactivex.functions.BiFunction

object OfferwallPassThrough : BiFunction<
    SilverWallet, TJOfferwall, TJOfferwall
> {
    override fun apply(wallet: SilverWallet, offerwall: TJOfferwall) = offerwall
}
