/*
 * Holds the credentials of whichever login succeeded. The fields for the other methods keep their
 * empty-string defaults.
 */
package login

data class VerifyResultModel(
    // 手机
    val jVerifyToken: String? = "",

    // qq
    val qqOpenId: String? = "",
    val qqToken: String? = "",

    // 微信
    val weChatPlatform: String? = "",
    val weChatCode: String? = "",
    val weChatSecret: String? = ""
)
