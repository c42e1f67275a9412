// Stand-in for an outside library that can't be had: MainActivity only calls init(context),
// and this does nothing.
package u6e6u6d6u6eb.u6e6u6d6u6eb.u6e6u6d6u6e8

import android.content.Context

object u6e6u6d6u6e6 {
    fun init(context: Context) {}
}
