package app.mvp;

import app.event.EventHub;

/**
 * Stays registered with EventHub only while attached. The isRegistered checks make repeated attach
 * or detach calls register or unregister once.
 */
public class EventBusPresenter extends BasePresenter2 {

    @Override
    public void attachView(View2 view) {
        this.view = view;
        //注册到 EventHub
        if (!EventHub.getDefault().isRegistered(this)) {
            EventHub.getDefault().register(this);
        }
    }

    @Override
    public void detachView() {
        if (EventHub.getDefault().isRegistered(this)) {
            EventHub.getDefault().unregister(this);
        }
        this.view = null;
    }

    public EventBusPresenter(Object view, int type) {
        super(view, type);
    }
}
