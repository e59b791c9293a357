package com.evretra.bls.video.commentinput.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.comment.CommentImageCallback
import com.evretra.bls.video.R
import com.evretra.bls.video.videodetail.main.view.VideoDetailActivity
import com.evretra.bls.video.videodetail.videocomment.entity.CommentEditBean

/**
 * The comment input over the video page: the text of the draft ("action_tag") with its hint
 * ("editHint"), and the send button. Every change is reported to [callback], so the draft
 * survives closing the input.
 */
class CommentInputFragment : Fragment() {

    var callback: CommentImageCallback? = null

    /** The draft being edited. */
    var iVideoCommentEditBean: CommentEditBean? = null

    /** 0 text input; the picture input is not offered. */
    var inputMode: Int = 0

    /** The text last reported, so a refresh does not report it again. */
    var cachedContent: String = ""

    lateinit var inputEditText: EditText
    private lateinit var sendView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.video_fragment_comment_input, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        inputEditText = view.findViewById(R.id.et_comment)
        sendView = view.findViewById(R.id.tv_send)
        val args = arguments
        @Suppress("DEPRECATION")
        iVideoCommentEditBean = iVideoCommentEditBean ?: args?.getSerializable("action_tag") as? CommentEditBean
        setEditContent(iVideoCommentEditBean, args?.getString("editHint"))
        inputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                if (text == cachedContent) return
                cachedContent = text
                val bean = iVideoCommentEditBean ?: CommentEditBean().also { iVideoCommentEditBean = it }
                bean.context = text
                callback?.showEditText(bean, text)
                refreshSendState(text.isBlank())
            }
        })
        sendView.setOnClickListener {
            val bean = iVideoCommentEditBean
            callback?.sendComment(bean?.imagePath ?: "", inputEditText.text.toString(), bean)
        }
        view.findViewById<View>(R.id.v_outside).setOnClickListener { (activity as? VideoDetailActivity)?.hideCommentInput() }
        refreshInput(inputMode)
    }

    /** Shows the draft's text, or the hint when it has none. */
    fun setEditContent(bean: CommentEditBean?, hint: String?) {
        if (!::inputEditText.isInitialized) return
        cachedContent = bean?.context ?: ""
        inputEditText.setText(cachedContent)
        inputEditText.setSelection(cachedContent.length)
        inputEditText.hint = hint
        refreshSendState(cachedContent.isBlank())
    }

    /** Focuses the text and shows the keyboard. */
    fun refreshInput(mode: Int) {
        inputMode = mode
        if (!::inputEditText.isInitialized) return
        inputEditText.requestFocus()
        val imm = context?.getSystemService(InputMethodManager::class.java)
        imm?.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT)
    }

    /** The send button works only with something to send. */
    fun refreshSendState(empty: Boolean) {
        if (!::sendView.isInitialized) return
        val hasImage = !iVideoCommentEditBean?.imagePath.isNullOrEmpty()
        sendView.isEnabled = !empty || hasImage
    }
}
