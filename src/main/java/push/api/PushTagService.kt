package push.api

import androidx.lifecycle.LiveData
import com.galvenia.spush.core.bean.AliasBean
import com.galvenia.spush.core.bean.ReturnModel
import com.galvenia.spush.core.bean.TagsBean
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT

/**
 * 推送标签相关信息服务
 */
interface PushTagService {

    /**
     * 获取标签
     */
    @GET("api/queryUserTag")
    fun queryUserTags(): LiveData<ReturnModel<TagsBean>>

    /**
     * 设置标签
     */
    @PUT("api/setUserTag")
    @JvmSuppressWildcards
    fun setUserTag(@Body tags : Map<String,Any>): LiveData<ReturnModel<String>>

    /**
     * 添加标签
     */
    @POST("api/addUserTag")
    @JvmSuppressWildcards
    fun addUserTag(@Body tags : Map<String,Any>): LiveData<ReturnModel<String>>

    /**
     * 清除标签
     */
    @POST("api/cleanUserTag")
    fun cleanUserTags(): LiveData<ReturnModel<String>>

    /**
     * 删除标签
     */
    @HTTP(method = "DELETE", path = "api/removeUserTag", hasBody = true)
    @JvmSuppressWildcards
    fun removeUserTag(@Body tags : Map<String,Any>): LiveData<ReturnModel<String>>


    /**
     * 获取别名
     */
    @GET("api/queryUserAlias")
    fun queryUserAlias(): LiveData<ReturnModel<AliasBean>>

    /**
     * 设置别名
     */
    @POST("api/setUserAlias")
    @JvmSuppressWildcards
    fun setUserAlias(@Body tags : Map<String,String>): LiveData<ReturnModel<String>>

    /**
     * 清除别名
     */
    @DELETE("api/removeUserAlias")
    fun removeUserAlias() : LiveData<ReturnModel<String>>


    /**
     * 提交厂商绑定token
     */
    @POST("api/bindManufactureToken")
    @JvmSuppressWildcards
    fun bindManufactureToken(@Body paramMap: Map<String,Any>) : LiveData<ReturnModel<String>>

}
