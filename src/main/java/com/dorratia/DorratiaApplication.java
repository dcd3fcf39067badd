package com.dorratia;

import android.app.Application;

/**
 * The SDK's Application; the game's Application extends it and registers the game in onCreate.
 */
public class DorratiaApplication extends Application {
}
