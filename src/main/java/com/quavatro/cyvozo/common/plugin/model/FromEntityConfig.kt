package com.quavatro.cyvozo.common.plugin.model

/**
 * Fixed entry points: the room's share panel and the room list.
 */
class FromEntityConfig {
    companion object {
        val shareEntity = FromEntity("share")
        val listEntity = FromEntity("list")
    }
}
