/*
 * Gathers unrelated helpers behind one class. As a network callback, onSuccess works out the
 * user's news tags, falling back to the default tags, uploads their ids with the registration id
 * and refreshes the local tag cache. As an interceptor, invoke routes an intercepted call by the
 * kind fixed at construction. The companion adds static helpers for column titles,
 * signing-certificate hashes, NaCl box sealing and opening, and comparing, printing and clearing
 * ranges of arrays.
 */
package app.util3

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Base64
import android.view.View
import calendar.CalendarLongClickListener
import com.neilalexander.jnacl.crypto.curve25519xsalsa20poly1305
import com.evretra.bls.market.choicenewsdetail.presenter.ImpNewsDetailPresenter
import com.evretra.bls.news.flashmain.FlashMainCallback
import com.evretra.bls.news.newstagset.entity.NewsTagTypeBean
import com.evretra.bls.news.utils.WhetherShowLinkHelper
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.helper.NewsTagHelper
import ct4.module.news.common.bean.flash.TagBean
import com.evretra.bls.uilib.module.news.entity.NewsTagRequest
import com.evretra.bls.uilib.utils.AndroidShareUtils
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.bls.uilib.utils.ZmqHelper
import com.evretra.bls.uilib.widget.share.ShareBean
import com.evretra.bls.video.videodetail.videocomment.entity.ReplayBean
import com.evretra.bls.video.videodetail.videoreplay.presenter.ImpVideoReplayPresenter
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.utils.CollectionUtils
import com.galvenia.common.utils.StringUtils
import com.galvenia.common.xutils.http.HttpRequestParam
import config.AppConfigHolder
import aop.args.AopArgs
import aop.AopInterceptor
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import json.JsonHelper
import prefs.PreferenceStore

class AppHelper : CallBack, AopInterceptor, CalendarLongClickListener {
    /**
     * Failures and completion are ignored, so nothing is retried or reported.
     */
    override fun onError(backgroundBlocked: Boolean, code: Int, message: String?) {
    }

    override fun onCompleted() {
    }

    override fun onSuccess(data: ReturnModel) {
        // Only subCode "1000000" proceeds; any other code leaves the server and the cache
        // untouched.
        if (TextUtils.equals("1000000", data.subCode)) {
            val message = data.bodyMessage
            val translated = JsonHelper.GSON2.fromJsonToList(message, NewsTagTypeBean::class.java)
            // An empty parsed list means nothing is uploaded or cached.
            if (!CollectionUtils.isEmpty(translated)) {
                val tagsJava = ArrayList<TagBean>()
                for (tagTypeBean in translated) {
                    // Tag types without a tag list are skipped.
                    if (tagTypeBean.tagList == null) continue
                    for (tb in tagTypeBean.tagList) {
                        if (tb.checked) tagsJava.add(tb) // 用户选择
                    }
                }
                // The defaults are used only when the user has checked no tag; they are marked
                // checked so the cached copy later reads as a user choice.
                if (CollectionUtils.isEmpty(tagsJava)) {
                    for (tagTypeBean in translated) {
                        val tagList = tagTypeBean.tagList
                        if (CollectionUtils.isEmpty(tagList)) continue
                        for (tagBean in tagList) {
                            // Example: a type with tags a1 (default 1) and a2 (default 0) and
                            // nothing checked yields tagsJava = [a1], with a1 now checked.
                            if (tagBean.defaultStatus == 1) {
                                tagBean.checked = true // 先将默认的加入到本地的缓存
                                tagsJava.add(tagBean)
                            }
                        }
                    }
                }
                val tagKeys = ArrayList<String>()
                /* 得到选中的类别数据 */
                for (i in 0 until tagsJava.size) {
                    // Every entry in tagsJava is checked by this point, so this collects all of
                    // their ids in order; ids 3 and 7 give ["3", "7"].
                    if (tagsJava[i].checked) tagKeys.add(tagsJava[i].tagId.toString())
                }
                val tagIds = ArrayList(tagKeys)
                val request = NewsTagRequest()
                request.setTagIds(tagIds)
                val store = PreferenceStore.Holder.instance
                // The registration id is read from preferences and sent as it is.
                val regId = store.getString(store.prefs, "sp_key_registration_id")
                request.setRegistrationId(regId)
                val bizCallback = FlashMainCallback()
                val param = HttpRequestParam(
                    AppConfigHolder.getInstance().config.network.newsTagUrl, 1
                )
                param.addBody(JsonHelper.GSON2.toJson(request))
                // The upload is fire-and-forget through FlashMainCallback; the cache update below
                // runs at once, whatever the response.
                RequestUtils.send(param, null, bizCallback)
                // The cache receives a single NewsTagBean wrapping every selected tag.
                NewsTagHelper.instance().update(listOf(ct4.module.news.common.bean.flash.NewsTagBean(tagList = tagsJava)), true) // 更新至缓存
            }
        }
    }


