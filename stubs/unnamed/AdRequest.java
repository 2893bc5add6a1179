// Stand-in for the ad SDK's request: carries nothing, since no ad is ever fetched.
package unnamed;

public class AdRequest {
}
