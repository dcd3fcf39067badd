// Stand-in for the Egret native player interface, which can't be had here: only the members the app calls.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
