/*
 * Declares an empty class with no constants or other members.
 */
package tv.douyu.framework.plugin;

public class DYPluginConst {

}
