package org.ixrimex.anet.vpn

/** Состояние туннеля, которое сообщает VPN-сервис приложения. */
enum class VpnStatus { DISCONNECTED, CONNECTING, CONNECTED, ERROR }
