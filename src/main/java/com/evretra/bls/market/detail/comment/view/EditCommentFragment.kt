/*
 * Comment input panel that collects text plus up to maxImages pictures and submits them through
 * presenter3. loadArguments reads the action type, target id and hint from arguments, caps images
 * at one for types 4, 5 and 6, and wires the image list; it reads binding, so onViewBound must
 * have run first. The picker result registered in onCreate and the adapter's delete callback both
 * edit localImages, then refresh the adapter and the add-button state. clickSure posts text
 * directly when no image is attached; otherwise it copies type, id and text into presenter3 and
 * uploads image paths.
 */
package com.evretra.bls.market.detail.comment.view

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.market.detail.comment.adapter.SelectImageAdapter
import com.evretra.bls.market.detail.comment.model.ImpEditCommentModel
import com.evretra.bls.news.R
import com.evretra.bls.news.databinding.FragmentEditCommentBinding
import com.evretra.bls.uilib.R as UilibR
import com.evretra.bls.uilib.module.news.entity.PostAskInfo
import com.evretra.bls.uilib.module.news.entity.PostCommentInfo
import com.evretra.bls.uilib.module.news.entity.PostReplyInfo
import com.evretra.bls.uilib.utils.TipsHelper
import com.evretra.bls.uilib.widget.expression.chatinput.view.BaseInputFragment
import com.evretra.commonlib.utils.ScreenUtil
import com.galvenia.common.fastcheck.BLFastClickLimit
import com.galvenia.common.permission.annotation.RequestPermissionForbid
import com.galvenia.common.permission.annotation.RequestPermissionRefuse
import com.galvenia.common.utils.ResourceUtils
import ct4.common.helper.CT4PickMultipleVisualMedia
import ct4.common.helper.CT4PickVisualMediaRequest
import ct4.common.helper.PickMediaResult
import ct4.common.utils.aspect.CheckLogin
import media.UriUtils
import org.xutils.x
import com.evretra.bls.market.detail.comment.presenter.PostCommentPresenter
import ct4.common.utils.ToastUtils

/**
 * 评论输入框，可附带图片
 */
class EditCommentFragment : BaseInputFragment(), View.OnClickListener {

    /**
     * Set in onCreate; using it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var pickMultipleMediaLauncher: ActivityResultLauncher<CT4PickVisualMediaRequest>

    /**
     * clickSure copies actionType, postId and content into these fields only on the image path;
     * the text-only path passes them straight to the model.
     */
    private val presenter3 = PostCommentPresenter(this).apply {
        this.view = this@EditCommentFragment
        this.model = ImpEditCommentModel(this)
        this.actionType = 1
        this.postId = ""
        this.content = ""
    }
    /**
     * Handed to imageAdapter as its images list in loadArguments; picker results and deletions
     * both change it.
     */
    private val localImages = ArrayList<PickMediaResult>()
    private var imageAdapter: SelectImageAdapter? = null

    private lateinit var binding: FragmentEditCommentBinding

    private var actionType = 1
    private var postId = ""
    private var content = ""
    private var isActive = true
    /**
     * Selection cap, lowered to 1 for action types 4, 5 and 6 in loadArguments.
     */
    private var maxImages = 9
    /**
     * A non-empty tag replaces the input hint.
     */
    private var actionTag = ""

    var allCommentFragment: AllCommentFragment?=null

    override val layoutResId = R.layout.fragment_edit_comment

    @SuppressLint("ClickableViewAccessibility")
    override fun loadArguments() {
        arguments?.apply {
            actionType = getInt("action_type")
            postId = getString("action_id", "")
            actionTag = getString("action_tag", "")

            // 类型 4、5、6 只允许一张图片
            if (actionType == 4 || actionType == 5 || actionType == 6) {
                maxImages = 1
            }
        }

        // The counter starts at the full limit; updateSureButton then shows what remains, e.g.
        // 1000 - 12 = 988 after 12 trimmed characters.
        maxInputLength = 1000
        outLimitToast = ResourceUtils.getString(R.string.vip_strategy_question_max_word_tip)
        binding.tvWordLength.text = maxInputLength.toString()

        binding.llContain.setOnClickListener(this)
        binding.ivAddImage.setOnClickListener(this)
        binding.flImageContain.setOnClickListener(this)

        if (actionTag.isNotEmpty()) {
            binding.etInput.hint = actionTag
        }

        binding.rvImages.apply {
            // Guarded so an existing layout manager is kept rather than replaced.
            if (layoutManager == null) {
                layoutManager = LinearLayoutManager(this@EditCommentFragment.context, RecyclerView.HORIZONTAL, false)
            }


            imageAdapter = SelectImageAdapter(requireContext()).apply {
                this.images = localImages

                // imageObserver shows or hides flImageContain from the image count on each full
                // data change.
                registerAdapterDataObserver(imageObserver)
                listener = object : SelectImageAdapter.OnListener {
                    // Removing then notifying keeps the list and the view in step, and
                    // updateAddImageState re-enables the add button once below the cap.
                    override fun deleteImage(index: Int) {
                        localImages.removeAt(index)
                        imageAdapter?.notifyDataSetChanged()
                        updateAddImageState()
                    }
                }
            }
            adapter = imageAdapter
        }

        // notifyContentState runs 100 ms later from the input's message queue rather than during
        // argument loading.
        binding.etInput.postDelayed({ notifyContentState() }, 100)
    }

