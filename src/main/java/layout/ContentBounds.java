/*
 * An ItemCallback that also reports the left, top, right and bottom edges of its content.
 */
package layout;

public interface ContentBounds extends ItemCallback {
  int getContentLeft();

  int getContentTop();

  int getContentRight();

  int getContentBottom();
}
