// Stand-in for ijkplayer's IjkLibLoader: the hook through which a caller may load the player's native libraries.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName);
}
