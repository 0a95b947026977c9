package com.galvavik.messagehub.domain.enums

/** Who holds a push connection: the app, or a server sending on its own behalf. */
enum class ClientType {
    APP_CLIENT,
    SERVER_CLIENT
}
