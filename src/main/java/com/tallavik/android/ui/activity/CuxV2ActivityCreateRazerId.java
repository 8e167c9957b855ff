/*
 * After sign-in, this screen collects a missing ID and/or nickname, or sends the user straight on
 * to the landing page when neither is needed. onCreate reads the cached user data and the
 * requested-field flags to decide which fields are enabled, then builds the form with a
 * profile-image cropper and help dialogs. Text watchers keep the create button enabled only while
 * every enabled field is non-empty, and any edit dismisses the current error snackbar. Submitting
 * hides the keyboard and calls the presenter's onSaveId. saved and saveFailed are the view
 * callbacks for the outcome, and back and home both go to askToLogout.
 */
package com.tallavik.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.snackbar.Snackbar;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.components.CuxV2AccentedButtonV2;
import com.tallavik.android.ui.presenter.CreateRazerIdPresenter;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.utils.ImageUtils;
import com.tallavik.android.ui.view.CreateRazerIdView;
import com.tallavik.android.ui.widgets.FontCache;
import com.tallavik.android.ui.widgets.rzrdialog.RzrDialogFragment;
import com.tallavik.android.ui.widgets.textview.RzrTextView;

public class CuxV2ActivityCreateRazerId extends BaseActivity implements CreateRazerIdView
{
	/**
	 * Created only on the form path of onCreate; it stays null when the activity forwards directly
	 * to the landing page.
	 */
	private CreateRazerIdPresenter mCreateAccountPresenter;
	private View progress;
	private AppCompatEditText razerId;
	private View razerHint;
	private AppCompatEditText nickname;
	private CuxV2AccentedButtonV2 createAccount;
	private AppCompatCheckBox marketingChecked;
	/**
	 * Resolved in onCreate from the "email" extra, falling back to the primary email and then to
	 * the current ID.
	 */
	private String mEmail;
	private String mPassword;
	/**
	 * Holds the indefinite error bar from saveFailed so that the next edit or submission can
	 * dismiss it; null when none is showing.
	 */
	private Snackbar persistentSnackBar;
	AppCompatTextView email;
	private AppCompatTextView otherEmail;
	private ImageView cameraIcon;
	private SimpleDraweeView profileImage;

	private int mRequestedFieldFlags;
	/**
	 * True only when the flags request this field and the user has no value for it yet; this
	 * controls both the field's visibility and whether an empty field blocks the button.
	 */
	public boolean mRazerIdEnabled;
	public boolean mNicknameEnabled;
	/**
	 * Set on the first ID edit when the nickname is empty at that moment, and cleared for good
	 * when the ID field loses focus, because firstType is never reset.
	 */
	boolean autoPopulateNickname = false;
	boolean firstType = true;
	boolean hasSkip = false;

