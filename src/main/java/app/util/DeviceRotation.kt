package app.util

/** The screen's rotation (Port0, Land90, Port180, Land270, Unknown) under the name the dialogs use. */
typealias DeviceRotation = ScreenRotation
