/* Stand-in for the engine's native library cocos2dlua: empty, so that System.loadLibrary finds it. */
