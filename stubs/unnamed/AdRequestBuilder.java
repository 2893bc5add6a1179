// Stand-in for the ad SDK's request builder: builds an empty request.
package unnamed;

public class AdRequestBuilder {

    public AdRequest build() {
        return new AdRequest();
    }
}
