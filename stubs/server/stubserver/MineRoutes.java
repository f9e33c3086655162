package stubserver;

/** The paths of the mine tab (profile, settings, feedback, messages, coins, invites). */
public final class MineRoutes implements Routes {

    @Override
    public void register(StubServer s) {
    }
}
