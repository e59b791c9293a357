/*
 * Gathers process-wide helpers in one companion object: the Application holder that the
 * context-needing helpers read, Gson setup, a curve25519 and hsalsa20 key step, request builders,
 * account-page routing, event reporting and number formatting. The Application must be stored in
 * self, directly or through the application setter, before getApplication, getApp, app, getContext
 * or reportClientEvent run, or they throw. Each request helper builds an HttpRequestParam from a
 * URL in AppConfigHolder's config, adds query or body fields and hands it to RequestUtils.request,
 * so results arrive only through the caller's callback. Instances are interceptor, file filter and
 * log and XML formatter at once; only invoke reads their type.
 */
package aop.advice2

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.util.Log
import com.evretra.bls.news.R
import com.evretra.bls.uilib.entity.vip.MainSubscribeBean
import com.evretra.bls.uilib.module.news.entity.SubscriptionNewsColumnModel
import com.evretra.bls.uilib.utils.BLScopeUtils
import com.evretra.bls.uilib.utils.NumberFormatUtils
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.bls.video.seldeno.entity.MessageCommentBean
import com.evretra.bls.video.seldeno.presenter.ImpSeldeNoPresenter
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.SimpleCallBack
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.galvenia.common.json.gson.DoubleDefault0Adapter
import com.galvenia.common.json.gson.IntegerDefault0Adapter
import com.galvenia.common.json.gson.LongDefault0Adapter
import com.galvenia.common.json.gson.UriSerializeAndDeserialize
import com.galvenia.common.utils.DisplayUtils
import com.galvenia.common.xutils.http.HttpRequestParam
import com.galvenia.lib_stlanalysis.analysis.AnalysisChannel
import com.galvenia.lib_stlanalysis.analysis.AnalysisManager
import com.galvenia.lib_stlstatistics.ClientInfo
import com.galvenia.spush.core.manager.PushApiClient
import ct4.common.helper.TraderSettings
import ct4.common.language.LanguageHelper
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.user.TradeAccountHelper
import app.lib.ui.web.TradeAccountH5Activity
import json.JsonHelper
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.HashMap
import java.util.Locale
import promotion.ApiConfig
import promotion.StatisticsApi
import aop.advice.AppHelper
import aop.args.AopArgs
import com.neilalexander.jnacl.crypto.curve25519
import com.neilalexander.jnacl.crypto.hsalsa20
import com.neilalexander.jnacl.crypto.xsalsa20
import network.RetrofitClient
import aop.AopInterceptor
import app.filecheck.FileFilterSpec
import config.AppConfigHolder
import env.EnvHolder
import logger.logError
import logkit.LogConfig
import java.io.StringReader
import java.io.StringWriter
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.stream.StreamResult
import javax.xml.transform.stream.StreamSource

/**
 * Each instance carries a fixed type read only by invoke; getLimit, formatMessage, formatXml and
 * accept give the same result for every type.
 */
class AppUtils(val type: Int): AopInterceptor, FileFilterSpec, LogConfig.XmlFormatter {
    companion object {

        /**
         * Process-wide Application reference read by every accessor below; it stays null until the
         * app assigns it, here or through the application property.
         */
        @SuppressLint("StaticFieldLeak")
        @JvmField
        var self: Application? = null
        @JvmStatic
        fun getApplication(): Application {
            // Fails fast with a NullPointerException when self was never set, so callers never
            // receive a null Context.
            return self ?: throw NullPointerException("BLAndroidUtils Not Initialized")
        }

        /** The same Application as self; assigning it sets self. */
        @JvmStatic
        var application: Application
            /**
             * The getter goes through getApplication, so reading application before it is set
             * throws just like the accessors below.
             */
            @JvmName("application") get() = getApplication()
            set(value) {
                self = value
            }

        /**
         * getApp, app and getContext are aliases of getApplication and share its throw-when-unset
         * rule.
         */
        @JvmStatic
        fun getApp(): Application = getApplication()

        @JvmStatic
        fun app(): Application = getApplication()

        @JvmStatic
        fun getContext(): Context = getApplication()

        @JvmStatic
        fun <T> wrapInList(value: T): List<T> = listOf(value)

        /**
         * Builds a new Gson on every call. Each of Int, Double and Long gets its adapter under
         * both the boxed and the primitive class, because Gson picks a registered type adapter by
         * exact type, so an int field and an Integer field need separate entries.
         */
        @JvmStatic
        fun createGson(): Gson {
            return GsonBuilder().registerTypeAdapter(Int::class.javaObjectType, IntegerDefault0Adapter())
                .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
                .registerTypeAdapter(Double::class.javaObjectType, DoubleDefault0Adapter())
                .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())
                .registerTypeAdapter(Long::class.javaObjectType, LongDefault0Adapter())
                .registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
                .registerTypeAdapter(Uri::class.java, UriSerializeAndDeserialize())
                .create()
        }

