package com.tallavik.android.ui.components;

public class CuxV4RedButton3DpHollow extends CuxV2AccentedButtonV2 {
}
