// Stands in for the mediation SDK's PrineRelViewBinder: the host's layout of a native ad and the
// ids of its views.
package prinerel.sdk;

public class PrineRelViewBinder {
    public int layoutId;
    public int iconImageId;
    public int mainImageId;
    public int textId;
    public int titleId;
    public int callToActionId;
}
