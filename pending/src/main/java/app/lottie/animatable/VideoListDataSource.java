/*
 * Paging listener for two video list screens chosen by kind: 1 drives the collected-video
 * fragment's presenter, and any other value drives the video list fragment's. It also answers the
 * animatable-value calls by treating owner as a list of keyframes. Paging calls cast owner to a
 * fragment and keyframe calls cast it to an ArrayList, so owner's type must suit the calls made.
 */
package app.lottie.animatable;

import animation.KeyframeAnimation;
import animation.PathKeyframeAnimation;
import animation.PointKeyframeAnimation;

import com.evretra.bls.uilib.widget.listdataview.ListDataListener;
import com.evretra.bls.video.collectvideolist.presenter.ImpCollectVideoListPresenter;
import com.evretra.bls.video.collectvideolist.view.CollectVideoListFragment;
import com.evretra.bls.video.videolist.list.presenter.ImpVideoListPresenter;
import com.evretra.bls.video.videolist.list.view.VideoListFragment;

import value.Keyframe;

import java.util.ArrayList;
import java.util.List;

public final class VideoListDataSource implements AnimatableValue, ListDataListener {

    public final int kind;
    public final Object owner;

    public VideoListDataSource(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public List getKeyframes()
    {
        return (ArrayList)owner;
    }

    @Override
    public void refreshFirstPage()
    {
        // Same steps as onRefresh: kind 1 resets the page counter to 1 and asks for page 1 with 20
        // items, while other kinds call the presenter's own refresh.
        switch (kind)
        {
            case 1:
            {
                ImpCollectVideoListPresenter presenter = ((CollectVideoListFragment)owner).presenter;
                presenter.page = 1;
                presenter.model.p2mGetDetailList(1, 20);

                break;
            }
            default:
                ((VideoListFragment)owner).presenter.refresh();

                break;
        }
    }

    @Override
    public void loadNextPage()
    {
        switch (kind)
        {
            case 1:
            {
                ImpCollectVideoListPresenter presenter = ((CollectVideoListFragment)owner).presenter;
                // The pre-increment stores the new page before the request: with page at 2, it
                // becomes 3 and page 3 is requested.
                int page = ++presenter.page;
                presenter.model.p2mGetDetailList(page, 20);

                break;
            }
            default:
            {
                ImpVideoListPresenter presenter = ((VideoListFragment)owner).presenter;
                int page = ++presenter.page;
                // The presenter's current category goes with the page number, 20 items per page.
                presenter.model.p2mGetVideoData(presenter.category, page, 20);

                break;
            }
        }
    }

    @Override
    public void onRefresh()
    {
        switch (kind)
        {
            case 1:
            {
                ImpCollectVideoListPresenter presenter = ((CollectVideoListFragment)owner).presenter;
                presenter.page = 1;
                presenter.model.p2mGetDetailList(1, 20);

                break;
            }
            default:
                ((VideoListFragment)owner).presenter.refresh();

                break;
        }
    }

    @Override
    public KeyframeAnimation createAnimation()
    {
        ArrayList<Keyframe> models = (ArrayList)owner;

        // Picks a point animation when the first keyframe is static and a path animation
        // otherwise; an empty list throws IndexOutOfBoundsException.
        return models.get(0).isStatic() ? new PointKeyframeAnimation(models) : new PathKeyframeAnimation(models);
    }

    @Override
    public boolean isStatic()
    {
        ArrayList<Keyframe> models = (ArrayList)owner;

        // True only for exactly one keyframe that is itself static.
        return models.size() == 1 && models.get(0).isStatic();
    }
}
