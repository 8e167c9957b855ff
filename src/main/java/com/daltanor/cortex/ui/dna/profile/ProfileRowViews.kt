package com.daltanor.cortex.ui.dna.profile

import android.view.View
import com.daltanor.cortex.R

// The profile page's menu rows of fragment_profile, looked up by id on the page's root view.
internal val View.ll_razer_id: View get() = findViewById(R.id.ll_razer_id)
internal val View.ll_tutorials: View get() = findViewById(R.id.ll_tutorials)
internal val View.ll_about: View get() = findViewById(R.id.ll_about)
internal val View.ll_feedback: View get() = findViewById(R.id.ll_feedback)
internal val View.ll_sign_out: View get() = findViewById(R.id.ll_sign_out)
