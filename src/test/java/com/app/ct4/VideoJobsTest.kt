/*
 * Runs the app's video screens end to end under Robolectric against the server held by TestApp,
 * and checks both what the screens show and what the server's state records. Each test starts the
 * home screen, signing in first where it needs a user. It then reaches a screen either through a
 * route or by building the activity from the intent the previous screen asked to start, and waits
 * on the looper for server replies before asserting. Shared helpers walk the fragment tree, gather
 * TextView texts and find comment rows. The server state is read fresh through VideoService on
 * each access.
 */
package com.app.ct4

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.comment.CommentListCallbacks
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.bls.video.R
import com.evretra.bls.video.commentinput.view.CommentInputFragment
import com.evretra.bls.video.minecomment.view.MineCommentActivity
import com.evretra.bls.video.videodetail.main.view.VideoDetailActivity
import com.evretra.bls.video.videodetail.videocomment.view.VideoCommentFragment
import com.evretra.bls.video.videodetail.videosummary.view.VideoSummaryFragment
import com.evretra.bls.video.videolist.list.view.VideoListFragment
import com.evretra.bls.video.videolist.second_classify.VideoSecondClassifyFragment
import com.evretra.bls.video.videomain.view.VideoMainFragment
import com.evretra.bls.video.videomain.entity.VideoMainBean
import com.evretra.bls.video.videomain.presenter.ImpVideoMainPresenter
import com.evretra.bls.video.videolist.main.VideoListActivity
import ct4.common.simpleRouter.RouteBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import stubserver.MineService
import androidx.viewpager2.widget.ViewPager2
import app.module.mine.MineMainFragment
import ct4.module.mine.favorite.FavoriteActivity
import stubserver.VideoService
import android.view.inputmethod.EditorInfo
import com.evretra.bls.uilib.module.common.mainsearch.MainSearchActivity
import ct4.common.user.UserSession
import com.evretra.bls.video.videosearch.view.VideoSubSearchFragment

