// Host stand-in: the host's delegate annotations; its plugin framework calls the marked functions.
package com.meta.p4n.tags

import com.meta.p4n.tags.enums.delegate.ActivityTiming
import com.meta.p4n.tags.enums.delegate.ApplicationTiming

annotation class ApplicationDelegate(val timing: ApplicationTiming)

annotation class ActivityDelegate(val timing: ActivityTiming)
