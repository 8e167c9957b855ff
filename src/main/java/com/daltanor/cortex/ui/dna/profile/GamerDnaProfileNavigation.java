/*
 * Defines the navigation events the profile view model emits through BaseViewModel.Navigation.
 * Each nested subclass is one destination or action, and receivers tell them apart by type. Only
 * SignOut carries data.
 */
package com.daltanor.cortex.ui.dna.profile;

import com.daltanor.cortex.ui.base.BaseViewModel;

public class GamerDnaProfileNavigation implements BaseViewModel.Navigation {

	public static final class DismissGamerDna extends GamerDnaProfileNavigation {
	}

	public static final class MKITAbout extends GamerDnaProfileNavigation {
	}

	public static final class MKITAccount extends GamerDnaProfileNavigation {
	}

	public static final class MKITFeedback extends GamerDnaProfileNavigation {
	}

	public static final class MKITProfile extends GamerDnaProfileNavigation {
	}

	public static final class MKITSignUp extends GamerDnaProfileNavigation {
	}

	/**
	 * The view model sends SignOut(true) before logout starts and SignOut(false) once logout ends,
	 * whether it completed or failed.
	 */
	public static final class SignOut extends GamerDnaProfileNavigation {
		private final boolean inProgress;

		public SignOut(boolean inProgress) {
			super();
			this.inProgress = inProgress;
		}

		public final boolean getInProgress() {
			return this.inProgress;
		}
	}

	public static final class Tutorials extends GamerDnaProfileNavigation {
	}
}
