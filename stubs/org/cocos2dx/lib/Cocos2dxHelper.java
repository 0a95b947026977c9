// Stand-in for the Cocos2d-x engine's Cocos2dxHelper (the engine can't be had here): nothing to resume without an engine.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public static void onResume() {
    }
}