        /**
         * Writes a 32-byte key into output from two 32-byte values: first serves as the curve25519
         * point and second as the scalar, and their product then goes through the hsalsa20 core
         * with the xsalsa20 sigma constant.
         */
        @JvmStatic
        fun applyCipher(
            output: ByteArray, first: ByteArray, second: ByteArray
        ) {
            // Scratch buffer for the scalar product; it never leaves this method.
            val derived = ByteArray(32)
            xsalsa20.sigma.let {
                // The argument order is result, scalar, point, so second acts as the scalar;
                // swapping first and second gives a different value.
                curve25519.crypto_scalarmult(derived, second, first)
                // A null input block is passed to the core, and the scalar product serves as its
                // key; the bytes written to output are the result.
                hsalsa20.crypto_core(output, null, derived, it)
            }
        }

        @JvmStatic
        fun logDebug(tag: String?, msg: String) {
            val config = PushApiClient.config
            // Logging is off only when a PushApiClient config exists and has enableLog false; with
            // no config yet, messages are still written, with the tag in brackets, so tag Net and
            // msg up give [Net]: up.
            if (config != null && !config.enableLog) return
            Log.d("STLPush", "[$tag]: $msg")
        }

        /**
         * Scales d by the unit that NumberFormatUtils.convertValue picks, keeps three decimals and
         * appends that unit's text; a null d yields the market_value_default string resource.
         */
        @JvmStatic
        fun formatMarketValue(d: Double?): String {
            if (d == null) {
                return BLScopeUtils.getString2(R.string.market_value_default)
            }
            val convertValue = NumberFormatUtils.convertValue(d)
            // Locale.ENGLISH keeps a dot as the decimal mark, which Double.valueOf on the next
            // line needs to parse the text.
            val format =
                String.format(Locale.ENGLISH, "%.3f", *arrayOf<Any?>(d / convertValue))
            // Parsing back to Double and printing drops trailing zeros: a quotient of 1.5 formats
            // as 1.500 and prints as 1.5, while 2.0 stays 2.0 before the unit text is appended.
            return java.lang.Double.valueOf(format).toString() + NumberFormatUtils.formatValueText(convertValue)
        }

        @JvmStatic
        fun requestUnscrambleRecords(
            unscrambleId: String?,
            startDate: Long,
            endDate: Long,
            refreshType: Int,
            loadCallback: CallBack?,
        ) {
            // The param goes to RequestUtils with a null second argument; the caller learns the
            // outcome only from loadCallback, which may itself be null.
            HttpRequestParam(
                AppConfigHolder.get().config.api.unscrambleRecordsUrl,
                2
            ).apply {
                addQuery("unscrambleId", unscrambleId)
                addQuery("startDate", startDate.toString())
                addQuery("endDate", endDate.toString())
                // refreshType travels under the query key website, not under a key of its own
                // name; both dates go out as decimal Long text.
                addQuery("website", refreshType.toString())
            }.let {
                RequestUtils.request(it, null, loadCallback)
            }
        }

        @JvmStatic
        fun requestCalendarEvents(
            calendarId: String?,
            refreshType: Int,
            type: Int,
            api: CallBack?,
        ) {
            HttpRequestParam(
                AppConfigHolder.get().config.api.calendarEventsUrl,
                2,
            ).apply {
                addQuery("calendarId", calendarId)
                // As in requestUnscrambleRecords, refreshType goes out as website, and the type
                // parameter goes out as fromType.
                addQuery("website", refreshType.toString())
                addQuery("fromType", type.toString())
            }.let {
                RequestUtils.request(it, null, api)
            }
        }

