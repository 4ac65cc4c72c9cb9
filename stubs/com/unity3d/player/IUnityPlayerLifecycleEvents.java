// Stand-in for the Unity engine's export (unity-classes.jar, not served by any registry): the
// player's unload and quit callbacks.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
