package app.contract;

/**
 * What the video summary screen asks its presenter to do: like the video, and add it to or
 * remove it from the collection.
 */
public interface VideoSummaryActions {
    void v2pClickLike();

    void v2pClickCollect();
}
