package layout;

import java.util.ArrayList;

/**
 * 数据更新回调
 */
public interface DataUpdater {

  /**
   * 滑动回调
   */
  void onScroll(float abs, int dx);

  /**
   * 设置数据
   *
   * @param list 数据
   */
  void setItems(ArrayList list);
}
