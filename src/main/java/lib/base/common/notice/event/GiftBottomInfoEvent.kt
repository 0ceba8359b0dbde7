package lib.base.common.notice.event

/** EventBus event: a notice for the gift wall's bottom bar (text, icon url, link, extra data). */
class GiftBottomInfoEvent(var text: String? = null, var icon: String? = null, var link: String? = null, var extra: String? = null)
