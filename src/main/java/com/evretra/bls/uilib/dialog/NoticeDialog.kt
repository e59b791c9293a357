/*
 * Shows a full-screen notice whose content is HTML, with its links routed through the app's page
 * opener. Title and content are read in onCreate, so they must be set before the dialog is first
 * shown. Each link span in the parsed HTML is replaced by a click span that opens the page and
 * closes the dialog. Taps around the content box or on the confirm button also close it.
 */
package com.evretra.bls.uilib.dialog

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatDialog
import androidx.core.text.HtmlCompat
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.databinding.CommonDialogNoticeBinding
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.bls.uilib.utils.UrlClickSpan
import com.galvenia.common.utils.ResourceUtils

/**
 * A null context makes !! throw before the dialog is created.
 */
class NoticeDialog(context: Context?) : AppCompatDialog(context!!, R.style.MyDialog) {

    var title = ""
    var content = ""


    private val binding = CommonDialogNoticeBinding.inflate(LayoutInflater.from(context), null, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        binding.apply {
            setContentView(root)
            // -1 is MATCH_PARENT, so the root covers the screen and its click listener acts as the
            // outside-tap handler.
            window?.setLayout(-1, -1)

            tvTitle.text = title
            // LinkMovementMethod delivers taps to the clickable spans set below.
            tvContent.movementMethod = LinkMovementMethod.getInstance()
            // Html解析
            tvContent.text = HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_COMPACT).run {
                val spannableStringBuilder = SpannableStringBuilder(this)
                val urlSpans = spannableStringBuilder.getSpans(0, length, URLSpan::class.java)
                urlSpans.forEach {
                    val url = it.url
                    val color = ResourceUtils.getColor(R.color.status_link)

                    spannableStringBuilder.apply {
                        setSpan(
                            UrlClickSpan(url, color) {
                                // 具体跳转在此处
                                PageJumpUtil.openCommonWebPage(it)
                                dismiss()
                            },
                            getSpanStart(it),
                            getSpanEnd(it),
                            getSpanFlags(it)
                        )
                        removeSpan(it)
                    }
                }
                spannableStringBuilder
            }

            // The empty listener on llContent consumes taps inside the content box, so only taps
            // around it reach this one.
            root.setOnClickListener {
                dismiss()
            }

            // 点击空白处无效果，空着
            llContent.setOnClickListener {
                // 不做任何处理
            }

            // 确定按钮
            btnConfirm.setOnClickListener {
                dismiss()
            }

        }

    }
}
