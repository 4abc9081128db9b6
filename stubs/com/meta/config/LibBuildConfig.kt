// Host stand-in: the host's build constants.
package com.meta.config

object LibBuildConfig {
    const val BASE_URL_NEW = "http://localhost:8080/"
}
