package stubserver;

/** The paths of the home tab and market details (markets, groups, watch-list, charts). */
public final class HomeRoutes implements Routes {

    @Override
    public void register(StubServer s) {
    }
}