    override fun onViewBound(rootView: View, savedInstanceState: Any?) {
        super.onViewBound(rootView, savedInstanceState)
        // Every later binding access, including the item decoration below, depends on this
        // assignment.
        binding = FragmentEditCommentBinding.bind(rootView)

        binding.rvImages.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val adapter = parent.adapter ?: return
                val position = parent.getChildLayoutPosition(view)

                // First item gets 20 dp left, last item 20 dp bottom, others 8 dp bottom; with a
                // single item, position 0 matches the first branch, so only the left inset
                // applies.
                when (position) {
                    0 -> outRect.set(ScreenUtil.dp2px(20), 0, 0, 0)
                    adapter.itemCount - 1 -> outRect.set(0, 0, 0, ScreenUtil.dp2px(20))
                    else -> outRect.set(0, 0, 0, ScreenUtil.dp2px(8))
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pickMultipleMediaLauncher = this.let {
            it.registerForActivityResult(
                CT4PickMultipleVisualMedia()
            ) { results ->
                if (!results.isNullOrEmpty()) {
                    localImages.addAll(results)
                    imageAdapter?.notifyDataSetChanged()
                    updateAddImageState()
                }
            }
        }
    }

    override fun getPresenter() = presenter3

    override fun updateSureButton(editable: Editable) {
        // Trimmed, so whitespace-only input counts as empty in clickSure and does not reduce the
        // remaining count.
        content = editable.toString().trim()
        binding.tvWordLength.text = (maxInputLength - content.length).toString()
    }

    override fun clearInput() {
        closeKeyboard()
    }

    /**
     * Closes the edit panel through the hosting AllCommentFragment, if one was assigned.
     */
    override fun onInputCleared() {
        allCommentFragment?.dismissEditComment()
    }

    override fun getInputText(): String {
        return editText.text.toString()
    }

    @BLFastClickLimit
    @CheckLogin
    override fun clickSure() {
        // Rejects a submission with neither trimmed text nor images.
        if (content.isEmpty() && localImages.isEmpty()) {
            ToastUtils.show(ResourceUtils.getString(R.string.video_comment_empty))
            return
        }
        // Loading is shown before every branch, including the direct text posts.
        presenter3.view.showLoading()
        when (actionType) {
            // Type 4 posts a question; with an image attached only the first is uploaded, matching
            // its cap of one.
            4 -> {
                if (localImages.isEmpty()) {
                    presenter3.model.p2mPostAddAsk(PostAskInfo(content, ""))
                    return
                }
                presenter3.actionType = actionType
                presenter3.postId = postId
                presenter3.content = content
                val paths = ArrayList<String>()
                // From Android Q a file path is resolved from the content URI, on older versions
                // the picker's path is used; a null uri or path throws through !!.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    paths.add(UriUtils.getPath(x.app(), localImages[0].uri!!))
                } else {
                    paths.add(localImages[0].path!!)
                }
                presenter3.model.p2mUploadImages(paths)
            }
            5, 6 -> {
                if (localImages.isEmpty()) {
                    // postId must parse as a Long here, otherwise toLong throws
                    // NumberFormatException.
                    presenter3.model.p2mPostAddReply(PostReplyInfo(postId.toLong(), content, ""))
                    return
                }
                presenter3.actionType = actionType
                presenter3.postId = postId
                presenter3.content = content
                val paths = ArrayList<String>()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    paths.add(UriUtils.getPath(x.app(), localImages[0].uri!!))
                } else {
                    paths.add(localImages[0].path!!)
                }
                presenter3.model.p2mUploadImages(paths)
            }
            else -> {
                if (localImages.isEmpty()) {
                    val info = PostCommentInfo(actionType, postId)
                    info.comment = content
                    presenter3.model.p2mPostComment(info)
                    return
                }
                presenter3.actionType = actionType
                presenter3.postId = postId
                presenter3.content = content
                val paths = ArrayList<String>()
                // Other types upload every selected image, up to maxImages, resolving each path
                // the same way as above.
                for (image in localImages) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        paths.add(UriUtils.getPath(x.app(), image.uri!!))
                        continue
                    }
                    paths.add(image.path!!)
                }
                presenter3.model.p2mUploadImages(paths)
            }
        }
    }

    @BLFastClickLimit
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_add_image -> {
                hideKeyboard()
                // Requests only the remaining slots, e.g. maxImages 9 with 3 picked asks for 6.
                pickMultipleMediaLauncher.launch(
                    CT4PickVisualMediaRequest(
                        maxImages - localImages.size,
                        ActivityResultContracts.PickVisualMedia.ImageOnly
                    )
                )
            }
            R.id.fl_image_contain -> closeKeyboard()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering stops imageObserver from reaching binding after the view is gone.
        imageAdapter?.unregisterAdapterDataObserver(imageObserver)
        isActive = false
    }

    fun updateAddImageState() {
        // At or above the cap the add button is tinted main_c4 and disabled; below it, tinted
        // main_c1 and enabled.
        if (localImages.size >= maxImages) {
            binding.ivAddImage.imageTintList = ColorStateList.valueOf(ResourceUtils.getColor(R.color.main_c4))
            binding.ivAddImage.isEnabled = false
        } else {
            binding.ivAddImage.imageTintList = ColorStateList.valueOf(ResourceUtils.getColor(R.color.main_c1))
            binding.ivAddImage.isEnabled = true
        }
    }

    @RequestPermissionForbid
    private fun requestPermissionForbid(request: Int) {
        // A forbidden request is handled like a refusal, so both show the same storage-permission
        // tip.
        requestPermissionRefuse(request)
    }

    @RequestPermissionRefuse
    private fun requestPermissionRefuse(request: Int) {
        TipsHelper(context).show(ResourceUtils.getString(UilibR.string.uilib_permission_storage))
    }

    /**
     * Initialised at construction, so it already exists when loadArguments registers it.
     */
    private val imageObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            binding.flImageContain.visibility =
                if ((imageAdapter?.images?.size ?: 0) > 0) View.VISIBLE else View.GONE
        }
    }
}