/**
 * The video area's jobs, each from the app's start against the stand-in server: the video home
 * with its categories and lists, the detail page driving the player (with the members' trial
 * gate), like, save and share, the comments (list, post, reply, like, delete), the user's own
 * comments and the replies to them. Jobs that need a user sign in through the app's login before
 * the home screen starts (the home's news feed fails to lay out again after a sign-in).
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class VideoJobsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            TestApp.server
        }
    }

    /**
     * A getter rather than a stored value: RuntimeEnvironment is read on every use, so the value
     * is never an Application left over from an earlier test whose process was ended.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The app ends with the test: the screens' observers of app-wide events (sign-in, EventBus,
     * LiveEventBus) go with them instead of reacting in the next test.
     */
    @After
    fun endProcess() = TestApp.endProcess()

    /**
     * Rebuilt on each access from the server's current state, so a test always reads likes, saves
     * and comments as they stand at the moment of the call.
     */
    private val videos get() = VideoService.of(TestApp.server.state)

    /** A call to the news service as the holder of [token] makes it; returns the id it answers with. */
    private fun newsCall(token: String, path: String, body: String): String {
        // Goes straight to the server over HTTP, bypassing the app, so a test can create data as a
        // chosen user, including a user other than the signed-in one.
        val call = java.net.URL(TestApp.server.baseUrl() + path).openConnection() as java.net.HttpURLConnection
        call.requestMethod = "POST"
        call.doOutput = true
        call.setRequestProperty("Token", token)
        call.setRequestProperty("Content-Type", "application/json")
        // Kotlin's toByteArray encodes the JSON body as UTF-8; use closes the stream once it is
        // written.
        call.outputStream.use { it.write(body.toByteArray()) }
        // Reading inputStream throws on an HTTP error status, so a rejected call fails the test at
        // this line instead of returning an id.
        val answer = com.google.gson.JsonParser.parseString(call.inputStream.reader().readText()).asJsonObject
        // The id sits inside a JSON string: bodyMessage is itself parsed as JSON. For
        // {"bodyMessage":"{\"id\":\"c7\"}"} the result is "c7".
        return com.google.gson.JsonParser.parseString(answer["bodyMessage"].asString).asJsonObject["id"].asString
    }

    /** Runs the looper until [cond] holds, for up to [seconds] (server replies come on other threads). */
    private fun waitFor(what: String, seconds: Int = 15, cond: () -> Boolean) =
        check(TestApp.waitFor(seconds, cond)) { "timed out waiting for $what" }

    /**
     * Collects fragments depth first, each parent before its children, so that fragments nested in
     * pagers and child managers are found as well.
     */
    private fun fragments(activity: FragmentActivity): List<Fragment> {
        val out = ArrayList<Fragment>()
        // Recursion goes through childFragmentManager, so every level of nesting is visited, not
        // just the activity's direct fragments.
        fun walk(fs: List<Fragment>) { for (f in fs) { out.add(f); walk(f.childFragmentManager.fragments) } }
        walk(activity.supportFragmentManager.fragments)
        return out
    }

    /**
     * Returns the first match in that parent-first order. first() throws NoSuchElementException
     * when none exists, which fails the calling test.
     */
    private inline fun <reified T : Fragment> fragment(activity: FragmentActivity): T =
        fragments(activity).filterIsInstance<T>().first()

    /**
     * Every TextView below root as its full text, so callers test whole strings with contains, not
     * substrings.
     */
    private fun texts(root: View): List<String> = TestApp.find(root, TextView::class.java).map { it.text.toString() }

    /** Opens the detail page of [videoId] through its route and waits for the detail to show. */
    private fun openDetail(videoId: Int): VideoDetailActivity {
        // Under Robolectric the route only records the start request; nextStartedActivity takes
        // that intent so the test can build the activity itself.
        PageJumpUtil.openVideoDetail(videoId.toString())
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(VideoDetailActivity::class.java.name, intent.component!!.className)
        // setup() takes the activity through create, start and resume, which makes it load its
        // detail.
        val detail = Robolectric.buildActivity(VideoDetailActivity::class.java, intent).setup().get()
        // The test treats the summary fragment gaining a view as the sign that the detail has
        // arrived. Tests that need other parts, such as comments, wait again for those.
        waitFor("the detail of $videoId") { fragments(detail).any { it is VideoSummaryFragment && it.view != null } }
        return detail
    }

    /**
     * Uses the first VideoCommentFragment in the tree. The list only holds rows that are currently
     * laid out, so callers idle before reading its children.
     */
    private fun commentList(detail: VideoDetailActivity): RecyclerView =
        fragment<VideoCommentFragment>(detail).requireView().findViewById(R.id.rv_comment)

    /** The comment row (not a reply row) showing [text]. */
    private fun rowWith(list: RecyclerView, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first {
            // Only laid-out children are searched, not the whole adapter. A reply row is told
            // apart from a comment row by whether tv_delete exists at all, not by its visibility.
            // first() throws when no such row is shown.
            it.findViewById<TextView>(R.id.tv_comment_context)?.text?.toString() == text && it.findViewById<View>(R.id.tv_delete) != null
        }

    @Test
    fun videoHomeShowsCategoriesAndOpensAVideoFromItsList() {
        TestApp.startHome()
        // The video home is a routed tab page; a host screen shows it as the app's tabs do.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The routed fragment is looked up by its tag string. The assertion checks that the tag
        // resolves to the video home.
        val home = PageJumpUtil.getFragmentByTag("VIDEO_MAIN_FRAGMENT_KEY")
        assertTrue(home is VideoMainFragment)
        // commitNow attaches the fragment at once, so its presenter starts loading before the wait
        // below.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        // The server's data has two top-level categories, so an item count of 2 means the
        // categories have loaded.
        waitFor("the categories") { (home as VideoMainFragment).viewPager.adapter?.itemCount == 2 }

        // The first category has two sub-categories; the first lists its videos, newest first.
        waitFor("the first list") {
            fragments(host).filterIsInstance<VideoListFragment>().any { f ->
                f.view?.findViewById<RecyclerView>(R.id.rv_video)?.adapter?.itemCount == 2
            }
        }
        val classify = fragments(host).filterIsInstance<VideoSecondClassifyFragment>().first()
        // The first category's sub-category pager has one page per sub-category: 2 here.
        assertEquals(2, classify.viewpager2.adapter!!.itemCount)
        val list = fragments(host).filterIsInstance<VideoListFragment>().first { it.view != null }
            .requireView().findViewById<RecyclerView>(R.id.rv_video)
        // Lets the RecyclerView lay out its rows, since childCount counts only the rows that have
        // been laid out.
        TestApp.idle()
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_video_title).text.toString() }
        assertEquals(listOf("Carry trades in practice", "Reading a currency pair"), titles)

        // Child 1 is "Reading a currency pair". Its id, 101, has to reach the detail screen as the
        // action_tag extra, with -1 if it is absent.
        list.getChildAt(1).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(VideoDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(101, intent.getIntExtra("action_tag", -1))
    }

    @Test
    fun detailOpensAndHandsTheVideoToThePlayer() {
        TestApp.startHome()
        val detail = openDetail(101)
        assertEquals("Reading a currency pair", detail.titleText.text.toString())
        // The player gets the server's base URL plus /media/video/<id>.mp4; for 101 that is
        // <base>/media/video/101.mp4.
        assertEquals(TestApp.server.baseUrl() + "/media/video/101.mp4", detail.videoView!!.getVideoUrl())
        // No user is signed in and video 101 is not held to a trial.
        assertFalse(detail.isTrial)
        val summary = fragment<VideoSummaryFragment>(detail).requireView()
        assertTrue(texts(summary).contains("Base and quote currency, pips and lots explained with EUR/USD."))
        // The clip the server answers is one the player reads: it gets ready to play.
        waitFor("the prepared player", 15) { detail.videoView!!.isPrepared() }
    }

    @Test
    fun membersVideoPlaysOnlyItsTrialForAnUnpaidUser() {
        TestApp.signIn("viewer@example.com", "Secret123")
        TestApp.startHome()
        val detail = openDetail(102)
        assertTrue(detail.isTrial)
        // trialTime is in seconds, while checkTrialTime below takes a position in milliseconds.
        assertEquals(30, detail.trialTime)
        assertEquals("Preview only. Become a member to watch the full video", detail.trialText.text.toString())
        // The clip lasts the video's 845 s, so playing runs into the 30 s trial.
        waitFor("the prepared player", 15) { detail.videoView!!.isPrepared() }
        // 845 s of clip gives a player duration of 845 × 1000 = 845_000 ms.
        assertEquals(845_000L, detail.videoView!!.getDuration())
        // 29_999 ms is still under 30 × 1000, so playback goes on. At 30_000 ms the limit is
        // reached and the screen switches to the trial-finished state and layout.
        assertFalse(detail.checkTrialTime(29_999))
        assertTrue(detail.checkTrialTime(30_000))
        assertEquals(VideoDetailActivity.REPLAY_PLAYER_TRIAL_FINISH_STATE, detail.playerUiStatus)
        assertEquals(View.VISIBLE, detail.trialFinishLayout.visibility)
    }

    @Test
    fun aMemberWatchesTheWholeVideo() {
        // Only this call makes the user a member: the server answers everyone else as a non-member.
        val user = TestApp.server.state.addUser("member@example.com", "Secret123")
        // memberStatus 1 with an expiry one day ahead (86_400_000 ms = 24 h) gives a membership
        // that is still running when the test signs in.
        MineService.of(user).memberStatus = 1
        MineService.of(user).memberExpireTime = System.currentTimeMillis() + 86_400_000L
        TestApp.signIn("member@example.com", "Secret123")
        TestApp.startHome()
        val detail = openDetail(102)
        assertFalse(detail.isTrial)
        // For a member the same 30_000 ms position that stops a trial stops nothing, and the
        // trial-finished layout stays hidden.
        assertFalse(detail.checkTrialTime(30_000))
        assertEquals(View.GONE, detail.trialFinishLayout.visibility)
    }

    @Test
    fun searchFromTheVideoListFindsVideosByKeyword() {
        TestApp.startHome()
        // The list screen reads its category from the action_data extra: category 2, "Market
        // Outlook".
        val list = Robolectric.buildActivity(VideoListActivity::class.java,
            Intent().putExtra("action_data", VideoMainBean(2, "Market Outlook"))).setup().get()
        // The search icon of the list's bar.
        list.findViewById<android.view.ViewGroup>(R.id.ll_actions).getChildAt(0).performClick()
        // Tapping the search icon only records a start request; the intent is taken here to build
        // the search screen.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MainSearchActivity::class.java.name, intent.component!!.className)
        val search = Robolectric.buildActivity(MainSearchActivity::class.java, intent).setup().get()
        TestApp.idle()
        // The search opens on its video page.
        val page = search.pages[search.viewPager.currentItem]
        // The search opens on its video page; the query below is run against that page.
        assertTrue(page is VideoSubSearchFragment)
        search.searchEdit.setText("gold")
        // Pressing the keyboard's search action is what starts the query, not typing the text.
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("the videos found") { texts(page.requireView()).contains("Gold after the Fed") }
        // Both titles belong to the same category, so the second check shows the keyword filters
        // the results, not only the category.
        assertFalse(texts(page.requireView()).contains("Week ahead: central banks"))
    }

    @Test
    fun likeAVideoAndTakeTheLikeBack() {
        val user = TestApp.signIn("liker@example.com", "Secret123")
        TestApp.startHome()
        val detail = openDetail(103)
        val summary = fragment<VideoSummaryFragment>(detail)
        // The count is read from the server before the tap, so the expected value is before + 1
        // whatever the seeded count is.
        val before = videos.likeCount(103)

        summary.likeIcon.performClick()
        // Waits for both sides: the server records the like by this user, and the screen's count
        // text reads exactly before + 1.
        waitFor("the like") { videos.likedBy(103, user.userId) && summary.likeCountText.text.toString() == (before + 1).toString() }
        assertTrue(summary.presenter.liked)

        // Opened again, the page shows the like the server holds for the user; a second tap takes it back.
        val again = fragment<VideoSummaryFragment>(openDetail(103))
        // A fresh detail screen starts with liked set from the server's answer, since nothing on
        // the client carries it over from the first screen.
        assertTrue(again.presenter.liked)
        TestApp.idle(1)
        again.likeIcon.performClick()
        waitFor("the like taken back") { !videos.likedBy(103, user.userId) && !again.presenter.liked }
        // Taking the like back returns the server's count to its value before the test.
        assertEquals(before, videos.likeCount(103))
    }

    @Test
    fun saveAVideoAndFindItAmongTheSavedVideos() {
        val user = TestApp.signIn("saver@example.com", "Secret123")
        val home = TestApp.startHome()
        val detail = openDetail(104)
        val summary = fragment<VideoSummaryFragment>(detail)
        // followed is the save state the summary presenter holds: false before the tap, true once
        // the server has stored the save.
        assertFalse(summary.presenter.followed)

        summary.collectIcon.performClick()
        // The saved list must equal exactly ["104"]; a duplicate save or an extra item would fail
        // the wait.
        waitFor("the save") { videos.saved(user.userId, 2) == listOf("104") && summary.presenter.followed }

        // The mine tab's favourites list it on their videos page.
        home.findViewById<ViewPager2>(ct4.module.main.R.id.fragment_container).setCurrentItem(home.indexOfTab(4), false)
        TestApp.idle()
        // Each call removes one recorded intent, so the empty loop clears every request queued by
        // the tab switch. After it, the next intent is the one the favourites tap starts.
        while (shadowOf(app).nextStartedActivity != null) { }
        home.supportFragmentManager.fragments.filterIsInstance<MineMainFragment>().first().viewBinding!!.viewFavorites.performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(FavoriteActivity::class.java.name, intent.component!!.className)
        val favourites = Robolectric.buildActivity(FavoriteActivity::class.java, intent).setup().get()
        // Page index 1 of the favourites pager is its videos page.
        favourites.binding.viewpagerFavorite.setCurrentItem(1, false)
        waitFor("the saved videos") { texts(favourites.window.decorView).contains("Week ahead: central banks") }
    }

    @Test
    fun shareAVideoSendsItsLink() {
        TestApp.startHome()
        val detail = openDetail(104)
        detail.shareButton.performClick()
        TestApp.idle()
        // Intents are gathered from both the application and the activity, since either may record
        // a start. generateSequence stops at the first null, which empties both queues.
        val sent = generateSequence { shadowOf(app).nextStartedActivity }.toList() +
            generateSequence { shadowOf(detail).nextStartedActivity }.toList()
        val share = sent.firstOrNull { it.action == Intent.ACTION_CHOOSER || it.action == Intent.ACTION_SEND }
        assertNotNull(share)
        // A chooser wraps the real send intent in EXTRA_INTENT, so it is unwrapped before the
        // shared text is read.
        val inner = if (share!!.action == Intent.ACTION_CHOOSER) share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!! else share
        // Only the video's path is checked, so the assertion holds whatever host the link uses.
        assertTrue(inner.getStringExtra(Intent.EXTRA_TEXT)!!.contains("/video/104"))
    }

    @Test
    fun commentOnAVideoThenReplyLikeAndDelete() {
        val user = TestApp.signIn("critic@example.com", "Secret123")
        TestApp.startHome()
        val detail = openDetail(101)
        val list = commentList(detail)
        waitFor("the comments") { list.adapter!!.itemCount == 3 }

        // Write a comment in the input the bottom bar opens, and send it.
        val comments = fragment<VideoCommentFragment>(detail)
        // Tapping the bottom bar's hint is what adds the CommentInputFragment found below.
        comments.commentHintText.performClick()
        TestApp.idle(1)
        val input = fragment<CommentInputFragment>(detail)
        input.inputEditText.setText("Great walkthrough")
        input.requireView().findViewById<View>(R.id.tv_send).performClick()
        // Waits for both sides: the server holds exactly this one comment by the user, and the
        // list has grown from 3 items to 4.
        waitFor("the posted comment") { videos.commentsBy(user.userId) == listOf("Great walkthrough") && list.adapter!!.itemCount == 4 }

        // The list shows the user's comment, with its delete button; others' comments have none.
        TestApp.idle()
        val mine = rowWith(list, "Great walkthrough")
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.tv_delete).visibility)
        // Another user's comment has the delete view in its layout, but it stays hidden.
        assertEquals(View.GONE, rowWith(list, "Could you do one on lot sizing?").findViewById<View>(R.id.tv_delete).visibility)
        // The comment's server id is needed to check the like count below.
        val id = videos.commentId(user.userId, "Great walkthrough")!!

        // Like it.
        mine.findViewById<View>(R.id.tv_like).performClick()
        waitFor("the like") { videos.likesOfComment(id) == 1 }

        // Reply to another user's comment.
        rowWith(list, "Could you do one on lot sizing?").performClick()
        TestApp.idle(1)
        // The fragment is looked up again because the reply tap opened a new input.
        val replyInput = fragment<CommentInputFragment>(detail)
        replyInput.inputEditText.setText("Agreed")
        replyInput.requireView().findViewById<View>(R.id.tv_send).performClick()
        // contains, because the user's earlier comment is still on the server alongside the reply.
        waitFor("the reply") { videos.commentsBy(user.userId).contains("Agreed") }

        // Delete the comment.
        TestApp.idle()
        // The list is fetched and idled again before the row is looked up, since the reply changed
        // which rows are laid out.
        rowWith(commentList(detail), "Great walkthrough").findViewById<View>(R.id.tv_delete).performClick()
        TestApp.idle()
        waitFor("the delete") { videos.commentId(user.userId, "Great walkthrough") == null }
    }

    @Test
    fun myCommentsListsTheUsersCommentsAndOpensTheirVideo() {
        val user = TestApp.signIn("writer@example.com", "Secret123")
        TestApp.startHome()
        // The comment is written straight into the server state, with no screen open, for video
        // 104.
        videos.comment(user.userId, "writer", 104, "Watching before the decision")

        // The user's comments open by their route key.
        RouteBuilder("mine_comment").navigate()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MineCommentActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(MineCommentActivity::class.java, intent).setup().get()
        waitFor("my comments") { texts(screen.window.decorView).contains("Watching before the decision") }
        // Each comment row also shows the title of the video it was written on.
        assertTrue(texts(screen.window.decorView).contains("Week ahead: central banks"))

        screen.findViewById<View>(R.id.cl_video_contain).performClick()
        TestApp.idle(1)
        val open = shadowOf(app).nextStartedActivity
        assertEquals(VideoDetailActivity::class.java.name, open.component!!.className)
        // Opening from a comment carries that comment's video, 104, as action_tag.
        assertEquals(104, open.getIntExtra("action_tag", -1))
    }

    @Test
    fun repliesToMeListsWhatOthersAnsweredAndOpensTheVideo() {
        val user = TestApp.signIn("asker@example.com", "Secret123")
        TestApp.startHome()
        // comment returns the new comment's id, which the reply below uses as its parent.
        val mine = videos.comment(user.userId, "asker", 103, "Which ratios matter most?")
        videos.reply(9102, "Tom", mine, "Margins, then cash flow.")

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The replies page is a routed fragment with no activity of its own, so a bare host screen
        // holds it.
        val page = PageJumpUtil.getFragmentByTag("mine_comment_interact")
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        waitFor("the replies") { texts(host.window.decorView).contains("Margins, then cash flow.") }
        val shown = texts(host.window.decorView)
        assertTrue(shown.contains("Tom"))
        assertTrue(shown.contains("Which ratios matter most?"))

        host.findViewById<View>(R.id.cl_video_contain).performClick()
        TestApp.idle(1)
        val open = shadowOf(app).nextStartedActivity
        assertEquals(VideoDetailActivity::class.java.name, open.component!!.className)
        assertEquals(103, open.getIntExtra("action_tag", -1))
    }

    @Test
    fun myNewsCommentsListTheRepliesToThem() {
        TestApp.signIn("newsreader@example.com", "Secret123")
        TestApp.startHome()
        // The user comments on an article, and another reader answers, through the news service.
        val mine = newsCall(UserSession.getToken(), "/bls/comment/add", """{"type":1,"postId":"n1001","comment":"Which sectors lead?","imgs":"https://example.com/sectors.png"}""")
        // The nickname is set so the reply appears under the name Ann.
        val ann = TestApp.server.state.addUser("ann.reader@example.com", "Secret123").apply { nickname = "Ann" }
        // The reply goes out with a token issued for Ann, so it counts as another reader
        // answering. $mine is the id the first call returned.
        newsCall(TestApp.server.state.issueToken(ann), "/bls/comment/reply", """{"commentId":"$mine","comment":"Tech, mostly."}""")
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, PageJumpUtil.getFragmentByTag("info_comment")).commitNow()
        // The picture of the user's comment is a link after its text.
        waitFor("the replies to my news comments") {
            // Because the comment carries an image, its text and the show-image label appear
            // together in one TextView, so they are matched as one joined string.
            texts(host.window.decorView).containsAll(listOf("Tech, mostly.", "Which sectors lead?" + host.getString(R.string.video_comment_show_image), "Central bank holds rates steady as inflation cools"))
        }
    }

    @Test
    fun aVideoTakenDownShowsItsGoneState() {
        TestApp.startHome()
        PageJumpUtil.openVideoDetail("999")
        // The intent is used as it is, without checking its target, because only the gone state
        // matters here.
        val detail = Robolectric.buildActivity(VideoDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor("the gone state") { detail.stateLayout.currentState == 5 }
        // The missing video is reported twice: by a toast and by the shelf-removal text in the
        // page.
        assertEquals(detail.getString(R.string.video_detail_empty), ShadowToast.getTextOfLatestToast())
        assertTrue(texts(detail.window.decorView).contains(detail.getString(R.string.vip_rm_from_shelves)))
        // No summary fragment is added when the detail never arrives.
        assertTrue(fragments(detail).none { it is VideoSummaryFragment })
    }

    @Test
    fun commentsComeHottestFirstOrNewestFirst() {
        TestApp.startHome()
        val detail = openDetail(101)
        val list = commentList(detail)
        waitFor("the comments") { list.adapter!!.itemCount == 3 }
        TestApp.idle()
        // Child 0 holds the sort buttons, so the comments start at child 1. Only laid-out rows are
        // read.
        fun order() = (1 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_comment_context).text.toString() }
        assertEquals(listOf("Clearest explanation of pips I have seen.", "Could you do one on lot sizing?"), order())

        // The "newest" button sits in that top row and reorders the list.
        list.getChildAt(0).findViewById<View>(R.id.tv_sort_new).performClick()
        waitFor("the newest first") { order().firstOrNull() == "Could you do one on lot sizing?" }
        // The first replies show under their comment.
        assertTrue(texts(list.getChildAt(1)).contains("Seconded, lot sizing please."))

        // "More" again while the next page is on its way asks for nothing and skips no page.
        val comments = fragment<VideoCommentFragment>(detail)
        // Each call builds a fresh CommentListCallbacks around the same fragment. page ends at 2,
        // so only one of the two requests advanced it.
        repeat(2) { CommentListCallbacks(comments).loadMoreComments() }
        assertEquals(2, comments.presenter.page)
    }

    @Test
    fun aMutedUserCannotReply() {
        val user = TestApp.signIn("loud@example.com", "Secret123")
        TestApp.startHome()
        // The mute is set on the server after sign-in and before the detail opens, so the reply
        // attempt below meets it.
        videos.mute(user.userId)
        val detail = openDetail(101)
        val list = commentList(detail)
        waitFor("the comments") { list.adapter!!.itemCount == 3 }
        TestApp.idle()
        // Tapping another user's comment is how a reply starts; for a muted user it shows a toast
        // instead.
        rowWith(list, "Could you do one on lot sizing?").performClick()
        TestApp.idle(1)
        assertEquals(detail.getString(R.string.video_shut_up), ShadowToast.getTextOfLatestToast())
        assertTrue(fragments(detail).none { it is CommentInputFragment })
        // Nothing from this user reaches the server.
        assertTrue(videos.commentsBy(user.userId).isEmpty())
    }

    @Test
    fun playingOnMobileDataWaitsForTheUsersConsent() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val cellular = ShadowNetworkCapabilities.newInstance()
        shadowOf(cellular).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        // The active network is made to report cellular transport, which is how the app sees
        // mobile data.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, cellular)
        TestApp.startHome()
        val detail = openDetail(101)

        // Play (the headset's play key): on mobile data the player holds and asks first.
        detail.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY))
        // The media play key is handled by the activity, so it stands in for a tap on play.
        TestApp.idle()
        assertEquals(VideoDetailActivity.REPLAY_PLAYER_WIFI_PLAY_STATE, detail.playerUiStatus)
        assertEquals(View.VISIBLE, detail.netFlowLayout.visibility)
        // The player has not reached state 3, the value it reports once "Play anyway" is tapped
        // below.
        assertTrue(detail.videoView!!.getPlayState() != 3)

        // "Play anyway" starts the player and allows mobile data from then on.
        detail.wifiPlayText.performClick()
        TestApp.idle()
        // The choice is kept on the activity, so later plays on mobile data do not ask again.
        assertTrue(detail.mobileDataAllowed)
        assertEquals(View.GONE, detail.netFlowLayout.visibility)
        assertEquals(3, detail.videoView!!.getPlayState())
    }

    @Test
    fun aCategorysMorePageListsItsVideos() {
        TestApp.startHome()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val home = PageJumpUtil.getFragmentByTag("VIDEO_MAIN_FRAGMENT_KEY") as VideoMainFragment
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        waitFor("the categories") { home.viewPager.adapter?.itemCount == 2 }

        // "More" of the second category opens its own list page.
        (home.getPresenter() as ImpVideoMainPresenter).v2pOnClickGetMore(VideoMainBean(2, "Market Outlook"))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(VideoListActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(VideoListActivity::class.java, intent).setup().get()
        waitFor("its videos") { texts(page.window.decorView).containsAll(listOf("Week ahead: central banks", "Gold after the Fed")) }
        // Video 101 is in the first category, so its title must not appear on category 2's page.
        assertFalse(texts(page.window.decorView).contains("Reading a currency pair"))
    }
}
