/*
 * Four rotations, each named for portrait or landscape and an angle, plus Unknown.
 */
package app.util;

public enum ScreenRotation {
    Port0,

    Land90,

    Port180,

    Land270,

    Unknown;
}
