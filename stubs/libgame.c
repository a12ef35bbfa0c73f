/* Stand-in for the cocos2d-x game's native library (libgame.so), which dj loads; the game itself is not rebuilt. */
