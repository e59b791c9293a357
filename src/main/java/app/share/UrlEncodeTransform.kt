/*
 * Serves as a Regex.replace transform that URL-encodes each matched text as UTF-8, through the
 * shared ENCODER instance.
 */
package app.share

import java.net.URLEncoder
import kotlin.text.MatchResult

/**
 * url输出中文，看起来是一串乱码。这个函数是把中文全部转换成UTF-8编码的中文。然后分享就不会出现乱码。
 */
class UrlEncodeTransform : (MatchResult) -> CharSequence {
    companion object {
        val ENCODER = UrlEncodeTransform()
    }

    override fun invoke(matchResult: MatchResult): CharSequence {
        return URLEncoder.encode(matchResult.value, "UTF-8")
    }
}
