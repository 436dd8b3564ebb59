package tv.douyu.player.core;

/** A manager a player layer can look up by name through the player view (findProxy / getProxy). */
public interface DYPlayerManagerProxy {
}
