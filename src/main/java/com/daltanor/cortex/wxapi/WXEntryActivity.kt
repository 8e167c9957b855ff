package com.daltanor.cortex.wxapi

import com.tallavik.android.ui.wxapi.WXEntryActivityAbs

/**
 * WeChat answers sign-in requests at `<application id>.wxapi.WXEntryActivity`; the account
 * library's [WXEntryActivityAbs] handles the answer.
 */
class WXEntryActivity : WXEntryActivityAbs()
