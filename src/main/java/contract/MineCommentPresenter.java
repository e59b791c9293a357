package contract;

/**
 * What the "my comments" screen asks its presenter to do: open the commented video, and show a
 * comment's image full screen.
 */
public interface MineCommentPresenter {
    void p2vClickVideo(int videoId);

    void v2pClickImage(String url);
}