        @JvmStatic
        fun requestNewsComments(
            newsId: String?,
            optType: String?,
            pageSize: Int,
            includeReqNews: Boolean,
            stockCode: String?,
            newsFlag: String?,
            linkLangId: String?,
            api: SimpleCallBack?,
        ) {
            HttpRequestParam(
                AppConfigHolder.get().config.api.newsCommentsUrl,
                2,
            ).apply {
                addQuery("newsId", newsId)
                addQuery("optType", optType)
                addQuery("pageSize", pageSize.toString())
                // The flag is sent as 1 or 0, not as true or false.
                addQuery("includeReqNews", if (includeReqNews) "1" else "0")
                // stockId is left out entirely for a null or empty stockCode.
                if (!stockCode.isNullOrEmpty()) addQuery("stockId", stockCode)
                // linkLangId is added only when newsFlag is exactly 1; a null linkLangId then goes
                // out as the text null, since toString on a null String? returns that.
                if (newsFlag == "1") addQuery("linkLangId", linkLangId.toString())
            }.let {
                RequestUtils.request(it, null, api)
            }
        }

        // Walks up the class hierarchy looking for a declared "setBitmap" method and invokes it.
        @JvmStatic
        fun invokeSetBitmap(obj: Any, param: Array<Class<*>>, arg: Array<Any?>) {
            // Starts at the runtime class, so a setBitmap declared in a subclass wins over one
            // declared higher up.
            var clazz: Class<*> = obj.javaClass
            var method: Method? = null
            // The loop stops before Object, so Object itself is never searched; if no class in the
            // chain declares a match, method stays null and nothing is invoked.
            while (clazz != Any::class.java) {
                try {
                    // getDeclaredMethod finds private and protected methods too, but only on this
                    // exact class, hence the climb; the parameter types must match param exactly.
                    method = clazz.getDeclaredMethod("setBitmap", *param)
                    break
                } catch (e: Exception) {
                    // Any failure here, NoSuchMethodException included, moves the search one level
                    // up.
                    clazz = clazz.superclass
                }
            }
            if (method != null) {
                try {
                    // Needed for non-public declarations; without it invoke would throw
                    // IllegalAccessException.
                    method.isAccessible = true
                    method.invoke(obj, *arg)
                } catch (e: IllegalArgumentException) {
                    // Failures from the call are only printed; none of them reaches the caller.
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                } catch (e: InvocationTargetException) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun isMainLooperAvailable(): Boolean {
            try {
                // Looks Looper up by name so the check also runs where the Android class is
                // absent: a missing class or method, or a failed call, ends in false, and true
                // comes only when getMainLooper returns a Looper.
                return Class.forName("android.os.Looper").getDeclaredMethod("getMainLooper")
                    .invoke(null) != null
            } catch (e: ClassNotFoundException) {
                /* FALL THRU */
            } catch (e: NoSuchMethodException) {
            } catch (e: IllegalAccessException) {
            } catch (e: InvocationTargetException) {
            }
            return false
        }

        @JvmStatic
        fun isMainThread(): Boolean {
            // Compares identities; on a thread that never prepared a Looper, myLooper is null, so
            // the result is false.
            return Looper.myLooper() === Looper.getMainLooper()
        }

        @JvmStatic
        public fun createIntegerFormat(): DecimalFormat {
            // Pattern # with English symbols prints whole numbers with no grouping and no
            // fraction; DecimalFormat rounds HALF_EVEN by default, so 2.5 gives 2 and 3.5 gives 4.
            return DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
        }

        @JvmStatic
        fun openDepositPage(accountModel: Long) {
            // The first entry with type 4 supplies the page URL; only when none exists is the URL
            // built from the environment base URL.
            val urlConfigs = TradeAccountHelper.openUrlConfigs
            // The three open* methods differ only in the config type and the path suffix,
            // so keep them in step. Both branches append fromAccountId.
            val depositUrl = if (urlConfigs.any { it.type == 4 }) {
                "${TradeAccountHelper.openUrlConfigs.first { it.type == 4 }.url}?fromAccountId=${accountModel}"
            } else {
                // Cloud trader accounts take cloudBaseUrl, others baseUrl; with language code en
                // and account 42 the result is <base>/en/customer/deposit?fromAccountId=42.
                val url = if (TraderSettings.isCloudTrader()) {
                    // 使用云交易Url
                    EnvHolder.currentEnvData.cloudBaseUrl
                } else {
                    EnvHolder.currentEnvData.baseUrl
                }
                "$url/${LanguageHelper.getLanguageCode()}/customer/deposit" + "?fromAccountId=${accountModel}"
            }
            // The finished URL is put as an extra under common_data_key on the route named
            // TRADE_ACCOUNT_H5_ACTIVITY, which is then navigated to.
            RouteBuilder("TRADE_ACCOUNT_H5_ACTIVITY").apply { putExtra(depositUrl, "common_data_key") }.navigate()
        }

        @JvmStatic
        fun openTransferPage(accountModel: Long) {
            val urlConfigs = TradeAccountHelper.openUrlConfigs
            // Same flow as openDepositPage, with config type 6 and the customer/transfer path.
            val transferUrl = if (urlConfigs.any { it.type == 6 }) {
                "${TradeAccountHelper.openUrlConfigs.first { it.type == 6 }.url}?fromAccountId=${accountModel}"
            } else {
                val url = if (TraderSettings.isCloudTrader()) {
                    // 使用云交易Url
                    EnvHolder.currentEnvData.cloudBaseUrl
                } else {
                    EnvHolder.currentEnvData.baseUrl
                }
                "$url/${LanguageHelper.getLanguageCode()}/customer/transfer" + "?fromAccountId=${accountModel}"
            }
            RouteBuilder("TRADE_ACCOUNT_H5_ACTIVITY").apply { putExtra(transferUrl, "common_data_key") }.navigate()
        }

        @JvmStatic
        fun openWithdrawalPage(accountModel: Long) {
            val urlConfigs = TradeAccountHelper.openUrlConfigs
            // Same flow as openDepositPage, with config type 5 and the customer/withdrawal path.
            val withdrawalUrl = if (urlConfigs.any { it.type == 5 }) {
                "${TradeAccountHelper.openUrlConfigs.first { it.type == 5 }.url}?fromAccountId=${accountModel}"
            } else {
                val url = if (TraderSettings.isCloudTrader()) {
                    // 使用云交易Url
                    EnvHolder.currentEnvData.cloudBaseUrl
                } else {
                    EnvHolder.currentEnvData.baseUrl
                }
                "$url/${LanguageHelper.getLanguageCode()}/customer/withdrawal" + "?fromAccountId=${accountModel}"
            }
            RouteBuilder("TRADE_ACCOUNT_H5_ACTIVITY").apply { putExtra(withdrawalUrl, "common_data_key") }.navigate()
        }


        @JvmStatic
        fun requestSubscriptionColumn(
            data: SubscriptionNewsColumnModel?,
            api: CallBack?,
        ) {
            // Unlike the query-based requests above, this one builds its param with 1 and sends
            // data as a JSON body; a null data is handed to JsonHelper.Gson2 as is.
            HttpRequestParam(
                AppConfigHolder.get().config.api.subscriptionColumnUrl,
                1,
            ).apply {
                addBody(JsonHelper.Gson2.toJson(data))
            }.let {
                RequestUtils.request(it, null, api)
            }
        }

        // Reports a client usage event together with device information.
        @JvmStatic
        fun reportClientEvent(
            position: String?,
            operaType: Int,
            uid: String?,
            arg: AnalysisChannel,
        ) {
            // className carries the position argument; the remaining keys come from the device,
            // the caller's arguments and the analysis setup.
            val map = HashMap<String, Any?>()
            map["className"] = position
            var clientInfo = ClientInfo()
            clientInfo.phoneModel = Build.MODEL
            // This call and the resolution lines both use getApplication, so reporting before the
            // Application is set throws.
            clientInfo.pxRatio = getApplication().resources.displayMetrics.density.toDouble()
            // Resolution is width x height in pixels, for example 1080x2340; getDisplayMetrics2 is
            // read twice, once per side.
            clientInfo.resolution =
                "${DisplayUtils.getDisplayMetrics2(getApplication()).widthPixels}x${
                    DisplayUtils.getDisplayMetrics2(getApplication()).heightPixels
                }"
            clientInfo.system = Build.VERSION.RELEASE
            map["clientInfo"] = clientInfo
            map["operaType"] = operaType
            map["sign"] = uid
            // lang falls back to 0 when AnalysisManager has no param yet.
            map["lang"] = AnalysisManager.getInstance().param?.environment ?: 0
            map["channel"] = arg.channelId

            val apiConfig = ApiConfig.Holder.instance
            val loginUid: String? = null
            if (!loginUid.isNullOrEmpty() && !"0".equals(loginUid)) {
                map["uid"] = loginUid
            }

            val restClient = RetrofitClient.instance
            // The service is created for the key rx_default_url_key with the URL stored under that
            // key; urlConfig.urls must be a HashMap or the cast throws. The call runs
            // asynchronously through enqueue with an AppHelper(14) callback.
            restClient.createService(
                "rx_default_url_key",
                (restClient.urlConfig.urls as HashMap<*, *>)["rx_default_url_key"] as String?,
                StatisticsApi::class.java
            )
                .fetchProductStatistics(map)
                .enqueue(AppHelper(14))
        }

        /**
         * Divides value by num2 and returns the quotient with exactly precision decimals, rounded
         * half up, as plain text without an exponent.
         */
        @JvmStatic
        fun divideAndFormat(precision: Int, num2: Long, value: String): String {
            try {
                // Blank text and the listed dash and null placeholders come back unchanged, so
                // markers for missing data survive formatting.
                if (value.isBlank() || value == "-" || value == "--" || value == "- -" || value == "---" || value == "null") {
                    return value
                }
                val value1 = BigDecimal(value)
                val value2 = BigDecimal(num2.toString())
                val roundingMode = RoundingMode.HALF_UP
                // MathContext counts significant digits; value.length plus precision leaves room
                // for the integer part and the decimals before setScale trims. For 12345, num2
                // 100, precision 2: seven digits, quotient 123.45, result 123.45; for 1 and 3:
                // three digits, 0.333, then 0.33.
                val mathContext = MathContext(value.length + precision, roundingMode)
                val result = value1.divide(value2, mathContext)
                return BigDecimal(result.toPlainString()).setScale(
                    precision, roundingMode
                ).toPlainString()
            } catch (e: Exception) {
                // Non-numeric text, which raises NumberFormatException, and a num2 of 0, which
                // raises ArithmeticException, both end here: the error is logged and an empty
                // string is returned.
                e.logError()
                return ""
            }
        }
    }

