package ct4.module.news.main.details

import android.webkit.JavascriptInterface
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.module.news.common.bean.news.H5ImgPreviewBean
import org.json.JSONArray

/**
 * The page's "nativeMethod" object: a tap on a picture posts the page's pictures and the tapped
 * index on NEWS_DETAIL_IMAGE_PREVIEW.
 */
class NewsWebBridge {
    @JavascriptInterface
    fun onImageClick(index: Int, urls: String) {
        val array = JSONArray(urls)
        val list = (0 until array.length()).map { array.getString(it) }
        LiveEventBus.get<Any>(IMAGE_PREVIEW_KEY).post(H5ImgPreviewBean(list, index))
    }

    companion object {
        const val IMAGE_PREVIEW_KEY = "NEWS_DETAIL_IMAGE_PREVIEW"

        /** Makes every picture of the article tappable through the bridge. */
        const val IMAGE_SCRIPT = "<script>(function(){var imgs=document.getElementsByTagName('img');" +
            "var urls=[];for(var i=0;i<imgs.length;i++){urls.push(imgs[i].src);" +
            "(function(n){imgs[n].onclick=function(){nativeMethod.onImageClick(n,JSON.stringify(urls));};})(i);}})();</script>"
    }
}
