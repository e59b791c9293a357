/*
 * Abstract adapter that gives an item count, builds an ItemCallback view for each position plus
 * one DataUpdater overlay, and holds a DataSetObservable that observers can register with.
 */
package layout;

import android.content.Context;
import android.database.DataSetObservable;

public abstract class ContentAdapter {

  public final DataSetObservable observable = new DataSetObservable();

  /**
   * 数据数量
   */
  public abstract int getCount();

  /**
   * 创建cell回调
   *
   * @return item回调
   */
  public abstract ItemCallback createItemView(Context context, int position);

  /**
   * 创建数据更新者
   */
  public abstract DataUpdater createOverlay(Context context);
}
