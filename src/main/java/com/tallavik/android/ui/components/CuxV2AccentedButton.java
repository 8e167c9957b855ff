package com.tallavik.android.ui.components;

public class CuxV2AccentedButton extends CuxV2AccentedButtonV2 {
}
