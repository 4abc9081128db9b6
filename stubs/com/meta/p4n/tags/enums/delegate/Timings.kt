// Host stand-in: when the host's delegate framework calls a marked function.
package com.meta.p4n.tags.enums.delegate

enum class ApplicationTiming { AFTER_CREATED }

enum class ActivityTiming { RESUME, PAUSE }
