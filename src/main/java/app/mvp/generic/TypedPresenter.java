package app.mvp.generic;

import app.mvp.Presenter;

/**
 * 带泛型参数的 Presenter 接口
 */
public interface TypedPresenter<T> extends Presenter {
}
