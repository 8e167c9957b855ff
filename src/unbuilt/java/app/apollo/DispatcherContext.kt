package app.apollo

import nf.i0_2
import nf.n0_2
import y.b0_2

class DispatcherContext(val dispatcher: i0_2, private val coroutineScope: n0_2) :
    b0_2.c_2 {
    companion object Key2 : b0_2.d_2<DispatcherContext>

    override val key: b0_2.d_2<*>
        get() = Key2
}
