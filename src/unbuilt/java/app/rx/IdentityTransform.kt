/*
 * Returns every event unchanged, and all instances compare equal and share hash code 0.
 */
package app.rx

import transform.Transform

class IdentityTransform<T> : Transform<T> {
    override fun apply(event: T): T {
        return event
    }

    override fun equals(other: Any?): Boolean {
        return other is IdentityTransform<*>
    }

    override fun hashCode(): Int {
        return 0
    }
}
