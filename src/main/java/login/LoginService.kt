/*
 * Retrofit declarations for recommendation and login endpoints. Each suspend method returns the
 * parsed response model directly, and the interface is tagged with the "App" ServiceHost.
 */
package login

import com.quavatro.cyvozo.business.login.FastPhoneLoginParam
import com.quavatro.cyvozo.business.login.QQLoginParam
import com.quavatro.cyvozo.business.login.WeChatLoginParam
import com.quavatro.cyvozo.business.login.entity.LiveRecommendResultModel
import com.quavatro.cyvozo.entity.account.LoginResultModel
import net.api.ServiceHost
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Each POST sends its parameter object as a JSON body, as the Content-Type header declares.
 * getRecommend is a GET that passes link as a query parameter.
 */
@ServiceHost("App")
interface LoginService {

    /**
     * 获取推荐直播
     */
    @GET("/api/link/get_recommend")
    suspend fun getRecommend(@Query("link") link: String): LiveRecommendResultModel

    /**
     * qq登录
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/user/account/logins")
    suspend fun qqLogin(@Body param: QQLoginParam): LoginResultModel

    /**
     * 微信登录
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/user/account/code_login")
    suspend fun weChatLogin(@Body param: WeChatLoginParam): LoginResultModel

    /**
     * 一键登录
     */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/user/account/shanyan_login")
    suspend fun fastPhoneLogin(@Body param: FastPhoneLoginParam): LoginResultModel

}
