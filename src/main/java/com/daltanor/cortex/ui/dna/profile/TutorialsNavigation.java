/*
 * Navigation events for the tutorials screen, passed through BaseViewModel.Navigation. Its one
 * subclass, OOBEDetail, carries the OOBEPage the event refers to.
 */
package com.daltanor.cortex.ui.dna.profile;

import com.daltanor.cortex.models.ui.OOBEPage;
import com.daltanor.cortex.ui.base.BaseViewModel;

public class TutorialsNavigation implements BaseViewModel.Navigation {

	public static final class OOBEDetail extends TutorialsNavigation {
		private final OOBEPage oobePage;

		public OOBEDetail(OOBEPage oobePage) {
			super();
			this.oobePage = oobePage;
		}

		public final OOBEPage getOobePage() {
			return this.oobePage;
		}
	}
}
