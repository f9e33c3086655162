package stubserver;

/**
 * One area's paths. An area class registers its handlers with s.handle(path, handler) or
 * s.handleLoggedIn(path, handler) and is added with one line in StubServer's constructor.
 */
public interface Routes {
    void register(StubServer s);
}
