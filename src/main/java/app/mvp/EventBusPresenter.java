package app.mvp;

import org.greenrobot.eventbus.EventBus;
/**
 * Stays registered with EventBus only while attached. The isRegistered checks make repeated attach
 * or detach calls register or unregister once.
 */
public class EventBusPresenter extends BasePresenter2 {

    @Override
    public void attachView(View2 view) {
        this.view = view;
        //注册到 EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void detachView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        this.view = null;
    }

    public EventBusPresenter(Object view, int type) {
        super(view, type);
    }
}