	private TextWatcher mTextWatcherRazerId = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// The decision is made once: for example, with a blank nickname, typing "a" turns
			// mirroring on and the nickname becomes "a", then "ab" after the next key.
			if (firstType)
			{
				if (TextUtils.isEmpty(nickname.getText().toString()))
				{
					autoPopulateNickname = true;
				}
				firstType = false;
			}
			if (autoPopulateNickname)
			{
				// Setting the nickname fires mTextWatcher, which reruns the enable check.
				nickname.setText(razerId.getText().toString());
			}
			checkAndDisimisErrorSnackBar();
		}
	};

	private TextWatcher mTextWatcher = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			checkAndDisimisErrorSnackBar();
		}
	};

	/**
	 * Disabled fields never block the button, even when empty. For example, with flags 3, an ID
	 * "abc" and an empty nickname, the button is disabled; if only the ID is enabled, it is
	 * enabled.
	 */
	private void checkAndDisimisErrorSnackBar()
	{
		boolean enableCreate = true;

		if (TextUtils.isEmpty(razerId.getText().toString()) && mRazerIdEnabled)
		{
			enableCreate = false;
		}

		if (mNicknameEnabled && TextUtils.isEmpty(nickname.getText().toString()))
		{
			enableCreate = false;
		}

		createAccount.setEnabled(enableCreate);

		// NOTE: Dismisses error snack bar when user corrects input
		if (persistentSnackBar != null)
		{
			persistentSnackBar.dismiss();
			persistentSnackBar = null;
		}
	}

	private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener()
	{
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
		{
			// Only the GO action submits. Returning false for other actions, or while the button
			// is disabled, leaves the editor's default handling in place.
			if (actionId == EditorInfo.IME_ACTION_GO)
			{
				// dont do anything when the button is disabled
				if (!createAccount.isEnabled())
				{
					return false;
				}
				submitCreation();
				return true;
			}
			return false;
		}
	};

	private void submitCreation()
	{
		// Rechecks the button state and clears any earlier error before the new attempt.
		checkAndDisimisErrorSnackBar();
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden through both fields' window tokens, because either one may hold
		// focus.
		imm.hideSoftInputFromWindow(nickname.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(razerId.getWindowToken(), 0);
		mCreateAccountPresenter.onSaveId();
	}

	@Override
	public String getRazerId()
	{
		return razerId.getText().toString();
	}

	@Override
	public String getRazerNickname()
	{
		return nickname.getText().toString();
	}

	@Override
	public void saved()
	{
		// The id is kept: on to the landing page, as when none was needed.
		Intent intent = IntentFactory.getLandingPageIntent(this);
		// With no landing intent, the activity only finishes.
		if (intent != null)
		{
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void close()
	{
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results for request code 203 carry the crop result. On RESULT_OK the cropped image's URI
		// replaces the avatar and the camera icon is hidden.
		if (requestCode == 203)
		{
			CropImageView.CropResult result = CropImage.getActivityResult(data);
			if (resultCode == RESULT_OK)
			{
				Uri resultUri = result.getUriContent();
				profileImage.setImageURI(resultUri);
				cameraIcon.setVisibility(View.GONE);
				ImageUtils.getDownScaledBitmap(this, resultUri);
			}
			else if (resultCode == (204))
			{
				result.getError();
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// super is not called, so back does not close the screen directly; it goes through
		// askToLogout.
		askToLogout();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mRequestedFieldFlags = IntentFactory.getRequestedFieldFlags();
		UserDataV7 userData = null;
		String currentRazerId = null;
		String currentNickname = null;
		String currentPriEmail = null;

		try
		{
			// If no user is logged in, the error is logged and the activity finishes before any
			// view is set up.
			userData = CertAuthenticationModel.getInstance().getCachedLoggedInUserData();
			currentRazerId = userData.GetRazerId();
			currentNickname = userData.GetNickname();
			currentPriEmail = userData.getFirstPrimaryEmail() != null ? userData.getFirstPrimaryEmail().Login : null;
		}
		catch (NotLoggedInException exception)
		{
			Log.e("exceptionCaught", "exception:" + exception.getMessage());
			finish();
			return;
		}

		// bit 1 requests the Razer ID field, bit 2 the nickname field
		mRazerIdEnabled = (mRequestedFieldFlags & 1) == 1;
		// Example: with flags 3, an existing ID "abc" and no nickname, only the nickname field is
		// enabled and shown.
		mRazerIdEnabled = mRazerIdEnabled && TextUtils.isEmpty(currentRazerId);
		mNicknameEnabled = (mRequestedFieldFlags & 2) == 2;
		mNicknameEnabled = mNicknameEnabled && TextUtils.isEmpty(currentNickname);

		// The form is built only if at least one field still needs a value.
		if (mNicknameEnabled || mRazerIdEnabled)
		{
			mCreateAccountPresenter = new CreateRazerIdPresenter(this, this);

			setContentView(R.layout.cux_v2_activity_create_razer_id);

			progress = findViewById(R.id.progress);

			otherEmail = findViewById(R.id.otherEmail);

			cameraIcon = findViewById(R.id.cameraIcon);

			profileImage = findViewById(R.id.profileImage);
			if (userData != null)
			{
				profileImage.setImageURI(userData.GetAvatarUrl());
			}

			findViewById(R.id.profileImageClickArea).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Starts a square crop with guidelines; the result returns to
					// onActivityResult.
					CropImage.activity(null)
						.setAspectRatio(1, 1)
						.setGuidelines(CropImageView.Guidelines.ON)
						.start(CuxV2ActivityCreateRazerId.this);
				}
			});

			createAccount = findViewById(R.id.createAccount);
			email = findViewById(R.id.email);
			razerId = findViewById(R.id.razerId);
			// The prefill happens before the watcher is attached at the lines below, so it neither
			// uses up firstType nor triggers the enable check.
			razerId.setText(currentRazerId);
			razerId.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View v, boolean hasFocus)
				{
					if (!hasFocus)
					{
						autoPopulateNickname = false;
					}
				}
			});

			// A hidden ID field stays wired, and getRazerId then returns the existing ID.
			if (!mRazerIdEnabled)
			{
				findViewById(R.id.razerIdParent).setVisibility(View.GONE);
			}
			razerId.setOnEditorActionListener(mOnEditorActionListener);
			razerId.addTextChangedListener(mTextWatcherRazerId);
			razerHint = findViewById(R.id.razerIdHint);
			// Both help dialogs are built in code: a vertical layout of styled text views inside
			// an RzrDialogFragment.
			findViewById(R.id.nicknameHint).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					LinearLayout linearLayout = new LinearLayout(CuxV2ActivityCreateRazerId.this);
					linearLayout.setOrientation(LinearLayout.VERTICAL);

					TextView desc = new RzrTextView(CuxV2ActivityCreateRazerId.this);
					desc.setText(R.string.cux_v4_nickname_is_your_profile);
					desc.setTypeface(FontCache.getFont(CuxV2ActivityCreateRazerId.this, "fonts/razerf5-reg-webfont.ttf"));
					linearLayout.addView(desc);

					RzrDialogFragment dialogFragment = new RzrDialogFragment();
					dialogFragment.setCustomContent(linearLayout);
					dialogFragment.setTitle(getString(R.string.account_nickname));
					dialogFragment.show(getFragmentManager(), "razerNick");
				}
			});
			razerHint.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					LinearLayout linearLayout = new LinearLayout(CuxV2ActivityCreateRazerId.this);
					linearLayout.setOrientation(LinearLayout.VERTICAL);

					TextView desc1 = new RzrTextView(CuxV2ActivityCreateRazerId.this);
					desc1.setText(R.string.cux_v4_razerid_enables_you_to);
					desc1.setTypeface(FontCache.getFont(CuxV2ActivityCreateRazerId.this, "fonts/razerf5-reg-webfont.ttf"));
					linearLayout.addView(desc1);

					TextView desc2 = new RzrTextView(CuxV2ActivityCreateRazerId.this);
					desc2.setText(R.string.cux_v4_it_can_be_changed_anytime);
					desc2.setTypeface(FontCache.getFont(CuxV2ActivityCreateRazerId.this, "fonts/razerf5-semibold-webfont.ttf"));
					desc2.setPadding(0, 20, 0, 0);
					linearLayout.addView(desc2);

					RzrDialogFragment dialogFragment = new RzrDialogFragment();
					dialogFragment.setCustomContent(linearLayout);
					dialogFragment.setTitle("RAZER ID");
					dialogFragment.show(getFragmentManager(), "razerID");
				}
			});

			nickname = findViewById(R.id.nickname);
			// Same rule as for the ID field: the nickname is hidden unless it is both requested
			// and missing.
			if (!mNicknameEnabled)
			{
				findViewById(R.id.nicknameParent).setVisibility(View.GONE);
			}
			// Set before the watcher is added, so the prefill does not run the check.
			nickname.setText(currentNickname);
			nickname.setOnEditorActionListener(mOnEditorActionListener);
			nickname.addTextChangedListener(mTextWatcher);

			marketingChecked = findViewById(R.id.marketingChecked);

			// Example: with no "email" extra and no primary email, the shown address falls back to
			// the current ID.
			mEmail = getIntent().getStringExtra("email");
			if(TextUtils.isEmpty(mEmail))
			{
				mEmail = currentPriEmail;
				if(TextUtils.isEmpty(currentPriEmail))
				{
					mEmail = currentRazerId;
				}
			}
			mPassword = getIntent().getStringExtra("password");

			// The sign-up block appears only when the caller passed an "email" extra; otherEmail
			// always shows the resolved value.
			if (getIntent().hasExtra("email"))
			{
				email.setText(mEmail);
			}
			else
			{
				findViewById(R.id.fromSignup).setVisibility(View.GONE);
			}
			otherEmail.setText(mEmail);
			// The button starts disabled whatever was prefilled, because no watcher has run yet;
			// the first edit re-evaluates it.
			createAccount.setEnabled(false);
			createAccount.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					submitCreation();
				}
			});
			// The home arrow is handled in onOptionsItemSelected, which routes it to askToLogout.
			showBackButton();
		}
		else
		{
			// No Razer ID / nickname needed, so launch the landing page directly

			Intent intent = IntentFactory.getLandingPageIntent(this);

			if (intent == null)
			{
				finish();
				return;
			}

			// The copy is taken before putExtra, so the embedded intent does not contain itself.
			Intent cloned = (Intent) intent.clone();

			intent.putExtra("com.tallavik.cux.base.IntentFactory.LANDING_PAGE_INTENT_EXTRA", cloned);

			startActivity(intent);
			finish();
		}
	}

	@Override
	protected Presenter getPresenter()
	{
		return null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Home is consumed and treated like back; other items return false.
		if (item.getItemId() == android.R.id.home)
		{
			askToLogout();
			return true;
		}
		return false;
	}

	@Override
	protected void onLoggedOut()
	{
		// After logout the start screen is opened and this screen finishes.
		startActivity(IntentFactory.createStartIntent(this));
		finish();
	}

	@Override
	public void saveFailed(SynapseAuthenticationModel.Status status)
	{
		// The status message is the default text. Known codes replace it with local strings, and
		// any other code keeps it.
		String message = status.message;
		switch (status.code)
		{
			case BAD_EMAIL:
				message = getResources().getString(R.string.cux_toast_text_error_invalid_email);
				break;

			case BAD_PASSWORD:
				message = getResources().getString(R.string.cux_toast_text_error_invalid_password);
				break;

			case NO_NETWORK:
				message = getResources().getString(R.string.cux_toast_text_error_network_disconnected);
				break;

			case TOC_UNCHECKED:
				message = getResources().getString(R.string.cux_toast_text_error_tos_not_checked_activity_create_account);
				break;

			case INVALID_EMAIL:
				message = getString(R.string.cux_v4_invalid_email);
				break;

			case RAZER_ID_NOT_AVAILABLE:
				message = getString(R.string.cux_v4_razerid_notavailable);
				break;

			case INVALID_RAZERID_CHARS:
				message = getString(R.string.cux_v4_razer_id_has_invalid_chars);
				break;

			case NICKNAME_TOO_SHORT:
				message = getString(R.string.cux_v4_nickname_too_short);
				break;

			case RAZER_ID_LENGTH_ERROR:
				message = getString(R.string.cux_v4_razer_id_must_be_between);
				break;

			// The server text is matched in lower case with Locale.ROOT: an exact "id is not
			// available" maps to the already-taken string, and text containing "already exists"
			// maps to email-in-use. Otherwise the message is left unchanged.
			case CREATION: {
				if (message != null && message.toLowerCase(Locale.ROOT).equals("id is not available"))
				{
					message = getString(R.string.cux_v2_razer_id_already_taken);
				}
				else if (message != null && message.toLowerCase(Locale.ROOT).contains("already exists"))
				{
					message = getString(R.string.cux_v4_email_already_in_use);
				}
			}
		}

		// Null or empty text, whether from the server or left over from an unmatched code, falls
		// back to the generic error.
		if (TextUtils.isEmpty(message))
		{
			message = getResources().getString(R.string.cux_toast_text_error_unknown_activity_create_account);
		}

		// LENGTH_INDEFINITE keeps the bar visible until checkAndDisimisErrorSnackBar dismisses it.
		persistentSnackBar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_INDEFINITE);
		persistentSnackBar.show();

		hideProgress();
	}
}
