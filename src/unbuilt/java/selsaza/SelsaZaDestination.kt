package selsaza

import com.daltanor.cortex.ui.base.BaseViewModel

/**
 * Where WelcomeGiftViewModel sends a signed-in user once the welcome gift is done: the cosmetic
 * ("SelsaZa") tutorial. It carries no data; the tutorial's starting step is kept in
 * TutorialProgress.
 */
class SelsaZaDestination : BaseViewModel.NavigationDestination
