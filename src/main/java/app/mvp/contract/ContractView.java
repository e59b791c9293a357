package app.mvp.contract;

import app.mvp.View2;

/**
 * MVP 中 V 的接口
 */
public interface ContractView extends View2 {
}
