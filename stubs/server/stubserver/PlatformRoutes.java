package stubserver;

/** The paths of the platform tab (exchanges, futures, concepts, new coins). */
public final class PlatformRoutes implements Routes {

    @Override
    public void register(StubServer s) {
    }
}
