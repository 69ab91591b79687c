package layaair.game.IMarket;

/**
 * Stand-in for the LayaAir engine's runtime proxy interface (what the engine asks of the
 * activity): the engine stand-in asks nothing of it.
 */
public interface IPluginRuntimeProxy {
}
