package tv.douyu.dyjsbridge;

import org.apache.cordova.CordovaPlugin;

/** The app's Cordova plugins: a plugin's execute answers the page's bridge calls. */
public abstract class BasePlugin extends CordovaPlugin {
}
