package app.ntp

import kronos.b_2
import kronos.e_2
import kronos.f_2
import t8.h_2

class NtpClock (
    private val ntpService: h_2,
    private val fallbackClock: b_2
) : e_2 {
    /**
     * When ntpService.a() returns null, fallbackClock.c() is wrapped with a null second field.
     */
    override fun a(): f_2 = ntpService.a() ?: f_2(fallbackClock.c(), null)

    override fun c() = super<e_2>.c()

    override fun d() = fallbackClock.d()

    override fun b() {
        ntpService.b()
    }
}
