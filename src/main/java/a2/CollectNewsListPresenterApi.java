package a2;

/**
 * The presenter of the favourites list, as its model knows it.
 */
public interface CollectNewsListPresenterApi {
}
