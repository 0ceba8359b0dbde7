/*
 * Common contract: login starts a flow, and onSuccess or onFail reports its result.
 */
package login

interface LoginHandler {
    fun login()

    fun onSuccess(result: VerifyResultModel)

    fun onFail(code: Int, message: String)
}
