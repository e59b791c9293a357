package layout;

/**
 * layout中的item状态回调接口
 */
public interface ItemCallback extends net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView {

  /**
   * item 选中回调
   */
  void onItemSelected(int left, int width);

  /**
   * item 动画回调
   */
  void onItemAnimated(int start, int end, float factor, boolean upScroll);

  /**
   * 取消选中回调
   */
  void onItemUnselected(int left, int width);

  /**
   * 滑动回调
   */
  void onItemScrolled(int start, int end, float factor, boolean animated);
}
