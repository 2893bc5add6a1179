/*
 * Static holder of one flag shared by the whole process. It starts false and changes only through
 * setActive.
 */
package unnamed;

/**
 * True while a file from the list is loaded in the player, so the list shows its player bar.
 */
public final class PlaybackFlag {
    private static boolean active = false;

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean value) {
        active = value;
    }
}
