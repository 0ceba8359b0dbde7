package lib.base.common.infra.network

/** EventBus event: the network connection changed. */
class NetworkChangeEvent
