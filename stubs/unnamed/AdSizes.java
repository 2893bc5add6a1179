// Stand-in for the ad SDK's banner sizes (width x height in dp).
package unnamed;

public final class AdSizes {

    public static final AdSizes BANNER = new AdSizes(320, 50);
    public static final AdSizes MEDIUM_BANNER = new AdSizes(300, 250);

    public final int width;
    public final int height;

    private AdSizes(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
