package stubserver;

/** The paths of the assets (bookkeeping records, accounts, yield curve, price warnings, wallets). */
public final class AssetsRoutes implements Routes {

    @Override
    public void register(StubServer s) {
    }
}
