/*
 * Singleton that asks a front-service endpoint for global host data and, separately, fetches a
 * project URL. refresh needs config set beforehand, since every config access uses !!. It takes
 * the version number and global URL from preferences, with config and environment defaults. It
 * resets the version when the stored environment id differs from the configured one. It then
 * enqueues up to two independent asynchronous requests. Their results go to GlobalHostCallback and
 * ProjectUrlCallback, which receive this manager.
 */
package com.galvenia.common.frontservice

import android.text.TextUtils
import android.util.Log
import appcore.AppGlobals
import applog.AppLog
import com.galvenia.common.utils.NetworkUtils
import ct4.common.helper.ApiFrontListener
import httpclient.HttpClientProvider
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import prefs.PreferenceStore
class FrontServiceManager() {
    /**
     * Built once in SingletonHolder; an instance made directly through the constructor keeps this
     * null, and refresh would then throw.
     */
    var httpClient: OkHttpClient? = null
    var globalUrl: String? = null
    var versionNo: Int = 0
    var config: FrontServiceConfig? = null
    object SingletonHolder {
        @JvmField
        val INSTANCE: FrontServiceManager =
            FrontServiceManager().apply {
                httpClient = HttpClientProvider.Builder().build()
            }
    }

    /**
     * Only logs, and only when a listener is set; the listener itself is never called here.
     */
    fun onFail(msg: String?) {
        if (mListener != null) {
            AppLog.e("ApiFrontManager", "onFail：$msg")
        }
    }

    fun refresh() {
        if (NetworkUtils.isConnected(AppGlobals.getContext())) {

            val spUtils = PreferenceStore.Holder.INSTANCE
            // Stored version number, with the configured one as default when nothing has been
            // saved.
            versionNo = PreferenceStore.getInt(
                config!!.params.versionNo,
                spUtils.prefs,
                "front_service_global_version_no"
            )

            // The environment's front-service URL is only the default; a URL saved in preferences
            // takes precedence.
            val url = (env.EnvHolder.envDataOrNull() ?: x.TestEnvData()).frontServiceUrl

            globalUrl =
                PreferenceStore.getString(spUtils.prefs, "front_service_global_url_key", url)
            // With no stored value this reads 0, so a first run treats any non-zero envId as a
            // change. For example, stored 2 and configured 3 resets versionNo to the config value
            // and stores 3.
            val prevId: Int = PreferenceStore.getInt(0, spUtils.prefs, "front_service_global_env");
            if (prevId != config!!.params.envId) {
                versionNo = config!!.params.versionNo;
                spUtils.putInt("front_service_global_env", config!!.params.envId);
            }

            //先 取 globalUrl
            if (TextUtils.isEmpty(globalUrl)) {
                onFail("globalUrl is empty");
            } else {
                Log.d("FrontServiceManager", "getHost: $globalUrl");
                try {
                    val baseUrl = globalUrl!!
                    // A malformed URL makes toHttpUrlOrNull return null, and the !! throws
                    // NullPointerException. That exception is caught below and reported through
                    // onFail.
                    val urlBuild: HttpUrl.Builder = baseUrl.toHttpUrlOrNull()!!.newBuilder()
                    urlBuild.addQueryParameter("productId", config!!.params.productId.toString())
                    urlBuild.addQueryParameter("envId", config!!.params.envId.toString())
                    urlBuild.addQueryParameter("acceptLanguage", config!!.params.acceptLanguage)
                    urlBuild.addQueryParameter("equipment", config!!.params.equipment.toString())
                    urlBuild.addQueryParameter("versionNo", versionNo.toString())
                    urlBuild.addQueryParameter("api-version", config!!.params.apiVersion)
                    httpClient!!.newCall(Request.Builder().url(urlBuild.build()).build()).enqueue(GlobalHostCallback(this))
                } catch (e: NullPointerException) {
                    onFail(e.message)
                }
            }


            //再 请求 projectUrl
            if (TextUtils.isEmpty(config!!.projectUrl)) {
                Log.d("FrontServiceManager", "projectUrl is empty");
            } else {
                Log.d("FrontServiceManager", "projectUrl is ${config!!.projectUrl}");
                val baseUrl = config!!.projectUrl!!
                val urlBuild = Request.Builder()
                urlBuild.url(baseUrl)
                val headers = config!!.params.headers
                // Every configured header is copied onto the project request.
                if (headers != null && headers.size > 0) {
                    for (key in headers.keys) {
                        val value = headers[key]!!
                        urlBuild.addHeader(key, value)
                    }
                }

                httpClient!!.newCall(urlBuild.build()).enqueue(ProjectUrlCallback(this))
            }
        } else {
            // With no connection nothing is requested and no failure is reported.
            Log.d("FrontServiceManager", "NetWork disConnect")
        }
    }

    var mListener: ApiFrontListener? = null
}