    /**
     * Parameters are cast by position for each kind, so a mismatched type or count throws. Kinds
     * 2, 3, 5 and 6 have their own targets, and every other kind goes to the news-detail call.
     * Example: kind 5 expects a ReplayBean and then an int.
     */
    override fun invoke(instance: Any?, parameters: Array<Any?>) {
        when(kind) {
            2 -> AndroidShareUtils.`Share$$1d08cb4149895a2445a2fe8c3510ec50$$AndroidAOP`(AopArgs.intValue(parameters[0]), AopArgs.booleanValue(parameters[1]), parameters[2] as View, parameters[3] as ShareBean) // 分享
            3 -> (instance as ZmqHelper).`startSpeculative$$3aee92daae4d788b549d0f6c5e08f15a$$AndroidAOP`(parameters[0] as Long?)
            5 -> (instance as ImpVideoReplayPresenter).v2pClickReplay(
                parameters[0] as ReplayBean,
                AopArgs.intValue(parameters[1])
            )
            6 -> (instance as ImpNewsDetailPresenter).v2pOnClickShare()
            else -> WhetherShowLinkHelper.`toNewsDetail$$08788141dc31ff0afe6ced372f4890d0$$AndroidAOP`(parameters[0] as String, parameters[1] as String?)   // 跳转新闻详情
        }
    }

    /**
     * Chosen once from weaveId and never changed, so each instance serves one kind.
     */
    val kind : Int
    constructor(weaveId:Int):super() {
        this.kind = weaveId
    }

    companion object {
        @JvmStatic
        fun getColumnTitle(id:Int):String {
            when(id) {
                1 ->return  StringUtils.getStringSafe(R.string.column_financial_editor)
                2->return StringUtils.getStringSafe(R.string.column_analyst)
                3->return StringUtils.getStringSafe(R.string.news_organization)
            }
            return "- -"
        }
        /**
         * SHA1获取app 签名
         */
        @JvmStatic
        fun getSignatureHash(ctx: Context): String {
            try {
                val pm = ctx.packageManager
                val info = pm.getPackageInfo(
                    ctx.packageName,
                    PackageManager.GET_SIGNATURES
                )
                val signatures = info.signatures
                val builder = StringBuilder()
                val md = MessageDigest.getInstance("SHA1")
                for (signature in signatures) {
                    md.update(signature.toByteArray())
                    builder.append(
                        Base64.encodeToString(
                            md.digest(),
                            Base64.DEFAULT
                        )
                    ).append(":")
                }
                // Drops the trailing ':'; with no signatures the result stays empty.
                if (builder.length > 0) {
                    builder.setLength(builder.length - 1)
                }
                return builder.toString()
            } catch (e: PackageManager.NameNotFoundException) {
            } catch (e: NoSuchAlgorithmException) {
            }
            // A missing package or an unavailable SHA1 algorithm gives an empty string.
            return ""
        }

        // derives a 32-byte key from the two byte arrays, then seals the buffers with it
        @JvmStatic
        fun processBuffers(
            sig: ByteBuffer,
            tag: ByteBuffer,
            sz: Int,
            buffer: ByteBuffer,
            `in`: ByteArray?,
            blk: ByteArray?
        ): Int {
            // array() uses each buffer's whole backing array, ignoring position and offset, and
            // throws if the buffer has no accessible array.
            val sigBytes = sig.array()
            val tagBytes = tag.array()
            val bufferBytes = buffer.array()
            val key = ByteArray(32)
            curve25519xsalsa20poly1305.crypto_box_beforenm(key, `in`, blk)
            // In NaCl's argument order the first array receives the output, the second is the
            // input and the fourth is the nonce; sz is the byte count, widened to Long, and the
            // library's status is returned.
            return curve25519xsalsa20poly1305.crypto_box_afternm(sigBytes, tagBytes, sz.toLong(), bufferBytes, key)
        }

        // derives a 32-byte key from the two byte arrays, then unseals the buffers with it
        @JvmStatic
        fun processBuffersAlt(
            sig: ByteBuffer,
            tag: ByteBuffer,
            sz: Int,
            buffer: ByteBuffer,
            `in`: ByteArray,
            blk: ByteArray?
        ): Int {
            val sigBytes = sig.array()
            val tagBytes = tag.array()
            val bufferBytes = buffer.array()
            val key = ByteArray(32)
            curve25519xsalsa20poly1305.crypto_box_beforenm(key, `in`, blk)
            // A nonzero status means the library rejected the input as not authentic.
            return curve25519xsalsa20poly1305.crypto_box_open_afternm(sigBytes, tagBytes, sz.toLong(), bufferBytes, key)
        }

        @JvmStatic
        fun rangeEquals(
            collection: Array<Any?>,
            start: Int,
            length: Int,
            prefix: List<*>
        ): Boolean {
            // A length that differs from the prefix size returns false at once. Otherwise elements
            // are compared with equals. Example: [a, b, c, d] with start 1 and length 2 matches
            // [b, c]. A range past the array's end throws.
            if (length == prefix.size) {
                for (i in 0 until length) {
                    if (collection[start + i] != prefix[i]) {
                        return false
                    }
                }
                return true
            }
            return false
        }

        @JvmStatic
        fun rangeToString(
            collection: Array<Any?>,
            start: Int,
            length: Int,
            self: Any
        ): String {
            // The capacity guesses about three characters per element. An element that is self
            // prints as "(this Collection)" to avoid endless recursion, and [1, 2] prints as "[1,
            // 2]".
            val result = StringBuilder(2 + 3 * length).append("[")
            for (i in 0 until length) {
                if (i > 0) {
                    result.append(", ")
                }
                val element = collection[start + i]
                if (element === self) {
                    result.append("(this Collection)")
                } else {
                    result.append(element)
                }
            }
            return result.append("]").toString()
        }

        @JvmStatic
        fun clearRange(
            collection: Array<Any?>,
            start: Int,
            end: Int
        ) {
            // end is exclusive; with start >= end nothing is cleared.
            for (i in start until end) {
                collection[i] = null
            }
        }

    }
}
