package app.seldarel.vfx

/** The toggles of the gaming-mode (SeldaRel) panel, each switching one setting during a game. */
enum class SeldaRelOption {
    Bluetooth,
    Brightness,
    DND,
    VibrateOnTap,
    FPS,
    Vibration,
    VFX,
    ANALYZER_COLOR,
}
