// Stands in for the mediation SDK's ad space answer that an adapter is loaded for.
package prinerel.sdk.interfaces;

public class BannerResponseItem {
    public String AdSpaceId;
    public int ZoneSize;
    public String ZoneType;
}
