/*
 * Wraps one card as a tutorial list item that reports view type 2.
 */
package app.oobe.tutorial

import com.daltanor.cortex.models.ui.OOBECard

class OobeCardItem(val oobeCard: OOBECard) : TutorialItem {

    override val itemType: Int
        get() = 2
}
