package com.daltanor.cortex.ui.library.seldarel;

/**
 * Each constant needs its own case in onSeldaRelToggleClicked, or clicks throw.
 */
public enum SeldaRelToggleType {
    Bluetooth,
    Brightness,
    DND,
    VibrateOnTap,
    FPS,
    Vibration,
    VFX
}
