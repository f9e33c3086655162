package stubserver;

/** The paths of the info tab (articles, flash news, topics, comments, likes, favourites). */
public final class InfoRoutes implements Routes {

    @Override
    public void register(StubServer s) {
    }
}
