package stubserver;

/**
 * One area's endpoints on the stand-in commerce server (e.g. AuthRoutes). An area registers its
 * routes and loads its data when a server starts; list it in CommerceServer.AREAS.
 */
public interface Routes {
    void register(CommerceServer server);
}