    /**
     * Returns 0 for every type.
     */
    override fun getLimit(): Int {
        return 0
    }

    override fun invoke(`object`: Any?, args: Array<Any?>) {
        // Each branch casts its object and args, so the caller must pass ones that match the type;
        // every type other than 2 and 6 lands in the else branch, which needs an
        // ImpSeldeNoPresenter and a MessageCommentBean in args[0].
        when (type) {
            // Type 2 needs no target object: args[0] is unwrapped through AopArgs.value and
            // args[1] must be a MainSubscribeBean.StrategyList.
            2 -> PageJumpUtil.`startPloyDetail$$dd38de90f5691a34ecbf9ba01fa98687$$AndroidAOP`(
                AopArgs.value(args[0]),
                args[1] as MainSubscribeBean.StrategyList
            )
            // Type 6 calls openFileChoose on the given TradeAccountH5Activity with no arguments.
            6 -> (`object` as TradeAccountH5Activity).`openFileChoose$$dcdeff3057bffe450bf4bb063877859c$$AndroidAOP`()
            else -> (`object` as ImpSeldeNoPresenter)
                .`p2vClickVideo$$a40485900e678fa108a43163fd47a8a4$$AndroidAOP`(args[0] as MessageCommentBean)
        }
    }

    /**
     * Appends .bak. and the count to the name: app.log with 3 gives app.log.bak.3.
     */
    override fun formatMessage(executeCount: Int, builder: String): String {
        return builder + ".bak." + executeCount
    }

    override fun formatXml(xml: String): String {
        // Indents the XML by two spaces; text that does not parse is returned as it came.
        return try {
            // A new factory and transformer on each call; with no stylesheet the transformer
            // copies the input, only re-serialized with the output properties set below.
            val transformer = TransformerFactory.newInstance().newTransformer()
            transformer.setOutputProperty(OutputKeys.INDENT, "yes")
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2")
            val writer = StringWriter()
            transformer.transform(StreamSource(StringReader(xml)), StreamResult(writer))
            // Breaks the line after the first >, which closes the XML declaration when the output
            // has one, so the root element starts on its own line.
            writer.toString().replaceFirst(">", ">\n")
        } catch (e: Exception) {
            xml
        }
    }

    override fun accept(file: File): Boolean {
        // Accepts only files above 10 MiB, 10 * 1024 * 1024 = 10,485,760 bytes; a file of exactly
        // that size is rejected, and so is a missing file, for which length returns 0.
        return file.length() > 10 * 1024 * 1024
    }
}
