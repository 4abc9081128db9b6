// Host stand-in: the host's module router; makes the asked module.
package com.meta.router

object ModulesMgr {
    fun <T> get(clazz: Class<T>): T = clazz.getDeclaredConstructor().newInstance()
}
